package com.altenor.apps.framework.base

import androidx.fragment.app.Fragment

/**
 * Base of the main tabs' fragments.
 */
open class BaseMainFragment : Fragment()

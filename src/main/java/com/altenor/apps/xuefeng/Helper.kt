/*
 * Tells callers whether ads should load: true unless ConfigEntity.isDisableAds is set.
 */
package com.altenor.apps.xuefeng

import android.content.Context

class Helper(private val ctx: Context) {
    fun shouldLoadAds(): Boolean = !ConfigEntity.isDisableAds
}

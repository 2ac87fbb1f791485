/*
 * A null langName makes toString return the empty string, so the label never reads "null".
 */
package com.altenor.apps.model

/** A subtitle choice; the spinner shows its language name. */
class SubBean {
    var langValue: String? = null
    var langName: String? = null

    override fun toString(): String = langName ?: ""
}

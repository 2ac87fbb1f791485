/*
 * Error consumer for the comments load; both classId branches call target with the error, so
 * classId changes nothing.
 */
package com.altenor.apps.ugc

import io.reactivex.functions.Consumer

/**
 * As a Consumer, target must be a (Any?) -> Unit function.
 */
class CommentsFailedConsumer (private val target: Any, private val classId: Int) : Consumer<Any> {

    override fun accept(value: Any) {
        @Suppress("UNCHECKED_CAST")
        val function = target as (Any?) -> Unit
        when (classId) {
            0 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }
}

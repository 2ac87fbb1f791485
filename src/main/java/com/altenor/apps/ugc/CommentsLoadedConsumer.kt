/*
 * Success consumer for the comments load; it passes the emitted CommentsInfo to target unchanged.
 */
package com.altenor.apps.ugc

import io.reactivex.functions.Consumer

/**
 * As a Consumer, target must be a (Any?) -> Unit function.
 */
class CommentsLoadedConsumer (private val target: Any) : Consumer<Any> {

    override fun accept(value: Any) {
        @Suppress("UNCHECKED_CAST")
        val function = target as (Any?) -> Unit
        function.invoke(value)
    }

}

/*
 * An RxJava Consumer that hands each value to function. Both classId branches do the same, and
 * function must be a one-argument function or the cast throws.
 */
package com.altenor.apps.search

import io.reactivex.functions.Consumer

class ResultConsumer(private val classId: Int,
    private val function: Any
) : Consumer<Any> {
    override fun accept(obj: Any) {
        return when (classId) {
            0 ->
                (function as Function1<Any, kotlin.Unit>).invoke(obj)
            else -> {
                (function as Function1<Any, kotlin.Unit>).invoke(obj )
            }
        }
    }
}

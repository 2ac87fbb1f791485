/*
 * Lets an untyped one-argument function serve as an RxJava Consumer. Every classId invokes target
 * the same way, and any other target type fails the cast.
 */
package com.altenor.apps.search

import io.reactivex.functions.Consumer

class FailureConsumer(
    private val target: Any,
    private val classId: Int
) : Consumer<Any> {

    override fun accept(obj: Any) {
        return when (classId) {
            0 ->
                (target as Function1<Any, kotlin.Unit>).invoke(obj)
            else -> {
                (target as Function1<Any, kotlin.Unit>).invoke(obj)
            }
        }
    }

}

/*
 * Turns a Kotlin function into an RxJava Consumer for stream-info failures; each classId branch,
 * 0, 1 or other, forwards the value unchanged.
 */
package com.altenor.apps.ugc

import io.reactivex.functions.Consumer

class StreamInfoFailedConsumer(private val classId: Int, private val function: (Any?) -> Unit) :
    Consumer<Any> {
    override fun accept(value: Any) {
        when (classId) {
            0 -> function.invoke(value)
            1 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }
}

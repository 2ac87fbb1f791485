/*
 * Wraps a Kotlin function as an RxJava Consumer; whatever classId holds, including 0, 1 and 2,
 * accept forwards the value unchanged to that function.
 */
package com.altenor.apps.ugc

import io.reactivex.functions.Consumer

class HistorySavedConsumer(private val classId: Int, private val function: (Any?) -> Unit) :
    Consumer<Any> {
    override fun accept(value: Any) {
        when (classId) {
            0 -> function.invoke(value)
            1 -> function.invoke(value)
            2 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }
}

/*
 * Adapts a Kotlin function to an RxJava Consumer for loaded stream info; both classId branches
 * pass the value straight through.
 */
package com.altenor.apps.ugc

import io.reactivex.functions.Consumer

class StreamInfoLoadedConsumer(private val classId: Int, private val function: (Any?) -> Unit) :
    Consumer<Any> {
    override fun accept(value: Any) {
        when (classId) {
            0 -> function.invoke(value)
            else -> function.invoke(value)
        }
    }
}

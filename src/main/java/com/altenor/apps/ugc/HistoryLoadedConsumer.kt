/*
 * Takes a typed function, so unlike its sibling consumers no cast can fail here.
 */
package com.altenor.apps.ugc

import io.reactivex.functions.Consumer

/**
 * Forwards each emitted value to function unchanged, with no classId dispatch.
 */
class HistoryLoadedConsumer (private val function: (Any?) -> Unit) : Consumer<Any> {
    override fun accept(value: Any) {
        function.invoke(value)
    }
}

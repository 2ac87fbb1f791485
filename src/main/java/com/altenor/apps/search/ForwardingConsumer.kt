/*
 * Passes each value to target, which must be a one-argument function, or the cast throws.
 */
package com.altenor.apps.search

import io.reactivex.functions.Consumer

class ForwardingConsumer(val target: Any) : Consumer<Any> {

    override fun accept(arg: Any) {
        (target as Function1<Any, Unit>).invoke(arg)
    }

}

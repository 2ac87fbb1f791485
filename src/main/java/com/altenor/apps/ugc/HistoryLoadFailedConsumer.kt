/*
 * Lets an untyped function act as an RxJava Consumer that also accepts null. @JvmField turns
 * captured and classId into plain public fields for Java callers, and no branch treats classId
 * differently.
 */
package com.altenor.apps.ugc

import io.reactivex.functions.Consumer

// Shared callback: as a Consumer it invokes the captured function.
class HistoryLoadFailedConsumer(@JvmField val captured: Any, @JvmField val classId: Int) : Consumer<Any?> {
    /**
     * Each classId takes the same path: captured must be a one-argument function, or the cast
     * throws ClassCastException.
     */
    override fun accept(obj: Any?) {
        when(classId){
            0 -> { (captured as (Any?) -> Unit).invoke(obj) }
            1 -> { (captured as (Any?) -> Unit).invoke(obj) }
            2 -> { (captured as (Any?) -> Unit).invoke(obj) }
            3 -> { (captured as (Any?) -> Unit).invoke(obj) }
            else -> {
                (captured as (Any?) -> Unit).invoke(obj)
            }
        }
    }
}

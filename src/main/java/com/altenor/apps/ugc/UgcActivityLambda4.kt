package com.altenor.apps.ugc

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.functions.Consumer

// Shared callback: as a Consumer it invokes the captured function, as a Continuation it forwards to FirebaseRemoteConfig.
class UgcActivityLambda4(@JvmField val captured: Any, @JvmField val classId: Int) : Consumer<Any?>, Continuation<Any?, Any?> {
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

    /**
     * Only valid when captured is a FirebaseRemoteConfig; the finished task is handed to it
     * unchanged.
     */
    public override fun then(task: Task<Any?>): Any? {
     return FirebaseRemoteConfig.`$r8$lambda$jaisR09Ce9JaIIQwbTp50mxBpwc`(captured as FirebaseRemoteConfig, task)
    }
}

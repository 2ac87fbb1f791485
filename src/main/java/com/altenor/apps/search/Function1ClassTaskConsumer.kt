package com.altenor.apps.search

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils
import io.reactivex.functions.Consumer

class Function1ClassTaskConsumer(
    private val target: Any,
    private val classId: Int
) : Consumer<Any>, com.google.android.gms.tasks.Continuation<Any, Any> {

    override fun accept(obj: Any) {
        return when (classId) {
            0 ->
                (target as Function1<Any, kotlin.Unit>).invoke(obj)
            else -> {
                (target as Function1<Any, kotlin.Unit>).invoke(obj)
            }
        }
    }

    @Throws(java.lang.Exception::class)
    override fun then(task: Task<Any>): Any? {
        return Utils.`$r8$lambda$5a7k_WS7_ouTcetu0gP5GgTnQAI`(target as TaskCompletionSource<Any>, task)
    }

}

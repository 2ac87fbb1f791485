package com.altenor.apps.search

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils
import io.reactivex.functions.Consumer

class Function1Consumer(val target: Any) : Consumer<Any>, Continuation<Any, Any> {

    override fun accept(arg: Any) {
        (target as Function1<Any, Unit>).invoke(arg)
    }


    @Throws(java.lang.Exception::class)
    override fun then(task: Task<Any>): Any? {
        return Utils.`$r8$lambda$QYDAU0kMkD0sRCyoHp31L98kyZM`(target as TaskCompletionSource<Any>, task)
    }

}

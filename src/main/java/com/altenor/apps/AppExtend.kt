/*
 * Runs once at process start: keeps the Application in context for code without a Context of its
 * own, then initializes the NewPipe extractor and Firebase.
 */
package com.altenor.apps

import android.app.Application
import android.content.Context
import com.altenor.apps.xuefeng.ConfigEntity
import com.google.firebase.FirebaseApp
import org.schabi.newpipe.extractor.NewPipe

class AppExtend : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
        NewPipe.init { ConfigEntity.extractorUrl }
        FirebaseApp.initializeApp(this)
    }

    companion object {
        lateinit var context: Context
    }
}

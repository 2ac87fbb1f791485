/*
 * Serves MediationBackend from an HttpServer on a free loopback port with the given JSON data, and
 * points the SDK's server url at it. received() reads back what the SDK posted. initialize()
 * clears MediationSdkCore.instance, starts the SDK with a Listener and waits for the outcome.
 * registerAdvertisingIdService answers the advertising id binder. TEST_DATA holds the settings and
 * three ad units that the tests use.
 */
package com.unity3d.mediation

import android.content.ComponentName
import android.os.Binder
import android.os.Parcel
import com.altenor.apps.xuefeng.waitFor
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import com.unity3d.mediation.errors.SdkInitializationError
import java.net.InetSocketAddress
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.MediationBackend

/** The SDK's stand-in server on a loopback port with the given data, the SDK's setting pointed at it. */
class MediationTestBackend(json: String) {
    val data: JsonObject = JsonParser.parseString(json).asJsonObject
    /**
     * Port 0 lets the system pick a free port, and backlog 0 takes the system default.
     */
    val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}/mediation"

    init {
        MediationBackend.install(server, data)
        server.start()
        MediationInitializer.serverUrl = url
    }

    /**
     * A null type matches every event at the path. Otherwise only events whose type equals it
     * match, so an event without a type never matches a given type. The read happens under the
     * data's lock and returns a new list.
     */
    fun received(path: String, type: String? = null) = synchronized(data) {
        data.getAsJsonArray("mediationReceived").map { it.asJsonObject }.filter { it["path"].asString == path && (type ?: it["type"]?.asString) == it["type"]?.asString }
    }

    /** Starts the SDK afresh and waits for the outcome, which the listener returned holds. */
    fun initialize(whileInitializing: (MediationInitializer) -> Unit = {}) = Listener().also {
        MediationSdkCore.instance = null
        MediationInitializer.initialize(RuntimeEnvironment.getApplication(), it)
        // Runs after initialize() returns but before the wait, so the hook acts while
        // initialization may still be going on.
        whileInitializing(MediationSdkCore.instance.sdkInitializer)
        waitFor { it.complete || it.error != null }
    }
}

class Listener : IInitializationListener {
    var complete = false
    var error: SdkInitializationError? = null

    override fun onInitializationComplete() { complete = true }

    override fun onInitializationFailed(error: SdkInitializationError, message: String?) { this.error = error }
}

/** Play services' advertising id service as the host holds it: a binder answering its two calls. */
fun registerAdvertisingIdService(id: String) {
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        ComponentName("com.google.android.gms", "AdvertisingIdService"),
        object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                // Throws SecurityException unless the caller wrote this interface token.
                // writeNoException lets the caller's readException pass; code 1 then gets the id,
                // and any other code gets an int 0.
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                reply!!.writeNoException()
                if (code == 1) reply.writeString(id) else reply.writeInt(0)
                return true
            }
        })
}

/**
 * Three ad units: "inter" tries VUNGLE, then UNITY; "rewarded" has one header-bidding UNITY line;
 * "empty" has only VUNGLE, which the tests expect to fail.
 */
const val TEST_DATA = """{"mediation": {"httpMaxNumRetries": 4, "tokenTimeoutMs": 300, "initializationDelayMs": 300, "isoCountryCode": "FR"},
"adUnits": [{"id": "inter", "format": "INTERSTITIAL", "waterfall": [{"id": "li-vungle", "network": "VUNGLE"},
  {"id": "li-unity", "network": "UNITY", "revenueMicros": 2500000, "currency": "EUR", "params": {"placement": "video"}}]},
 {"id": "rewarded", "format": "REWARDED", "waterfall": [{"id": "li-bid", "network": "UNITY", "usageType": "HEADER_BIDDER",
  "params": {"rewardAmount": "5", "rewardType": "coins"}}]},
 {"id": "empty", "format": "INTERSTITIAL", "waterfall": [{"id": "li-none", "network": "VUNGLE"}]}]}"""

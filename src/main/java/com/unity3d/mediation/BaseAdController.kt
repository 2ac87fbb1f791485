/*
 * Drives one ad unit through load and show, guarding each with a compare-and-set on the ad state
 * so only UNLOADED may start a load and only LOADED may start a show. load picks a fresh request
 * id, then on the executor gathers header bidding tokens, asks the configuration service for a
 * response, maps it into a waterfall and hands it with a LoadCallback to the waterfall handler. A
 * LoadErrorException instead reports failure on the UI thread. show plays the ad held in the
 * shared atomic fields, which code elsewhere fills through the JvmField aliases. Subclasses supply
 * the ad type, the waterfall factory and the tracking data.
 */
package com.unity3d.mediation

import android.app.Activity
import android.os.SystemClock
import com.unity3d.mediation.ad.AdStateMachine
import com.unity3d.mediation.ad.LoadErrorListener
import com.unity3d.mediation.ad.ShowErrorListener
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider
import com.unity3d.mediation.errors.ShowError
import com.unity3d.mediation.instantiationservice.v1.proto.Enums
import com.unity3d.mediation.logger.Logger
import com.unity3d.mediation.mediationadapter.AdNetwork
import com.unity3d.mediation.mediationadapter.ad.IMediationAd
import com.unity3d.mediation.mediationadapter.ad.IMediationAdLoadListener
import com.unity3d.mediation.mediationadapter.ad.IMediationAdShowListener
import com.unity3d.mediation.tracking.AdTracker
import com.unity3d.mediation.tracking.GroupPayload
import com.unity3d.mediation.tracking.TrackingEvent
import com.unity3d.mediation.tracking.TrackingEventLogger
import com.unity3d.mediation.tracking.v2.proto.AdUnitFormat
import com.unity3d.mediation.utilities.AdvertisingIdSource
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference

/**
 * L and S are the load and show listener types that the ad A accepts; the primary constructor
 * takes every collaborator so each can be swapped, while the secondary one pulls them all from
 * MediationSdkCore.instance.
 */
abstract class BaseAdController<L : IMediationAdLoadListener, S : IMediationAdShowListener, A : IMediationAd<L, S>>(
    @JvmField protected val activity: Activity,
    val adUnitId: String,
    protected val executor: ExecutorService,
    private val eventTracker: TrackingEventLogger,
    private val adTracker: AdTracker,
    private val adapterRegistry: HeaderBiddingManager,
    @JvmField val sdkInfo: SdkInfo,
    protected val utils: AdvertisingIdSource,
    protected val deviceInfo: DeviceInfoProvider,
    protected val configService: AdUnitConfigurationService,
    protected val waterfallManager: WaterfallResultHandler
) {
    /**
     * Creates the controller with the SDK's shared dependencies.
     */
    constructor(activity: Activity, adUnitId: String) : this(
        activity,
        adUnitId,
        MediationSdkCore.instance.executor,
        MediationSdkCore.instance.trackingManager,
        MediationSdkCore.instance.adTracker,
        MediationSdkCore.instance.headerBiddingProvider,
        MediationSdkCore.instance.sdkInitializer,
        MediationSdkCore.instance.utilities,
        MediationSdkCore.instance.deviceInfo,
        MediationSdkCore.instance.configurationService,
        MediationSdkCore.instance.waterfallLoader
    )

    /**
     * Read in show on the caller's thread while the load runs on the executor, so these values
     * live in atomic references.
     */
    protected val ad: AtomicReference<A?> = AtomicReference()
    protected val adId = AtomicReference<String?>()
    private val adNetwork: AtomicReference<AdNetwork?> = AtomicReference()
    private val usageType: AtomicReference<Enums.UsageType?> = AtomicReference()
    /**
     * Tracking group of the current load, set on the executor once the configuration arrives; show
     * reads its groupId.
     */
    protected val trackingInfo = AtomicReference<TrackingEvent?>()
    /**
     * A fresh UUID for each accepted load, passed to the ad tracker, the configuration service and
     * the waterfall handler so their reports share one id.
     */
    protected val requestId = AtomicReference<String?>()

    /**
     * # isDestroyed
     * [Boolean] telling whether this controller has been destroyed.
     */
    @Volatile
    protected var destroyed = false

    /**
     * Delegates to loadTimestamp, so reading or writing loadTime here acts on the public field
     * below.
     */
    private var loadTime by ::loadTimestamp
    private val adStateHolder = AdStateMachine(adUnitId)
    private val impressionData = ImpressionData.a()
    private val packageName: String = activity.packageName

    // Read and written by the SDK's Java side (WaterfallLoadCallback, AdController, AdUnitInfo) and the ad units.
    @JvmField var loadTimestamp = 0L
    /**
     * Aliases of the private holders above, not copies: a write through loadedAd, for example, is
     * seen by ad in show.
     */
    @JvmField val stateMachine = adStateHolder
    @JvmField val impressionDataBuilder = impressionData
    @JvmField val appInfo = AppInfo(activity)
    @JvmField var impressionReportingEnabled = false
    @JvmField val loadedAd = ad
    @JvmField val loadedLineItemId = adId
    @JvmField val loadedAdNetwork = adNetwork
    @JvmField val loadedUsageType = usageType

    /**
     * Runs after the property initializers above but before any subclass initializer, so overrides
     * of getGameId and buildTrackingData must not rely on subclass fields.
     */
    init {
        eventTracker.logAdUnitCreated(getGameId(), buildTrackingData(), adUnitId)
    }

    fun show(showErrorListener: ShowErrorListener?, showListener: S) {
        if (showErrorListener == null) {
            throw IllegalArgumentException("You must pass in a valid ShowListener.")
        }
        // Only a loaded ad may move on to showing
        val canShow = adStateHolder.b.compareAndSet(AdState.LOADED, AdState.SHOWING)
        if (!canShow) {
            val adUnitMessage = "Ad with adUnitId: ${adStateHolder.a}"
            when (adStateHolder.b.get()) {
                AdState.LOADING -> Logger.warning("Cannot show a loading ad unit. $adUnitMessage is currently loading.")
                AdState.SHOWING -> Logger.warning("$adUnitMessage is already showing. You cannot call show on it again.")
                AdState.UNLOADED -> Logger.warning("Must load AdUnit before showing. $adUnitMessage is currently not loaded.")
                else -> {}
            }
        }
        if (canShow) {
            adTracker.reportShowRequested(
                sdkInfo.sdkVersion,
                adUnitId,
                requestId.get(),
                sdkInfo.getInstallationId()
            )

            // The state is already SHOWING here; with no ad present the show is logged as failed
            // and the listener gets AD_NOT_LOADED instead.
            val ad = ad.get()
            if (ad != null) {
                ad.show(activity, showListener)
                eventTracker.logShowStarted(
                    sdkInfo.sdkVersion,
                    buildTrackingData(),
                    adUnitId,
                    trackingInfo.get()!!.groupId,
                    adNetwork.get(),
                    usageType.get(),
                    loadTime
                )
                // Clears the load timestamp once the show start is logged, so a later show without
                // a new timestamp logs 0.
                loadTime = 0L
            } else {
                eventTracker.logShowFailure(
                    sdkInfo.sdkVersion,
                    buildTrackingData(),
                    adUnitId,
                    trackingInfo.get()!!.groupId,
                    adId.get(),
                    adNetwork.get(),
                    usageType.get(),
                    ShowError.AD_NOT_LOADED
                )
                adStateHolder.a(AdState.UNLOADED)
                showErrorListener.onShowError(ShowError.AD_NOT_LOADED)
            }
        }
    }

    /**
     * # getAdState
     * Exposes the current state of the AdController.
     *
     * @return [AdState]
     */
    val adState: AdState
        get() = adStateHolder.b.get()

    /**
     * # load
     * Handles operations for ad loading
     *
     * @param listener [LoadErrorListener]
     */
    fun load(listener: LoadErrorListener?) {
        if (listener == null) {
            throw IllegalArgumentException("You must pass in a valid LoadListener.")
        }
        // Only an unloaded ad may move on to loading
        val canLoad = adStateHolder.b.compareAndSet(AdState.UNLOADED, AdState.LOADING)
        if (!canLoad) {
            val adUnitMessage = "AdUnit with adUnitId: ${adStateHolder.a}"
            when (adStateHolder.b.get()) {
                AdState.LOADING -> Logger.warning("You cannot call load on a currently loading ad. $adUnitMessage is currently being loaded.")
                AdState.SHOWING -> Logger.warning("You cannot call load on a currently showing ad. $adUnitMessage is currently showing.")
                AdState.LOADED -> Logger.warning("$adUnitMessage has already loaded.")
                else -> {}
            }
        }
        if (canLoad) {
            requestId.set(UUID.randomUUID().toString())
            adTracker.reportLoadRequested(
                sdkInfo.sdkVersion,
                adUnitId,
                requestId.get(),
                sdkInfo.getInstallationId()
            )
            eventTracker.logLoadRequested(
                sdkInfo.sdkVersion,
                buildTrackingData(),
                adUnitId
            )
            // Start of this load in milliseconds since boot, passed to the waterfall handler and
            // to the failure log.
            var loadTime = SystemClock.elapsedRealtime()
            // Fetches the advertising id as a separate task; the load below does not wait for it.
            executor.submit {
                utils.fetchAdvertisingId(activity)
            }

            // The token, configuration and waterfall steps run on the executor, so load returns as
            // soon as this task is submitted.
            executor.submit {
                try {
                    val adapterInstances = adapterRegistry.getHeaderBiddingTokens(
                        sdkInfo.sdkVersion,
                        adUnitId
                    )
                    val configurationResponse = configService.getConfiguration(
                        this,
                        requestId.get(),
                        adapterInstances,
                        sdkInfo.getInstallationId()
                    )
                    // One configuration response feeds the waterfall, the tracking group and the
                    // callback.
                    val waterfall = WaterfallConfigMapper(configurationResponse).buildWaterfall()
                    val trackingPayload = GroupPayload(configurationResponse)
                    trackingInfo.set(trackingPayload)

                    val loadCallback = LoadCallback(this, configurationResponse, listener)
                    waterfallManager.loadAd(waterfall,
                        loadCallback,
                        this,
                        trackingPayload,
                        requestId.get(),
                        loadTime
                    )
                } catch (error: LoadErrorException) {
                    // Only LoadErrorException is caught here; the listener is then called on the
                    // UI thread through runOnUiThread.
                    adStateHolder.a(AdState.UNLOADED)
                    activity.runOnUiThread { notifyLoadError(listener, error) }
                    Logger.severe(error.toString())
                    eventTracker.logLoadFailure(
                        sdkInfo.sdkVersion,
                        buildTrackingData(),
                        adUnitId,
                        "00000000-0000-0000-0000-000000000000",
                        error.loadError,
                        loadTime
                    )
                }
            }
        }
    }

    /**
     * Gets the waterfall ad factory of the typed subclass.
     *
     * @return [com.unity3d.mediation.waterfallservice.AdapterFactory] for A
     */
    abstract fun createWaterfall(): com.unity3d.mediation.waterfallservice.AdapterFactory<A>
    open fun getGameId(): String? = sdkInfo.sdkVersion
    /**
     * Format sent with each tracking event, including the one logged from init; may be null.
     */
    abstract fun buildTrackingData(): AdUnitFormat?

    companion object {
        // Forwards the error's loadError and message to onLoadFailed; load calls it on the UI
        // thread.
        fun notifyLoadError(listener: LoadErrorListener, error: LoadErrorException) {
            listener.onLoadFailed(error.loadError, error.message)
        }
    }
}

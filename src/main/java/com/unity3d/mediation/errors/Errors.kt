/*
 * Typed failure codes for SDK, show, adapter and bidding-token callbacks; TrackingHub reports them
 * by name, so renaming a constant changes the reported value.
 */
package com.unity3d.mediation.errors

enum class LoadError { SDK_NOT_INITIALIZED, NETWORK_ERROR, NO_FILL, UNKNOWN }

enum class SdkInitializationError { NETWORK_ERROR }

enum class ShowError { AD_NOT_LOADED }

enum class AdapterInitializationError { ADAPTER_NOT_FOUND }

enum class AdapterLoadError { ADAPTER_NOT_FOUND, WATERFALL_LOAD_TIMEOUT }

enum class HeaderBiddingTokenError { AD_NETWORK_TIMED_OUT, AD_NETWORK_FAILED_TO_INITIALIZE, AD_NETWORK_INITIALIZING, NO_TOKEN }

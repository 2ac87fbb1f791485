package com.unity3d.mediation.retrymanager;

public class DefaultRetryManager implements RetryManager {
}

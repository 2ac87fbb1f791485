package com.unity3d.mediation;

import com.unity3d.mediation.mediationadapter.IMediationInitializationListener;

public interface y extends IMediationInitializationListener {
}

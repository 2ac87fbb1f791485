package com.unity3d.mediation.s2s

typealias a = S2SCallback
typealias c = S2SCallbackLogger
typealias d = S2SCallbackSender

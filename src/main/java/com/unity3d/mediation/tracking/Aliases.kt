package com.unity3d.mediation.tracking

typealias a = c
typealias e = TrackingEvent
typealias g = GroupPayload

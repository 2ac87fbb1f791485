package com.unity3d.mediation.ad

typealias f = ShowErrorListener

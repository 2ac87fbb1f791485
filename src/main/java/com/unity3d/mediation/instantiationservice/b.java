package com.unity3d.mediation.instantiationservice;

public interface b extends c {
}

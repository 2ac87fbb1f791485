package com.unity3d.mediation.tracking;

public interface h extends f {
}

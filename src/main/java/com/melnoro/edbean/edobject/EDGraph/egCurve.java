package com.melnoro.edbean.edobject.EDGraph;

public class egCurve {
}

package com.melnoro.eddata2;

public final class R {
    private R() {
    }
}

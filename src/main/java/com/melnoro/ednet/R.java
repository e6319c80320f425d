package com.melnoro.ednet;

public final class R {
    private R() {
    }
}

package com.melnoro.util;

public final class R {

    private R() {
        
    }
}

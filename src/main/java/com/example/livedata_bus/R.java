package com.example.livedata_bus;

/** Resource identifiers. */
public final class R {
  private R() {}
}

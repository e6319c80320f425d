package com.melnoro.middleware;

public final class R {
  private R() {}
}

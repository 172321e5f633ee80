package com.belberio.defendempire;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}

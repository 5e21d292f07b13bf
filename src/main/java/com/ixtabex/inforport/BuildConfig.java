package com.ixtabex.inforport;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}

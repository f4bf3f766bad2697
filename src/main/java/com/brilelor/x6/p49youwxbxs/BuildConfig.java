package com.brilelor.x6.p49youwxbxs;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}

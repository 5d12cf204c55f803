package com.oppo.gestureguide;

/** 
 * @class BuildConfig
 * @description Debug switch
 */

public final class BuildConfig {
  public static final boolean DEBUG = false;
}

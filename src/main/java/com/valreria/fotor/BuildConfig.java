package com.valreria.fotor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.valreria.fotor";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.48";
  public static final int VERSION_CODE = 448;
}

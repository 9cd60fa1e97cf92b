package com.torlenix.mediation.demo;

/**
 * Automatic generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);

  public static final String APPLICATION_ID = "ai.dirichlet.games.mahjong";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "external";

  public static final int VERSION_CODE = 50303000;

  public static final String VERSION_NAME = "5.3.3.0";

  public static final boolean ENABLE_BTRACE = false;

  public static final String DEMO_MEDIA_KEY = "YOUR_MEDIA_KEY";

  public static final String DEMO_GAME_CHANNEL = "domestic";

  public static final long DEMO_MEDIA_ID = 1104883L;

  public static final String DEMO_MEDIA_NAME = "雀影连连看";

  public static final String DEMO_TAP_CLIENT_ID = "YOUR_TAP_CLIENT_ID";

  public static final String DEMO_BANNER_PORTRAIT_ID = "1060056";

  public static final String DEMO_BANNER_LANDSCAPE_ID = "1060059";

  public static final String DEMO_FEED_NATIVE_PORTRAIT_ID = "1060065";

  public static final String DEMO_FEED_NATIVE_LANDSCAPE_ID = "1060062";

  public static final String DEMO_FEED_EXPRESS_PORTRAIT_ID = "";

  public static final String DEMO_FEED_EXPRESS_LANDSCAPE_ID = "";

  public static final String DEMO_INTERSTITIAL_HALF_PORTRAIT_ID = "1062204";

  public static final String DEMO_INTERSTITIAL_HALF_LANDSCAPE_ID = "1062199";

  public static final String DEMO_INTERSTITIAL_FULL_PORTRAIT_ID = "1062207";

  public static final String DEMO_INTERSTITIAL_FULL_LANDSCAPE_ID = "1062210";

  public static final String DEMO_INTERSTITIAL_STANDARD_HALF_PORTRAIT_ID = "1060068";

  public static final String DEMO_INTERSTITIAL_STANDARD_HALF_LANDSCAPE_ID = "1060071";

  public static final String DEMO_INTERSTITIAL_STANDARD_FULL_PORTRAIT_ID = "1060074";

  public static final String DEMO_INTERSTITIAL_STANDARD_FULL_LANDSCAPE_ID = "1060077";

  public static final String DEMO_REWARD_TEMPLATE_PORTRAIT_ID = "1060035";

  public static final String DEMO_REWARD_TEMPLATE_LANDSCAPE_ID = "1060032";

  public static final String DEMO_REWARD_NATIVE_PORTRAIT_ID = "1060038";

  public static final String DEMO_REWARD_NATIVE_LANDSCAPE_ID = "1060041";

  public static final String DEMO_SPLASH_STANDARD_PORTRAIT_ID = "1060047";

  public static final String DEMO_SPLASH_STANDARD_LANDSCAPE_ID = "1060044";

  public static final String DEMO_SPLASH_NATIVE_PORTRAIT_ID = "1060053";

  public static final String DEMO_SPLASH_NATIVE_LANDSCAPE_ID = "1060050";
}

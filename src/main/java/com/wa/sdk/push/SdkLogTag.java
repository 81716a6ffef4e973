/*
 * Builds the shared log tag once, from the push module version.
 */
package com.wa.sdk.push;

public class SdkLogTag
{

  public static String TAG;

  public SdkLogTag()
  {
  }

  static 
  {
    TAG = "WA_SDK_" + PushVersion.VERSION;
  }
}

/*
 * Holds the push module version string used to build the log tag.
 */
package com.wa.sdk.push;

public class PushVersion
{

  public static String VERSION = "PUSH3.6.4";

  public PushVersion()
  {
  }

}

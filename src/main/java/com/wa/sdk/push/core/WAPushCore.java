package com.wa.sdk.push.core;

import android.app.Activity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAICore;
import com.wa.sdk.push.SdkLogTag;
import com.wa.sdk.push.push.WAPush;

public class WAPushCore extends WAICore
{

  public WAPushCore()
  {
  }

  @Override
  public void initialize(Activity activity)
  {
    (new WAPush()).initialize(activity);
    // The token can be null until Firebase issues one, and the log line then prints "null".
    LogUtil.e(SdkLogTag.TAG, "Firebase message token\uff1a " + FirebaseInstanceId.getInstance().getToken());
  }

  /**
   * This component ignores debug mode.
   */
  @Override
  public void setDebugMode(boolean debug)
  {
  }
}

/*
 * Public push entry point that forwards initialization, login and logout to the PushManager
 * singleton and reads the Firebase token directly.
 */
package com.wa.sdk.push.push;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.wa.sdk.push.WAIPush;
import com.wa.sdk.user.model.WALoginResult;

public class WAPush extends WAIPush
{

  public WAPush()
  {
  }

  @Override
  public void initialize(Context context)
  {
    PushManager.getInstance().initialize(context);
  }

  @Override
  public void onLoginSuccess(WALoginResult result)
  {
    PushManager.getInstance().onLoginSuccess(result);
  }

  @Override
  public void onLogout()
  {
    PushManager.getInstance().onLogout();
  }

  @Override
  public String getFireabseDeviceToken()
  {
    // Can be null while Firebase has not yet issued a token.
    return FirebaseInstanceId.getInstance().getToken();
  }
}

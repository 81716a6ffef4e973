package com.wa.sdk.push.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.wa.sdk.common.WAExecutor;
import com.wa.sdk.common.WANetworkManager;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WAICore;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.push.SdkLogTag;
import com.wa.sdk.user.model.WALoginResult;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. Config prefs hold the token and its uploaded flag. The two cache prefs
 * hold pending receipts keyed by message id.
 */
final class PushManager
{

  private static PushManager instance = null;
  WeakReference contextRef;
  WASharedPrefHelper configPrefs = null;
  WASharedPrefHelper receiptCachePrefs = null;
  WASharedPrefHelper openedCachePrefs = null;
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private boolean initialized = false;
  boolean tokenUploading = false;
  private boolean loggedIn = false;
  private boolean reserved = false;
  private int notificationId = 0;

  private PushManager()
  {
  }

  public static PushManager getInstance()
  {
    // Locks on the class so concurrent first calls share one instance.
    synchronized(PushManager.class)
    {
      if(instance == null)
        instance = new PushManager();
      return instance;
    }
  }

  void initialize(Context context)
  {
    LogUtil.d(SdkLogTag.TAG, (new StringBuilder()).append("WAPushApi----Firebase message token=").append(FirebaseInstanceId.getInstance().getToken()).toString());
    // Repeat calls only refresh the context and resend cached receipts. Prefs setup and the token
    // upload run once.
    if(initialized)
    {
      ensureContext(context);
      checkReceiptCache(context);
    } else
    {
      // The application context is held weakly so no Activity is retained.
      contextRef = new WeakReference(context.getApplicationContext());
      // Config prefs may already exist if onDeviceTokenRefresh ran first.
      if(configPrefs == null)
        configPrefs = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_push_config");
      receiptCachePrefs = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_push_receive_receipt_cache");
      openedCachePrefs = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_push_receive_opened_cache");
      // Set before checkReceiptCache, so submitOpenedReceipt called from there does not re-enter
      // initialize.
      initialized = true;
      // Skipped while an upload is in flight or once the stored flag says the token was uploaded.
      if(!tokenUploading && !configPrefs.getBoolean("wa_sdk_token_uploaded", false))
      {
        String s = configPrefs.getString("wa_sdk_push_device_token", "");
        if(StringUtil.isEmpty(s))
        {
          s = FirebaseInstanceId.getInstance().getToken();
          if(!StringUtil.isEmpty(s))
          {
            configPrefs.saveBoolean("wa_sdk_token_uploaded", false);
            configPrefs.saveString("wa_sdk_push_device_token", s);
          }
        }
        // An empty token only clears tokenUploading; nothing is queued.
        uploadDeviceToken(s);
      }
      checkReceiptCache(context);
    }
  }

  void onDeviceTokenRefresh(Context context, String s)
  {
    LogUtil.d(SdkLogTag.TAG, (new StringBuilder()).append("WAPushApi----onDeviceTokenRefresh, token=").append(s).toString());
    if(!StringUtil.isEmpty(s))
    {
      // Can run before initialize, so the config prefs are created here from the given context.
      if(configPrefs == null)
        configPrefs = WASharedPrefHelper.newInstance(context, "wa_sdk_push_config");
      configPrefs.saveBoolean("wa_sdk_token_uploaded", false);
      configPrefs.saveString("wa_sdk_push_device_token", s);
      // During an upload the new token is only stored with uploaded=false; the running upload is
      // not restarted.
      if(!tokenUploading)
        uploadDeviceToken(s);
    }
  }

  void onLoginSuccess(WALoginResult walogin)
  {
    LogUtil.d(SdkLogTag.TAG, "WAPushApi----onLoginSuccess");
    boolean flag;
    // Only result code 200 counts as logged in. A null result logs out.
    if(walogin != null && 200 == walogin.getCode())
      flag = true;
    else
      flag = false;
    loggedIn = flag;
    if(!initialized)
      return;
  }

  void onLogout()
  {
    LogUtil.d(SdkLogTag.TAG, "WAPushApi----onLogout");
    loggedIn = false;
  }

  void onMessageReceived(Context context, RemoteMessage remotemessage)
  {
    Map map;
    String s;
    if(remotemessage == null)
      return;
    map = remotemessage.getData();
    if(map == null || map.isEmpty())
    {
      LogUtil.e(SdkLogTag.TAG, "Parse message error: Message data payload is empty");
      return;
    }
    LogUtil.d(SdkLogTag.TAG, (new StringBuilder()).append("Message data payload: ").append(map).toString());
    // Payloads whose msgSource is not exactly "WA" are dropped.
    s = (String)map.get("msgSource");
    if(!"WA".equals(s))
    {
      LogUtil.e(SdkLogTag.TAG, "Message source only support WA");
      return;
    }
    String s1 = (String)map.get("msgId");
    String s2 = (String)map.get("title");
    String s3 = (String)map.get("content");
    String s4 = (String)map.get("icon");
    String s5 = (String)map.get("alertType");
    String s6;
    boolean flag;
    // Extra info is a JSON object whose entries are merged into the payload
    if(!StringUtil.isEmpty(s6 = (String)map.get("extInfo")))
      try
      {
        JSONObject jsonobject = new JSONObject(s6);
        String s8;
        // extInfo keys overwrite payload keys of the same name, and values are stored as strings.
        // Malformed extInfo adds nothing, and the message is still shown.
        for(Iterator iterator = jsonobject.keys(); iterator.hasNext(); map.put(s8, jsonobject.optString(s8, "")))
        {
          s8 = (String)iterator.next();
        }

      }
      catch(JSONException jsonexception)
      {
        jsonexception.printStackTrace();
      }
    flag = true;
    // Passing true makes showNotification send a received receipt.
    showNotification(context, remotemessage.getFrom(), s1, remotemessage.getSentTime(), remotemessage.getCollapseKey(), s2, s3, s4, s5, map, flag);
  }

  void submitOpenedReceipt(Context context, String s, String s1, int i)
  {
    // Initializes lazily so the cache prefs exist before the task reports its result.
    if(!initialized)
      initialize(context);
    WAExecutor.getInstance().addExecTask(new OpenedReceiptTask(this, context, s, s1, i));
  }

  private void ensureContext(Context context)
  {
    if(contextRef == null || contextRef.get() == null)
      contextRef = new WeakReference(context.getApplicationContext());
  }

  private void uploadDeviceToken(String s)
  {
    if(StringUtil.isEmpty(s))
    {
      tokenUploading = false;
      return;
    } else
    {
      // Set before queuing so a second trigger does not queue another upload.
      tokenUploading = true;
      WAExecutor.getInstance().addExecTask(new UploadTokenTask(this, s));
      return;
    }
  }

  private void sendReceivedReceipt(String s, int i)
  {
    WAExecutor.getInstance().addExecTask(new ReceivedReceiptTask(this, s, i));
  }

  // Resends receipts cached by earlier failed attempts; unparsable entries are dropped
  private void checkReceiptCache(Context context)
  {
    if(receiptCachePrefs != null)
    {
      Map map = receiptCachePrefs.getAll();
      if(map != null && !map.isEmpty())
      {
        for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext();)
        {
          java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
          String s = (String)entry.getValue();
          if(!StringUtil.isEmpty(s))
            try
            {
              JSONObject jsonobject = new JSONObject(s);
              // A missing "times" resends as attempt 1. The entry stays cached until the result
              // callback removes it.
              sendReceivedReceipt(jsonobject.optString("messageId"), jsonobject.optInt("times", 1));
            }
            catch(JSONException jsonexception)
            {
              LogUtil.e(SdkLogTag.TAG, "WAPushApi--checkReceiptCache, Received receipt data parse error!");
              // Only unparsable entries are removed here.
              receiptCachePrefs.remove((String)entry.getKey());
            }
        }
      }
    }
    if(openedCachePrefs != null)
    {
      Map map1 = openedCachePrefs.getAll();
      if(map1 != null && !map1.isEmpty())
      {
        for(Iterator iterator2 = map1.entrySet().iterator(); iterator2.hasNext();)
        {
          java.util.Map.Entry entry1 = (java.util.Map.Entry)iterator2.next();
          String s1 = (String)entry1.getValue();
          if(!StringUtil.isEmpty(s1))
            try
            {
              JSONObject jsonobject1 = new JSONObject(s1);
              submitOpenedReceipt(context, jsonobject1.optString("messageId"), jsonobject1.optString("actionType"), jsonobject1.optInt("times", 1));
            }
            catch(JSONException jsonexception1)
            {
              LogUtil.e(SdkLogTag.TAG, "WAPushApi--checkReceiptCache, Opened receipt data parse error!");
              openedCachePrefs.remove((String)entry1.getKey());
            }
        }
      }
    }
  }

  final void onSendReceivedReceiptResult(boolean flag, String s, int i)
  {
    // Results are ignored for an empty id or before initialize.
    if(receiptCachePrefs == null || StringUtil.isEmpty(s))
      return;
    if(flag)
    {
      if(receiptCachePrefs.contains(s))
        receiptCachePrefs.remove(s);
      return;
    }
    if(!WANetworkManager.getInstance().isNetworkConnected())
    {
      // While offline, the receipt is resent after 10 minutes (600000 ms) with the attempt count
      // unchanged.
      mainHandler.postDelayed(new ReceivedReceiptWaitNetworkRunnable(this, s, i), 600000L);
      return;
    }
    // Up to 3 retries, each after 10 minutes
    if(i < 3)
    {
      try
      {
        JSONObject jsonobject = new JSONObject();
        jsonobject.putOpt("messageId", s);
        jsonobject.putOpt("times", Integer.valueOf(i + 1));
        // Caching times=i+1 lets a restart resume the count. After the failure at i=2, times=3 is
        // cached, and the next failure drops the entry.
        receiptCachePrefs.saveString(s, jsonobject.toString());
        mainHandler.postDelayed(new ReceivedReceiptRetryRunnable(this, s, i), 600000L);
      }
      catch(JSONException jsonexception)
      {
        LogUtil.e(SdkLogTag.TAG, "WAPushApi--onSendReceivedReceiptResult, package cache data error");
      }
      return;
    }
    // After the last attempt the cached receipt is discarded.
    if(receiptCachePrefs.contains(s))
      receiptCachePrefs.remove(s);
  }

  final void onSendOpenedReceiptResult(Context context, boolean flag, String s, String s1, int i)
  {
    if(openedCachePrefs == null || StringUtil.isEmpty(s))
      return;
    if(flag)
    {
      if(openedCachePrefs.contains(s))
        openedCachePrefs.remove(s);
      return;
    }
    if(!WANetworkManager.getInstance().isNetworkConnected())
    {
      // While offline, the receipt is resent after 10 minutes with the attempt count unchanged.
      mainHandler.postDelayed(new OpenedReceiptWaitNetworkRunnable(this, s, context, s1, i), 600000L);
      return;
    }
    // Up to 3 retries, each after 10 minutes
    if(i < 3)
    {
      try
      {
        JSONObject jsonobject = new JSONObject();
        jsonobject.putOpt("messageId", s);
        jsonobject.putOpt("actionType", s1);
        jsonobject.putOpt("times", Integer.valueOf(i + 1));
        openedCachePrefs.saveString(s, jsonobject.toString());
        mainHandler.postDelayed(new OpenedReceiptRetryRunnable(this, s, context, s1, i), 600000L);
      }
      catch(JSONException jsonexception)
      {
        LogUtil.e(SdkLogTag.TAG, "WAPushApi--onSendReceivedReceiptResult, package cache data error");
      }
      return;
    }
    // After the last attempt the cached receipt is discarded.
    if(openedCachePrefs.contains(s))
      openedCachePrefs.remove(s);
  }

  final String getAdvertisingId(Context context)
  {
    // Returns "" when the Google core component is absent.
    if(WASdkProperties.getInstance().isComponentSupported("GOOGLE", "CORE"))
    {
      WAICore waicore = (WAICore)WAComponentFactory.createComponent("GOOGLE", "CORE");
      if(waicore != null)
        return waicore.getGGAdvertisingId(context);
    }
    return "";
  }

  private void showNotification(Context context, String s, String s1, long l, String s2, String s3, String s4, 
      String s5, String s6, Map map, boolean flag)
  {
    LogUtil.d(SdkLogTag.TAG, (new StringBuilder()).append("WAPushApi-showNotification, Id: ").append(s1).append("From: ").append(s).append("\nTitle: ").append(s3).append("\nBody: ").append(s4).toString());
    if(map == null || map.isEmpty())
      return;
    int i;
    LogUtil.d(SdkLogTag.TAG, (new StringBuilder()).append("WAPushApi-Message data payload: ").append(map).toString());
    try
    {
      String s7 = (String)map.get("actionType");
      if(!StringUtil.isEmpty(s7))
      {
        // A missing or non-numeric actionType defaults to 2.
        i = Integer.valueOf(s7).intValue();
      } else
      {
        i = 2;
      }
    }
    catch(NumberFormatException numberformatexception)
    {
      LogUtil.d(SdkLogTag.TAG, "WAPushApi--Parse action type error");
      i = 2;
    }
    // Action type 3 only verifies the firebase token and shows nothing
    if(3 == i)
    {
      LogUtil.d(SdkLogTag.TAG, "WAPushApi-Received a message witch verify firebase token");
      return;
    }
    // Only messages with an id get a receipt, which starts at attempt 0.
    if(flag && !StringUtil.isEmpty(s1))
      sendReceivedReceipt(s1, 0);
    Bundle bundle = new Bundle();
    bundle.putString("from", s);
    bundle.putString("msgId", s1);
    bundle.putLong("sent_time", l);
    bundle.putString("collapse_key", s2);
    // Payload entries with the same names overwrite the four fields set above.
    for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext();)
    {
      java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
      bundle.putString((String)entry.getKey(), (String)entry.getValue());
    }

    Intent intent = new Intent("com.wa.sdk.push.intent.INTERNAL_NOTIFICATION_OPENED");
    intent.putExtras(bundle);
    // 0x8000000 is FLAG_UPDATE_CURRENT. Using notificationId as the request code keeps each
    // notification's extras separate.
    PendingIntent pendingintent = PendingIntent.getBroadcast(context, notificationId, intent, 0x8000000);
    ApplicationInfo applicationinfo = context.getApplicationInfo();
    int j = applicationinfo.icon;
    // An unknown drawable name falls back to the app icon.
    if(!StringUtil.isEmpty(s5))
    {
      j = context.getResources().getIdentifier(s5, "drawable", context.getPackageName());
      if(j == 0)
      {
        LogUtil.e(SdkLogTag.TAG, (new StringBuilder()).append("WAPushApi-Icon resource named \"").append(s5).append("\" not found, use default icon").toString());
        j = applicationinfo.icon;
      }
    }
    NotificationCompat.Builder builder = (new NotificationCompat.Builder(context)).setSmallIcon(j).setContentTitle(s3).setContentText(s4).setAutoCancel(true).setContentIntent(pendingintent);
    // Empty alertType means -1, all defaults. "6" gives sound|vibrate = 1|2 = 3, and "0" leaves
    // defaults unset.
    if(StringUtil.isEmpty(s6))
    {
      builder.setDefaults(-1);
    } else
    {
      // Alert type bits 2, 4 and 8 map to sound, vibrate and lights defaults
      try
      {
        int k = Integer.valueOf(s6).intValue();
        if(k != 0)
        {
          int i1 = 0;
          if(2 == (k & 2))
            i1 = 1;
          int j1;
          if(4 == (k & 4))
            j1 = i1 | 2;
          else
            j1 = i1;
          int k1;
          if(8 == (k & 8))
            k1 = j1 | 4;
          else
            k1 = j1;
          builder.setDefaults(k1);
        }
      }
      catch(NumberFormatException numberformatexception1)
      {
        LogUtil.e(SdkLogTag.TAG, (new StringBuilder()).append("WAPushApi-Parse alert type error:").append(LogUtil.getStackTrace(numberformatexception1)).toString());
        builder.setDefaults(-1);
      }
    }
    ((NotificationManager)context.getSystemService("notification")).notify(notificationId++, builder.build());
  }
}

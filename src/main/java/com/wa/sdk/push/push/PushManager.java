/*
 * Turns Firebase data messages whose source is WA into system notifications, and reports received
 * and opened receipts through tasks queued on a shared executor. One lazily created instance keeps
 * three preference stores: a config store with the device token and its uploaded flag, and two
 * caches of unsent receipts keyed by message id. initialize has to run before the caches exist: it
 * opens the stores, uploads a saved or current token not yet marked uploaded, and resends cached
 * receipts. onSendReceivedReceiptResult and onSendOpenedReceiptResult take each send outcome and
 * either clear the cache entry or post a delayed runnable on the main thread.
 */
package com.wa.sdk.push.push;

import android.app.Notification;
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
import com.wa.sdk.WAConstants;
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

final class PushManager
{

  /**
   * Created on first use inside getInstance, under the class lock.
   */
  private static PushManager instance = null;
  /**
   * Holds the application context rather than the caller's, so no Activity is kept alive;
   * ensureContext replaces it once it has been cleared.
   */
  WeakReference<Context> contextRef;
  /**
   * Keys wa_sdk_push_device_token and wa_sdk_token_uploaded; onDeviceTokenRefresh can create this
   * store before initialize does, which is why initialize checks it for null.
   */
  WASharedPrefHelper configPrefs = null;
  /**
   * Each entry maps a message id to JSON holding messageId and times, the attempt count to resume
   * from.
   */
  WASharedPrefHelper receiptCachePrefs = null;
  /**
   * Same layout as the received cache, with actionType added to each JSON value.
   */
  WASharedPrefHelper openedCachePrefs = null;
  /**
   * Retry and wait-for-network runnables are posted here with a 600000 ms (10 minute) delay.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());
  private boolean initialized = false;
  /**
   * Set while an upload task is queued, so initialize and token refreshes don't queue a second
   * one; within this class it is cleared only when uploadDeviceToken gets an empty token.
   */
  boolean tokenUploading = false;
  /**
   * True only after a login result with code 200; onLogout and any other result, including null,
   * clear it.
   */
  private boolean loggedIn = false;
  private boolean reserved = false;
  /**
   * Serves as both the notification id and the PendingIntent request code, and goes up by one per
   * posted notification, so a new notification doesn't replace an earlier one.
   */
  private int notificationId = 0;

  private PushManager()
  {
  }

  public static PushManager getInstance()
  {
    // The class lock makes the null check and the creation one step, so concurrent first callers
    // share one instance.
    synchronized(PushManager.class)
    {
      if(instance == null)
        instance = new PushManager();
      return instance;
    }
  }

  /**
   * The first call sets everything up; later calls only restore a cleared context and resend
   * cached receipts.
   */
  void initialize(Context context)
  {
    LogUtil.d(SdkLogTag.TAG, "WAPushApi----Firebase message token=" + FirebaseInstanceId.getInstance().getToken());
    if(initialized)
    {
      // The weak reference may have been cleared since the first call.
      ensureContext(context);
      checkReceiptCache(context);
    } else
    {
      contextRef = new WeakReference<Context>(context.getApplicationContext());
      if(configPrefs == null)
        configPrefs = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_push_config");
      receiptCachePrefs = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_push_receive_receipt_cache");
      openedCachePrefs = WASharedPrefHelper.newInstance(context.getApplicationContext(), "wa_sdk_push_receive_opened_cache");
      initialized = true;
      // Skipped when an upload is already queued or the stored flag says the token was uploaded.
      if(!tokenUploading && !configPrefs.getBoolean("wa_sdk_token_uploaded", false))
      {
        String token = configPrefs.getString("wa_sdk_push_device_token", "");
        // With no saved token, the current Firebase token is used and saved with uploaded=false,
        // but only if it is non-empty.
        if(StringUtil.isEmpty(token))
        {
          token = FirebaseInstanceId.getInstance().getToken();
          if(!StringUtil.isEmpty(token))
          {
            configPrefs.saveBoolean("wa_sdk_token_uploaded", false);
            configPrefs.saveString("wa_sdk_push_device_token", token);
          }
        }
        // An empty token here queues nothing; uploadDeviceToken just clears tokenUploading.
        uploadDeviceToken(token);
      }
      // Runs after the stores are created, since the cache scan reads them.
      checkReceiptCache(context);
    }
  }

  /**
   * Empty tokens are ignored; a new one is saved with uploaded=false, and it is uploaded right
   * away unless an upload is already queued.
   */
  void onDeviceTokenRefresh(Context context, String token)
  {
    LogUtil.d(SdkLogTag.TAG, "WAPushApi----onDeviceTokenRefresh, token=" + token);
    if(!StringUtil.isEmpty(token))
    {
      if(configPrefs == null)
        configPrefs = WASharedPrefHelper.newInstance(context, "wa_sdk_push_config");
      configPrefs.saveBoolean("wa_sdk_token_uploaded", false);
      configPrefs.saveString("wa_sdk_push_device_token", token);
      if(!tokenUploading)
        uploadDeviceToken(token);
    }
  }

  void onLoginSuccess(WALoginResult result)
  {
    LogUtil.d(SdkLogTag.TAG, "WAPushApi----onLoginSuccess");
    loggedIn = result != null && 200 == result.getCode();
    if(!initialized)
      return;
  }

  void onLogout()
  {
    LogUtil.d(SdkLogTag.TAG, "WAPushApi----onLogout");
    loggedIn = false;
  }

  /**
   * Null messages, empty payloads and any msgSource other than exactly WA are dropped before
   * anything is shown or receipted.
   */
  void onMessageReceived(Context context, RemoteMessage remotemessage)
  {
    Map<String, String> data;
    if(remotemessage == null)
      return;
    data = remotemessage.getData();
    if(data == null || data.isEmpty())
    {
      LogUtil.e(SdkLogTag.TAG, "Parse message error: Message data payload is empty");
      return;
    }
    LogUtil.d(SdkLogTag.TAG, "Message data payload: " + data);
    // Calling equals on the constant also rejects a missing msgSource without a separate null
    // check.
    if(!"WA".equals(data.get("msgSource")))
    {
      LogUtil.e(SdkLogTag.TAG, "Message source only support WA");
      return;
    }
    String messageId = data.get("msgId");
    String title = data.get("title");
    String content = data.get("content");
    String icon = data.get("icon");
    String alertType = data.get("alertType");
    String extInfo = data.get("extInfo");
    // Extra info is a JSON object whose entries are merged into the payload
    if(!StringUtil.isEmpty(extInfo))
      try
      {
        JSONObject jsonobject = new JSONObject(extInfo);
        for(Iterator<String> iterator = jsonobject.keys(); iterator.hasNext();)
        {
          String key = iterator.next();
          // A key from extInfo overwrites a payload key of the same name, and optString turns
          // non-string values into text, e.g. {"actionType":1} puts "1" under actionType.
          data.put(key, jsonobject.optString(key, ""));
        }

      }
      catch(JSONException jsonexception)
      {
        // If extInfo isn't valid JSON the parse fails before any entry is merged, so the
        // notification still goes out with the original payload.
        jsonexception.printStackTrace();
      }
    // Title, content, icon and alertType were read before the merge, so extInfo can't change them,
    // but it can change actionType, which showNotification reads from the map.
    showNotification(context, remotemessage.getFrom(), messageId, remotemessage.getSentTime(), remotemessage.getCollapseKey(), title, content, icon, alertType, data, true);
  }

  void submitOpenedReceipt(Context context, String messageId, String actionType, int times)
  {
    // initialize sets initialized before it scans the caches, so when the scan calls back into
    // this method it doesn't start initialization again.
    if(!initialized)
      initialize(context);
    WAExecutor.getInstance().addExecTask(new OpenedReceiptTask(this, context, messageId, actionType, times));
  }

  private void ensureContext(Context context)
  {
    if(contextRef == null || contextRef.get() == null)
      contextRef = new WeakReference<Context>(context.getApplicationContext());
  }

  private void uploadDeviceToken(String token)
  {
    if(StringUtil.isEmpty(token))
    {
      tokenUploading = false;
      return;
    } else
    {
      // The flag is set before the task is queued so any caller that checks it skips a second
      // upload.
      tokenUploading = true;
      WAExecutor.getInstance().addExecTask(new UploadTokenTask(this, token));
      return;
    }
  }

  private void sendReceivedReceipt(String messageId, int times)
  {
    // times is the number of attempts already made; showNotification passes 0 for the first send.
    WAExecutor.getInstance().addExecTask(new ReceivedReceiptTask(this, messageId, times));
  }

  // Resends receipts cached by earlier failed attempts; unparsable entries are dropped
  private void checkReceiptCache(Context context)
  {
    if(receiptCachePrefs != null)
    {
      // Cached entries stay in place here; only the result of each resend removes one. Empty
      // values are skipped and left as they are, and times defaults to 1 when absent.
      Map cache = receiptCachePrefs.getAll();
      if(cache != null && !cache.isEmpty())
      {
        for(Iterator iterator = cache.entrySet().iterator(); iterator.hasNext();)
        {
          java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
          String value = (String)entry.getValue();
          if(!StringUtil.isEmpty(value))
            try
            {
              JSONObject jsonobject = new JSONObject(value);
              sendReceivedReceipt(jsonobject.optString("messageId"), jsonobject.optInt("times", 1));
            }
            catch(JSONException jsonexception)
            {
              LogUtil.e(SdkLogTag.TAG, "WAPushApi--checkReceiptCache, Received receipt data parse error!");
              // Only a value that fails to parse is deleted, since it could never be resent.
              receiptCachePrefs.remove((String)entry.getKey());
            }
        }
      }
    }
    if(openedCachePrefs != null)
    {
      Map cache = openedCachePrefs.getAll();
      if(cache != null && !cache.isEmpty())
      {
        for(Iterator iterator = cache.entrySet().iterator(); iterator.hasNext();)
        {
          java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
          String value = (String)entry.getValue();
          if(!StringUtil.isEmpty(value))
            try
            {
              JSONObject jsonobject = new JSONObject(value);
              // Opened receipts go back through submitOpenedReceipt with their cached actionType.
              submitOpenedReceipt(context, jsonobject.optString("messageId"), jsonobject.optString("actionType"), jsonobject.optInt("times", 1));
            }
            catch(JSONException jsonexception)
            {
              LogUtil.e(SdkLogTag.TAG, "WAPushApi--checkReceiptCache, Opened receipt data parse error!");
              openedCachePrefs.remove((String)entry.getKey());
            }
        }
      }
    }
  }

  final void onSendReceivedReceiptResult(boolean success, String messageId, int times)
  {
    // Null stores mean initialize hasn't run, and an empty id can't serve as a cache key.
    if(receiptCachePrefs == null || StringUtil.isEmpty(messageId))
      return;
    if(success)
    {
      // Success clears the cached entry, including one left by an earlier failed attempt.
      if(receiptCachePrefs.contains(messageId))
        receiptCachePrefs.remove(messageId);
      return;
    }
    if(!WANetworkManager.getInstance().isNetworkConnected())
    {
      // While offline, neither the cache nor the count changes; the check is repeated 10 minutes
      // later.
      mainHandler.postDelayed(new ReceivedReceiptWaitNetworkRunnable(this, messageId, times), 600000L);
      return;
    }
    // Up to 3 retries, each after 10 minutes
    if(times < 3)
    {
      try
      {
        JSONObject jsonobject = new JSONObject();
        jsonobject.putOpt("messageId", messageId);
        jsonobject.putOpt("times", times + 1);
        // Caching times + 1 lets a restart resume the count. After the failure at times=2, times=3
        // is cached, and the next failure drops the entry.
        receiptCachePrefs.saveString(messageId, jsonobject.toString());
        mainHandler.postDelayed(new ReceivedReceiptRetryRunnable(this, messageId, times), 600000L);
      }
      catch(JSONException jsonexception)
      {
        LogUtil.e(SdkLogTag.TAG, "WAPushApi--onSendReceivedReceiptResult, package cache data error");
      }
      return;
    }
    // From three attempts on, the entry is dropped and no retry is posted.
    if(receiptCachePrefs.contains(messageId))
      receiptCachePrefs.remove(messageId);
  }

  /**
   * Works like onSendReceivedReceiptResult, but also caches actionType and passes the context on
   * to its runnables.
   */
  final void onSendOpenedReceiptResult(Context context, boolean success, String messageId, String actionType, int times)
  {
    if(openedCachePrefs == null || StringUtil.isEmpty(messageId))
      return;
    if(success)
    {
      if(openedCachePrefs.contains(messageId))
        openedCachePrefs.remove(messageId);
      return;
    }
    if(!WANetworkManager.getInstance().isNetworkConnected())
    {
      mainHandler.postDelayed(new OpenedReceiptWaitNetworkRunnable(this, messageId, context, actionType, times), 600000L);
      return;
    }
    // Up to 3 retries, each after 10 minutes
    if(times < 3)
    {
      try
      {
        JSONObject jsonobject = new JSONObject();
        jsonobject.putOpt("messageId", messageId);
        jsonobject.putOpt("actionType", actionType);
        jsonobject.putOpt("times", times + 1);
        openedCachePrefs.saveString(messageId, jsonobject.toString());
        mainHandler.postDelayed(new OpenedReceiptRetryRunnable(this, messageId, context, actionType, times), 600000L);
      }
      catch(JSONException jsonexception)
      {
        LogUtil.e(SdkLogTag.TAG, "WAPushApi--onSendReceivedReceiptResult, package cache data error");
      }
      return;
    }
    if(openedCachePrefs.contains(messageId))
      openedCachePrefs.remove(messageId);
  }

  final String getAdvertisingId(Context context)
  {
    // Returns the id from the GOOGLE core component when that component is supported and can be
    // created; otherwise returns an empty string.
    if(WASdkProperties.getInstance().isComponentSupported("GOOGLE", WAConstants.MODULE_CORE))
    {
      WAICore waicore = (WAICore)WAComponentFactory.createComponent("GOOGLE", WAConstants.MODULE_CORE);
      if(waicore != null)
        return waicore.getGGAdvertisingId(context);
    }
    return "";
  }

  /**
   * Tapping the notification broadcasts INTERNAL_NOTIFICATION_OPENED with the message metadata and
   * every payload entry as extras; sendReceipt decides whether a received receipt is queued.
   */
  private void showNotification(Context context, String from, String messageId, long sentTime, String collapseKey, String title, String content, 
      String icon, String alertType, Map<String, String> data, boolean sendReceipt)
  {
    LogUtil.d(SdkLogTag.TAG, "WAPushApi-showNotification, Id: " + messageId + "From: " + from + "\nTitle: " + title + "\nBody: " + content);
    if(data == null || data.isEmpty())
      return;
    int actionType;
    LogUtil.d(SdkLogTag.TAG, "WAPushApi-Message data payload: " + data);
    try
    {
      // A missing or non-numeric actionType falls back to 2.
      String actionTypeText = data.get("actionType");
      if(!StringUtil.isEmpty(actionTypeText))
      {
        actionType = Integer.parseInt(actionTypeText);
      } else
      {
        actionType = 2;
      }
    }
    catch(NumberFormatException numberformatexception)
    {
      LogUtil.d(SdkLogTag.TAG, "WAPushApi--Parse action type error");
      actionType = 2;
    }
    // Action type 3 only verifies the firebase token and shows nothing
    if(3 == actionType)
    {
      LogUtil.d(SdkLogTag.TAG, "WAPushApi-Received a message witch verify firebase token");
      return;
    }
    // The receipt goes out only for messages that will be shown and that carry an id.
    if(sendReceipt && !StringUtil.isEmpty(messageId))
      sendReceivedReceipt(messageId, 0);
    // The metadata keys are written first, so payload entries with the same names, such as msgId,
    // replace them.
    Bundle bundle = new Bundle();
    bundle.putString("from", from);
    bundle.putString("msgId", messageId);
    bundle.putLong("sent_time", sentTime);
    bundle.putString("collapse_key", collapseKey);
    for(Iterator<java.util.Map.Entry<String, String>> iterator = data.entrySet().iterator(); iterator.hasNext();)
    {
      java.util.Map.Entry<String, String> entry = iterator.next();
      bundle.putString(entry.getKey(), entry.getValue());
    }

    Intent intent = new Intent("com.wa.sdk.push.intent.INTERNAL_NOTIFICATION_OPENED");
    intent.putExtras(bundle);
    // Using notificationId as the request code keeps each notification's extras separate.
    PendingIntent pendingintent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    ApplicationInfo applicationinfo = context.getApplicationInfo();
    int iconId = applicationinfo.icon;
    // The named drawable is looked up in the app's own package; getIdentifier returns 0 when it
    // doesn't exist, and then the app icon is used.
    if(!StringUtil.isEmpty(icon))
    {
      iconId = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
      if(iconId == 0)
      {
        LogUtil.e(SdkLogTag.TAG, "WAPushApi-Icon resource named \"" + icon + "\" not found, use default icon");
        iconId = applicationinfo.icon;
      }
    }
    // setAutoCancel removes the notification once the user taps it.
    NotificationCompat.Builder builder = (new NotificationCompat.Builder(context)).setSmallIcon(iconId).setContentTitle(title).setContentText(content).setAutoCancel(true).setContentIntent(pendingintent);
    // Empty alertType means all defaults. "6" gives sound|vibrate, and "0" leaves defaults unset.
    if(StringUtil.isEmpty(alertType))
    {
      builder.setDefaults(Notification.DEFAULT_ALL);
    } else
    {
      // Alert type bits 2, 4 and 8 map to sound, vibrate and lights defaults
      try
      {
        // Bits other than 2, 4 and 8 are ignored: "10" is 8|2 and gives sound and lights, while
        // "1" is non-zero but sets defaults to 0.
        int alertBits = Integer.parseInt(alertType);
        if(alertBits != 0)
        {
          int defaults = 0;
          if(2 == (alertBits & 2))
            defaults = Notification.DEFAULT_SOUND;
          if(4 == (alertBits & 4))
            defaults |= Notification.DEFAULT_VIBRATE;
          if(8 == (alertBits & 8))
            defaults |= Notification.DEFAULT_LIGHTS;
          builder.setDefaults(defaults);
        }
      }
      catch(NumberFormatException numberformatexception)
      {
        LogUtil.e(SdkLogTag.TAG, "WAPushApi-Parse alert type error:" + LogUtil.getStackTrace(numberformatexception));
        // Non-numeric alert text gets all defaults, the same as an empty value.
        builder.setDefaults(Notification.DEFAULT_ALL);
      }
    }
    ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId++, builder.build());
  }
}

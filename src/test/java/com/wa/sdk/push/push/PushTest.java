/*
 * Tests PushManager's Firebase handling against the SDK server's PushEndpoints: token uploads,
 * notifications built from delivered messages, and receipts with their retry cache. newProcess
 * clears PushManager's static instance by reflection before each activity start, so every start
 * acts like a new process. deliver starts WAFirebaseMessagingService with a MESSAGING_EVENT intent
 * whose extras carry the message data. uploads and receipts filter the server's records, so the
 * tests count only what matters to them.
 */
package com.wa.sdk.push.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.telrovik.rszg.rszg;
import com.wa.sdk.WAConstants;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.push.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.Screen;
import stubs.server.PushEndpoints;
import stubs.server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Firebase push through PushManager. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private rszg activity;

    @Before
    public void startGame() throws Exception {
        SdkServer.start();
        newProcess();
        activity = Robolectric.buildActivity(rszg.class).setup().get();
    }

    /** PushManager lives as long as the process: a new one stands for a restart of the app. */
    private static void newProcess() throws Exception {
        // Clears the private static field by reflection; the next getInstance builds a new
        // PushManager.
        Field instance = PushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static List<Map<String, String>> uploads() {
        List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
        for (Map<String, String> upload : PushEndpoints.uploads) {
            // Keeps only uploads whose clientId is this SDK's.
            if (upload.get("clientId").equals(WASdkProperties.getInstance().getClientId())) {
                mine.add(upload);
            }
        }
        return mine;
    }

    /** Firebase hands a message to the app's messaging service. */
    private static void deliver(Map<String, String> data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "1234567890");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // Each message runs through a freshly created service; the arguments are the start flags
        // and start id.
        Robolectric.buildService(WAFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private Notification shown(String title) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Notifications are matched by their title extra; null when none has that title.
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return notification;
            }
        }
        return null;
    }

    /**
     * Receipts are strings of the form "<kind> <msgId> <status>", for example "received <id> 200";
     * this counts exact matches.
     */
    private static int receipts(String receipt) {
        int count = 0;
        for (String r : PushEndpoints.receipts) {
            count += r.equals(receipt) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void tokenIsUploadedOnceAndAgainWhenRefreshed() throws Exception {
        // Start-up uploads the token once; the wait also requires the upload to have finished.
        Screen.waitFor(() -> uploads().size() == 1 && !PushManager.getInstance().tokenUploading);
        String first = FirebaseInstanceId.getInstance().getToken();
        assertEquals(first, uploads().get(0).get("pushToken"));
        assertEquals("the Google core's advertising id", AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(),
                uploads().get(0).get("advertisingId"));

        // A restart alone does not upload again; only the refresh below does.
        newProcess();
        Robolectric.buildActivity(rszg.class).setup();

        // Deleting the instance id and sending INSTANCE_ID_EVENT gives a new token, which becomes
        // the second upload.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        Robolectric.buildService(WAFirebaseInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        Screen.waitFor(() -> uploads().size() == 2);
        assertNotEquals("the restart sends no upload", first, uploads().get(1).get("pushToken"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), uploads().get(1).get("pushToken"));
    }

    @Test
    public void waMessageBeforeTheGameStartsShowsANotificationAndOpeningItReachesTheApp() throws Exception {
        Screen.waitFor(() -> uploads().size() == 1 && !PushManager.getInstance().tokenUploading);
        // The game's process ends: no PushManager, no SDK settings, and a new install's push config.
        newProcess();
        // Clears the SDK's request base URL field together with the push config, as a process that
        // has not started the game would have them.
        Field url = WASdkProperties.class.getDeclaredField("sdkRequestBaseUrl");
        url.setAccessible(true);
        url.set(WASdkProperties.getInstance(), "");
        activity.getSharedPreferences("wa_sdk_push_config", 0).edit().clear().commit();
        final List<Intent> heard = new ArrayList<Intent>();
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(WAConstants.ACTION_NOTIFICATION_OPENED));
        Map<String, String> message = PushEndpoints.send("Guild war", "Starts in ten minutes");
        // The icon is named by resource name, and the notification must carry that drawable's id.
        message.put("icon", "wa_push_ic_notification");
        final String id = message.get("msgId");
        deliver(message);

        Notification notification = shown("Guild war");
        assertEquals("Starts in ten minutes", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.wa_push_ic_notification, notification.icon);
        // Showing the message also sends a "received" receipt with status 200.
        Screen.waitFor(() -> receipts("received " + id + " 200") == 1);

        // Opening the notification sends an "opened" receipt and broadcasts
        // ACTION_NOTIFICATION_OPENED with the message's id and title.
        notification.contentIntent.send();
        Screen.waitFor(() -> receipts("opened " + id + " 200") == 1 && !heard.isEmpty());
        assertEquals(id, heard.get(0).getStringExtra("msgId"));
        assertEquals("Guild war", heard.get(0).getStringExtra("title"));
        // With the push config cleared, the token is uploaded a second time.
        Screen.waitFor(() -> uploads().size() == 2 && !PushManager.getInstance().tokenUploading);
    }

    @Test
    public void otherSourcesAndTokenChecksShowNothing() throws Exception {
        Map<String, String> other = PushEndpoints.send("Other", "From another sender");
        // A msgSource of GCM and an actionType of 3 each make a message that shows nothing and
        // sends no receipt.
        other.put("msgSource", "GCM");
        Map<String, String> check = PushEndpoints.send("Check", "Token check");
        check.put("actionType", "3");
        final Map<String, String> last = PushEndpoints.send("Last", "Shown");
        deliver(other);
        deliver(check);
        deliver(last);
        // The last message's receipt marks that the earlier two have been handled.
        Screen.waitFor(() -> receipts("received " + last.get("msgId") + " 200") == 1);
        assertNull(shown("Other"));
        assertNull(shown("Check"));
        assertEquals(0, receipts("received " + other.get("msgId") + " 200") + receipts("received " + check.get("msgId") + " 200"));
    }

    @Test
    public void alertTypeBitsPickSoundVibrationAndLights() {
        // Cases are alertType and expected Notification.defaults. Empty and non-numeric values
        // give -1 (DEFAULT_ALL). The numeric cases give half their value: "2" gives 1 (sound),
        // "12" gives 6 (vibrate and lights), "14" gives 7 (all three).
        String[][] cases = {{"", "-1"}, {"0", "0"}, {"2", "1"}, {"12", "6"}, {"14", "7"}, {"loud", "-1"}};
        for (String[] c : cases) {
            Map<String, String> message = PushEndpoints.send("Alert " + c[0], "Bits");
            message.put("alertType", c[0]);
            deliver(message);
            assertEquals("alertType " + c[0], Integer.parseInt(c[1]), shown("Alert " + c[0]).defaults);
        }
    }

    @Test
    public void failedReceiptIsCachedAndRetriedAtMostThreeTimes() throws Exception {
        Map<String, String> message = PushEndpoints.send("Lost", "The server forgot this one");
        // The msgId is given a "lost-" prefix, and its receipts are expected back with status
        // 4004.
        final String id = "lost-" + message.get("msgId");
        message.put("msgId", id);
        deliver(message);
        final SharedPreferences cache = activity.getSharedPreferences("wa_sdk_push_receive_receipt_cache", 0);
        for (int retry = 1; retry <= 3; retry++) {
            final int times = retry;
            // The cache entry's times counts the retries, from 1 to 3.
            Screen.waitFor(() -> new JSONObject(cache.getString(id, "{}")).optInt("times") == times);
            // Looked at before each ten minutes pass, so the retry after this one is not counted yet.
            Screen.waitFor(() -> {
                // Each failed receipt is one send: the first plus one per retry, so the count must
                // be times + 1.
                if (receipts("received " + id + " 4004") == times + 1) {
                    return true;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
                return false;
            });
        }
        // After the third retry the entry leaves the cache, and an hour more adds no send: 1 first
        // try plus 3 retries makes 4.
        Screen.waitFor(() -> !cache.contains(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals(4, receipts("received " + id + " 4004"));
    }
}

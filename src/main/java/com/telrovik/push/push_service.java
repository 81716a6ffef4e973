/*
 * A service that keeps reminder intents by id and shows local notifications for them. onStart adds
 * or removes entries in Intent_map and starts a worker thread when none is running. The worker
 * wakes every minute and, only between 9:00 and 21:00 local time, checks each reminder: type "1"
 * fires delayTime minutes after it was added, and other types fire at a fixed "h:m" time of day.
 * The map is shared by onStart and the worker, so both lock it. Tapping a notification opens rszg,
 * and onStartCommand keeps the service in the foreground.
 */
package com.telrovik.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.telrovik.rszg.rszg;
import com.welneza.heroescrash.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class push_service extends Service{
    /**
     *  服务开启的时候，打开线程监听推送消息。
     */
    Thread worker = null;

    /**
     * Reminder intents keyed by their id extra. onStart and the worker thread both change it, so
     * every access holds its monitor. A second add with the same id replaces the intent but
     * carries over last_notice_time.
     */
    Map<String, Intent> Intent_map = new HashMap<String, Intent>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i("push_service", "push_service onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        Log.i("push_service", "push_service start");
        // A sticky restart delivers no intent: there is nothing to add or remove.
        if (intent == null) {
            return;
        }

        String id = intent.getStringExtra("id");
        String action = intent.getStringExtra("action");
        if ("add".equals(action)) {
            // cur_time marks when the reminder was added, and type 1 counts delayTime minutes from
            // it. Re-adding an id resets cur_time but keeps last_notice_time, so the two-hour
            // spacing survives an update.
            intent.putExtra("cur_time", System.currentTimeMillis());
            synchronized (Intent_map) {
                if (Intent_map.get(id) != null) {
                    intent.putExtra("last_notice_time", Intent_map.get(id).getLongExtra("last_notice_time", 0));
                } else {
                    intent.putExtra("last_notice_time", 0);
                }
                Intent_map.put(id, intent);
            }
            // Keeps one worker: a new thread starts only when none exists or the previous one has
            // ended, e.g. after the interrupt in onDestroy.
            if (worker == null || worker.getState() == Thread.State.TERMINATED) {// 开启线程
                worker = create_thread();
            }
        } else if ("remove".equals(action)) {
            synchronized (Intent_map) {
                // remove drops the reminder; the worker goes on with the others. An unknown id is
                // ignored.
                Intent_map.remove(id);
            }
        }
    }

    public Thread create_thread() {
        Thread thread =  new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        Log.i("push_service", "push_service foreach");
                        long local_time = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();// 加上时区偏移，得到本地时间的毫秒数
                        // getRawOffset adds the zone's standard offset without daylight saving.
                        // The time into the local day is compared with 32400000 (9 × 3600000) and
                        // 75600000 (21 × 3600000), e.g. 10:30 is 37800000, inside the window. Both
                        // reminder types match a single minute, so a reminder due outside the
                        // window does not fire.
                        if (local_time % (24 * 60 * 60 * 1000) >= 32400000   &&   local_time  %  (24 * 60 * 60 * 1000) <= 75600000) {//  现在时间在9 - 21 点之间
                        synchronized (Intent_map) {
                            Iterator<Map.Entry<String, Intent>> iterator = Intent_map.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, Intent> entry = iterator.next();
                                Intent reminder = entry.getValue();
                                String id = reminder.getStringExtra("id");
                                String title = reminder.getStringExtra("title");
                                String content = reminder.getStringExtra("content");
                                String delayTime = reminder.getStringExtra("delayTime");
                                String type = reminder.getStringExtra("type");
                                long cur_time = reminder.getLongExtra("cur_time", System.currentTimeMillis());
                                long last_notice_time = reminder.getLongExtra("last_notice_time", 0);
                                if ("1".equals(type)) {
                                    // Type 1 needs two hours since the last notice and the exact
                                    // minute cur_time/60000 + delayTime. E.g. added at minute 1000
                                    // with delayTime "30", it fires when currentTimeMillis/60000
                                    // is 1030, so it fires at most once per add.
                                    if (System.currentTimeMillis() - last_notice_time >= 7200000) { // 间隔至少2个小时
                                        if (System.currentTimeMillis() / (60 * 1000) == cur_time / (60 * 1000) + Long.parseLong(delayTime)) {
                                            reminder.putExtra("last_notice_time", System.currentTimeMillis());
                                            // id.hashCode() is the notification id, so a newer
                                            // notice for the same reminder replaces the older one.
                                            create_notification(title, content, id.hashCode());
                                        }
                                    }
                                } else {
                                    // delayTime 为 "时:分" 格式的固定时间
                                    String[] arr = delayTime.split(":");
                                    long ms_of_day = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) % (24 * 60 * 60 * 1000);
                                    // Other types compare hours*60+minutes with the current local
                                    // minute of day, e.g. "18:30" gives 1110. No two-hour check
                                    // applies here, so it fires every day that minute is reached
                                    // while the entry stays in the map.
                                    if ((Long.parseLong(arr[0]) * 60 + Long.parseLong(arr[1])) == (ms_of_day / (60 * 1000))) {
                                        reminder.putExtra("last_notice_time", System.currentTimeMillis());
                                        create_notification(title, content, id.hashCode());
                                    }
                                }
                            }
                        }
                    }
                    // Passes are at least a minute apart, so no minute is matched twice. An
                    // interrupt from onDestroy makes sleep throw, which ends the loop.
                    Thread.sleep(1000 * 60); // 一分钟foreach一次
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            }
        });
        thread.start();
        return thread;
    }

    /**
     * Title and text go into the extras, DEFAULT_ALL turns on default sound, vibration and lights,
     * and FLAG_AUTO_CANCEL dismisses the notification when it is tapped.
     */
    public void create_notification(String title, String content, int id ) {
        NotificationManager mNotificationManager =   (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.icon;
        notification.tickerText = title;
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();
        Intent notificationIntent = new Intent(getApplicationContext(), rszg.class);
        // Request code 0 and an identical intent for every notification mean they all share one
        // PendingIntent that opens rszg.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
        notification.contentIntent = contentIntent;
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, content);
        mNotificationManager.notify(id, notification);
    }

    public void remove_notification( int id) {
        NotificationManager mNotificationManager =   (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(id);
    }

    /**
     * 判读App是否处于前台
     * @param context
     * @return boolean
     */
    public static boolean isAppOnForeground(Context context) {
        boolean isForeground = false;
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            String packageName = context.getPackageName();
            List<ActivityManager.RecentTaskInfo> appTask = activityManager.getRecentTasks(
                    Integer.MAX_VALUE, ActivityManager.RECENT_WITH_EXCLUDED);
            if (appTask != null) {
                isForeground = appTask.get(0).baseIntent.toString().contains(packageName);
            }
        }
        return isForeground;
    }

    // 以前台服务运行
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(-1213, new Notification());
        // The superclass implementation forwards to onStart, where the add and remove work
        // happens. Going foreground first happens on every start command.
        return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
    }

    @Override
    public void onDestroy() {
        //取消前台进程
        stopForeground(true);
        // The worker ends with the service; the next service's "add" starts a new one.
        if (worker != null) {
            worker.interrupt();
        }
        super.onDestroy();
    }

}

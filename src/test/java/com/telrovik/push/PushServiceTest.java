/*
 * Drives push_service through Robolectric with intents shaped like those the game's native side
 * sends, and checks the notifications its worker thread posts. The default time zone is replaced
 * so the worker's local clock reads a chosen time five seconds past a minute, and each test waits
 * until the worker sleeps after one check before reading notifications. Every created service is
 * recorded so teardown can interrupt its worker and restore the original zone.
 */
package com.telrovik.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telrovik.rszg.rszg;
import com.welneza.heroescrash.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubs.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's local reminders through push_service. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    /**
     * Captured when the test instance is built, before any test changes the default, so teardown
     * can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final List<push_service> services = new ArrayList<push_service>();

    @After
    public void stopWorkers() {
        for (push_service service : services) {
            // A service that never received an add has no worker, so it is skipped.
            if (service.worker != null) {
                service.worker.interrupt();
            }
        }
        TimeZone.setDefault(zone);
    }

    /** The worker reads local time as the clock plus the zone's offset: pick the zone that makes it h:m:05 now. */
    private static void localTime(int h, int m) {
        // Example: with the clock 10:00:00.000 into the UTC day and h:m of 12:00, offset =
        // 43200000 + 5000 - 36000000 = 7205000 ms, so local time reads 12:00:05; the offset always
        // stays within one day either way, which fits an int.
        long day = 24 * 60 * 60 * 1000L;
        long offset = h * 3600000L + m * 60000L + 5000 - System.currentTimeMillis() % day;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "reminder-test"));
    }

    private ServiceController<push_service> service() {
        // Only create runs here; each intent sent through the controller does the starting.
        ServiceController<push_service> controller = Robolectric.buildService(push_service.class).create();
        services.add(controller.get());
        return controller;
    }

    /** The game's intents, as its native side sends them. */
    private static void send(ServiceController<push_service> controller, String action, String id, String type, String delayTime, String title) {
        // content is always the title plus " is waiting", which the assertions read back as the
        // notification text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), push_service.class)
                .putExtra("action", action).putExtra("id", id).putExtra("type", type)
                .putExtra("delayTime", delayTime).putExtra("title", title).putExtra("content", title + " is waiting");
        controller.withIntent(intent).startCommand(0, 1);
    }

    private static Notification shown(String title) {
        // Searches every posted notification through the Robolectric shadow and matches on the
        // title extra; null means none has that title.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return notification;
            }
        }
        return null;
    }

    /** The worker has checked the reminders once and sleeps until the next minute. */
    private static void checked(final push_service service) throws Exception {
        // Any timed wait counts, so this relies on the worker sleeping only after a pass.
        Screen.waitFor(() -> service.worker.getState() == Thread.State.TIMED_WAITING);
    }

    @Test
    public void dueRemindersShowAndARemovedOneDoesNot() throws Exception {
        localTime(12, 0);
        ServiceController<push_service> controller = service();
        push_service service = controller.get();
        synchronized (service.Intent_map) { // the worker starts with the first "add" and checks once all are in
            send(controller, "add", "0", "2", "12:0", "Removed");
            // Ids 1 and 2 are both due at 12:00:05: one with type "1" and delayTime "0", the other
            // with type "2" and delayTime "12:0", the same as id 0.
            send(controller, "add", "1", "1", "0", "Energy full");
            send(controller, "add", "2", "2", "12:0", "Guild boss");
            // Removing id 0 before the first check means "Removed" must never appear although its
            // time is due.
            send(controller, "remove", "0", null, null, null);
        }
        checked(service);
        assertTrue("the worker lives on", service.worker.isAlive());
        assertNull(shown("Removed"));
        assertEquals("Guild boss is waiting", shown("Guild boss").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Notification energy = shown("Energy full");
        assertEquals("Energy full is waiting", energy.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.icon, energy.icon);
        // Tapping a reminder opens the rszg activity.
        assertEquals(rszg.class.getName(), shadowOf(energy.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aStickyRestartWithoutIntentIsHarmlessAndTheWorkerEndsWithTheService() throws Exception {
        localTime(12, 0);
        ServiceController<push_service> controller = service();
        send(controller, "add", "3", "1", "5", "Later");
        controller.get().onStartCommand(null, 0, 2); // as the system restarts a sticky service
        // The worker still reaching its sleep shows the null intent left it running.
        checked(controller.get());
        controller.destroy();
        // Destroying the service must end the worker on its own, before the teardown interrupt.
        Screen.waitFor(() -> !controller.get().worker.isAlive());
    }

    @Test
    public void remindersShowOnlyBetweenNineAndTwentyOne() throws Exception {
        // Each row holds hour, minute and whether the reminder must show, so 9:00 and 20:59 show
        // while 8:59 and 21:00 do not.
        int[][] times = {{8, 59, 0}, {9, 0, 1}, {20, 59, 1}, {21, 0, 0}};
        for (int[] time : times) {
            localTime(time[0], time[1]);
            // A fresh service per row lets each worker make its first check at that row's time.
            ServiceController<push_service> controller = service();
            String title = "At " + time[0] + ":" + time[1];
            send(controller, "add", "7", "1", "0", title);
            checked(controller.get());
            // The title doubles as the assertion message, naming the failing time.
            assertEquals(title, time[2] == 1, shown(title) != null);
        }
    }
}

// The start (see README): starts the server stand-ins on loopback (the crash reporter is pointed
// at its stand-in through the system property mgn.crash.url), installs the Play Store's billing
// service stand-in (PlayStore), launches the game's activity
// com.telrovik.rszg.rszg on the Robolectric host, plays the native game's first call
// SDKProxy.loginSDK() and prints the screen and what the game's native side received.
package stubs;

import android.app.Dialog;

import com.telrovik.SDK.JNIProxy;
import com.telrovik.SDK.SDKProxy;
import com.telrovik.rszg.rszg;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.wa.widget.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.server.CrashServer;
import stubs.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        SdkServer.start();
        System.out.println("SDK server stand-in on 127.0.0.1:" + SdkServer.PORT);
        CrashServer crashServer = CrashServer.start();
        System.setProperty("mgn.crash.url", crashServer.url());
        System.out.println("crash server stand-in at " + crashServer.url());
        PlayStore.install();
        rszg activity = Robolectric.buildActivity(rszg.class).setup().get();
        System.out.println("rszg started; SDK components: CORE "
                + WASdkProperties.getInstance().getComponentsByModule("CORE").keySet() + ", USR "
                + WASdkProperties.getInstance().getComponentsByModule("USR").keySet());
        Screen.waitFor(() -> ShadowLog.getLogsForTag("rszg").stream().anyMatch(l -> l.msg.startsWith("WAPayProxy.initialize")));
        ShadowLog.getLogsForTag("rszg").forEach(l -> System.out.println("rszg log: " + l.msg));
        SDKProxy.loginSDK();
        try {
            // a dialog shows and nothing is loading any more
            Screen.waitFor(() -> !JNIProxy.CALLS.isEmpty()
                    || (ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing)
                    && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing())));
        } catch (AssertionError nothingShown) {
            System.out.println("(no dialog and no JNIProxy call within ten seconds)");
        }
        System.out.println(Screen.describe(activity));
        System.out.println("JNIProxy received: " + JNIProxy.CALLS);
    }
}

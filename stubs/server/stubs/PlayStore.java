// Part of the start and of the tests: the host's part of a phone with the Play Store. It binds
// Google Play's in-app billing stand-in (com.android.vending.billing.InAppBillingService) to the
// billing intent on this Robolectric host, as the installed Play Store would serve it.
package stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.RuntimeEnvironment;

import java.security.GeneralSecurityException;

import static org.robolectric.Shadows.shadowOf;

public final class PlayStore {

    private PlayStore() {
    }

    /** Installs the billing service for the app, before the game starts; returns it. */
    public static InAppBillingService install() throws GeneralSecurityException {
        Application app = RuntimeEnvironment.getApplication();
        InAppBillingService play = new InAppBillingService(app);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "billing"), play);
        return play;
    }
}

/*
 * Checks the splash screen's timing, the end state of its animation and how it routes push
 * notifications. Setup must register both OneSignal handlers; the OneSignal stub keeps the builder
 * from the last init in a static field. The Dashboard starts only after 1500 ms of main-looper
 * time. The opened-notification handler sends plain taps and other buttons to the Dashboard, sends
 * button "id1" to NearbyPump, and passes openURL along as an extra.
 */
package app.daily.petrol.diesel.price.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import app.daily.petrol.diesel.price.R;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void splashAnimatesRegistersPushHandlersAndOpensDashboardAfter1500ms() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertTrue(OneSignal.mInitBuilder.mNotificationOpenedHandler != null && OneSignal.mInitBuilder.mNotificationReceivedHandler != null);

        // At 1400 ms nothing has started and the splash is still alive. Another 100 ms reaches the
        // 1500 ms mark, where the Dashboard intent appears and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(1400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(Dashboard.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        // The host runs the entry animation to its end once the window has focus.
        controller.windowFocusChanged(true);
        // The end state is the logo moved up by 110 and the last child of the container fully
        // opaque.
        assertEquals(-110f, splash.findViewById(R.id.img_logo).getTranslationY(), 0.01);
        ViewGroup container = splash.findViewById(R.id.container);
        assertEquals(1f, container.getChildAt(container.getChildCount() - 1).getAlpha(), 0.01);
    }

    @Test
    public void openedNotificationGoesToDashboardOrToNearbyPumpForButtonId1() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        OneSignal.NotificationOpenedHandler handler = OneSignal.mInitBuilder.mNotificationOpenedHandler;

        // A plain tap has the default Opened type and no additional data. It still produces an
        // openURL extra, but with a null value. It starts the Dashboard with NEW_TASK and
        // CLEAR_TASK, so the Dashboard replaces the current task.
        OSNotificationOpenResult tap = new OSNotificationOpenResult();
        handler.notificationOpened(tap);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertTrue(intent.hasExtra("openURL"));
        assertNull(intent.getStringExtra("openURL"));

        // An ActionTaken press of "id1" goes to NearbyPump, with openURL copied from the payload's
        // additional data.
        OSNotificationOpenResult button = new OSNotificationOpenResult();
        button.action.type = OSNotificationAction.ActionType.ActionTaken;
        button.action.actionID = "id1";
        button.notification.payload.additionalData = new JSONObject("{\"openURL\":\"https://example.org/prices\"}");
        handler.notificationOpened(button);
        intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(NearbyPump.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.org/prices", intent.getStringExtra("openURL"));

        // Any other button id falls back to the Dashboard.
        button.action.actionID = "id2";
        handler.notificationOpened(button);
        assertEquals(Dashboard.class.getName(), started(splash));

        // Receiving a notification, as opposed to opening it, starts nothing.
        OneSignal.mInitBuilder.mNotificationReceivedHandler.notificationReceived(new OSNotification());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}

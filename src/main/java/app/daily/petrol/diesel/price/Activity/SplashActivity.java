/*
 * Shows a splash screen that animates its logo and child views, sets up OneSignal push handling,
 * and after a fixed delay opens Dashboard and finishes itself. onCreate registers the two
 * notification handlers and posts a StartMainActivityRunnable on mHandler. onDestroy clears that
 * Handler so the pending launch cannot run after teardown. The animation starts on the first gain
 * of window focus rather than in onCreate. A tapped notification starts its own target activity in
 * a cleared task, apart from the timed launch.
 */
package app.daily.petrol.diesel.price.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import app.daily.petrol.diesel.price.R;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Milliseconds from onCreate until StartMainActivityRunnable opens Dashboard.
     */
    private final int SPLASH_DISPLAY_LENGTH = 1500;
    /* The number of milliseconds to delay before starting the animation
     * This is a less-than-a-second delay before starting the animations. */
    public static final int STARTUP_DELAY = 300;

    /* The number of milliseconds for the animation duration. */
    public static final int ANIM_ITEM_DURATION = 1000;

    /* The number of milliseconds for the animation delay per item in the list */
    public static final int ITEM_DELAY = 300;

    private boolean animationStarted = false;
    /**
     * Created with no looper argument, so it is bound to the thread that constructs the activity,
     * the main thread, and the delayed launch runs there.
     */
    private Handler mHandler = new Handler();
    String tag = SplashActivity.class.getSimpleName();

    /**
     * The layout-behind-bars flags go on the decor view first, then the content view is set,
     * OneSignal is initialised with both handlers, and the timed launch is posted.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //Full Screen
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //OneSignal Initialization
        OneSignal.startInit(this)
                .autoPromptLocation(false)
                .setNotificationReceivedHandler(new ExampleNotificationReceivedHandler())
                .setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // Dashboard opens after SPLASH_DISPLAY_LENGTH (1500 ms); the runnable holds the activity
        // only weakly, so the queued post does not keep a destroyed activity alive.
        mHandler.postDelayed(new StartMainActivityRunnable(this), SPLASH_DISPLAY_LENGTH);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending launch, so Dashboard is not started if this activity is destroyed
        // within the 1500 ms wait.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus can come and go several times; animationStarted lets animate run only once. The
        // super call only happens inside this branch.
        if (hasFocus && !animationStarted) {
            animationStarted = true;
            animate();
            super.onWindowFocusChanged(hasFocus);
        }
    }


    /**
     * The logo slides up 110 px, starting after 300 ms and decelerating over 1000 ms. Each child
     * of container is staggered by its index: start delay is 300 * i + 500 ms, so child 0 starts
     * at 500 ms and child 2 at 1100 ms. Buttons scale to full size over 500 ms; other views rise
     * 12 px and fade to fully opaque over 1000 ms.
     */
    private void animate() {
        ImageView logoImageView = findViewById(R.id.img_logo);
        ViewGroup container = findViewById(R.id.container);

        ViewCompat.animate(logoImageView)
                .translationY(-110)
                .setStartDelay(STARTUP_DELAY)
                .setDuration(ANIM_ITEM_DURATION).setInterpolator(
                new DecelerateInterpolator(1.2f)).start();

        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            ViewPropertyAnimatorCompat viewAnimator;

            if (!(v instanceof Button)) {
                viewAnimator = ViewCompat.animate(v)
                        .translationY(-12).alpha(1)
                        .setStartDelay((ITEM_DELAY * i) + 500)
                        .setDuration(ANIM_ITEM_DURATION);
            } else {
                viewAnimator = ViewCompat.animate(v)
                        .scaleY(1).scaleX(1)
                        .setStartDelay((ITEM_DELAY * i) + 500)
                        .setDuration(500);
            }

            viewAnimator.setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    /**
     * Static and holding only a WeakReference, so the queued runnable keeps no strong link to the
     * activity; if the activity has been collected, run does nothing.
     */
    private static class StartMainActivityRunnable implements Runnable {
        private WeakReference<Activity> mActivity;

        private StartMainActivityRunnable(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void run() {

            if (mActivity.get() != null) {
                Activity activity = mActivity.get();

                // Dashboard is started and the splash is finished, so Back from Dashboard does not
                // return here.
                Intent intent = new Intent(activity, Dashboard.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    /**
     * Runs when a notification is opened. It reads the optional customkey and openURL from the
     * payload's additional data, and a missing key yields null. It opens Dashboard unless the tap
     * was on an action button with id "id1", which opens NearbyPump. openURL is passed as an extra
     * either way, even when it is null.
     */
    class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;
            String launchURL = null;
            String customKey = "";

            if (data != null) {
                customKey = data.optString("customkey", null);
                launchURL = data.optString("openURL", null);

                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);

                if (launchURL != null)
                    Log.i("OneSignalExample", "openURL to webview with URL value: " + launchURL);
            }

            Class targetClass = Dashboard.class;
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

                if (result.action.actionID.equals("id1")) {
                    Log.i("OneSignalExample", "button id called: " + result.action.actionID);
                    targetClass = NearbyPump.class;
                } else
                    Log.i("OneSignalExample", "button id called: " + result.action.actionID);
            }
            Intent intent = new Intent(getApplicationContext(), targetClass);
            // NEW_TASK together with CLEAR_TASK clears any existing task first, so the target
            // opens as its only activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("openURL", launchURL);
            Log.i("OneSignalExample", "openURL = " + launchURL);
            SplashActivity.this.startActivity(intent);
        }
    }

    /**
     * Runs when a notification arrives; it only logs the id and any customkey and changes no
     * state.
     */
    class ExampleNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {
            JSONObject data = notification.payload.additionalData;
            String customKey;

            Log.i("OneSignalExample", "NotificationID received: " + notification.payload.notificationID);

            if (data != null) {
                customKey = data.optString("customkey", null);
                if (customKey != null)
                    Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }
        }
    }
}

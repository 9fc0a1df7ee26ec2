/*
 * Gives each test a MockWebServer that plays the price API, reached through the price.api.url
 * property that RetrofitApiClient reads. Switches let a test drop connections, change the status
 * code or take the device offline. Every request path is logged in arrival order so tests can
 * check it. Remote config defaults, the ad flag and the static app state are reset before each
 * test, so no test sees another's leftovers. Helper methods wait for requests, seed preferences
 * and read views.
 */
package app.daily.petrol.diesel.price.Activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.daily.petrol.diesel.price.HelperClasses.AppState;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs the app against a local price API: Goa (Panaji with prices, Margao with none) and Kerala
 * (Thrissur, Kochi). Prices: hp, bp and io, newest first, no ri.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp")
public abstract class AppTestBase {
    static final String STATES = "{'state':[{'state_id':'1','state_name':'Goa','city':[{'city_id':'11','city_name':'Panaji'},"
            + "{'city_id':'12','city_name':'Margao'}]},{'state_id':'2','state_name':'Kerala','city':[{'city_id':'21',"
            + "'city_name':'Thrissur'},{'city_id':'22','city_name':'Kochi'}]}]}";
    /**
     * Three dates, newest first, so the app's change column compares the first two entries: hp
     * petrol 101.5 against 101.2 gives 0.30.
     */
    static final String PRICES = "[{'pdate':'2026-12-12','pdata':[{'type':'hp','pp':101.5,'dp':90.0},{'type':'bp','pp':100.0,'dp':89.1},"
            + "{'type':'io','pp':99.8,'dp':88.0}]},{'pdate':'2026-12-11','pdata':[{'type':'hp','pp':101.2,'dp':90.25},"
            + "{'type':'bp','pp':100.0,'dp':89.1},{'type':'io','pp':100.0,'dp':87.5}]},{'pdate':'2026-12-10','pdata':"
            + "[{'type':'hp','pp':101.0,'dp':90.25},{'type':'bp','pp':99.0,'dp':89.0},{'type':'io','pp':100.0,'dp':87.5}]}]";
    /**
     * The city ids the server knows, each mapped to the name it returns.
     */
    static final HashMap<String, String> CITIES = new HashMap<>();

    static {
        CITIES.put("11", "Panaji");
        CITIES.put("12", "Margao");
        CITIES.put("21", "Thrissur");
        CITIES.put("22", "Kochi");
    }

    final MockWebServer server = new MockWebServer();
    /**
     * Synchronized because the dispatcher adds paths on the server's thread while the test reads
     * them on its own.
     */
    final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile because tests set these on the test thread and the dispatcher reads them on the
     * server thread.
     */
    volatile boolean failing;
    volatile int status = 200;
    final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * The default active network is kept so that setOnline(true) can restore it after going
     * offline.
     */
    final NetworkInfo network = connectivity.getActiveNetworkInfo();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request.getPath());
                // Drops the connection before any answer, so the app's call fails outright instead
                // of getting a status.
                if (failing) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
                }
                String id = request.getRequestUrl().queryParameter("city_ids");
                // get_states and get_nearcity answer fixed bodies. get_citydata looks up city_ids:
                // an unknown or missing id gets an empty citydata, and id 12 gets an empty price
                // list.
                String body = request.getPath().startsWith("/get_states") ? STATES
                        : request.getPath().startsWith("/get_nearcity") ? "{'near_city':{'city_id':'11','city_name':'Panaji'}}"
                        : !CITIES.containsKey(id) ? "{'message':'No city','citydata':[]}"
                        : "{'message':'ok','citydata':[{'city_name':'" + CITIES.get(id) + "','price':" + (id.equals("12") ? "[]" : PRICES) + "}]}";
                // Bodies are written with single quotes for readability and turned into JSON here.
                // The status applies to every answer, and for error codes Retrofit gives a null
                // body.
                return new MockResponse().setResponseCode(status).setBody(body.replace('\'', '"'));
            }
        });
        server.start();
        // Each test's server takes a fresh port, so the property can only be set after start.
        System.setProperty("price.api.url", server.url("/").toString());
        // Empty defaults turn off the banner and interstitial flags that Dashboard reads from
        // remote config.
        FirebaseRemoteConfig.getInstance().setDefaults(new HashMap<String, Object>());
        Dashboard.interstitialAd = false;
        // Static fields outlive each activity and each test in the same process.
        AppState.citydata = null;
        AppState.selectedCity = null;
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Lets the app's requests answer, until its progress dialog is no longer showing. */
    static void settle(MaterialDialog progress) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds in all. Each round runs the main-thread
        // callbacks that Retrofit has posted.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!progress.isShowing()) {
                return;
            }
            Thread.sleep(10);
        }
        assertFalse("still waiting for the price API", progress.isShowing());
    }

    /**
     * The key serves as both file name and entry name, which is how the app stores saved cities.
     * commit finishes writing before the test goes on.
     */
    static void save(String key, String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences(key, Context.MODE_PRIVATE).edit()
                .putString(key, json.replace('\'', '"')).commit();
    }

    void setOnline(boolean online) {
        // A null active network is what NetworkCheckingClass reports as offline.
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The class of the activity that the given one started last. */
    static String started(Activity activity) {
        // Robolectric removes the intent it returns, so each call sees the next one in the queue.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Takes the laid-out child at that index, which is the item at that position while the list
     * sits at its top.
     */
    static View row(Activity activity, int listId, int position) {
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(position);
    }
}

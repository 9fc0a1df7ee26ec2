/*
 * Runs the app end to end on Robolectric against a local price API script that runs as a child
 * process. The script's printed URL is published as the price.api.url system property. The splash
 * is left to hand over to the Dashboard, and the test then prints the city, the date and each
 * company's petrol and diesel price and change. The child process is destroyed in finally whether
 * or not the run succeeds.
 */
package app.daily.petrol.diesel.price;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.daily.petrol.diesel.price.Activity.Dashboard;
import app.daily.petrol.diesel.price.Activity.SplashActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs the app as a phone's launcher would, with Robolectric as its host and the price
 * API stand-in (stubs/price_api.py) on this machine, and prints what the Dashboard shows.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp")
public class Start {

    @Test
    public void start() throws Exception {
        Process api = new ProcessBuilder("python3", "stubs/price_api.py", "0").start();
        try {
            // Only the script's first output line is read, and everything from its first "http"
            // onward is kept. If that line has no "http", indexOf returns -1 and substring throws.
            String line = new BufferedReader(new InputStreamReader(api.getInputStream())).readLine();
            System.setProperty("price.api.url", line.substring(line.indexOf("http")));
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // After 1500 ms of looper time the splash has started the Dashboard, and that same
            // intent is used to build the Dashboard, so its extras arrive.
            shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();
            RecyclerView diesel = dashboard.findViewById(R.id.dieselprice_recycler_view);
            // Polls only the diesel list, up to 200 times at 50 ms each (about 10 s), idling the
            // looper on each pass so main-thread results can reach it. If it is still empty after
            // that, whatever is on screen gets printed.
            for (int i = 0; i < 200 && diesel.getChildCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = dashboard.getWindow().getDecorView();
            System.out.println(text(screen, R.id.tv_city) + "  " + text(screen, R.id.tv_date));
            // Each pair is a header TextView and its RecyclerView. Only the rows attached as
            // children are printed.
            for (int[] list : new int[][]{{R.id.tv_petrol_price, R.id.petrolprice_recycler_view},
                    {R.id.tv_diesel_price, R.id.dieselprice_recycler_view}}) {
                System.out.println(text(screen, list[0]));
                RecyclerView rows = dashboard.findViewById(list[1]);
                for (int i = 0; i < rows.getChildCount(); i++) {
                    View row = rows.getChildAt(i);
                    System.out.println("  " + text(row, R.id.tv_company_name) + "  " + text(row, R.id.tv_price)
                            + "  " + text(row, R.id.tv_change));
                }
            }
        } finally {
            api.destroy();
        }
    }

    /**
     * The cast is unchecked, so an id that is missing or not a TextView throws.
     */
    private static CharSequence text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText();
    }
}

/*
 * Drives the price-history screen for a chosen city, using the inherited request log and failure
 * switch. The first test checks the header, the formatting of each row and its change amounts, the
 * provider buttons and up navigation. The second walks from a failed load through retry to an
 * empty result and then a reload. Each run sets the city in AppState before the activity is built,
 * because the screen reads it during setup.
 */
package app.daily.petrol.diesel.price.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import app.daily.petrol.diesel.price.HelperClasses.AppState;
import app.daily.petrol.diesel.price.Model.City;
import app.daily.petrol.diesel.price.R;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class PriceHistoryTest extends AppTestBase {

    /**
     * City is parsed from JSON so that its fields fill the way the app's own parsing fills them.
     * settle is given the progress dialog before the history is returned, and the callers'
     * assertions rely on the load being over by then.
     */
    PriceHistory open(String id, String name) throws InterruptedException {
        AppState.selectedCity = new Gson().fromJson("{\"city_id\":\"" + id + "\",\"city_name\":\"" + name + "\"}", City.class);
        AppState.city = name;
        PriceHistory history = Robolectric.buildActivity(PriceHistory.class).setup().get();
        settle(history.progressDialog);
        return history;
    }

    /**
     * Joins a row's date, petrol price and change, diesel price and change with single spaces, so
     * an empty change field shows up as a double or trailing space in the expected strings.
     */
    static String row(PriceHistory history, int position) {
        View row = row(history, R.id.list_item, position);
        return text(row, R.id.date) + " " + text(row, R.id.petrolprice) + " " + text(row, R.id.tv_change)
                + " " + text(row, R.id.dieselprice) + " " + text(row, R.id.tv_change1);
    }

    @Test
    public void historyListsEachDateAgainstTheNextOlderOneAndSwapsProviders() throws Exception {
        PriceHistory history = open("11", "Panaji");
        assertEquals("[/get_citydata?city_ids=11]", requests.toString());
        assertEquals("Petrol and diesel price in \nPanaji", text(history, R.id.select_ct));
        // Each change is this row's price minus the next older row's: 101.50 - 101.20 = 0.30 and
        // 90.00 - 90.25 = -0.25. On 11 Dec the diesel change is blank because 90.25 - 90.25 = 0.
        // The oldest row, 10 Dec, has nothing to compare with, so both of its changes are blank.
        assertEquals("Sat, 12 Dec ₹101.50 ₹ 0.30 ₹90.00 ₹ -0.25", row(history, 0));
        assertEquals("Fri, 11 Dec ₹101.20 ₹ 0.20 ₹90.25 ", row(history, 1));
        assertEquals("Thu, 10 Dec ₹101.00  ₹90.25 ", row(history, 2));

        Button hp = history.findViewById(R.id.btnHP);
        Button ioc = history.findViewById(R.id.btnIOC);
        // Only IOC and BP are offered beside HP, and RI is gone. HP starts as the selected
        // provider, with white text on btn_press.
        assertEquals(View.VISIBLE, ioc.getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.btnBP).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.btnRI).getVisibility());
        assertEquals(Color.WHITE, hp.getCurrentTextColor());
        assertEquals(R.drawable.btn_press, shadowOf(hp.getBackground()).getCreatedFromResId());

        // Idling the main looper lets pending main-thread work run before the first row is read
        // again. The selection then moves to IOC, and HP goes back to black text on bt_background.
        ioc.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Sat, 12 Dec ₹99.80 ₹ -0.20 ₹88.00 ₹ 0.50", row(history, 0));
        assertEquals(Color.WHITE, ioc.getCurrentTextColor());
        assertEquals(Color.BLACK, hp.getCurrentTextColor());
        assertEquals(R.drawable.bt_background, shadowOf(hp.getBackground()).getCreatedFromResId());

        history.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(history.isFinishing());
    }

    @Test
    public void historyShowsFailedAndEmptyStatesWithRetryAndReload() throws Exception {
        // The failed load shows layout_error and hides the list as INVISIBLE rather than GONE.
        failing = true;
        PriceHistory history = open("12", "Margao");
        assertEquals(View.VISIBLE, history.findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.INVISIBLE, history.findViewById(R.id.linear1).getVisibility());

        // The retry succeeds but brings no prices, so the empty layout shows the no_price_list
        // message.
        failing = false;
        history.findViewById(R.id.button_retry).performClick();
        settle(history.progressDialog);
        assertEquals(View.VISIBLE, history.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(history.getString(R.string.no_price_list), text(history, R.id.text_empty_message));

        history.findViewById(R.id.txtreload).performClick();
        settle(history.progressDialog);
        // The three requests are the failed load, the retry and the reload.
        assertEquals(3, requests.size());
    }
}

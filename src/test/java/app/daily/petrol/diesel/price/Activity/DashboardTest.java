/*
 * Drives the Dashboard screen end to end against the local price API. The tests cover the first
 * start's nearest-city lookup, a saved city and state, changing city, refresh and retry, offline
 * use, failing and error answers, and empty price lists. They also cover the navigation drawer,
 * exiting with back presses, remote-config ads, the rating form and the text cipher. Each start
 * builds a fresh activity, and preferences saved by one start carry over to the next within a
 * test, which several tests rely on.
 */
package app.daily.petrol.diesel.price.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.afollestad.materialdialogs.MaterialDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.daily.petrol.diesel.price.HelperClasses.AdManager;
import app.daily.petrol.diesel.price.HelperClasses.AppState;
import app.daily.petrol.diesel.price.R;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DashboardTest extends AppTestBase {

    /**
     * setup() runs the lifecycle through resume, which sends the first requests; settle then waits
     * until their answers have closed the progress dialog.
     */
    Dashboard start() throws InterruptedException {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        settle(dashboard.progressDialog);
        return dashboard;
    }

    @Test
    public void firstStartShowsNearestCityPricesAndChangeSinceTheDayBefore() throws Exception {
        Dashboard dashboard = start();

        // With no saved city the app asks for the nearest one first, then for that city's prices
        // by its id.
        assertEquals("/get_nearcity", requests.get(0));
        assertEquals("/get_citydata?city_ids=11", requests.get(1));
        // The nearest city is saved, so later starts skip get_nearcity.
        assertTrue(dashboard.getSharedPreferences("selectedCity", 0).getString("selectedCity", "").contains("Panaji"));
        assertEquals("Panaji", text(dashboard, R.id.tv_city));
        // The date line shows the newest pdate in the EEE, dd MMM, yyyy form.
        assertEquals("Sat, 12 Dec, 2026", text(dashboard, R.id.tv_date));
        assertEquals("Petrol Price In Panaji", text(dashboard, R.id.tv_petrol_price));
        assertEquals("Diesel Price In Panaji", text(dashboard, R.id.tv_diesel_price));
        // One row per company in the newest date; there is no ri entry, so only three rows appear.
        assertEquals(3, dashboard.petrolPriceRecyclerView.getAdapter().getItemCount());
        // hp went up in petrol and down in diesel; bp stayed; io went down in petrol, up in diesel.
        View hp = row(dashboard, R.id.petrolprice_recycler_view, 0);
        // The change is today's price minus the day before's: 101.50 - 101.20 = 0.30, shown after
        // a rupee sign and a space and coloured as a rise.
        assertEquals("HP ₹101.50 ₹ 0.30", text(hp, R.id.tv_company_name) + " " + text(hp, R.id.tv_price) + " " + text(hp, R.id.tv_change));
        assertEquals(ContextCompat.getColor(dashboard, R.color.colorPriceUp), ((TextView) hp.findViewById(R.id.tv_change)).getCurrentTextColor());
        assertEquals(R.drawable.ic_pin_hp, shadowOf(((ImageView) hp.findViewById(R.id.img_company)).getDrawable()).getCreatedFromResId());
        // bp petrol is 100.0 on both days, so its change text is left empty.
        assertEquals("", text(row(dashboard, R.id.petrolprice_recycler_view, 1), R.id.tv_change));
        // io petrol falls from 100.0 to 99.8, so its change is negative.
        assertEquals("₹ -0.20", text(row(dashboard, R.id.petrolprice_recycler_view, 2), R.id.tv_change));
        View dieselHp = row(dashboard, R.id.dieselprice_recycler_view, 0);
        // hp diesel is 90.00 against 90.25 the day before, giving -0.25, coloured as a fall.
        assertEquals("₹90.00 ₹ -0.25", text(dieselHp, R.id.tv_price) + " " + text(dieselHp, R.id.tv_change));
        assertEquals(ContextCompat.getColor(dashboard, R.color.colorPriceDown), ((TextView) dieselHp.findViewById(R.id.tv_change)).getCurrentTextColor());
        // The io entry is labelled IOC and keeps the same order as in the petrol list.
        assertEquals("IOC", text(row(dashboard, R.id.dieselprice_recycler_view, 2), R.id.tv_company_name));
        // The update check finds no newer version, so no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savedCityIsLabelledWithItsStateAndItsPricesFetched() throws Exception {
        // Preferences are seeded before the activity exists, so its first load reads them.
        save("selectedCity", "{'city_id':'22','city_name':'Kochi'}");
        save("selectedState", "{'state_id':'2','state_name':'Kerala'}");
        Dashboard dashboard = start();
        assertEquals("Kochi, Kerala", text(dashboard, R.id.tv_city));
        // With a saved city, only that city's prices are fetched and the nearest-city lookup is
        // skipped.
        assertEquals("[/get_citydata?city_ids=22]", requests.toString());
        assertEquals("Petrol Price In Kochi", text(dashboard, R.id.tv_petrol_price));

        // Without a saved state, the label falls back to the city name alone.
        dashboard.getSharedPreferences("selectedState", 0).edit().clear().commit();
        assertEquals("Kochi", text(start(), R.id.tv_city));
    }

    @Test
    public void changeCityPreChecksTheSavedStateAndCityAndSavesTheChoice() throws Exception {
        save("selectedCity", "{'city_id':'22','city_name':'Kochi'}");
        save("selectedState", "{'state_id':'2','state_name':'Kerala'}");
        Dashboard dashboard = start();
        // The button fetches the state list, so the progress dialog shows again and must settle.
        dashboard.btn_change_city.performClick();
        settle(dashboard.progressDialog);
        assertTrue(requests.contains("/get_states"));

        MaterialDialog states = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("[Goa, Kerala]", states.getItems().toString());
        // The saved state, Kerala, is pre-checked.
        assertEquals(1, states.getSelectedIndex());
        pick(states, 1);
        MaterialDialog cities = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("[Thrissur, Kochi]", cities.getItems().toString());
        // The saved city, Kochi, is pre-checked too.
        assertEquals(1, cities.getSelectedIndex());
        // Picking Thrissur fetches id 21 at once.
        pick(cities, 0);
        settle(dashboard.progressDialog);

        assertEquals("Thrissur, Kerala", text(dashboard, R.id.tv_city));
        assertEquals("/get_citydata?city_ids=21", requests.get(requests.size() - 1));
        // A new start shows the new choice, which proves it was saved.
        assertEquals("Thrissur, Kerala", text(start(), R.id.tv_city));
    }

    @Test
    public void refreshFetchesTheSavedCityAgainOrTheNearestCity() throws Exception {
        // Starting offline sends no request, so the refresh below is the first to reach the
        // server.
        setOnline(false);
        Dashboard dashboard = start();
        setOnline(true);
        // action_settings works as refresh; with nothing saved yet, it looks up the nearest city
        // first.
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        settle(dashboard.progressDialog);
        assertEquals("[/get_nearcity, /get_citydata?city_ids=11]", requests.toString());
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        settle(dashboard.progressDialog);
        // The second refresh uses the city the first one saved, so the third request is that
        // city's prices rather than get_nearcity again.
        assertEquals("/get_citydata?city_ids=11", requests.get(2));
    }

    @Test
    public void offlineShowsTodayAndTheFailedStateWhoseRetryFetches() throws Exception {
        setOnline(false);
        Dashboard dashboard = start();
        // With no price data, the date falls back to today's in the same format.
        assertEquals(new SimpleDateFormat("EEE, dd MMM, yyyy").format(new Date()), text(dashboard, R.id.tv_date));
        // The prices stay hidden and the error part shows the no-internet text; the empty request
        // log proves no call was tried.
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.relative_layout).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layout_error).getVisibility());
        assertEquals(dashboard.getString(R.string.con_not_internet), text(dashboard, R.id.text_error_message));
        assertTrue(requests.isEmpty());

        setOnline(true);
        // Retry inside the failed state reruns the load once the device is online.
        dashboard.findViewById(R.id.button_retry).performClick();
        settle(dashboard.progressDialog);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.relative_layout).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.pricedata).getVisibility());
        assertEquals("Petrol Price In Panaji", text(dashboard, R.id.tv_petrol_price));
    }

    @Test
    public void failedRequestAlertsAndShowsTheFailedState() throws Exception {
        failing = true;
        Dashboard dashboard = start();
        assertEquals("No internet Connection", alertText());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layout_error).getVisibility());
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.relative_layout).getVisibility());
    }

    @Test
    public void errorAnswersWithoutABodyShowTheEmptyStateAndNoStates() throws Exception {
        status = 500;
        Dashboard dashboard = start();
        // A 500 answer has no body, so no nearest city is known and the app asks for id -1, which
        // fails the same way.
        assertEquals("[/get_nearcity, /get_citydata?city_ids=-1]", requests.toString());
        // With no usable price body, the empty part is shown.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layout_empty).getVisibility());
        dashboard.btn_change_city.performClick();
        settle(dashboard.progressDialog);
        // The states request fails alike, leaving the picker with no items.
        assertEquals(0, ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().size());
    }

    @Test
    public void cityWithoutPricesShowsTheEmptyStateWhoseReloadFetchesAgain() throws Exception {
        // Margao, id 12, gets an answer whose price list is empty.
        save("selectedCity", "{'city_id':'12','city_name':'Margao'}");
        Dashboard dashboard = start();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.layout_error).getVisibility());
        // Only the empty part shows, with the no_price_list text.
        assertEquals(dashboard.getString(R.string.no_price_list), text(dashboard, R.id.text_empty_message));
        dashboard.findViewById(R.id.txtreload).performClick();
        settle(dashboard.progressDialog);
        // Reload sends one more get_citydata, making two requests in all with no nearest-city
        // lookup.
        assertEquals(2, requests.size());
    }

    @Test
    public void priceHistoryCardOpensOnlyOnceLoaded() throws Exception {
        setOnline(false);
        Dashboard offline = start();
        // Offline, nothing has loaded, so the card shows an alert instead of opening the history.
        offline.cv_pricehistory.performClick();
        assertEquals("No internet Connection", alertText());
        assertNull(shadowOf(offline).getNextStartedActivity());

        setOnline(true);
        Dashboard dashboard = start();
        dashboard.cv_pricehistory.performClick();
        assertEquals(PriceHistory.class.getName(), started(dashboard));
        // Opening the history hands the city over through AppState.
        assertEquals("Panaji", AppState.selectedCity.getCityName());
    }

    @Test
    public void nearbyPumpsOpenFromTheCardAndTheDrawer() throws Exception {
        Dashboard dashboard = start();
        // The card and the drawer item both start NearbyPump. started takes each intent off the
        // queue, so the second check sees the drawer's intent.
        dashboard.cv_nearbypump.performClick();
        assertEquals(NearbyPump.class.getName(), started(dashboard));
        navigate(dashboard, R.id.nav_nearbypump);
        assertEquals(NearbyPump.class.getName(), started(dashboard));
    }

    @Test
    public void drawerSharesRatesSendsFeedbackAndOpensHistory() throws Exception {
        Dashboard dashboard = start();
        navigate(dashboard, R.id.nav_share);
        // Sharing goes through a chooser whose EXTRA_INTENT carries the app's share text.
        Intent share = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(dashboard.shareMessage, share.getStringExtra(Intent.EXTRA_TEXT));

        navigate(dashboard, R.id.nav_rateus);
        // Rate us first tries the store app's link.
        assertEquals("market://details?id=app.daily.petrol.diesel.price", shadowOf(dashboard).getNextStartedActivity().getDataString());
        shadowOf(dashboard.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=app.daily.petrol.diesel.price")), new ResolveInfo());
        // With activity checks on and only the web page resolvable, starting the store link fails
        // and the app falls back to the web page.
        shadowOf(dashboard.getApplication()).checkActivities(true);
        navigate(dashboard, R.id.nav_rateus);
        assertEquals("http://play.google.com/store/apps/details?id=app.daily.petrol.diesel.price", shadowOf(dashboard).getNextStartedActivity().getDataString());
        // Checks are turned off again so later starts in this test need no resolver.
        shadowOf(dashboard.getApplication()).checkActivities(false);

        navigate(dashboard, R.id.nav_feedback);
        Intent feedback = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Feedback goes through an email chooser addressed to the app's feedback mailbox.
        assertEquals("feedback@mail.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        navigate(dashboard, R.id.nav_pricehistory);
        assertEquals(PriceHistory.class.getName(), started(dashboard));

        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation so it is fully open before the item is chosen.
        drawer.openDrawer(GravityCompat.START, false);
        navigate(dashboard, R.id.nav_dashboard);
        assertFalse(settled(drawer).isDrawerOpen(GravityCompat.START));
        // The dashboard item only closes the drawer and starts nothing.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPressWithinTwoSeconds() throws Exception {
        Dashboard dashboard = start();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back press only closes the open drawer.
        dashboard.onBackPressed();
        assertFalse(settled(drawer).isDrawerOpen(GravityCompat.START));
        assertFalse(dashboard.isFinishing());

        dashboard.onBackPressed();
        // 2.1 s passes, beyond the two-second window, so the next press counts as a new first
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
        // A second press within the window finishes the activity.
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void remoteConfigTurnsTheBannerAndInterstitialsOn() throws Exception {
        Dashboard dashboard = start();
        // With empty defaults, the banner card stays gone and the interstitial flag stays off.
        assertEquals(View.GONE, dashboard.findViewById(R.id.bannercard_view).getVisibility());
        assertFalse(Dashboard.interstitialAd);

        HashMap<String, Object> flags = new HashMap<>();
        flags.put("banner_ad_loaded", true);
        // This flag is given as a string; remote config reads "true" as a boolean, so both forms
        // turn their ad on.
        flags.put("interstitial_ad_loaded", "true");
        FirebaseRemoteConfig.getInstance().setDefaults(flags);
        dashboard = start();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.bannercard_view).getVisibility());
        assertTrue(Dashboard.interstitialAd);
        // No interstitial loads here, so no ad is shown and the card's action runs at once.
        assertFalse(AdManager.getInstance().canShowAds(dashboard));
        dashboard.cv_nearbypump.performClick();
        assertEquals(NearbyPump.class.getName(), started(dashboard));
    }

    @Test
    public void ratingFormOnTheThirdStartSendsItsFeedbackByEmail() throws Exception {
        // The rating form shows on the app's third start, and starts are counted across this test.
        start();
        start();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // A rating of 2 plus typed feedback fills in the form that submit sends.
        rating.getRatingBarView().setRating(2);
        ((TextView) rating.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("Too slow");
        rating.getFormSumbitTextView().performClick();
        Intent email = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The email body is the typed feedback followed by the template text.
        assertEquals("Too slow \n\n <Write you feedback here>", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void decryptReversesEncrypt() {
        String key = "0123456789abcdef";
        // A round trip with one key must give back the input, and the cipher text must not contain
        // the plain word.
        String secret = Dashboard.encrypt("Petrol 101.50", key);
        assertFalse(secret.contains("Petrol"));
        assertEquals("Petrol 101.50", Dashboard.decrypt(secret, key));
    }

    /** Lets the drawer's slide finish; nothing draws here to move it on. */
    private static DrawerLayout settled(DrawerLayout drawer) {
        // Idling for a second runs the drawer's timed steps; computeScroll then moves the slide to
        // its end.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return drawer;
    }

    private static void navigate(Dashboard dashboard, int id) {
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        // Calls the drawer's handler directly with the real menu item, as a tap would.
        dashboard.onNavigationItemSelected(nav.getMenu().findItem(id));
    }

    private static String alertText() {
        // Reads the message view of the latest dialog, the view AlertDialogDisplay's dialog fills.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void pick(MaterialDialog dialog, int index) {
        // Idles first so the dialog's list has laid out its rows, and again afterwards so the
        // pick's callbacks run.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getRecyclerView().getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

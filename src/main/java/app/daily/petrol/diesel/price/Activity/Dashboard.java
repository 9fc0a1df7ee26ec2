/*
 * Shows the current petrol and diesel prices for one city and lets the user change that city
 * through a state dialog followed by a city dialog. At startup the last saved city is restored
 * from preferences. When online, its prices are fetched, or the nearest city is requested first
 * when none is saved. Every fetch shares one progress dialog, and its outcome is reported through
 * UpdateNetworkStatePriceDataList, whose retry and reload controls repeat that same
 * saved-city-or-nearest choice. Firebase Remote Config decides whether banner and interstitial ads
 * are enabled. When AdManager allows ads, most navigation actions are placed in the interstitial
 * listener's closedAd instead of running at once.
 */
package app.daily.petrol.diesel.price.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.daily.petrol.diesel.price.Adapter.CityPriceAdapter;
import app.daily.petrol.diesel.price.ApiInterface.ApiInterface;
import app.daily.petrol.diesel.price.HelperClasses.AdManager;
import app.daily.petrol.diesel.price.HelperClasses.AlertDialogDisplay;
import app.daily.petrol.diesel.price.HelperClasses.AppState;
import app.daily.petrol.diesel.price.HelperClasses.GridSpacingItemDecoration;
import app.daily.petrol.diesel.price.HelperClasses.InterstitialListener;
import app.daily.petrol.diesel.price.HelperClasses.NetworkCheckingClass;
import app.daily.petrol.diesel.price.HelperClasses.NetworkState;
import app.daily.petrol.diesel.price.HelperClasses.NetworkStateLayout;
import app.daily.petrol.diesel.price.HelperClasses.PreferenceUtil;
import app.daily.petrol.diesel.price.Model.City;
import app.daily.petrol.diesel.price.Model.Citydatum;
import app.daily.petrol.diesel.price.Model.Price;
import app.daily.petrol.diesel.price.Model.RespGetCityData;
import app.daily.petrol.diesel.price.Model.RespGetNearestCity;
import app.daily.petrol.diesel.price.Model.RespGetStates;
import app.daily.petrol.diesel.price.Model.State;
import app.daily.petrol.diesel.price.R;
import app.daily.petrol.diesel.price.Retrofit.RetrofitApiClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.crashlytics.android.Crashlytics;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import de.hdodenhof.circleimageview.CircleImageView;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds the fully qualified runtime class name and serves as the log tag for every Log call in
     * this activity.
     */
    private String TAG = this.getClass().getName();


    /**
     * Remote Config keys that displayAdsLoadedorNot reads as booleans; each one decides whether
     * one kind of ad is enabled.
     */
    private static final String INTERSTITIAL_AD_LOADED = "interstitial_ad_loaded";
    private static final String BANNER_AD_LOADED = "banner_ad_loaded";
    /**
     * Static, so the Remote Config result can be read without a Dashboard instance. It stays false
     * until the first Remote Config completion and is rewritten on each completion.
     */
    public static boolean interstitialAd;

    AdView adView;
    CardView bannerCard;
    FirebaseRemoteConfig remoteConfig;

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call, so the click listeners set
     * on these cards must come after the bind.
     */
    @BindView(R.id.btn_change_city)
    Button btn_change_city;
    @BindView(R.id.cv_nearbypump)
    CardView cv_nearbypump;
    @BindView(R.id.cv_pricehistory)
    CardView cv_pricehistory;

    RecyclerView petrolPriceRecyclerView;
    RecyclerView dieselPriceRecyclerView;
    CityPriceAdapter cityPriceAdapter;

    /**
     * Both start as immutable empty lists in onCreate and are replaced by API results. The
     * price-history click needs both to be non-empty before it publishes them to AppState.
     */
    List<Citydatum> cityDataList;
    List<Price> priceList;
    TextView petrolPriceText;
    TextView dieselPriceText;
    TextView dateText;
    TextView cityText;

    /**
     * stateList starts empty, and onButtonClick treats that emptiness as "states not loaded yet",
     * fetching them before any dialog is shown.
     */
    List<State> stateList;
    List<City> cityList;

    /**
     * The current choice. It is restored from preferences in onCreate and changed by the
     * nearest-city response and by the selection dialogs. fetchCityPriceData sends selectedCity's
     * id.
     */
    State selectedState;
    City selectedCity;
    /**
     * Set to true just before a user-started fetchStates, so the response opens the state dialog
     * even when a state is already chosen. fetchStates resets it to false as soon as it shows the
     * dialog.
     */
    Boolean reloadStates;

    /**
     * Sent as the text of the drawer's share item and used as the chooser title in shareImage. A
     * successful price load replaces it with a different message.
     */
    String shareMessage;

    MaterialDialog.Builder progressDialogBuilder;
    /**
     * One dialog instance shared by fetchCityPriceData, fetchNearestCity and fetchStates. Each
     * shows it only if it is not already showing, and dismisses it on both response and failure.
     */
    MaterialDialog progressDialog;

    private ApiInterface apiInterface;
    RelativeLayout relativeLayout;
    /**
     * Stays true for 2000 ms after a first back press; a second press inside that window finishes
     * the activity.
     */
    boolean backPressedOnce = false;
    RelativeLayout mainLayout;

    /**
     * Receives every state passed to UpdateNetworkStatePriceDataList.
     */
    private NetworkStateLayout pricedatanetworkstate;

    /**
     * Maps a network state onto the price area. The price layout is VISIBLE only for Success and
     * INVISIBLE otherwise, so it keeps its space in the layout. For Failed and Empty, the retry or
     * reload control is wired to repeat the startup choice: prices for the saved city, or the
     * nearest city when none is saved. Any other state only logs.
     */
    private void UpdateNetworkStatePriceDataList(NetworkState newNetworkState) {
        boolean isSuccessGettingPriceDataList = newNetworkState instanceof NetworkState.Success;
        relativeLayout.setVisibility(isSuccessGettingPriceDataList ? View.VISIBLE : View.INVISIBLE);
        pricedatanetworkstate.setNetworkState(newNetworkState);


        if (newNetworkState instanceof NetworkState.Failed) {

            //get text view
            TextView textViewError = findViewById(R.id.text_error_message);
            Button buttonretry = findViewById(R.id.button_retry);

            // Each looked-up view is null-checked, so a view absent from the current layout skips
            // only its own step.
            if (textViewError != null) {
                textViewError.setText(getString(R.string.con_not_internet));
            }

            if (buttonretry != null) {
                // setOnClickListener replaces the earlier listener, so repeated Failed states
                // leave a single handler rather than a stack of them.
                buttonretry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The saved city is read again at click time, so a city chosen after the
                        // failure is the one retried.
                        City city = PreferenceUtil.getSavedObjectFromPreference(Dashboard.this, "selectedCity", "selectedCity", City.class);
                        if (city != null) {
                            selectedCity = city;
                            Log.i(TAG, "selected city price data ....");
                            fetchCityPriceData();

                        } else {

                            Log.i(TAG, "selected Nearest city ....");

                            fetchNearestCity();
                        }
                    }
                });

            }

            Log.i(TAG, "failed state ....");

        } else if (newNetworkState instanceof NetworkState.Empty) {

            TextView textViewEmpty = findViewById(R.id.text_empty_message);
            CircleImageView imageViewemptyview = findViewById(R.id.cvemptyview);
            TextView textViewreload = findViewById(R.id.txtreload);


            if (imageViewemptyview != null) {
                imageViewemptyview.setImageResource(R.drawable.ic_pin_bp);
            }

            if (textViewEmpty != null) {
                textViewEmpty.setText(getString(R.string.no_price_list));
            }

            if (textViewreload != null) {
                // Same logic as the Failed retry: the saved city's prices, or the nearest city
                // when none is saved.
                textViewreload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        City city = PreferenceUtil.getSavedObjectFromPreference(Dashboard.this, "selectedCity", "selectedCity", City.class);
                        if (city != null) {
                            selectedCity = city;
                            Log.i(TAG, "selected city price data ....");
                            fetchCityPriceData();

                        } else {

                            Log.i(TAG, "selected Nearest city ....");

                            fetchNearestCity();

                        }

                    }
                });
            }
            Log.i(TAG, "empty state ....");

        } else {
            Log.i(TAG, "progresss ....");
        }

    }

    /**
     * Encrypts with AES in ECB mode and PKCS5 padding, using the raw bytes of password in the
     * platform default charset as the key. AES accepts only 16, 24 or 32 key bytes, so any other
     * length makes init fail; that failure, like every other, is rethrown as
     * IllegalArgumentException. The DEFAULT flag wraps the Base64 output in lines. For example, 5
     * data bytes pad to one 16-byte block, which encodes to 24 characters plus a newline.
     */
    public static String encrypt(String data, String password) {
        byte[] b = null;
        try {
            Key key = new SecretKeySpec(password.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            b = cipher.doFinal(data.getBytes());

        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return new String(Base64.encode(b, Base64.DEFAULT));
    }

    /**
     * Reverses encrypt: Base64-decodes with the DEFAULT flag, which tolerates line breaks, then
     * decrypts with the same key derivation and removes the padding. A wrong password or corrupted
     * text typically fails the padding check and surfaces as IllegalArgumentException. The plain
     * bytes become a String in the default charset.
     */
    public static String decrypt(String data, String password) {
        byte[] b = null;
        try {
            Key key = new SecretKeySpec(password.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            b = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));


        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return new String(b);
    }


    /**
     * Starts the state-then-city selection. When AdManager allows ads, the work is only handed to
     * the interstitial listener's closedAd and does not run here; otherwise it runs at once. An
     * empty stateList leads to fetchStates with reloadStates set, so the dialog opens after the
     * load.
     */
    @OnClick(R.id.btn_change_city)
    public void onButtonClick(View v) {

        if (AdManager.getInstance().canShowAds(getApplicationContext())) {

            AdManager.getInstance().interstitialListener = new InterstitialListener() {
                @Override
                public void closedAd() {
                    super.closedAd();

                    if (stateList.isEmpty()) {
                        reloadStates = true;
                        fetchStates();
                    } else {
                        showStateSelectionDialog();

                    }
                }
            };

        }
        else{
            if (stateList.isEmpty()) {
                reloadStates = true;
                fetchStates();
            } else {
                showStateSelectionDialog();

            }
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before any view is inflated.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_dashboard);
        relativeLayout = findViewById(R.id.relative_layout);
        mainLayout = findViewById(R.id.activity_main);
        pricedatanetworkstate = findViewById(R.id.pricedata);
        adView = findViewById(R.id.adview);
        bannerCard = findViewById(R.id.bannercard_view);
        //firebase
        FirebaseApp.initializeApp(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Developer mode lets repeated fetches bypass the client-side fetch throttling.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build();
        remoteConfig.setConfigSettings(configSettings);
        // The fetch is asynchronous, so ad visibility is decided only in the callback. Until then
        // the banner card keeps its layout visibility and interstitialAd keeps its last value.
        remoteConfig.fetchAndActivate().addOnCompleteListener(Dashboard.this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                    Log.i(TAG, "task sucessfully ...");

                } else {
                    Log.i(TAG, "task unsucessfully ...");

                }
                // Runs after both success and failure. After a failed fetch, getBoolean returns
                // the values already active, or false when no value exists.
                displayAdsLoadedorNot();
            }
        });

        // Fills the @BindView fields. It must follow setContentView, and the card listeners below
        // depend on it.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        dateText = findViewById(R.id.tv_date);
        cityText = findViewById(R.id.tv_city);
        petrolPriceText = findViewById(R.id.tv_petrol_price);
        dieselPriceText = findViewById(R.id.tv_diesel_price);
        petrolPriceRecyclerView = findViewById(R.id.petrolprice_recycler_view);
        dieselPriceRecyclerView = findViewById(R.id.dieselprice_recycler_view);


        petrolPriceRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        dieselPriceRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        // Both price lists get the same decoration, using the horizontal-margin dimension
        // converted to pixels as the spacing.
        int spanCount = 5;
        int spacing = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        boolean includeEdge = true;
        petrolPriceRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge, 0));
        dieselPriceRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge, 0));

        // An indeterminate progress dialog (progress(true, 0)) that a touch outside will not
        // cancel. It is built once and reused by every fetch.
        progressDialogBuilder = new MaterialDialog.Builder(this).title(R.string.progress_dialog).content(R.string.please_wait).canceledOnTouchOutside(false).progress(true, 0);
        progressDialog = progressDialogBuilder.build();

        // These start as empty lists rather than null, so the size checks made before the first
        // response see zero.
        cityDataList = Collections.emptyList();
        priceList = Collections.emptyList();
        apiInterface = RetrofitApiClient.getClient().create(ApiInterface.class);
        shareMessage = "I found application that shows LIVE petrol and diesel price in your area and a price on your nearest petrol pump.\nDownload today PetroPrice application\nLink: https://play.google.com/store/apps/details?id=app.daily.petrol.diesel.price";
        reloadStates = false;
        stateList = Collections.emptyList();
        cityList = Collections.emptyList();


        // Restores the last choice. With city and state both saved, the label reads "City, State".
        // With no city saved, the label is " - " and selectedCity stays null. With a city but no
        // state, the label is the city alone. The label shows "&amp;" as "and", so "A &amp; B"
        // becomes "A and B", while AppState keeps the raw name.
        City city = PreferenceUtil.getSavedObjectFromPreference(Dashboard.this, "selectedCity", "selectedCity", City.class);
        State state = PreferenceUtil.getSavedObjectFromPreference(Dashboard.this, "selectedState", "selectedState", State.class);
        if (city != null && state != null) {
            selectedCity = city;
            selectedState = state;

            Log.i(TAG, "Selected City set :" + city.getCityName());
            Log.i(TAG, "Selected State set :" + state.getStateName());

            String cityName = selectedCity.getCityName().replace("&amp;", "and");
            cityText.setText(cityName + ", " + selectedState.getStateName());

            AppState.city = selectedCity.getCityName();
            AppState.selectedCity = selectedCity;
        } else if (city == null) {
            cityText.setText(" - ");

            Log.i(TAG, "No city Selected");
        } else {


            selectedCity = city;
            Log.i(TAG, "Selected City setc:" + selectedCity.getCityName());

            String cityName = selectedCity.getCityName().replace("&amp;", "and");
            cityText.setText(cityName);

            AppState.city = selectedCity.getCityName();
            AppState.selectedCity = selectedCity;
        }

        // Uses the same ad gate as onButtonClick: with ads allowed, starting NearbyPump is left to
        // closedAd; otherwise it starts now.
        cv_nearbypump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AdManager.getInstance().canShowAds(getApplicationContext())) {

                    AdManager.getInstance().interstitialListener = new InterstitialListener() {
                        @Override
                        public void closedAd() {
                            super.closedAd();

                            startActivity(new Intent(Dashboard.this, NearbyPump.class));
                        }
                    };

                }
                else {
                    startActivity(new Intent(Dashboard.this, NearbyPump.class));
                }
            }
        });

        cv_pricehistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs only with loaded prices and a chosen city. The current lists and city are
                // published through the static AppState before PriceHistory starts, behind the
                // same ad gate. Otherwise an alert is shown and nothing starts.
                if (cityDataList != null && cityDataList.size() > 0 && priceList != null && priceList.size() > 0 && selectedCity != null) {

                    Log.i(TAG, "citypricelist :" + cityDataList.size());
                    Log.i(TAG, "price Data :" + priceList.size());
                    AppState.priceList = priceList;

                    AppState.citydata = cityDataList;
                    AppState.city = selectedCity.getCityName();
                    AppState.selectedCity = selectedCity;
                    Log.i(TAG, "Selected city :" + AppState.city);

                    if (AdManager.getInstance().canShowAds(getApplicationContext())) {

                        AdManager.getInstance().interstitialListener = new InterstitialListener() {
                            @Override
                            public void closedAd() {
                                super.closedAd();

                                startActivity(new Intent(Dashboard.this, PriceHistory.class));
                            }
                        };

                    }
                    else {
                        startActivity(new Intent(Dashboard.this, PriceHistory.class));
                    }

                }
                else {
                    Log.i(TAG, "no price history available");
                    AlertDialogDisplay.alertmessage(Dashboard.this, "No internet Connection");
                }

            }
        });


        // When online, the saved city is read again and its prices are fetched; with none saved,
        // the nearest city is requested, and that request then fetches the prices itself. When
        // offline, today's date is shown in the price-date format and the Failed state is set,
        // which wires the retry button.
        if (NetworkCheckingClass.isNetworkAvailable(this)) {
            city = PreferenceUtil.getSavedObjectFromPreference(Dashboard.this, "selectedCity", "selectedCity", City.class);
            if (city != null) {
                selectedCity = city;
                Log.i(TAG, "selected city price data ....");
                fetchCityPriceData();

            } else {

                Log.i(TAG, "selected Nearest city ....");
                fetchNearestCity();
            }


        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM, yyyy");
            String formattedDate = sdf.format(new Date());
            dateText.setText(formattedDate);

            UpdateNetworkStatePriceDataList(new NetworkState.Failed("Please Internet Connect!"));
        }

        // Checks Google Play for a newer version and shows any update in a non-cancelable dialog,
        // with no message when the app is already current.
        new AppUpdater(this).setUpdateFrom(UpdateFrom.GOOGLE_PLAY).setDisplay(Display.DIALOG).showAppUpdated(false).setCancelable(false).setButtonDoNotShowAgain(null).setButtonDismiss(null).start();


        // The dialog is built and shown on every onCreate, including recreations such as rotation.
        showRatingDialog();


    }

    /**
     * Applies the Remote Config flags. When the banner flag is true, the card is made visible and
     * AdManager puts a banner into adView; when it is false, the card keeps its current
     * visibility. The interstitial flag is copied into the static interstitialAd in both cases.
     */
    private void displayAdsLoadedorNot() {
        boolean isBannerAdsLoaded = remoteConfig.getBoolean(BANNER_AD_LOADED);
        boolean isInterstitialAdLoaded = remoteConfig.getBoolean(INTERSTITIAL_AD_LOADED);

        if (isBannerAdsLoaded) {
            bannerCard.setVisibility(View.VISIBLE);
            AdManager.getInstance().showBannerAds(getApplicationContext(),adView);
            Log.i(TAG, "banner_ad  true");
        } else {
            Log.i(TAG, "banner_ad false");

        }

        if (isInterstitialAdLoaded) {
            interstitialAd = true;
            Log.i(TAG, "interstitial_ad true");

        } else {
            interstitialAd = false;
            Log.i(TAG, "interstitial false");

        }

    }

    /**
     * Requests prices for selectedCity's id, or "-1" when no city is chosen. Only the first city
     * in the response is used. If that city has prices, the state becomes Success, the date and
     * titles are set, and both lists are filled from the same price list. If it has no prices, the
     * state becomes Empty. A response with no body or no city data only dismisses the dialog.
     */
    private void fetchCityPriceData() {
        // The show is skipped when the dialog is already up, so callers never stack a second
        // display.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, String> options = new HashMap<>();
        // Sent as the query map, for example {"city_ids": "-1"} when no city is selected.
        options.put("city_ids", selectedCity != null ? selectedCity.getCityId() : "-1");
        apiInterface.get_citydata(options).enqueue(new Callback<RespGetCityData>() {


            @Override
            public void onResponse(Call<RespGetCityData> call, Response<RespGetCityData> response) {

                progressDialog.dismiss();
                if (response.body() != null && response.body().getCitydata() != null && response.body().getCitydata().size() > 0) {

                    cityDataList = response.body().getCitydata();

                    if (cityDataList != null && cityDataList.size() > 0 && cityDataList.get(0).getPrice() != null && cityDataList.get(0).getPrice().size() > 0) {
                        UpdateNetworkStatePriceDataList(new NetworkState.Success());

                        priceList = cityDataList.get(0).getPrice();
                        try {
                            // The first price row's pdate, in yyyy-MM-dd form, is shown as
                            // weekday, two-digit day, month abbreviation and year. A parse failure
                            // leaves the earlier date text in place.
                            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(priceList.get(0).getPdate());
                            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM, yyyy");
                            String formattedDate = sdf.format(date);
                            dateText.setText(formattedDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        petrolPriceText.setText("Petrol Price In " + cityDataList.get(0).getCityName());
                        dieselPriceText.setText("Diesel Price In " + cityDataList.get(0).getCityName());

                        // Both adapters get the same city and price list; the petrol list is given
                        // true and the diesel list false.
                        cityPriceAdapter = new CityPriceAdapter(Dashboard.this, cityDataList.get(0), priceList, true);
                        petrolPriceRecyclerView.setAdapter(cityPriceAdapter);

                        CityPriceAdapter dieselPriceAdapter = new CityPriceAdapter(Dashboard.this, cityDataList.get(0), priceList, false);
                        dieselPriceRecyclerView.setAdapter(dieselPriceAdapter);

                        shareMessage = "i found application that giving petrol and diesel price at you near by petrol pump.\n" + "Download today PetroPrice applicaiton\n" + "Link: https://play.google.com/store/search?q=petroprice&c=apps&ref=petroprice";
                    }else{
                        Log.i(TAG, "Response Message :" + response.body().getMessage());
                        // response.message() is the HTTP status message, not the body message
                        // logged on the line above.
                        UpdateNetworkStatePriceDataList(new NetworkState.Empty(response.message()));
                    }

                }

            }


            @Override
            public void onFailure(Call<RespGetCityData> call, Throwable t) {
                // Retrofit calls this on network or conversion errors. It shows an alert and the
                // Failed state, whose retry repeats the fetch.
                progressDialog.dismiss();
                Log.d(TAG, "Response error" + t.toString());
                AlertDialogDisplay.alertmessage(Dashboard.this, "No internet Connection");
                UpdateNetworkStatePriceDataList(new NetworkState.Failed("Please Internet Connect!"));
            }
        });
    }

    /**
     * Asks the API for the nearest city, with no parameters. A city that comes back becomes
     * selectedCity and is saved under the preference key that startup and retry read, so later
     * launches fetch its prices directly. With or without a city, fetchCityPriceData follows,
     * using the previous selectedCity or "-1".
     */
    private void fetchNearestCity() {

        if (!progressDialog.isShowing()) {

            progressDialog.show();
        }

        apiInterface.get_nearcity().enqueue(new Callback<RespGetNearestCity>() {
            @Override
            public void onResponse(Call<RespGetNearestCity> call, Response<RespGetNearestCity> response) {
                progressDialog.dismiss();


                // An error response has no body and, like no nearest city, shows the Empty state.
                if (response.body() != null && response.body().getNear_city() != null) {

                    selectedCity = response.body().getNear_city();
                    // Success is set before the prices load so the price layout is visible;
                    // fetchCityPriceData can still change it to Empty.
                    UpdateNetworkStatePriceDataList(new NetworkState.Success());
                    PreferenceUtil.saveObjectToSharedPreference(Dashboard.this, "selectedCity", "selectedCity", selectedCity);

                    String cityName = selectedCity.getCityName().replace("&amp;", "and");
                    cityText.setText(cityName);

                    Log.i(TAG, "Refresh Selected City :" + selectedCity.getCityName());

                } else {
                    Log.i(TAG, "city null");
                    UpdateNetworkStatePriceDataList(new NetworkState.Empty(response.message()));
                }

                // Runs on every response, including the no-city case, which also clears the dialog
                // that was dismissed just above.
                fetchCityPriceData();

            }

            @Override
            public void onFailure(Call<RespGetNearestCity> call, Throwable t) {
                progressDialog.dismiss();
                Log.e("CallBack", " Throwable is " + t.toString());
                UpdateNetworkStatePriceDataList(new NetworkState.Failed("Please Internet Connect!"));

                AlertDialogDisplay.alertmessage(Dashboard.this, "No internet Connection");
                Log.d(TAG, "Response error" + t.toString());
            }
        });
    }

    /**
     * Loads the state list using an empty options map. After the response, the state dialog opens
     * only when no state is chosen yet or the user asked for a reload. A failure sets the price
     * area's Failed state, whose retry reloads prices, not states.
     */
    private void fetchStates() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        HashMap<String, String> options = new HashMap<>();
        apiInterface.get_states(options).enqueue(new Callback<RespGetStates>() {
            @Override
            public void onResponse(Call<RespGetStates> call, Response<RespGetStates> response) {

                progressDialog.dismiss();
                // With no body or no state list, the earlier list (empty at first) is kept.
                if (response.body() != null && response.body().getState() != null) {

                    stateList = response.body().getState();
                }

                // For example, on first use selectedState is null, so the dialog opens even though
                // reloadStates is false. If the response had no state list, the dialog opens with
                // zero items.
                if (selectedState == null || reloadStates) {
                    reloadStates = false;
                    showStateSelectionDialog();
                }
            }

            @Override
            public void onFailure(Call<RespGetStates> call, Throwable t) {
                progressDialog.dismiss();
                AlertDialogDisplay.alertmessage(Dashboard.this, "No internet Connection");
                UpdateNetworkStatePriceDataList(new NetworkState.Failed("Please Internet Connect!"));
                Log.d(TAG, "Response error" + t.toString());
            }
        });
    }

    /**
     * Despite the name, the return value is always queryString unchanged; both digests are only
     * printed.
     */
    private String printSha512Digest(String password, String queryString) {
        String key = "SECRET_KEY_PLACEHOLDER";
        // The hashed token is "android_car-info|" + key + password + "|99|" + queryString.
        String token = "android_car-info|" + key + password + "|99|" + queryString;
        // getBytes uses the platform default charset, so non-ASCII input can hash differently
        // under different defaults.
        byte[] b = token.getBytes();
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-512");
            byte[] bytes = md.digest(b);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) keeps a zero-padded pair:
                // byte 0x0A gives 10 + 256 = 266, which is "10a" and then "0a". The 64 SHA-512
                // bytes make 128 characters.
                sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            System.out.println(sb);
            System.out.println("android id : " + "");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            digest.reset();
            digest.update(b);
            byte[] sha512hash = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aSha512hash : sha512hash) {
                // Reaches the same result another way: toHexString gives "a" for 0x0A, so a '0' is
                // prepended. Both loops print the same 128-character string.
                String hex = Integer.toHexString(0xff & aSha512hash);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);

            }

            System.out.println("android id : " + hexString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryString;
    }


    /**
     * Opens a chooser for an ACTION_SEND email with a fixed recipient and subject. The body is the
     * given text (empty when called from the drawer) followed by a prompt line.
     */
    private void shareFeedback(String feedback) {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/email");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Feedback: PetroPrice india");
        i.putExtra(Intent.EXTRA_TEXT, feedback + " \n\n <Write you feedback here>");
        startActivity(Intent.createChooser(i, "Send Feedback:"));

    }

    /**
     * Shares the file as an image stream through a file Uri, with shareMessage as the chooser
     * title. If no activity can handle it, a toast is shown instead of the
     * ActivityNotFoundException propagating.
     */
    private void shareImage(File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");

        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        try {
            startActivity(Intent.createChooser(intent, shareMessage));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(Dashboard.this, "No App Available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Both session and threshold are set to 3. A submitted feedback form is logged and forwarded
     * to shareFeedback as an email draft.
     */
    private void showRatingDialog() {

        // Create One very simple rating dialog :)
        RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .session(3)
                .threshold(3)
                .ratingBarColor(R.color.colorPriceDown)
                .playstoreUrl("https://play.google.com/store/apps/details?id=app.daily.petrol.diesel.price")
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {

                    @Override
                    public void onFormSubmitted(String feedback) {
                        Log.i(TAG, "Feedback:" + feedback);
                        shareFeedback(feedback);

                    }
                }).build();

        // show only while the activity is still alive
        if (!isFinishing()) {
            ratingDialog.show();
        }


    }

    /**
     * Back closes an open drawer first. Otherwise it asks for a second press within 2000 ms before
     * finishing.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            Log.i(TAG, "open Drawer ..");
        } else {
            Log.i(TAG, "onBackPressed");
            if (backPressedOnce) {
                finish();

            } else {
                backPressedOnce = true;
                Snackbar.make(mainLayout, getResources().getString(R.string.back_again), Snackbar.LENGTH_LONG).show();
                // The Handler, created on the main thread, clears the flag after 2000 ms. Presses
                // at 0 s and 1.5 s finish the activity; presses at 0 s and 2.5 s each only show
                // the snackbar.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Handles drawer items. Nearby pump and price history go through the ad gate and close the
     * drawer. Dashboard only installs a listener with no action, and only when ads are allowed.
     * Share sends shareMessage as plain text. Rate opens the store app through a market: URI and
     * falls back to the web page when no app handles it. Feedback returns early and leaves the
     * drawer open; every other path closes it and returns true so the item shows as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        int id = item.getItemId();

        if (id == R.id.nav_dashboard) {
            if (AdManager.getInstance().canShowAds(getApplicationContext())) {

                AdManager.getInstance().interstitialListener = new InterstitialListener() {
                    @Override
                    public void closedAd() {
                        super.closedAd();

                    }
                };

            }
        } else if (id == R.id.nav_nearbypump) {

            if (AdManager.getInstance().canShowAds(getApplicationContext())) {

                AdManager.getInstance().interstitialListener = new InterstitialListener() {
                    @Override
                    public void closedAd() {
                        super.closedAd();

                        startActivity(new Intent(Dashboard.this, NearbyPump.class));
                    }
                };

            }
            else {
                startActivity(new Intent(Dashboard.this, NearbyPump.class));
            }
            //Close Dawer open
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawers();
            }

        } else if (id == R.id.nav_pricehistory) {
            if (AdManager.getInstance().canShowAds(getApplicationContext())) {

                AdManager.getInstance().interstitialListener = new InterstitialListener() {
                    @Override
                    public void closedAd() {
                        super.closedAd();

                        startActivity(new Intent(Dashboard.this, PriceHistory.class));
                    }
                };

            }
            else {
                startActivity(new Intent(Dashboard.this, PriceHistory.class));
            }
            //Close Dawer open
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawers();
            }
        } else if (id == R.id.nav_share) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Share"));
        } else if (id == R.id.nav_rateus) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                Log.i(TAG, "ActivityNotFound :" + anfe.toString());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (id == R.id.nav_feedback) {
            shareFeedback("");
            return true;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard_activity, menu);
        return true;
    }

    /**
     * The action_settings item reloads prices: for the saved city, or for the nearest city when
     * none is saved, behind the same ad gate as the other actions. Other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            // Read once, at click time. The listener captures it as an effectively final local, so
            // a refresh deferred to closedAd still uses the city saved at the click.
            City city = PreferenceUtil.getSavedObjectFromPreference(Dashboard.this, "selectedCity", "selectedCity", City.class);
            if (AdManager.getInstance().canShowAds(getApplicationContext())) {

                AdManager.getInstance().interstitialListener = new InterstitialListener() {
                    @Override
                    public void closedAd() {
                        super.closedAd();

                        if (city != null) {
                            selectedCity = city;
                            fetchCityPriceData();

                        } else {
                            fetchNearestCity();
                        }
                    }
                };

            }
            else {
                if (city != null) {
                    selectedCity = city;
                    fetchCityPriceData();

                } else {
                    fetchNearestCity();
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists the given state's city names, with the current city preselected, and commits whichever
     * city is tapped. The state is committed only here, together with the city: both are saved to
     * preferences and AppState, the label becomes "City, State", and the prices are fetched.
     */
    public void showCitySelectionDialog(final State state) {
        String[] cities = new String[state.getCity().size()];
        int selectedCityindex = 0;
        for (int i = 0; i < state.getCity().size(); i++) {
            cities[i] = state.getCity().get(i).getCityName();
        }

        // Preselects the current city by id within this state's list. If it is not found, or
        // nothing is chosen yet, the index stays 0.
        if (selectedState != null && selectedCity != null && selectedCity.getCityId() != null) {
            if (state.getCity().size() > 0) {
                for (int i = 0; i < state.getCity().size(); i++) {
                    if (selectedState.getStateId() != null &&
                            state.getCity().get(i).getCityId() != null &&
                            state.getCity().get(i).getCityId().equals(selectedCity.getCityId())) {
                        selectedCityindex = i;
                        break;
                    }
                }
            }
        }


        new MaterialDialog.Builder(this)
                .title("Select City")
                .items(cities)
                .alwaysCallSingleChoiceCallback()
                .itemsCallbackSingleChoice(selectedCityindex, (dialog1, view, which, text) -> {

                    selectedState = state;
                    selectedCity = state.getCity().get(which);

                    PreferenceUtil.saveObjectToSharedPreference(Dashboard.this, "selectedState", "selectedState", selectedState);
                    PreferenceUtil.saveObjectToSharedPreference(Dashboard.this, "selectedCity", "selectedCity", selectedCity);
                    AppState.city = selectedCity.getCityName();
                    AppState.selectedCity = selectedCity;

                    Log.i(TAG, "Selected City nm :" + selectedCity.getCityName());

                    String cityName = selectedCity.getCityName().replace("&amp;", "and");
                    cityText.setText(cityName + ", " + selectedState.getStateName());
                    dialog1.dismiss();
                    fetchCityPriceData();
                    return true;
                })
                .show();
    }

    /**
     * Lists the loaded state names, preselecting the current state by id or index 0 when there is
     * none. Tapping a state saves nothing; it only opens the city dialog for that state, so the
     * previous choice stands until a city is picked.
     */
    public void showStateSelectionDialog() {
        String[] states = new String[stateList.size()];
        int selectedStateindex = 0;

        for (int i = 0; i < stateList.size(); i++) {
            states[i] = stateList.get(i).getStateName();
        }

        // For example, if the saved state is third in stateList, the index becomes 2. If it is
        // absent from the list, the index stays 0.
        if (selectedState != null && selectedState.getStateId() != null && stateList.size() > 0) {
            for (int i = 0; i < stateList.size(); i++) {
                if (stateList.get(i).getStateId().equals(selectedState.getStateId())) {
                    selectedStateindex = i;
                    break;
                }
            }
        }


        new MaterialDialog.Builder(this)
                .title("Select State")
                .items(states)
                .alwaysCallSingleChoiceCallback()
                .itemsCallbackSingleChoice(selectedStateindex, (dialog1, view, which, text) -> {
                    dialog1.dismiss();

                    Log.i(TAG, "Selected State nm :" + stateList.get(which).getStateName());
                    showCitySelectionDialog(stateList.get(which));
                    return true;
                })
                .show();
    }


}

/*
 * Shows a city's fuel price history as a list, filtered by one fuel provider at a time. onCreate
 * reads the selected city from the shared AppState, builds a progress dialog and, if a network is
 * available, fetches that city's price data through Retrofit. A good response is stored back into
 * AppState, the list opens on HP, and only the provider buttons whose provider appears in the data
 * stay visible. Button taps rebuild the adapter from AppState for the chosen provider. When ads
 * may be shown, that rebuild is deferred until the interstitial closes. Success, empty and failed
 * states are shown through NetworkStateLayout, and the retry and reload views start the fetch
 * again.
 */
package app.daily.petrol.diesel.price.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.daily.petrol.diesel.price.Adapter.HistoryAdapter;
import app.daily.petrol.diesel.price.ApiInterface.ApiInterface;
import app.daily.petrol.diesel.price.HelperClasses.AdManager;
import app.daily.petrol.diesel.price.HelperClasses.AlertDialogDisplay;
import app.daily.petrol.diesel.price.HelperClasses.AppState;
import app.daily.petrol.diesel.price.HelperClasses.InterstitialListener;
import app.daily.petrol.diesel.price.HelperClasses.NetworkCheckingClass;
import app.daily.petrol.diesel.price.HelperClasses.NetworkState;
import app.daily.petrol.diesel.price.HelperClasses.NetworkStateLayout;
import app.daily.petrol.diesel.price.Model.City;
import app.daily.petrol.diesel.price.Model.Citydatum;
import app.daily.petrol.diesel.price.Model.FuelProvider;
import app.daily.petrol.diesel.price.Model.Pdatum;
import app.daily.petrol.diesel.price.Model.Price;
import app.daily.petrol.diesel.price.Model.RespGetCityData;
import app.daily.petrol.diesel.price.R;
import app.daily.petrol.diesel.price.Retrofit.RetrofitApiClient;

import com.afollestad.materialdialogs.MaterialDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PriceHistory extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built from the runtime class name, so a subclass logs under its own name.
     */
    private String TAG=getClass().getName();
    private Button btnHP,btnIOC,btnBP,btnRI;
    /**
     * Starts as an immutable empty list. It is later replaced by the response's city data, which
     * may be null when the body is missing.
     */
    private List<Citydatum> citydatumList;
    private RecyclerView recyclerView;
    /**
     * A snapshot of AppState.selectedCity taken in onCreate. It stays null if no city was chosen,
     * and the fetch then asks for id -1.
     */
    private City selectedCity;
    private ApiInterface apiInterface;
    private TextView select_ct;
    HistoryAdapter historyAdapter;
    MaterialDialog.Builder dialogBuilder;
    /**
     * Shown while a request is in flight, and dismissed in both onResponse and onFailure.
     */
    MaterialDialog progressDialog;
    private NetworkStateLayout pricedatanetworkstate;
    RelativeLayout relativeLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricehistory);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pricedatanetworkstate = findViewById(R.id.pricedata);


        relativeLayout=findViewById(R.id.linear1);
        select_ct=findViewById(R.id.select_ct);
        btnHP=findViewById(R.id.btnHP);
        btnIOC=findViewById(R.id.btnIOC);
        btnBP=findViewById(R.id.btnBP);
        btnRI=findViewById(R.id.btnRI);
        citydatumList= Collections.emptyList();
        apiInterface = RetrofitApiClient.getClient().create(ApiInterface.class);
        recyclerView=findViewById(R.id.list_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
        // The prefill from AppState is only logged here. The list is rendered only after the fetch
        // below returns.
        if (AppState.citydata != null) {
            citydatumList=AppState.citydata;
            Log.i(TAG, "citydata :" + AppState.citydata);
            Log.i(TAG, "City Data Not Empty");
        }else{
            Log.i(TAG, "citydata Empty");
        }if (AppState.selectedCity != null) {
            selectedCity=AppState.selectedCity;
            Log.i(TAG, "selected city not Empty");
        }else{
            Log.i(TAG, "seleted city Empty");
        }
        dialogBuilder = new MaterialDialog.Builder(this)
                .title(R.string.progress_dialog).content(R.string.please_wait)
                .canceledOnTouchOutside(false)
                .progress(true, 0);
        // The dialog must be built before fetchCityPriceData runs, because that method shows it
        // right away.
        progressDialog = dialogBuilder.build();
        if (NetworkCheckingClass.isNetworkAvailable(this)){
            fetchCityPriceData();
        }else{
            // With no network there is no request at all. The failed state's retry button is the
            // only way to start one later.
            UpdateNetworkStatePriceDataList(new NetworkState.Failed("Please Internet Connect!"));
        }
        // All four provider buttons share this activity's onClick, which tells them apart by
        // reference.
        btnIOC.setOnClickListener(this);
        btnHP.setOnClickListener(this);
        btnBP.setOnClickListener(this);
        btnRI.setOnClickListener(this);
    }
    /**
     * Switches the screen between its content and the status layout for the given state. Failed
     * and Empty also wire their retry or reload views to fetchCityPriceData, so a tap repeats the
     * request.
     */
    private void UpdateNetworkStatePriceDataList(NetworkState networkState) {
        // The content stays hidden for every state except Success. INVISIBLE keeps the layout
        // space, unlike GONE.
        relativeLayout.setVisibility(networkState instanceof NetworkState.Success ? View.VISIBLE : View.INVISIBLE);
        pricedatanetworkstate.setNetworkState(networkState);
        if (networkState instanceof NetworkState.Failed) {
            // These views are looked up after the status layout is updated. If one is not found,
            // findViewById returns null and that step is skipped.
            TextView mErrorTextView = findViewById(R.id.text_error_message);
            Button mRetryButton = findViewById(R.id.button_retry);

            if (mErrorTextView != null) {
                mErrorTextView.setText(getString(R.string.con_not_internet));
            }

            if (mRetryButton != null) {
                mRetryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchCityPriceData();
                    }
                });
            }
            Log.i(TAG,"failed state ....");
        } else if (networkState instanceof NetworkState.Empty) {

            TextView textEmptyMessage = findViewById(R.id.text_empty_message);
            CircleImageView logocircleImageView=findViewById(R.id.cvemptyview);
            final TextView textreload = findViewById(R.id.txtreload);
            if(logocircleImageView!=null){
                // The empty state always shows this fixed drawable in place of the provider logo.
                logocircleImageView.setImageResource(R.drawable.ic_pin_bp);
            }
            if (textEmptyMessage != null) {
                textEmptyMessage.setText(getString(R.string.no_price_list));
            }
            if(textreload!=null){
                textreload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchCityPriceData();
                    }
                });
            }

            Log.i(TAG,"empty state ....");
        } else {
            Log.i(TAG,"progresss ....");
        }

    }
    /**
     * Scans every Price entry of the first Citydatum and returns true once any Pdatum's type
     * equals fuelType.toString(). It returns false for an empty list, a null price list or no
     * match. For example, if the only Pdatum types are those of HP and IOC, a query for BP returns
     * false.
     */
    private boolean checkFuelProviderAvailable(List<Citydatum> citydata_,FuelProvider fuelType){
        boolean is_available=false;
         if(citydata_!=null&&citydatumList.size()!=0&&citydatumList.get(0).getPrice()!=null){
             List<Price> priceList=citydatumList.get(0).getPrice();
             for(Price mprice:priceList){
                 List<Pdatum>pdataList=mprice.getPdata();
                 for(Pdatum p:pdataList){
                     // Null entries and entries with no type are skipped rather than compared.
                     if(p!=null&&p.getType()!=null){
                         if(p.getType().equals(fuelType.toString())){
                             is_available=true;
                             break;
                         }
                     }
                 }
             }

         }
    return is_available;
    }
    /**
     * Sends the selected city id as the "city_ids" field and handles the reply asynchronously.
     * Callbacks arrive on the main thread, so they can update the views directly.
     */
    private void fetchCityPriceData(){
        // The check avoids calling show again when retry is tapped while the dialog is already up.
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
        Map <String,String> mapCityId = new HashMap<>();
        // With no selected city, the request carries "-1" as the city id.
        mapCityId.put("city_ids",selectedCity!=null?selectedCity.getCityId():String.valueOf(-1));
        Call<RespGetCityData>call=apiInterface.get_citydata(mapCityId);
        call.enqueue(new Callback<RespGetCityData>() {
            @Override
            public void onResponse(Call<RespGetCityData> call, Response<RespGetCityData> response) {
                progressDialog.dismiss();
                RespGetCityData respGetCityData=response.body();

                // A null body leaves citydatumList null, and that falls through to the empty state
                // below.
                citydatumList=respGetCityData!=null?respGetCityData.getCitydata():null;
                // Success needs at least one Citydatum whose price list is non-null and non-empty.
                // Everything else, including a non-2xx reply whose body is null, is treated as
                // empty.
                if(citydatumList!=null&&citydatumList.size()>0&&citydatumList.get(0).getPrice()!=null&&citydatumList.get(0).getPrice().size()>0){
                    UpdateNetworkStatePriceDataList(new NetworkState.Success());
                    // Storing the data in AppState is what lets onClick work later, because the
                    // button handler reads AppState and not citydatumList.
                    AppState.setCitydata(citydatumList);
                    select_ct.setText("Petrol and diesel price in \n"+ AppState.city);
                    // The list opens on HP by default, using the first city's price list.
                    historyAdapter=new HistoryAdapter(PriceHistory.this,citydatumList.get(0).getPrice(),FuelProvider.HP);
                    historyAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(historyAdapter);

                    // If HP is present, it gets the pressed style and the other three get the
                    // normal style. This matches the HP list shown above.
                    if(checkFuelProviderAvailable(citydatumList,FuelProvider.HP)){
                        btnHP.setVisibility(View.VISIBLE);
                        btnHP.setBackgroundResource(R.drawable.btn_press);
                        btnHP.setTextColor(getResources().getColor(R.color.white));
                        btnIOC.setTextColor(getResources().getColor(R.color.black));
                        btnRI.setTextColor(getResources().getColor(R.color.black));
                        btnBP.setTextColor(getResources().getColor(R.color.black));
                        btnIOC.setBackgroundResource(R.drawable.bt_background);
                        btnRI.setBackgroundResource(R.drawable.bt_background);
                        btnBP.setBackgroundResource(R.drawable.bt_background);
                    }else{
                        btnHP.setVisibility(View.GONE);
                    }
                    // Each provider button is shown only if that provider appears in the data.
                    // Every call rescans the whole price list.
                    btnHP.setVisibility(checkFuelProviderAvailable(citydatumList,FuelProvider.HP)?View.VISIBLE:View.GONE);
                    btnBP.setVisibility(checkFuelProviderAvailable(citydatumList,FuelProvider.BP)?View.VISIBLE:View.GONE);
                    btnIOC.setVisibility(checkFuelProviderAvailable(citydatumList,FuelProvider.IOC)?View.VISIBLE:View.GONE);
                    btnRI.setVisibility(checkFuelProviderAvailable(citydatumList,FuelProvider.RIL)?View.VISIBLE:View.GONE);

                    }else{
                    Log.i(TAG,"Petrol and diesel price not Avaliable .....");
                    // Detaching the adapter clears any rows left from an earlier successful fetch.
                    recyclerView.setAdapter(null);
                    // The empty state carries the HTTP response's status message.
                    UpdateNetworkStatePriceDataList(new NetworkState.Empty(response.message()));

                }
            }

            @Override
            public void onFailure(Call<RespGetCityData> call, Throwable t) {
                progressDialog.dismiss();
                // A transport failure shows both the failed-state layout with its retry button and
                // a separate alert dialog.
                UpdateNetworkStatePriceDataList(new NetworkState.Failed("Please Internet Connect!"));
                AlertDialogDisplay.alertmessage(PriceHistory.this,"No Internet Connect");
                Log.d(TAG, "Response error :" + t.toString());
            }
        });

    }

    /**
     * Reacts only when AppState holds a first Citydatum with a non-empty price list. Otherwise a
     * tap does nothing. The tapped button gets the pressed style and the other three are reset
     * before the list is rebuilt.
     */
    @Override
    public void onClick(View v) {
                if (AppState.getCitydata() != null && AppState.getCitydata().size() > 0
                        && AppState.getCitydata().get(0).getPrice() != null
                        && AppState.getCitydata().get(0).getPrice().size() > 0){
                    if (v == btnHP) {
                        btnHP.setBackgroundResource(R.drawable.btn_press);
                        btnHP.setTextColor(getResources().getColor(R.color.white));
                        btnIOC.setTextColor(getResources().getColor(R.color.black));
                        btnRI.setTextColor(getResources().getColor(R.color.black));
                        btnBP.setTextColor(getResources().getColor(R.color.black));
                        btnIOC.setBackgroundResource(R.drawable.bt_background);
                        btnRI.setBackgroundResource(R.drawable.bt_background);
                        btnBP.setBackgroundResource(R.drawable.bt_background);
                        // When ads can be shown, the list is not swapped here. A listener is
                        // placed on the shared AdManager, and the swap happens only in its
                        // closedAd callback. Assigning the field replaces any earlier listener, so
                        // after several taps only the last provider is applied when the ad closes.
                        if (AdManager.getInstance().canShowAds(getApplicationContext())) {
                            AdManager.getInstance().interstitialListener = new InterstitialListener() {
                                @Override
                                public void closedAd() {
                                    super.closedAd();
                                    // Reads AppState again at callback time, so the data may
                                    // differ from what existed when the button was tapped.
                                    historyAdapter = new HistoryAdapter(PriceHistory.this, AppState.getCitydata().get(0).getPrice(), FuelProvider.HP);
                                    historyAdapter.notifyDataSetChanged();
                                    recyclerView.setAdapter(historyAdapter);

                                }
                            };
                        } else {
                            // Without ads, the adapter for the chosen provider is built and
                            // attached at once.
                            historyAdapter = new HistoryAdapter(PriceHistory.this, AppState.getCitydata().get(0).getPrice(), FuelProvider.HP);
                            historyAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(historyAdapter);
                        }
                        Log.i(TAG,"Hindustan Petroleum price .....");

                    } else if (v == btnIOC) {
                        btnIOC.setBackgroundResource(R.drawable.btn_press);
                        btnIOC.setTextColor(getResources().getColor(R.color.white));
                        btnHP.setTextColor(getResources().getColor(R.color.black));
                        btnRI.setTextColor(getResources().getColor(R.color.black));
                        btnBP.setTextColor(getResources().getColor(R.color.black));
                        btnHP.setBackgroundResource(R.drawable.bt_background);
                        btnRI.setBackgroundResource(R.drawable.bt_background);
                        btnBP.setBackgroundResource(R.drawable.bt_background);
                        if (AdManager.getInstance().canShowAds(getApplicationContext())) {
                            AdManager.getInstance().interstitialListener = new InterstitialListener() {
                                @Override
                                public void closedAd() {
                                    super.closedAd();
                                    historyAdapter = new HistoryAdapter(PriceHistory.this, AppState.getCitydata().get(0).getPrice(), FuelProvider.IOC);
                                    historyAdapter.notifyDataSetChanged();
                                    recyclerView.setAdapter(historyAdapter);

                                }
                            };
                        } else {
                            historyAdapter = new HistoryAdapter(PriceHistory.this, AppState.getCitydata().get(0).getPrice(), FuelProvider.IOC);
                            historyAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(historyAdapter);
                        }

                        Log.i(TAG,"Indian Oil Corporation price .....");

                    } else if (v == btnRI) {
                        btnRI.setBackgroundResource(R.drawable.btn_press);
                        btnRI.setTextColor(getResources().getColor(R.color.white));
                        btnHP.setTextColor(getResources().getColor(R.color.black));
                        btnIOC.setTextColor(getResources().getColor(R.color.black));
                        btnBP.setTextColor(getResources().getColor(R.color.black));
                        btnHP.setBackgroundResource(R.drawable.bt_background);
                        btnIOC.setBackgroundResource(R.drawable.bt_background);
                        btnBP.setBackgroundResource(R.drawable.bt_background);
                        if (AdManager.getInstance().canShowAds(getApplicationContext())) {
                            AdManager.getInstance().interstitialListener = new InterstitialListener() {
                                @Override
                                public void closedAd() {
                                    super.closedAd();
                                    historyAdapter = new HistoryAdapter(PriceHistory.this, AppState.getCitydata().get(0).getPrice(), FuelProvider.RIL);
                                    historyAdapter.notifyDataSetChanged();
                                    recyclerView.setAdapter(historyAdapter);

                                }
                            };
                        } else {
                            historyAdapter = new HistoryAdapter(PriceHistory.this, AppState.getCitydata().get(0).getPrice(), FuelProvider.RIL);
                            historyAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(historyAdapter);
                        }
                        Log.i(TAG,"Relience Petroleum price .....");

                    } else if (v == btnBP) {
                        btnBP.setBackgroundResource(R.drawable.btn_press);
                        btnBP.setTextColor(getResources().getColor(R.color.white));
                        btnIOC.setTextColor(getResources().getColor(R.color.black));
                        btnRI.setTextColor(getResources().getColor(R.color.black));
                        btnHP.setTextColor(getResources().getColor(R.color.black));
                        btnHP.setBackgroundResource(R.drawable.bt_background);
                        btnRI.setBackgroundResource(R.drawable.bt_background);
                        btnIOC.setBackgroundResource(R.drawable.bt_background);
                        if (AdManager.getInstance().canShowAds(getApplicationContext())) {
                            AdManager.getInstance().interstitialListener = new InterstitialListener() {
                                @Override
                                public void closedAd() {
                                    super.closedAd();
                                    historyAdapter = new HistoryAdapter(PriceHistory.this, AppState.getCitydata().get(0).getPrice(), FuelProvider.BP);
                                    historyAdapter.notifyDataSetChanged();
                                    recyclerView.setAdapter(historyAdapter);

                                }
                            };
                        } else {
                            historyAdapter = new HistoryAdapter(PriceHistory.this, AppState.getCitydata().get(0).getPrice(), FuelProvider.BP);
                            historyAdapter.notifyDataSetChanged();
                            recyclerView.setAdapter(historyAdapter);
                        }

                        Log.i(TAG,"Bharat Petroleum price .....");
                    } else {
                        // A view other than the four provider buttons that is routed here only
                        // produces a toast.
                        Toast.makeText(getApplicationContext(), "Error ...", Toast.LENGTH_SHORT).show();
                    }
                }

    }
    /**
     * The action-bar Up arrow, enabled in onCreate, behaves like the Back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        // Returns true for every item, so no menu selection reaches the superclass handler.
        return true;
    }
}

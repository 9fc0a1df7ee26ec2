/*
 * Declares the price API's three GET requests for Retrofit: each returns a Call whose JSON body
 * Gson maps onto a response model, and the entries of a QueryMap become the URL's query
 * parameters.
 */
package app.daily.petrol.diesel.price.ApiInterface;

import app.daily.petrol.diesel.price.Model.RespGetCityData;
import app.daily.petrol.diesel.price.Model.RespGetNearestCity;
import app.daily.petrol.diesel.price.Model.RespGetStates;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ApiInterface {
    @GET("get_citydata")
    Call<RespGetCityData> get_citydata(@QueryMap Map<String, String> options);

    @GET("get_nearcity")
    Call<RespGetNearestCity> get_nearcity();

    @GET("get_states")
    Call<RespGetStates> get_states(@QueryMap Map<String, String> options);
}

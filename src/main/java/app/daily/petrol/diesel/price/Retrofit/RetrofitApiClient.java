package app.daily.petrol.diesel.price.Retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApiClient {
    /**
     * The price API's address: the system property "price.api.url" when set, else the price API
     * stand-in (stubs/price_api.py) on this machine. Read on every call, so a changed setting is
     * used by the next screen that asks for a client.
     */
    public static final String BASE_URL = "http://localhost:8765/";

    /**
     * Builds a new client on every call. The base URL must end in "/", or Retrofit rejects it.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("price.api.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}

/*
 * Static fields keep these values for the life of the process and share them with every screen. A
 * reader sees whatever was stored last, or null before anything is stored.
 */
package app.daily.petrol.diesel.price.HelperClasses;

import app.daily.petrol.diesel.price.Model.City;
import app.daily.petrol.diesel.price.Model.Citydatum;
import app.daily.petrol.diesel.price.Model.Price;

import java.util.List;

/**
 * The chosen city and its price data, handed from Dashboard to PriceHistory.
 */
public class AppState {
    public static String city;
    public static City selectedCity;
    public static List<Price> priceList;
    /**
     * This is the same field that getCitydata and setCitydata read and write.
     */
    public static List<Citydatum> citydata;

    public static List<Citydatum> getCitydata() {
        return citydata;
    }

    public static void setCitydata(List<Citydatum> citydata) {
        AppState.citydata = citydata;
    }
}

/*
 * Gson model of one city's answer: its name, mapped from city_name, and its list of dated prices.
 */
package app.daily.petrol.diesel.price.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Citydatum {
    @SerializedName("city_name")
    private String cityName;
    private List<Price> price;

    public String getCityName() {
        return cityName;
    }

    public List<Price> getPrice() {
        return price;
    }
}

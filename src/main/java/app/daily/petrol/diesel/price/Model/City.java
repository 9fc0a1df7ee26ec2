/*
 * Gson model of a city from the price API; SerializedName maps the JSON keys city_id and city_name
 * onto these fields.
 */
package app.daily.petrol.diesel.price.Model;

import com.google.gson.annotations.SerializedName;

public class City {
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("city_name")
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}

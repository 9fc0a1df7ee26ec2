/*
 * Body of get_citydata: a status message plus the data for each requested city.
 */
package app.daily.petrol.diesel.price.Model;

import java.util.List;

public class RespGetCityData {
    private String message;
    private List<Citydatum> citydata;

    public String getMessage() {
        return message;
    }

    public List<Citydatum> getCitydata() {
        return citydata;
    }
}

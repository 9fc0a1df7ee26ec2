/*
 * Gson model of a state with its id, name and cities; SerializedName maps the id and name keys,
 * and the city key matches its field name.
 */
package app.daily.petrol.diesel.price.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class State {
    @SerializedName("state_id")
    private String stateId;
    @SerializedName("state_name")
    private String stateName;
    private List<City> city;

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public List<City> getCity() {
        return city;
    }
}

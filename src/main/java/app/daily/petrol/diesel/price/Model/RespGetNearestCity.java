/*
 * Body of get_nearcity: the single city the API finds nearest.
 */
package app.daily.petrol.diesel.price.Model;

public class RespGetNearestCity {
    private City near_city;

    public City getNear_city() {
        return near_city;
    }
}

/*
 * Body of get_states: every state, each listing its cities.
 */
package app.daily.petrol.diesel.price.Model;

import java.util.List;

public class RespGetStates {
    private List<State> state;

    public List<State> getState() {
        return state;
    }
}

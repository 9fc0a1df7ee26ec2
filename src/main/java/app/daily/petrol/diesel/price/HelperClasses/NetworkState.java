/*
 * A closed set of three outcomes: Failed and Empty carry the message to show, and Success carries
 * none because the layout is then hidden.
 */
package app.daily.petrol.diesel.price.HelperClasses;

/**
 * The outcome of a price request, as NetworkStateLayout shows it.
 */
public abstract class NetworkState {

    public static class Success extends NetworkState {
    }

    public static class Failed extends NetworkState {
        public final String message;

        public Failed(String message) {
            this.message = message;
        }
    }

    public static class Empty extends NetworkState {
        public final String message;

        public Empty(String message) {
            this.message = message;
        }
    }
}

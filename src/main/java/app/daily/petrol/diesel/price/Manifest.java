/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time constant.
 */
package app.daily.petrol.diesel.price;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "app.daily.petrol.diesel.price.permission.C2D_MESSAGE";
    }
}

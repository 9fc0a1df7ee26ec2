package app.daily.petrol.diesel.price.Model;

/**
 * One company's prices on a date: type is its code ("hp", "bp", "io" or "ri"), pp the petrol and
 * dp the diesel price.
 */
public class Pdatum {
    private String type;
    private Double pp;
    private Double dp;

    public String getType() {
        return type;
    }

    public Double getPp() {
        return pp;
    }

    public Double getDp() {
        return dp;
    }

    /**
     * Uses the default locale for the decimal mark; 101.5 becomes "₹101.50" and a null price
     * "₹null".
     */
    public String getPpStr() {
        return String.format("₹%.2f", pp);
    }

    public String getDpStr() {
        return String.format("₹%.2f", dp);
    }
}

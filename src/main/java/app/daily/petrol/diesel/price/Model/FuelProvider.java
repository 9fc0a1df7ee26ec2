package app.daily.petrol.diesel.price.Model;

/**
 * The fuel companies; toString() is the company's type code in the price data.
 */
public enum FuelProvider {
    /**
     * The codes must equal Pdatum.type as sent; IOC and RIL are matched by "io" and "ri", not
     * their names.
     */
    HP("hp"), BP("bp"), IOC("io"), RIL("ri");

    private final String type;

    FuelProvider(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}

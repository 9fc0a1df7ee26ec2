package app.daily.petrol.diesel.price.Model;

import java.util.List;

/**
 * One date's prices: pdate is yyyy-MM-dd, pdata holds one entry per fuel company.
 */
public class Price {
    /**
     * Kept as text; the yyyy-MM-dd form sorts in date order as a plain string.
     */
    private String pdate;
    private List<Pdatum> pdata;

    public String getPdate() {
        return pdate;
    }

    public List<Pdatum> getPdata() {
        return pdata;
    }
}

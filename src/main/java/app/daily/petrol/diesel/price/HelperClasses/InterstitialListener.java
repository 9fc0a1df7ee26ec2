package app.daily.petrol.diesel.price.HelperClasses;

/**
 * Told by AdManager when the interstitial it showed has been closed.
 */
public class InterstitialListener {

    /**
     * Does nothing by default; callers override it to run the action the ad was shown before.
     */
    public void closedAd() {
    }
}

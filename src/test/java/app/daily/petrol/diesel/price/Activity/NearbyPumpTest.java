/*
 * Checks that opening the nearby-pump screen starts a view intent for a "petrol pump" map search
 * and finishes straight away. It also checks that when nothing can handle that intent, a "No App
 * Available" toast shows instead.
 */
package app.daily.petrol.diesel.price.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NearbyPumpTest extends AppTestBase {

    @Test
    public void handsAPetrolPumpSearchToTheMapsAppOrSaysThereIsNone() {
        NearbyPump pump = Robolectric.buildActivity(NearbyPump.class).setup().get();
        Intent search = shadowOf(pump).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        // The URI is rebuilt from its scheme and its scheme-specific part, which Android returns
        // decoded, so the query is compared with its literal space.
        assertEquals("geo:0,0?q=petrol pump", search.getData().getScheme() + ":" + search.getData().getSchemeSpecificPart());
        assertTrue(pump.isFinishing());

        // With checkActivities(true), Robolectric makes an unresolvable startActivity throw, which
        // sends the screen down its no-app path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Robolectric.buildActivity(NearbyPump.class).setup();
        assertEquals("No App Available", ShadowToast.getTextOfLatestToast());
    }
}

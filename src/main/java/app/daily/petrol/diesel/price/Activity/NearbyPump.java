package app.daily.petrol.diesel.price.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Shows the user's nearest petrol pumps: hands a map search for them to the device's maps app.
 */
public class NearbyPump extends AppCompatActivity {

    /**
     * Starts the map search and finishes at once, so this screen never stays on the back stack.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // geo:0,0 with q= asks the maps app to search around the user; the query is URI-encoded
        // since it holds a space.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode("petrol pump")));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not a maps app was found.
        finish();
    }
}

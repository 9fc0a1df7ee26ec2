package app.daily.petrol.diesel.price.HelperClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.daily.petrol.diesel.price.R;

/**
 * Stands over a screen's price list: hidden on Success, else its error part (Failed) or its empty
 * part (Empty). The activity fills in their texts and reload actions.
 */
public class NetworkStateLayout extends FrameLayout {

    public NetworkStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates its error and empty parts into itself, so both ids can be found from here.
        LayoutInflater.from(context).inflate(R.layout.network_state_layout, this);
    }

    public void setNetworkState(NetworkState networkState) {
        // Any other state, null included, leaves this layout visible with both parts hidden.
        setVisibility(networkState instanceof NetworkState.Success ? GONE : VISIBLE);
        findViewById(R.id.layout_error).setVisibility(networkState instanceof NetworkState.Failed ? VISIBLE : GONE);
        findViewById(R.id.layout_empty).setVisibility(networkState instanceof NetworkState.Empty ? VISIBLE : GONE);
    }
}

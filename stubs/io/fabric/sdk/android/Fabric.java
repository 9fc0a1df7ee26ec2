// Stand-in for Fabric's crash-reporting SDK, which can't be had here: it starts no service.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}

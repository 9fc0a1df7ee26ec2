// Stand-in for Firebase's app object: Google's servers can't be had here, so there is nothing to set up.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}

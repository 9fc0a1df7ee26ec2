/*
 * Each object is stored as one JSON string under a key in a private preference file and read back
 * into the requested class. A save overwrites any earlier value under the same key.
 */
package app.daily.petrol.diesel.price.HelperClasses;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Keeps objects as Gson JSON in a SharedPreferences file.
 */
public class PreferenceUtil {

    /**
     * apply() writes to disk in the background, but readers in the same process see the new value
     * at once.
     */
    public static void saveObjectToSharedPreference(Context context, String preferenceFileName, String serializedObjectKey, Object object) {
        context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE).edit()
                .putString(serializedObjectKey, new Gson().toJson(object))
                .apply();
    }

    /**
     * Null when nothing is saved under the key.
     */
    public static <T> T getSavedObjectFromPreference(Context context, String preferenceFileName, String preferenceKey, Class<T> classType) {
        String json = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE).getString(preferenceKey, null);
        return json == null ? null : new Gson().fromJson(json, classType);
    }
}

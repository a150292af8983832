/*
 * Keeps one application Context and one Activity in static fields that every caller shares through
 * INSTANCE, and reads color and string-array resources from that context. setAppContext has to run
 * first; until then getColor gives 0 and getStringArray gives an empty list.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;

@SuppressLint("StaticFieldLeak")
public final class AppContext {

    public static final AppContext INSTANCE = new AppContext();

    private static Context appContext;

    private static Activity currentActivity;

    private AppContext() {
    }

    public final int getColor(int color) {
        return appContext == null ? 0 : ContextCompat.getColor(appContext, color);
    }

    public final Context getAppContext() {
        return appContext;
    }

    public final void setCurrentActivity(Activity activity) {
        currentActivity = activity;

    }

    public final void setAppContext(Context context) {
        appContext = context;

    }

    public final ArrayList<String> getStringArray(int arrayId) {
        if (appContext == null) {
            return new ArrayList();
        }

        String[] stringArray = appContext.getResources().getStringArray(arrayId);
        // Kotlin's toCollection adds each element of the resource array to the fresh ArrayList, so
        // the caller gets a list it can change.
        return (ArrayList) kotlin.collections.ArraysKt.toCollection(stringArray, (Collection) new ArrayList());
    }
}

/*
 * Holds a Context and returns its application context. It falls back to the held context when
 * getApplicationContext returns null, and returns null when the holder was built with null.
 */
package unnamed;

import android.content.Context;

public class ContextHolder {
    private final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public Context getAppContext() {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            return appContext == null ? context : appContext;
        }
        return null;
    }
}

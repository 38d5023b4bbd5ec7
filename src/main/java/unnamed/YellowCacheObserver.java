package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.calrorix.sdk.yellow.cache.NumItemCache;
import com.calrorix.sdk.yellow.provider.YellowPageProvider;

/**
 * After user mark / correct a number item, we should clear the NumItemCache to sync the change.
 */
public class YellowCacheObserver {

    private static final String logTag = YellowCacheObserver.class.getSimpleName();
    private static final Uri markerUri = Uri.withAppendedPath(YellowPageProvider.BASE_URI, "marker");
    private static final Uri correctorUri = Uri.withAppendedPath(YellowPageProvider.BASE_URI,
                                                                 "corrector");

    private static YellowCacheObserver instance = null;
    private ContentResolver resolver;
    private MarkerObserver markerObserver;
    private CorrectorObserver correctorObserver;

    /**
     * Use the given context to install this observer.
     * It can only be successfully installed when it hasn't yet been installed.
     *
     * @param context The context to use, cannot be null.
     * @param handler A specific Handler to run when the observers callback.
     */
    public static void install(Context context, Handler handler) {
        if (instance != null || context == null) {
            return;
        }

        synchronized (YellowCacheObserver.class) {
            if (instance == null) {
                Context appContext = context.getApplicationContext();
                instance = new YellowCacheObserver(appContext, handler);
            }
        }
    }

    /**
     * Use an app context to construct and register this observer.
     *
     * @param context The context to use, cannot be null.
     * @param handler A specific Handler to run when the observers callback.
     */
    private YellowCacheObserver(Context context, Handler handler) {
        super();
        this.resolver = context.getContentResolver();
        this.markerObserver = new MarkerObserver(handler);
        this.correctorObserver = new CorrectorObserver(handler);
        resolver.registerContentObserver(markerUri, true, markerObserver);
        resolver.registerContentObserver(correctorUri, true, correctorObserver);
    }

    /**
     * Clears the NumItemCache when markers change.
     */
    static class MarkerObserver extends ContentObserver {
        public MarkerObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean arg0) {
            NumItemCache.getInstance().clearAll();
        }
    }

    /**
     * Clears the NumItemCache when corrections change.
     */
    static class CorrectorObserver extends ContentObserver {
        public CorrectorObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean arg0) {
            NumItemCache.getInstance().clearAll();
        }
    }

    /**
     * Unregister the previously registered observers.
     */
    private void unregisterObservers() {
        synchronized (YellowCacheObserver.class) {
            try {
                resolver.unregisterContentObserver(markerObserver);
                resolver.unregisterContentObserver(correctorObserver);
            } catch (Exception ex) {
                ;
            }
        }
    }

    /**
     * Unregister the given observer.
     * It can only be unregistered when it has been installed.
     */
    public static void uninstall() {
        if (instance != null) {
            instance.unregisterObservers();
            instance = null;
        }
    }
}

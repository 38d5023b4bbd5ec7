package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * The device fields that update requests carry, and the context that the update module runs in.
 */
public class DeviceInfo {

    private final ContextHolder contextHolder;

    public DeviceInfo(ContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }

    public Context getContext() {
        return contextHolder.getAppContext();
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getCountry2() {
        return Locale.getDefault().getCountry();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}

package unnamed;

import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Calls TelephonyManager methods that the SDK cannot name directly (such as the per-subscription
 * getSubscriberId(int)) by reflection.
 */
public class TelephonyReflector {

    private final TelephonyManager manager;
    private Object result;

    private TelephonyReflector(TelephonyManager manager) {
        this.manager = manager;
    }

    public static TelephonyReflector create(TelephonyManager manager) {
        return new TelephonyReflector(manager);
    }

    /**
     * Invokes the first public method of that name that takes args.length parameters; the result
     * is null when there is none or it throws.
     */
    public TelephonyReflector invoke(String name, Object... args) {
        result = null;
        for (Method m : TelephonyManager.class.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    result = m.invoke(manager, args);
                    break;
                } catch (Exception e) {
                    // 无权限或参数类型不符
                }
            }
        }
        return this;
    }

    public Object getResult() {
        return result;
    }
}

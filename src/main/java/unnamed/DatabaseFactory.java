package unnamed;

import com.calrorix.android.common.update.exp.function.PlatformFunctions;

/**
 * Opens the update module's database in the context that the module was started with.
 */
public class DatabaseFactory {

    public static Database open(Database.Config config) {
        return new Database(PlatformFunctions.sysContext.getContext(), config);
    }
}

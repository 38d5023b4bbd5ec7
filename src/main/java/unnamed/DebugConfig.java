package unnamed;

/**
 * The SDK's one debug switch, read under the names that its parts use.
 */
public class DebugConfig {

    public static final boolean DEBUG = false;
    public static final boolean enabled = DEBUG;
    public static final boolean isDebug = DEBUG;
    public static final boolean verbose = DEBUG;
}

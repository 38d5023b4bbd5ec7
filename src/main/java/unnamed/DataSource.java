/*
 * Base for key-value data sources that are initialised from a path, queried by key, then released.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public abstract class DataSource {

    public boolean ready = false;

    public abstract void init(Context context, String path) throws IOException;
    public abstract String queryData(String key);
    public abstract void release() throws IOException;

}

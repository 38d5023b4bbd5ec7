/*
 * Static helper that reports whether a collection is non-null and holds at least one element.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;

public class CollectionCheck implements Serializable {
    private static final long serialVersionUID = -5809782578272943399L;
    public static boolean isNotEmpty(Collection list){
        if(list!=null && list.size()>0) return true;
        return false;
    }
}

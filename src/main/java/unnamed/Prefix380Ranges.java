/*
 * Range list for the prefix "380": 9980-9984 gives 710 and 9985-9989 gives 706. Any other block
 * matches nothing here, leaving the lookup at its default.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

class Prefix380Ranges extends ArrayList<PrefixCodeTable.CodeRange> {
    private static final long serialVersionUID = 1L;
    final HashMap<String, ArrayList<PrefixCodeTable.CodeRange>> owner;

    Prefix380Ranges(HashMap hashmap) {
        super();
        owner = hashmap;
        this.add(new PrefixCodeTable.CodeRange("9980-9984", 710));
        this.add(new PrefixCodeTable.CodeRange("9985-9989", 706));
    }
}

/*
 * Range list for the prefix "370" in PrefixCodeTable. Each entry maps a four-digit block, either a
 * single number or an inclusive start-end pair, to a code. lookupCode takes the first match; these
 * ranges do not overlap, so 9706 falls in 9705-9709 and gives 865. owner holds the enclosing map
 * and is not read here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

class Prefix370Ranges extends ArrayList<PrefixCodeTable.CodeRange> {
    private static final long serialVersionUID = 1L;
    final HashMap<String, ArrayList<PrefixCodeTable.CodeRange>> owner;

    Prefix370Ranges(HashMap hashmap) {
        super();
        owner = hashmap;
        this.add(new PrefixCodeTable.CodeRange("9935-9939", 714));
        this.add(new PrefixCodeTable.CodeRange("9930-9934", 717));
        this.add(new PrefixCodeTable.CodeRange("9700-9701", 865));
        this.add(new PrefixCodeTable.CodeRange("9703", 865));
        this.add(new PrefixCodeTable.CodeRange("9705-9709", 865));
        this.add(new PrefixCodeTable.CodeRange("9702", 866));
        this.add(new PrefixCodeTable.CodeRange("9704", 866));
    }
}

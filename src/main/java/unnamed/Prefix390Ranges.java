/*
 * Range list for the prefix "390", with 13 non-overlapping entries checked in order. For example,
 * 4686 lies in 4685-4689 and gives 291, while 3680 matches no entry. owner holds the enclosing map
 * and is not read here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

class Prefix390Ranges extends ArrayList<PrefixCodeTable.CodeRange> {
    private static final long serialVersionUID = 1L;
    final HashMap<String, ArrayList<PrefixCodeTable.CodeRange>> owner;

    Prefix390Ranges(HashMap hashmap) {
        super();
        owner = hashmap;
        this.add(new PrefixCodeTable.CodeRange("9722", 866));
        this.add(new PrefixCodeTable.CodeRange("9724", 866));
        this.add(new PrefixCodeTable.CodeRange("9720-9721", 865));
        this.add(new PrefixCodeTable.CodeRange("9723", 865));
        this.add(new PrefixCodeTable.CodeRange("9725-9729", 865));
        this.add(new PrefixCodeTable.CodeRange("3670-3674", 288));
        this.add(new PrefixCodeTable.CodeRange("4670-4674", 288));
        this.add(new PrefixCodeTable.CodeRange("4685-4689", 291));
        this.add(new PrefixCodeTable.CodeRange("4885-4889", 291));
        this.add(new PrefixCodeTable.CodeRange("3675-3679", 297));
        this.add(new PrefixCodeTable.CodeRange("4675-4679", 297));
        this.add(new PrefixCodeTable.CodeRange("4680-4684", 298));
        this.add(new PrefixCodeTable.CodeRange("4880-4884", 298));
    }
}

/*
 * A HashMap of key counts that starts with the owner's genKey mapped to 1; i is the initial
 * capacity.
 */
package unnamed;

import com.calrorix.sdk.libdotting.DotItem;

import java.util.HashMap;

public class DotCountMap extends HashMap<String, Integer> {
	final DotItem owner;

	public DotCountMap(DotItem owner, int i) {
		super(i);
		this.owner = owner;
		put(this.owner.genKey(), 1);
	}
}

package unnamed;

import com.calrorix.sdk.libdotting.TedDotting$2;

import java.util.HashMap;

/**
 * Map seeded with one entry: the owner's item key counted once.
 */
public class DotCountMap extends HashMap<String, Integer> {
	final TedDotting$2 owner;

	public DotCountMap(TedDotting$2 owner, int i) {
		super(i);
		this.owner = owner;
		put(this.owner.val$b.genKey(), 1);
	}
}

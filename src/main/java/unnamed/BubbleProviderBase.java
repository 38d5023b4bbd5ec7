/*
 * Base type for bubble providers; its default getBubbles returns null for every card.
 */
package unnamed;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.smscard.CardBase;

import java.util.List;

abstract class BubbleProviderBase {
	public List<BubbleEntity> getBubbles(CardBase card) {
		return null;
	}
}

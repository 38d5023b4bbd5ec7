/*
 * Contract for finders that turn an SMS body into bubble entities.
 */
package unnamed;

import com.calrorix.android.data.BubbleEntity;

import java.util.List;

public interface BubbleMatcher
{
    List<BubbleEntity> match(final String body, final String address);

    boolean isEnabled();
}

/*
 * Contract for turning an SMS sender and body into a card.
 */
package unnamed;

import com.calrorix.android.smscard.CardBase;

public interface CardParser
{
    CardBase parseCard(String address, String body);
}

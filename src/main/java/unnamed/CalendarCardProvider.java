/*
 * Chooses a calendar event for a card by asking a fixed list of CalendarCardBase providers in turn
 * and returning the first non-null result.
 */
package unnamed;

import com.calrorix.android.data.CalenderInfo;
import com.calrorix.android.smscard.CardBase;

import java.util.ArrayList;
import java.util.List;

public class CalendarCardProvider extends BubbleProviderBase {

    /**
     * Filled once at class load. Order matters: a card type listed by two providers is handled
     * only by the earlier one.
     */
    private static List<CalendarCardBase> PROVIDERS = new ArrayList<CalendarCardBase>();

    static {
        PROVIDERS.add(new ScheduleReminderCard());
        PROVIDERS.add(new RepaymentReminderCard());
        PROVIDERS.add(new LoanRepaymentCard());
        PROVIDERS.add(new CarTripCard());
        PROVIDERS.add(new PointsExpiryCard());
        PROVIDERS.add(new PaymentDeadlineCard());
        PROVIDERS.add(new FlightReminderCard());
        PROVIDERS.add(new ExpiryReminderCard());
        PROVIDERS.add(new ScheduleReminderCard2());
        PROVIDERS.add(new HotelCheckInCard());
        PROVIDERS.add(new MeetingReminderCard());
        PROVIDERS.add(new MovieReminder());
        PROVIDERS.add(new ReturnCarReminder());
        PROVIDERS.add(new PickupCarReminder());
        PROVIDERS.add(new TrainReminder());
    }

    /**
     * Returns null when the card is null or no provider matches. getBubbles is not overridden
     * here, so the inherited one returns null.
     */
    public CalenderInfo buildCalendarInfo(CardBase card) {
        CalenderInfo result = null;
        for(CalendarCardBase p : PROVIDERS) {
            result = p.buildEvent(card);
            if(null != result)
                break;
        }
        return result;
    }

}

/*
 * Supplies the train-trip settings a calendar base class asks for: four train card types, the two
 * departure-time keys as dates, the arrival-time key as ignored, and a non-all-day event that ends
 * when it starts. The description joins train number, departure time and start place behind a
 * leading train word.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.smscard.CardBase;

public class TrainReminder extends CalendarCardBase {
    private static final String[] trainKeys = {"车次", "出发时间", "发车时间", "出发地"};
    private static final String[] departKeys = {"出发时间", "发车时间"};
    private static final String[] arriveKeys = {"到达时间"};
    private static final String[] trainCodes = {"06FF39FF", "06FF3DFF", "06FF3FFF", "06FF89FF"};

    @Override
    protected String[] getCardTypes() {
        return trainCodes.clone();
    }

    @Override
    protected String[] getDateKeys() {
        return departKeys.clone();
    }

    @Override
    protected String[] getIgnoredKeys() {
        return arriveKeys.clone();
    }

    @Override
    protected String buildDescription(CardBase card) {
        StringBuilder sb = new StringBuilder();
        String trainNo = getField(card, trainKeys[0]);
        String departTime = getField(card, trainKeys[1]);
        // The first departure key wins, and the second is read only when the first is empty.
        if (TextUtils.isEmpty(departTime)) {
            departTime = getField(card, trainKeys[2]);
        }
        String startPoint = getField(card, trainKeys[3]);

        // Null only when number, departure time and start place are all empty.
        if (TextUtils.isEmpty(trainNo)
                && TextUtils.isEmpty(departTime)
                && TextUtils.isEmpty(startPoint)) {
            return null;
        }

        // Each present field is added with a trailing space, so number G1 plus a start place, with
        // no time, gives "火车 G1 <place> 出发".
        sb = sb.append("火车").append(" ");
        if (!TextUtils.isEmpty(trainNo)) {
            sb = sb.append(trainNo).append(" ");
        }
        if (!TextUtils.isEmpty(departTime)) {
            sb = sb.append(departTime).append(" ");
        }
        if (!TextUtils.isEmpty(startPoint)) {
            sb = sb.append(startPoint).append(" ").append("出发");
        }
        return sb.toString();
    }

    @Override
    protected String getTitle() {
        return "乘车提醒";
    }

    @Override
    protected long getDefaultEndTime(long startTime) {
        // The end equals the start, so the event has no duration.
        return startTime;
    }

    @Override
    protected boolean isAllDayEvent() {
        return false;
    }
}

package com.calrorix.sdk.yellow.entry;

import android.text.TextUtils;

/**
 * One look-up: the number, the message that came from it, whether the web service may be asked and
 * how long a blocking look-up (NumItemFetcher) waits. The public fields tell the web service about
 * the call or message that led to the look-up. Requests for the same number and network flag are
 * equal, so that CallbackCache merges them while one is in flight.
 */
public class RequestData {

    private final String number;
    private final String msgBody;
    private final boolean accessNetwork;
    private final long timeout;

    public String shopId, primaryPhone;
    public int dataType, operationType, duration, ringTime;
    public long recordTime;
    public float lng, lat;
    /** Results for the in-call screen are not cached. */
    public boolean fromInCallUI;

    public RequestData(String number, String msgBody, boolean accessNetwork, long timeout) {
        this.number = number;
        this.msgBody = msgBody;
        this.accessNetwork = accessNetwork;
        this.timeout = timeout;
    }

    public String getNumber() {
        return number;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public boolean isAccessNetwork() {
        return accessNetwork;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getShopId() {
        return shopId;
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    public int getDataType() {
        return dataType;
    }

    public int getOperationType() {
        return operationType;
    }

    public int getDuration() {
        return duration;
    }

    public int getRingTime() {
        return ringTime;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public float getLng() {
        return lng;
    }

    public float getLat() {
        return lat;
    }

    public boolean isFromInCallUI() {
        return fromInCallUI;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RequestData && TextUtils.equals(number, ((RequestData) o).number)
                && accessNetwork == ((RequestData) o).accessNetwork;
    }

    @Override
    public int hashCode() {
        return (number == null ? 0 : number.hashCode()) * 2 + (accessNetwork ? 1 : 0);
    }
}

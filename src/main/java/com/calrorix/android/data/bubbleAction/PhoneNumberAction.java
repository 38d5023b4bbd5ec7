package com.calrorix.android.data.bubbleAction;

import com.calrorix.android.CommonParams;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.ClickType;

import org.json.JSONException;

/**
 * Dials the phone number that a bubble marks.
 */
public class PhoneNumberAction extends CommonAction {

    public PhoneNumberAction(BubbleEntity bubbleEntity) {
        super(bubbleEntity);
        action = ClickType.CLICKTYPE_PHONE_NUMBER;
        buttonText = CommonParams.ROOOT_CALL;
    }

    private PhoneNumberAction(BubbleEntity bubbleEntity, String jsonStr) throws JSONException {
        super(bubbleEntity, jsonStr);
    }

    public static CommonAction fromJSON(BubbleEntity bubbleEntity, String jsonStr) throws JSONException {
        return new PhoneNumberAction(bubbleEntity, jsonStr);
    }
}

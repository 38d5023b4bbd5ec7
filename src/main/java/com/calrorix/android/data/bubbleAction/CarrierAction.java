package com.calrorix.android.data.bubbleAction;

import com.calrorix.android.CommonParams;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.ClickType;

import org.json.JSONException;

/**
 * Opens the courier page of a parcel's tracking number.
 */
public class CarrierAction extends CommonAction {

    public CarrierAction(BubbleEntity bubbleEntity) {
        super(bubbleEntity);
        action = ClickType.CLICKTYPE_COURIER_SEARCH;
        buttonText = CommonParams.ROBOT_SEARCH_COURIER;
    }

    private CarrierAction(BubbleEntity bubbleEntity, String jsonStr) throws JSONException {
        super(bubbleEntity, jsonStr);
        if (number == null && bubbleEntity != null) {
            number = bubbleEntity.getMatchedWords();
        }
    }

    public static CommonAction fromJSON(BubbleEntity bubbleEntity, String jsonStr) throws JSONException {
        return new CarrierAction(bubbleEntity, jsonStr);
    }

    public void setCarrierNumber(String carrierNumber) {
        number = carrierNumber;
    }
}

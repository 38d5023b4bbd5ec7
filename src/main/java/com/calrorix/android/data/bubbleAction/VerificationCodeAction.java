package com.calrorix.android.data.bubbleAction;

import com.calrorix.android.data.BubbleEntity;

import org.json.JSONException;

/**
 * Copies a verification code to the clipboard: the action's clip, else the words the bubble marks.
 */
public class VerificationCodeAction extends CommonAction {

    private VerificationCodeAction(BubbleEntity bubbleEntity, String jsonStr) throws JSONException {
        super(bubbleEntity, jsonStr);
    }

    public static CommonAction fromJSON(BubbleEntity bubbleEntity, String jsonStr) throws JSONException {
        return new VerificationCodeAction(bubbleEntity, jsonStr);
    }
}

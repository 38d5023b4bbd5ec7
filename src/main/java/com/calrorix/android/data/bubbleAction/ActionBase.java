package com.calrorix.android.data.bubbleAction;

import android.content.Context;

import com.calrorix.android.data.BubbleEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * An action that a bubble offers.
 */
public abstract class ActionBase implements Serializable {

    public String buttonText;
    protected BubbleEntity parent;

    public void setParent(BubbleEntity parent) {
        this.parent = parent;
    }

    /**
     * Does what the action means on the device (open, dial, copy...).
     *
     * @return false when it could not be done
     */
    public abstract boolean doAction(Context context);

    public abstract JSONObject toJSON() throws JSONException;
}

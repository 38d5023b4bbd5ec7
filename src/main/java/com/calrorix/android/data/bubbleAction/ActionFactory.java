/*
 * Holds one factory method that returns null for any JSON string.
 */
package com.calrorix.android.data.bubbleAction;

public class ActionFactory {
    public static ActionBase createActionByJsonString(String jsonStr) {
        return null;
    }
}

package com.calrorix.sdk.yellow.entry;

/**
 * What a look-up hands back to ISingleCallback.
 */
public abstract class BaseItem {
}

/*
 * Empty CardBase subclass that adds no labels or behaviour of its own.
 */
package com.calrorix.android.smscard;

public class CardFinacial extends CardBase {
}

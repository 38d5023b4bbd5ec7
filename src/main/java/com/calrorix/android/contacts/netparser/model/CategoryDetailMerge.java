/*
 * Empty subclass of BaseModel that adds no fields and writes nothing to a Parcel.
 */
package com.calrorix.android.contacts.netparser.model;

public class CategoryDetailMerge extends BaseModel {

}

/*
 * Empty subclass of BaseModel: it adds no fields and parcels nothing.
 */
package com.calrorix.android.contacts.netparser.model;

public class CategoryDetailItem extends BaseModel {

}

/*
 * Plain mutable node for a menu tree. Each item carries text fields, a MenuType and an optional
 * list of child MenuItems, so a whole menu is built by nesting items through setChildren. Unlike
 * the other models here, it is not Parcelable and holds no parcel logic.
 */
package com.calrorix.android.contacts.netparser.model;

import java.util.ArrayList;
import java.util.LinkedList;

public class MenuItem {
	/**
	 * Kinds of menu entry. Nothing in this class branches on the chosen value.
	 */
	public enum MenuType{
		MENU, SMS, PHONE, LINK, APP, TEXT, MAIL,REPAYMENT, DETAIL
	};
	
	/**
	 * Stays 2 unless setLevel is called.
	 */
	private int level = 2;
	private Long code;
	private String tag;
	
	private String title;
	
	private String content;
	
	private String extra;
	
	private String label;
	
	/**
	 * Child nodes. This stays null until setChildren is called, so code walking the tree must
	 * check for null.
	 */
	private ArrayList<MenuItem> children;
	
	private MenuType type;
	private int position;
	/**
	 * Both list setters store the list they are given, not a copy, so later changes made by the
	 * caller show through the getters.
	 */
	private LinkedList<SpItem> spItems;
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getExtra() {
		return extra;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	public ArrayList<MenuItem> getChildren() {
		return children;
	}
	
	public void setChildren(ArrayList<MenuItem> children) {
		this.children = children;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	

	public MenuType getType() {
		return type;
	}

	public void setType(MenuType type) {
		this.type = type;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public LinkedList<SpItem> getSpItems() {
		return spItems;
	}

	public void setSpItems(LinkedList<SpItem> spItems) {
		this.spItems = spItems;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	 
}

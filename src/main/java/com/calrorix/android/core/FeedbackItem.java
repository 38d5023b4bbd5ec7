/*
 * Holds the data for one feedback report, including the message text, error description, contact,
 * message type, the parsed SMS entity and four generation flags that FeedbackHelper compares
 * against that entity. Items are only made through Builder, which copies its values in, and they
 * expose getters only.
 */
package com.calrorix.android.core;

import com.calrorix.android.data.SmsEntity;

public class FeedbackItem {

	private String messageBody;
	private String errorDesc;
	private String contactInfo;
	/**
	 * The -1 here is always overwritten by the Builder, whose own default is 0. An item built
	 * without setMessageType therefore has type 0, which buildReport maps to 1.
	 */
	private int messageType = -1;

	/**
	 * The generateError* flags are checked against an entity with no online card or operation. The
	 * shouldGenerate* flags are checked against one that has them.
	 */
	private boolean generateErrorCard;
	private boolean shouldGenerateCard;

	private boolean generateErrorBubble;
	private boolean shouldGenerateBubble;

	/**
	 * When left null, FeedbackHelper treats the item as having error type "00002".
	 */
	private SmsEntity smsEntity;

	public String getMessageBody() {
		return messageBody;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public int getMessageType() {
		return messageType;
	}

	public boolean isGenerateErrorCard() {
		return generateErrorCard;
	}

	public boolean isGenerateErrorBubble() {
		return generateErrorBubble;
	}

	public boolean isShouldGenerateCard() {
		return shouldGenerateCard;
	}

	public boolean isShouldGenerateBubble() {
		return shouldGenerateBubble;
	}

	public SmsEntity getSmsEntity() {
		return smsEntity;
	}

	/**
	 * Each value is copied, so later changes to the builder do not alter an item already built.
	 */
	private FeedbackItem(Builder builder) {
		this.messageBody = builder.messageBody;
		this.errorDesc = builder.errorDesc;
		this.contactInfo = builder.contactInfo;
		this.messageType = builder.messageType;

		this.generateErrorCard = builder.generateErrorCard;
		this.shouldGenerateCard = builder.shouldGenerateCard;

		this.generateErrorBubble = builder.generateErrorBubble;
		this.shouldGenerateBubble = builder.shouldGenerateBubble;

		this.smsEntity = builder.smsEntity;
	}

	/**
	 * Setters return the builder for chaining. build() can be called again and yields separate
	 * items that share the same string and entity references.
	 */
	public static class Builder {

		private String messageBody;
		private String errorDesc;
		private String contactInfo;
		private int messageType;

		private boolean generateErrorCard;
		private boolean shouldGenerateCard;

		private boolean generateErrorBubble;
		private boolean shouldGenerateBubble;

		private SmsEntity smsEntity;

		public Builder setGenerateErrorCard(boolean generateErrorCard) {
			this.generateErrorCard = generateErrorCard;
			return this;
		}

		public Builder setGenerateErrorBubble(boolean generateErrorBubble) {
			this.generateErrorBubble = generateErrorBubble;
			return this;
		}

		public Builder setShouldGenerateBubble(boolean shouldGenerateBubble) {
			this.shouldGenerateBubble = shouldGenerateBubble;
			return this;
		}

		public Builder setShouldGenerateCard(boolean shouldGenerateCard) {
			this.shouldGenerateCard = shouldGenerateCard;
			return this;
		}

		public Builder setSmsEntity(SmsEntity entity) {
			this.smsEntity = entity;
			return this;
		}

		public Builder setMessageBody(String messageBody) {
			this.messageBody = messageBody;
			return this;
		}

		public Builder setErrorDesc(String errorDesc) {
			this.errorDesc = errorDesc;
			return this;
		}

		public Builder setMessageType(int messageType) {
			this.messageType = messageType;
			return this;
		}

		public Builder setContactInfo(String contactInfo) {
			this.contactInfo = contactInfo;
			return this;
		}

		public FeedbackItem build() {
			return new FeedbackItem(this);
		}
	}
}

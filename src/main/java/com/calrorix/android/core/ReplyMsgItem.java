package com.calrorix.android.core;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.QuickReplyAction;

import java.io.Serializable;

import unnamed.MatchedSegment;

/**
 * A reply that a message offers: the text to send back to its sender, and what it does.
 */
public class ReplyMsgItem implements Serializable {

	public final String address;
	public final String content;
	public String description;

	public ReplyMsgItem(String address, String content, String description) {
		this.address = address;
		this.content = content;
		this.description = description;
	}

	/**
	 * @return the reply of a quick-reply segment, or null when it has no text to send
	 */
	public static ReplyMsgItem fromReply(MatchedSegment segment, String address) {
		if (segment == null || TextUtils.isEmpty(segment.getContent())) {
			return null;
		}
		String description = TextUtils.isEmpty(segment.getRaw()) ? segment.getContent() : segment.getRaw();
		return new ReplyMsgItem(address, segment.getContent(), description);
	}

	public ActionBase toAction(BubbleEntity bubble) {
		return new QuickReplyAction(bubble, this);
	}
}

package com.calrorix.android.data;

import com.calrorix.android.CommonParams;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.CommonAction;
import com.calrorix.android.data.bubbleAction.QuickReplyAction;
import com.calrorix.android.smscard.CardBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the SDK read in one message: its card (or null) and its bubbles.
 */
public class SmsEntity implements Serializable {

    private final long id;
    private final String address;
    private final String body;
    private final CardBase cardBase;
    private final List<BubbleEntity> bubbles;

    public SmsEntity(long id, String address, String body, CardBase cardBase, List<BubbleEntity> bubbles) {
        this.id = id;
        this.address = address;
        this.body = body;
        this.cardBase = cardBase;
        this.bubbles = bubbles;
    }

    public long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    public CardBase getCardBase() {
        return cardBase;
    }

    public List<BubbleEntity> getBubbles() {
        return bubbles;
    }

    /**
     * All the actions of the bubbles; when there are at least minGroup quick replies, they are folded
     * into one quick-reply group action (ClickType.CLICKTYPE_QUICK_REPLY_GROUP) at the end.
     */
    public List<ActionBase> getAllActionsWithQuickReplyGroup(int minGroup) {
        List<ActionBase> all = new ArrayList<ActionBase>();
        List<ActionBase> replies = new ArrayList<ActionBase>();
        for (BubbleEntity bubble : bubbles) {
            for (ActionBase action : bubble.getActions()) {
                if (action instanceof QuickReplyAction) {
                    replies.add(action);
                } else {
                    all.add(action);
                }
            }
        }
        if (replies.size() > 0 && replies.size() >= minGroup) {
            CommonAction group = new CommonAction(null);
            group.action = ClickType.CLICKTYPE_QUICK_REPLY_GROUP;
            group.buttonText = CommonParams.SMS_QUICK_REPLY;
            all.add(group);
        } else {
            all.addAll(replies);
        }
        return all;
    }
}

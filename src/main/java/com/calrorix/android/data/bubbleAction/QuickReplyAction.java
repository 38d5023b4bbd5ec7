package com.calrorix.android.data.bubbleAction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calrorix.android.core.ReplyMsgItem;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.ClickType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies to the sender with a given text: the messaging app opens with the reply written.
 */
public class QuickReplyAction extends CommonAction {

    private final ReplyMsgItem item;

    public QuickReplyAction(BubbleEntity bubbleEntity, ReplyMsgItem item) {
        super(bubbleEntity);
        action = ClickType.CLICKTYPE_QUICK_REPLY;
        this.item = item;
        buttonText = item.description;
    }

    private QuickReplyAction(BubbleEntity bubbleEntity, String jsonStr) throws JSONException {
        super(bubbleEntity, jsonStr);
        item = new ReplyMsgItem(number, new JSONObject(jsonStr).optString("content", null), buttonText);
    }

    public static CommonAction fromJSON(BubbleEntity bubbleEntity, String jsonStr) throws JSONException {
        return new QuickReplyAction(bubbleEntity, jsonStr);
    }

    public ReplyMsgItem getItem() {
        return item;
    }

    @Override
    public boolean doAction(Context context) {
        if (TextUtils.isEmpty(item.address) || TextUtils.isEmpty(item.content)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + item.address));
        intent.putExtra("sms_body", item.content);
        return startActivity(context, intent);
    }
}

/*
 * Turns an SMS into bubble entities. match asks the keyword parser for rule ids, loads those card
 * rules from the updater database, drops rules whose code fails the supported mask, and runs each
 * remaining rule's regex over the text. For each capture group with a "{groupN}" entry in the
 * rule's JSON, parseRule builds one BubbleEntity and fills it through parseActions. parseActions
 * picks a typed action class by action code and filters out incomplete actions. context and
 * updater come from UpdatableParserBase, so init must run first.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.AppAction;
import com.calrorix.android.data.bubbleAction.CarrierAction;
import com.calrorix.android.data.bubbleAction.CommonAction;
import com.calrorix.android.data.bubbleAction.DateReminderAction;
import com.calrorix.android.data.bubbleAction.PhoneNumberAction;
import com.calrorix.android.data.bubbleAction.QuickReplyAction;
import com.calrorix.android.data.bubbleAction.TimeReminderAction;
import com.calrorix.android.data.bubbleAction.VerificationCodeAction;
import com.calrorix.android.utils.TedSDKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BubbleParserBase extends UpdatableParserBase implements BubbleMatcher {

    private static final String tag = BubbleParserBase.class.getSimpleName();

    /**
     * Actions whose button text equals one of these get service 2 in parseActions.
     */
    private static final String[] buttonTexts = {"滴滴打车", "接送机服务"};
    /**
     * 支持卡片codes的mask，不设置默认为全部支持
     */
    private long supportedMask = 0x0FFFFFFF;

    @Override
    public List<BubbleEntity> match(String sms, String number) {
        // Timing trace runs for the stable parser only and is closed on each return path below.
        if(DebugConfig.DEBUG && this instanceof SmsBubbleStableParser) {
            DebugTrace.beginBubbleMatch();
        }
        List<BubbleEntity> bubbles = new ArrayList<BubbleEntity>();
        // Ids come from the keyword search in getRuleIds. A null or empty result ends the match
        // with an empty list.
        List<String> ids = getRuleIds(number, sms);
        if(ids == null || ids.size() == 0){
            if(DebugConfig.DEBUG && this instanceof SmsBubbleStableParser) {
                DebugTrace.endBubbleMatch();
            }
            return bubbles;
        }

        StringBuilder sb = new StringBuilder();
        if (DebugConfig.DEBUG) {
            sb.append("ids: ");
            for (String id : ids) {
                sb.append(id).append(" ");
            }
            sb.append("\n");
            TedSDKLog.d(tag, sb.toString());
        }
        // Only the rules for these ids are fetched, so rules whose keywords were not found are not
        // compiled.
        List<CardRule> cardRules = updater.queryServicesByIds(ids);
        if(cardRules == null || cardRules.size()<=0){
            if(this instanceof SmsBubbleStableParser) {
                DebugTrace.endBubbleMatch();
            }
            return bubbles;
        }
        for (CardRule cardRule : cardRules) {
            int code = cardRule.id;
            if (!isCodeAllowed(code)) continue;
            // Results of allowed rules are appended in the order the database returned them. A
            // rule with no match adds nothing.
            List<BubbleEntity> oneBubble = parseRule(cardRule, sms, number);
            if (oneBubble != null && oneBubble.size() > 0) {
                bubbles.addAll(oneBubble);
            }
        }
        if(DebugConfig.DEBUG && this instanceof SmsBubbleStableParser) {
            DebugTrace.endBubbleMatch();
        }
        return bubbles;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Recovers the stored rule into its usable form, compiles its regex and uses only the first
     * match. For each group j, the rule JSON may hold a key "{groupj}" whose value is that group's
     * action array. Group 0 gets index -1 and keeps its JSON as is. Other groups get their start
     * offset, and the placeholder in their action JSON is replaced by the matched text. Example:
     * regex "code (\d{6})" on "your code 123456" gives group 1 = "123456" at offset 10, so
     * "{group1}" in the actions becomes "123456".
     */
    private List<BubbleEntity> parseRule(CardRule rawRule, String sms, String number) {
        List<BubbleEntity> bubbles = new ArrayList<BubbleEntity>();
        CardRule recoveredRule = rawRule.recover(context, updater);
        Pattern pattern = null;
        Matcher matcher = null;
        try {
            // A regex that fails to compile yields an empty list instead of an exception.
            pattern = Pattern.compile(recoveredRule.regex);
            matcher = pattern.matcher(sms);
        } catch (PatternSyntaxException e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
                TedSDKLog.d(tag, e.getMessage());
            }
            return bubbles;
        }

        if (matcher.find()) {
            if (DebugConfig.DEBUG) {
                TedSDKLog.d(tag, "Raw item regex: " + rawRule.regex);
                TedSDKLog.d(tag, "Recovered item regex: " + recoveredRule.regex);
            }
            int matchCount = 0;
            int groupCount = matcher.groupCount();
            // j runs from 0 to groupCount inclusive, so the whole match is tried first.
            for (int j = 0; j <= groupCount; j++) {
                try {
                    String contentJson = recoveredRule.jsonString;
                    // The rule JSON is parsed again for each group. Malformed JSON raises
                    // JSONException, which skips only this group.
                    JSONObject contentObject = new JSONObject(contentJson);
                    String matchedWord = matcher.group(j);

                    if (DebugConfig.DEBUG) {
                        TedSDKLog.d(tag, "Matched Words: " + matchedWord);
                    }

                    // Empty or unmatched groups are skipped, but group 0 is always considered.
                    if (!TextUtils.isEmpty(matchedWord) || j == 0) {
                        int index = matcher.start(j);
                        String key = "{group" + j + "}";
                        // The placeholder is first checked as plain text. If it appears but is not
                        // a top-level key, getString throws and the group is skipped.
                        if (recoveredRule.jsonString.contains(key)) {
                            String actionJson = contentObject.getString(key);
                            if (!TextUtils.isEmpty(actionJson)) {
                                BubbleEntity bubble = new BubbleEntity();
                                if (j == 0) {
                                    bubble.setIndex(-1);
                                } else {
                                    bubble.setIndex(index);
                                    if (!TextUtils.isEmpty(matchedWord)) {
                                        actionJson = actionJson.replace(key, matchedWord);
                                    }
                                }
                                bubble.setId(String.valueOf(recoveredRule.id));
                                bubble.setMatchedWords(matchedWord);
                                // The show type comes from the raw rule, not the recovered one.
                                bubble.setShowType(rawRule.showType);

                                List<ActionBase> remoteActions = parseActions(bubble, actionJson);

                                if (remoteActions == null || remoteActions.size() == 0) {
                                    if (DebugConfig.DEBUG) {
                                        TedSDKLog.d(tag, "Remote Actions is 0");
                                    }
                                } else {
                                    if (DebugConfig.DEBUG) {
                                        TedSDKLog.d(tag, "Remote Actions size is " + remoteActions.size());
                                    }
                                    bubble.addActions(remoteActions);
                                }
                                // The bubble is kept even when no actions were parsed. The group
                                // loop stops after the third bubble, so one rule yields at most
                                // three.
                                bubbles.add(bubble);
                                ++matchCount;
                                if (matchCount >= 3) break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    if (DebugConfig.DEBUG) {
                        e.printStackTrace();
                    }
                } catch (PatternSyntaxException e) {
                    if (DebugConfig.DEBUG) {
                        e.printStackTrace();
                        TedSDKLog.d(tag, e.getMessage());
                    }
                }
            }
        }
        return bubbles;
    }

    /**
     * Parses a JSON array of actions for one bubble. Each element is first read as a CommonAction
     * to get its action code. Codes 19, 7, 21, 22, 12, 16 and 6 are then re-read by their typed
     * fromJSON. Invalid JSON stops parsing and returns the actions gathered so far.
     */
    public static List<ActionBase> parseActions(BubbleEntity bubble, String json1) {
        if (DebugConfig.DEBUG) {
            TedSDKLog.d(tag, "Json: " + json1);
        }
        List<ActionBase> actions = new ArrayList<ActionBase>();

        try {
            JSONArray actionArray = new JSONArray(json1);
            for (int m = 0; m < actionArray.length(); ++m) {
                String actionJson = actionArray.getString(m);
                CommonAction action = new CommonAction(bubble, actionJson);
                if (action.action == 19) {
                    action = QuickReplyAction.fromJSON(bubble, actionJson);
                } else if (action.action == 7){
                    action = TimeReminderAction.fromJSON(bubble, actionJson);
                } else if (action.action == 21){
                    action = DateReminderAction.fromJSON(bubble,actionJson);
                }else if (action.action == 22){
                    action = PhoneNumberAction.fromJSON(bubble,actionJson);
                }else if (action.action == 12){
                    action = CarrierAction.fromJSON(bubble, actionJson);
                }else if (action.action == 16){
                    action = VerificationCodeAction.fromJSON(bubble,actionJson);
                }else if (action.action == 6){
                    action = AppAction.fromJSON(bubble,actionJson);
                }
                // Drops a code 3 action without a url, a code 8 action without a number and a code
                // 10 action without an address.
                if ((action.action == 3 && TextUtils.isEmpty(action.url)) ||
                        (action.action == 8 && TextUtils.isEmpty(action.number)) ||
                        (action.action == 10 && TextUtils.isEmpty(action.address)))
                    continue;
                // Actions with this fixed button text are dropped entirely.
                if ("阿里巴巴".equals(action.buttonText)) continue;
                if (action.action == 6){
                    action.service = 3;
                }
                // This check runs after the code 6 rule. A code 6 action whose button text is in
                // buttonTexts therefore ends with service 2, not 3.
                for (String buttonText : buttonTexts) {
                    if (buttonText.equals(action.buttonText)) {
                        action.service = 2;
                        break;
                    }
                }
                actions.add(action);
            }
        } catch (JSONException e) {
            if (DebugConfig.DEBUG) {
                e.printStackTrace();
                TedSDKLog.d(tag, e.getMessage());
            }
        }
        return actions;
    }

    /**
     * A code passes only when every bit of its flag is set in supportedMask. Codes mapping to -1
     * are rejected unless the mask is at its default. Example: with mask 0x18, code 150000 maps to
     * 0x8 and passes, while code 50001 maps to 0x1 and fails.
     */
    private boolean isCodeAllowed(int code) {
        if (supportedMask == 0x0FFFFFFF) return true;
        long cardMask = mapCodeToFlag(code);
        if (cardMask == -1) return false;
        if ((supportedMask & cardMask) == cardMask) return true;
        return false;
    }

    /**
     * Maps a card code to one flag bit. Codes 50001 to 50011 have fixed flags. Other codes below
     * 100000, codes 600000 to 999999 and codes from 5000000 up map to -1. Each remaining range
     * shares one bit. Example: 250000 falls in 200000 to 299999 and maps to 0x10.
     */
    private long mapCodeToFlag(int code) {
        if (code == 50001) return 0x00000001;
        if (code >= 50002 && code <= 50004) return 0x00000002;
        if (code == 50005) return 0x00000004;
        if (code == 50006) return 0x00000100;
        if (code == 50007 || code == 50008) return 0x00000040;
        if (code == 50009) return 0x00000080;
        if (code == 50010) return 0x00000200;
        if (code == 50011) return 0x00010000;
        if (code < 100000) {
            return -1;
        } else if (code < 200000) {
            return 0x00000008;
        } else if (code < 300000) {
            return 0x00000010;
        } else if (code < 400000) {
            return 0x00000400;
        } else if (code < 500000) {
            return 0x00008000;
        } else if (code < 600000) {
            return 0x00000800;
        } else if (code < 1000000) {
            return -1;
        } else if (code < 2000000) {
            return 0x00000020;
        } else if (code < 3000000) {
            return 0x00002000;
        } else if (code < 4000000) {
            return 0x00001000;
        } else if (code < 5000000) {
            return 0x00004000;
        } else {
            return -1;
        }
    }
}

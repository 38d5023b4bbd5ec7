package com.calrorix.android.data;

import com.calrorix.android.data.bubbleAction.ActionBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One bubble of a message: the words it marks, where they stand, and the actions it offers; the
 * first action is the main one.
 * Ids in use: the rule id; -2 express; -3 map; -4 date; -5 quick reply; -6 phone; -7 url; -8 email;
 * -11 service or calendar.
 */
public class BubbleEntity implements Serializable {

    private String id;
    private String matchedWords;
    // -1: 不对应正文中的位置
    private int index = -1;
    // 1: 卡片服务按钮  2: 正文高亮
    private int showType;
    // 1: 日历提醒
    private int from;
    private List<ActionBase> actions = new ArrayList<ActionBase>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMatchedWords() {
        return matchedWords;
    }

    public void setMatchedWords(String matchedWords) {
        this.matchedWords = matchedWords;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void addAction(ActionBase action) {
        actions.add(action);
    }

    public void addActions(List<ActionBase> list) {
        actions.addAll(list);
    }

    public List<ActionBase> getActions() {
        return actions;
    }

    @Override
    public String toString() {
        return "Bubble[" + id + "] \"" + matchedWords + "\" @" + index + " " + actions;
    }
}

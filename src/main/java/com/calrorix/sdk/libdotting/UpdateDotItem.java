/*
 * Describes an analytics dot for update start and finish events. Its key is one string joined from
 * the version, the type, a fixed function code, the sub-function, the network type, the delay and
 * a spare field. Items are made through Builder, which applies the shared DotItem fields and then
 * copies its own values over the defaults. upload sends a single entry, file name to key, straight
 * to the instant URL through TedDotting.uploadDots, without going through the local database.
 */
package com.calrorix.sdk.libdotting;

import android.content.Context;

import java.util.HashMap;

/**
 * 此类用于生成升级sdk后需要记录的自定义打点信息
 */
public class UpdateDotItem extends DotItem {

    public static final int SUB_FUNC_UPDATE_START = 0x01;   // 定义子功能类型为“更新开始时的打点”
    public static final int SUB_FUNC_UPDATE_FINISH = 0x02;  // 定义子功能类型为“更新结束后返回的结果的打点”

    public static final int DEFAULT_DELAY = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private int delay = DEFAULT_DELAY;
    private int networkType = NETWORK_WIFI;
    private String fileName = "";
    private String exp = ""; // 作为预留打点字段

    private UpdateDotItem() {
        // Every instance has its type set to TedDotting.VER, "01".
        type = TedDotting.VER;
    }

    /**
     * 调用Builder作为创建该类的方式
     */
    static UpdateDotItem create() {
        return new UpdateDotItem();
    }

    @Override
    public String genKey() {
        // The parts are joined with no separator, so each field's length decides where the next
        // one starts. Example: with network type 1, delay 0 and an empty exp, the key is the
        // version, then "0104", then the sub-function, then "10".
        StringBuilder sb = new StringBuilder(getVersion());
        sb.append(type);
        sb.append("04");
        sb.append(getSubFunction());
        sb.append(networkType);
        sb.append(delay);
        sb.append(exp);
        return sb.toString();
    }

    @Override
    public boolean isClickAction() {
        // Never a click action, so recording it through TedDotting.onEvent does not trigger the
        // upload check.
        return false;
    }

    public void upload(Context ctx) {
        TedDotting.uploadDots(ctx, new HashMap<String, String>(1) {
            {
                // The map always holds one entry, so postDots never takes its empty branch. The
                // key is the file name, "" when not set, and the value is this item's key; on
                // success, postDots deletes that file name as a database key.
                put(getFileName(UpdateDotItem.this), genKey());
            }});
    }

    public static class Builder extends DotItem.Builder<UpdateDotItem> {

        private int delay = DEFAULT_DELAY;
        private int networkType = NETWORK_WIFI;
        private String fileName = "";
        private String exp = "";

        public Builder() {
        }

        @Override
        public UpdateDotItem build() {
            UpdateDotItem item = UpdateDotItem.create();
            // applyTo runs first, so the DotItem fields are set before this subclass's own fields
            // are copied.
            applyTo(item);
            item.networkType = this.networkType;
            item.delay = this.delay;
            item.fileName = this.fileName;
            item.exp = this.exp;

            return item;
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder setNetworkType(int networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setExp(String exp) {
            this.exp = exp;
            return this;
        }
    }

    public static String getFileName(UpdateDotItem item) {
        return item.fileName;
    }
}

package com.calrorix.sdk.bubble;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calrorix.android.CommonParams;

/**
 * What the bubbles' actions do on the device.
 */
public class BubbleUtils {

    /**
     * Opens the app of the package; when it isn't installed, opens its download page.
     */
    public static boolean openApp(Context context, String packageName, String appName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(CommonParams.OPEN_APP_URL, packageName)));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(CommonParams.VERIFICATION_CODE, text));
    }
}

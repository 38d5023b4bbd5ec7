/*
 * Decides whether each kind of bundled asset file is newer than the version last recorded on the
 * device, and records the new version once handled. The bundled record is read once from the first
 * line of an asset text file and cached; the saved record comes from shared preferences. Both are
 * a bit mask of file types paired with one version string per set bit, in ascending bit order.
 * Callers check with isNewVersion first, which fills both records, then call updateVersion, which
 * merges the new version into the saved record and writes it back.
 */
package com.calrorix.android.common.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.calrorix.android.common.update.config.UpdateConfig;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

/**
 * 文件描述:检查assets文件是否有更新
 */
public enum AssetsVersionCompare {
    INSTANCE;

    private static final String TAG = AssetsVersionCompare.class.getSimpleName();
    private static final boolean DEBUG = UpdateConfig.DEBUG;

    private WeakReference<Context> contextRef;
    /** 当前可用的assets文件版本信息 */
    private Pair<Integer, String[]> currentVersion;
    /** 当前已存的assets文件版本信息 */
    private Pair<Integer, String[]> oldVersion;

    /**
     * The four type flags are distinct single bits whose union is 0xf; a record's mask ORs
     * together the types it holds.
     */
    public static final int TYPE_VCARD = 1;
    public static final int TYPE_NUM_SEGMENT = 2;
    public static final int TYPE_YELLOW_BUBBLE = 4;
    public static final int TYPE_OFFLINE = 8;

    /**
     * 根据类型检测定义在assets中的文件对应版本是否比已存的新
     * @param type 要检测的文件类型
     * @return 新版本吗?
     */
    public static boolean isNewVersion(Context context, int type){
        // A zero, multi-bit or unknown type throws rather than returning false.
        if (isInvalidType(type, 0xf)){
            throw new RuntimeException("Unavailable assets file type");
        }
        return INSTANCE.isNewerThanSaved(context, type);
    }

    private boolean isNewerThanSaved(Context context, int type){
        currentVersion = readVersionRecord(context);
        if (currentVersion == null){
            return false;
        }
        // Null when the bundled mask lacks this type; "ignore" marks a type that never reports an
        // update.
        String newVersion = getVersionForType(type, currentVersion);

        if (TextUtils.isEmpty(newVersion) || "ignore".equals(newVersion)){
            return false;
        }

        oldVersion = loadSavedVersion(context);
        // Nothing has been saved yet, so any real bundled version counts as new.
        if (oldVersion == null){
            return true;
        }
        // If the saved mask lacks this type, the second argument is null and compareVersions
        // returns 1, so the type is reported as new.
        int result = compareVersions(newVersion, getVersionForType(type, oldVersion));

        return result > 0;
    }

    /**
     * 将指定文件类型的版本信息更新为目前版本
     * @param type 文件类型
     */
    public static void updateVersion(Context context, int type){
        // Depends on currentVersion and oldVersion left by an earlier isNewVersion call; if
        // currentVersion is still null, only the existing oldVersion is written back.
        INSTANCE.updateOldVersion(type);
        INSTANCE.persistOldVersion(context);
    }

    private void updateOldVersion(int type){
        if (currentVersion == null){
            return;
        }
        String newVersion = getVersionForType(type, currentVersion);

        if (TextUtils.isEmpty(newVersion) || "ignore".equals(newVersion)){
            return;
        }
        Log.i(TAG, "updateOldVersion new version is " + newVersion);
        if (oldVersion == null){
            // First save: every bundled type gets the placeholder "v1.0.0", then the code below
            // overwrites only this type's entry, so other types later compare against the
            // placeholder.
            oldVersion = Pair.create(currentVersion.first, createVersionArray(currentVersion.first));
        } else {
            String currVersion = getVersionForType(type, oldVersion);
            // Leave the saved entry alone when it is a real version that is not older than the
            // bundled one.
            if (!TextUtils.isEmpty(currVersion) && !"ignore".equals(currVersion) &&
                    compareVersions(newVersion, currVersion) <= 0) {
                return;
            }
        }
        // The type's bit is not yet in the saved mask, so the array must grow by one entry.
        if (isInvalidType(type, oldVersion.first)) {
            // 如果包含了新字段，则扩展数组容量
            int newType = type | oldVersion.first;
            int len = oldVersion.second.length + 1;
            String[] newVersionArray = new String[len];
            // 在正确的位置放置新的版本信息
            int index = Integer.bitCount(oldVersion.first & (type - 1));
            for (int i = 0; i < newVersionArray.length; i++) {
                // 数组中还存在的元素
                if (i < index) {
                    if (i < oldVersion.second.length) {
                        newVersionArray[i] = oldVersion.second[i];
                    } else {
                        newVersionArray[i] = newVersion;
                    }

                } else if (i == index) {
                    newVersionArray[i] = newVersion;

                } else {
                    newVersionArray[i] = oldVersion.second[i - 1];
                }
            }
            oldVersion = Pair.create(newType, newVersionArray);
        } else {
            // 直接更新存储项
            int type1 = oldVersion.first;
            char[] bit1 = Integer.toBinaryString(type1).toCharArray();
            char[] bit2 = Integer.toBinaryString(type).toCharArray();
            // 当前要更新的项在数组中的索引
            int offset = 0;
            for (int i = 0; i < bit2.length; i++) {
                if (bit1[bit1.length - 1 - i] == '0') {
                    continue;
                }
                if (bit2[bit2.length - 1 - i] == bit1[bit1.length - 1 - i]) {
                    oldVersion.second[offset] = newVersion;
                    break;
                }
                offset++;
            }
        }
    }

    /**
     * One placeholder per set bit, in the same order getVersionForType indexes; a zero mask gives
     * an empty array.
     */
    private static String[] createVersionArray(int type){
        int num = Integer.bitCount(type);
        if (num <= 0){
            return new String[0];
        }
        String[] versions = new String[num];
        for (int i = 0; i < num; i++){
            versions[i] = "v1.0.0";
        }
        return versions;
    }

    /**
     * Writes back the in-memory saved record as it stands, without merging any bundled version.
     */
    public static void saveOldVersionModification(Context context){
        INSTANCE.persistOldVersion(context);
    }

    private Pair<Integer, String[]> loadSavedVersion(Context context){
        if (!ensureContext(context)){
            return null;
        }
        SharedPreferences spf = contextRef.get().getSharedPreferences("ted_assets", Context.MODE_PRIVATE);

        // 0 means nothing stored; persistOldVersion never writes a zero mask.
        int filed = spf.getInt("assets_file_type", 0);

        if (filed == 0){
            return null;
        }

        String versions = spf.getString("assets_file_version", "");

        // Splitting on "|" mirrors the join in persistOldVersion.
        return Pair.create(filed, versions.split("\\|"));
    }

    private void persistOldVersion(Context context){
        if (oldVersion == null || oldVersion.first == 0){
            return;
        }
        if (!ensureContext(context)){
            return;
        }
        SharedPreferences spf = contextRef.get().getSharedPreferences("ted_assets", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = spf.edit();
        editor.putInt("assets_file_type", oldVersion.first);

        StringBuilder builder = new StringBuilder();
        int length = oldVersion.second.length;

        for (int i = 0; i < length; i++){
            if (i != 0){
                builder.append("|");
            }
            builder.append(oldVersion.second[i]);
        }
        editor.putString("assets_file_version", builder.toString());
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();

    }

    private Pair<Integer, String[]> readVersionRecord(Context context){
        // The bundled record is cached for the life of the enum instance, so the asset is read at
        // most once per process on success.
        if (currentVersion != null){
            return currentVersion;
        }
        if (!ensureContext(context)){
            return null;
        }

        InputStream in = null;
        BufferedReader reader = null;
        Pair<Integer, String[]> version = null;

        try{
            in = contextRef.get().getAssets().open("version_recorder.txt");
            reader = new BufferedReader(new InputStreamReader(in));
            String data = reader.readLine();
            // The expected line is the decimal mask, a tab, then versions joined by "|"; a missing
            // tab or an empty mask yields null.
            int tabIndex = data.indexOf("\t");
            if (tabIndex <= 0){
                return null;
            }

            // A non-numeric mask throws NumberFormatException, which the catch below turns into a
            // null result.
            version = Pair.create(Integer.valueOf(data.substring(0, tabIndex)), data.substring(tabIndex + 1).split("\\|"));

        } catch (FileNotFoundException e){
            if (DEBUG) {
                e.printStackTrace();
            }
        } catch (IOException e){
            if (DEBUG) {
                e.printStackTrace();
            }
        } catch (NumberFormatException e){
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (reader != null){
                try {
                    reader.close();
                } catch (IOException e){
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            if (in != null){
                try {
                    in.close();
                } catch (IOException e){
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return version;
    }

    private boolean ensureContext(Context context){
        if (contextRef == null || contextRef.get() == null){
            if (context == null){
                return false;
            } else {
                // The application context is kept when available, and the weak reference is
                // rebuilt whenever it has been cleared.
                Context appCxt = context.getApplicationContext();
                contextRef = new WeakReference<Context>(appCxt != null ? appCxt : context);
            }
        }
        return true;
    }

    private static String getVersionForType(int type, Pair<Integer, String[]> versionPair){
        if (isInvalidType(type, versionPair.first)) {
            return null;
        }
        // bitCount(0xf) is 4, so i runs from 0 to 4. The array holds one entry per mask bit in
        // ascending order, so the index is the count of mask bits below the type.
        for (int i = 0; i <= Integer.bitCount(0xf); i++) {
            int bit = 1 << i;
            if (bit != type){
                continue;
            }
            // E.g. mask 0b1011 and type 8 give bitCount(11 & 7) = 2, the third entry.
            int index = Integer.bitCount(versionPair.first & (bit - 1));
            // A saved string with fewer entries than mask bits yields null instead of an
            // out-of-range read.
            if (index < versionPair.second.length) {
                return versionPair.second[index];
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * 比较两个版本,如果v1比v2新,则返回一个大于0的数字;如果v2比v1新,则返回一个小于0的数字;否则返回0
     * 版本号格式vx.y.z
     */
    private static int compareVersions(String version1, String version2){
        // A null or "ignore" first version is never newer; otherwise substring(1) drops the
        // leading "v".
        if (version1 == null || "ignore".equals(version1)){
            return -1;
        }
        String v1 = version1.substring(1);
        if (version2 == null){
            return 1;
        }
        String v2 = version2.substring(1);

        String[] v1Seg = v1.split("\\.");
        String[] v2Seg = v2.split("\\.");
        int segmentLen = Math.min(v1Seg.length, v2Seg.length);
        int result = 0;
        int i = 0;
        for (; i < segmentLen; i++) {
            // A longer numeric segment is larger, so "10" beats "9" without parsing; equal lengths
            // fall back to string order, which matches numeric order for plain digits. E.g.
            // v1.10.0 against v1.9.2 returns 1.
            result = v1Seg[i].length() - v2Seg[i].length();
            if (result != 0) {
                break;
            }
            result = v1Seg[i].compareTo(v2Seg[i]);
            if (result != 0) {
                break;
            }
        }
        if (result == 0) {
            // With an equal common prefix, more segments wins: v1.0 against v1.0.1 returns -1.
            result = v1Seg.length - v2Seg.length;
        }
        return result;
    }

    private static boolean isInvalidType(int type, int allFiledsBits) {
        // Valid only if the type is a single bit present in the mask; e.g. type 3 fails because it
        // has two bits.
        return (type & allFiledsBits) != type || type == 0 || Integer.bitCount(type) > 1;
    }
}

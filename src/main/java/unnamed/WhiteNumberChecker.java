/*
 * Tells whether an address is white-listed, using a list loaded once into static collections on
 * first use. Loading takes the latest w.dat through NovoFileUtil, decodes it with MaskCodec into
 * the cache directory and reads it line by line. Lines containing * become regex patterns and all
 * other lines become exact numbers. isWhiteNumber tries the exact set before the patterns.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calrorix.android.contacts.common.ComManager;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.NovoFileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Pattern;

public class WhiteNumberChecker {

    private static final String TAG = WhiteNumberChecker.class.getSimpleName();
    /**
     * Each entry is a full Java regex matched against the whole address, so "1234.*" matches
     * "12345" but not "01234"; duplicates are kept.
     */
    private static ArrayList<String> wildcardPatterns = new ArrayList<String>();
    private static HashSet<String> whiteNumbers = new HashSet<String>();
    /**
     * Set after any load that found an input file, even one that failed partway, so later calls do
     * not retry. It stays false when no file is found, and each call then tries again.
     */
    private static boolean loaded = false;

    public static boolean isWhiteNumber(Context context, String address) {
        boolean hit = false;
        // A null or empty address returns false without loading anything.
        if (TextUtils.isEmpty(address)) {
            return hit;
        } else {
            if (!loaded) {
                loadWhiteNumbers(context);
            }
            if (whiteNumbers.contains(address)) {
                hit = true;
            } else if (matchesWildcard(address)) {
                hit = true;
            }
        }
        return hit;
    }

    /**
     * Returns the cache file object even when decoding failed, and the failure is only logged;
     * callers check exists() before reading.
     */
    static File saveStreamToCache(Context context, InputStream is) {
        String cahchPathPrefix = context.getCacheDir().getAbsolutePath() + "/";
        String output = cahchPathPrefix + "w.dat";
        File outputFile = new File(output);
        try {
            OutputStream out = new FileOutputStream(outputFile);
            MaskCodec.decodeStream(is, out, DataBus.FILE_MASK);
            out.close();
            is.close();
        } catch (Exception e) {
            Log.e(TAG, "file dec failed");
        }
        return outputFile;
    }

    public static void loadWhiteNumbers(Context context) {
        ComManager.init(context);
        String filename = "w.dat";
        InputStream openLatestInputFile = NovoFileUtil.openLatestInputFile(context, filename);
        if (openLatestInputFile == null) {
            return;
        }

        File w = saveStreamToCache(context, openLatestInputFile);
        if (w != null && w.exists()) {
            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;

            try {
                fis = new FileInputStream(w);
                isr = new InputStreamReader(fis, "utf-8");
                br = new BufferedReader(isr);

                String line = br.readLine();
                while (line != null) {
                    // Lines are stored exactly as read, without trimming; a line such as "1234.*"
                    // goes to the patterns and "1234" to the exact set.
                    if (line.contains("*")) {
                        wildcardPatterns.add(line);
                    } else {
                        whiteNumbers.add(line);
                    }
                    line = br.readLine();
                }
                fis.close();
                // The decoded copy is deleted only when the whole file was read without error.
                w.delete();
            } catch (Exception e) {
                Log.e(TAG, "initBuiltinWhiteNumberMap failed");
            } finally {
                if (null != br) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != isr) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        loaded = true;
    }

    /**
     * Stops at the first pattern that matches the entire address; a pattern that fails to compile
     * is skipped and the next one tried.
     */
    private static boolean matchesWildcard(String address) {
        boolean match = false;
        if (TextUtils.isEmpty(address)) {
            return match;
        }

        for (String pattern : wildcardPatterns) {
            try {
                match = Pattern.matches(pattern, address);
                if (match) {
                    break;
                }
            } catch (Exception e) {
            }
        }
        return match;
    }
}

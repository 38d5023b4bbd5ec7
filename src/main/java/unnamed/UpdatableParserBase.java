/*
 * Manages the data files behind a keyword-based SMS parser and keeps them current. init stores the
 * context, copies four data files from assets, builds the SensitiveWordFilter from the standard,
 * primary and secondary files, then opens a ServiceDatabase on the tertiary file. Each step reads
 * files the earlier step placed, so the order matters. Downloads arrive as ".updater" copies.
 * Primary and secondary copies are renamed over the live files and the filter is rebuilt, while
 * the tertiary copy only marks the database for replacement.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.common.update.AssetsVersionCompare;
import com.calrorix.android.common.update.model.UpdateFileItem;
import com.calrorix.android.contacts.common.util.AssetsHelper;
import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.utils.TedSDKLog;
import com.calrorix.android.core.SmsParserEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class UpdatableParserBase implements UpdateFileWatcher.FileUpdateListener {

    private static final String TAG = UpdatableParserBase.class.getSimpleName();

    /**
     * Set in init. Every file helper below uses it, so none of them works before init.
     */
    protected Context context;
    /**
     * Keyword filter used by getRuleIds. It stays null if the first load throws, and keeps its old
     * value if a reload throws.
     */
    protected SensitiveWordFilter parser;
    protected ServiceDatabase updater;

    protected SmsParserEngine.OnUpdateListener updateListener;

    public void init(Context context) {
        this.context = context;
        copyAssetFiles();
        loadParser();
        createUpdater();
    }

    public void setOnUpdateListener(SmsParserEngine.OnUpdateListener listener) {
        this.updateListener = listener;
    }

    protected abstract String getPrimaryFileName();

    protected abstract String getSecondaryFileName();

    protected abstract String getTertiaryFileName();

    private void createUpdater() {
        updater = new ServiceDatabase(context, getTertiaryFileName(), getUpdaterFileName());
    }

    /**
     * Renames pending updater files into place before reading, so a rebuilt filter sees downloaded
     * data. A missing file becomes a null path passed to the filter constructor.
     */
    private void loadParser() {
        try {
            moveUpdaterFiles();

            String keywordsFilePath = getFilePath(getStandardParserFileName());
            String providerFilePath = getFilePath(getPrimaryFileName());
            String keni5FilePath = getFilePath(getSecondaryFileName());

            parser = new SensitiveWordFilter(keywordsFilePath, providerFilePath, keni5FilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void copyAssetFiles() {
        copyAssetIfNeeded(getStandardParserFileName(), context);
        copyAssetIfNeeded(getPrimaryFileName(), context);
        copyAssetIfNeeded(getTertiaryFileName(), context);
        copyAssetIfNeeded(getSecondaryFileName(), context);
    }

    /**
     * Copies the asset when the file is absent, or when AssetsVersionCompare reports a newer asset
     * version for this bundle type.
     */
    private void copyAssetIfNeeded(String fileName, Context context) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists() || AssetsVersionCompare.isNewVersion(context, AssetsVersionCompare.TYPE_YELLOW_BUBBLE)) {
            AssetsHelper.moveAssetsFile(context, fileName, context.getFilesDir().getAbsolutePath());
        }
    }

    protected String getStandardParserFileName() {
        return "sms_standard_parser.conf";
    }

    /**
     * Gives the absolute path in the app's files directory, or null when the file does not exist.
     */
    protected String getFilePath(String name) {
        File file = new File(context.getFilesDir(), name);
        if (file.exists())
            return file.getAbsolutePath();
        else
            return null;
    }

    /**
     * Asks the filter for rule ids matching this number and text. When no filter was ever loaded,
     * the result is an empty list.
     */
    protected List<String> getRuleIds(String number, String sms) {
        if (DebugConfig.DEBUG) {
            if (this instanceof SmsBubbleStableParser) {
                DebugTrace.beginBubbleSearch();
            } else if (this instanceof SmsCardIndexConfig) {
                DebugTrace.beginCardSearch();
            }
        }
        List<String> ids = new ArrayList<String>(1);
        if (parser != null) {
            ids = parser.search(number, sms);
        }
        if (DebugConfig.DEBUG) {
            if (this instanceof SmsBubbleStableParser) {
                DebugTrace.endBubbleSearch();
            } else if (this instanceof SmsCardIndexConfig) {
                DebugTrace.endCardSearch();
            }
        }
        return ids;
    }

    /**
     * Returns null when there is no tertiary file name, and that null also goes into getFileNames.
     */
    protected String getUpdaterFileName() {
        String updaterFileName = null;
        if (!TextUtils.isEmpty(getTertiaryFileName())) {
            updaterFileName = getTertiaryFileName() + ".updater";
        }
        return updaterFileName;
    }

    @Override
    public List<String> getFileNames() {
        List<String> nameList = new ArrayList<String>(3);
        nameList.add(getPrimaryUpdaterFileName());
        nameList.add(getSecondaryUpdaterFileName());
        nameList.add(getUpdaterFileName());
        return nameList;
    }

    @Override
    public void onFilesDownloaded2(List<UpdateFileItem> newFileItems) {
        TedSDKLog.d(TAG, "onFileDownloadCompleted");

        if (newFileItems == null || newFileItems.size() == 0) {
            return;
        }

        StringBuilder fileSb = new StringBuilder();
        fileSb.append("Download Files: ");
        List<String> fileNames = new ArrayList<String>(newFileItems.size());
        for (UpdateFileItem item : newFileItems) {
            String fileName = item.getFileName();
            fileNames.add(fileName);
            fileSb.append(fileName).append("\t");
        }
        TedSDKLog.d(TAG, fileSb.toString());

        boolean onDataUpdated = false;
        if (fileNames.contains(getPrimaryUpdaterFileName()) || fileNames.contains(getSecondaryUpdaterFileName())) {
            onDataUpdated = true;
            reloadParserFiles();
        }
        if (fileNames.contains(getUpdaterFileName())) {
            onDataUpdated = true;
            reloadUpdater();
        }

        if (onDataUpdated && this.updateListener != null) {
            updateListener.onDataUpdated();
        }
    }

    protected void reloadUpdater() {
        // Only sets the pending-replace flag on the database. The keyword filter is not touched.
        updater.setPendingReplace(true);
    }

    protected void reloadParserFiles() {
        TedSDKLog.d(TAG, "Reload AC Start..");
        loadParser();
        TedSDKLog.d(TAG, "Reload AC End..");
    }

    /**
     * Returns false when the source is missing or the rename fails.
     */
    private static boolean renameFile(Context context, String fileName, String newName) {
        boolean result = false;
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            File newFile = new File(context.getFilesDir(), newName);
            result = file.renameTo(newFile);
        }
        return result;
    }

    /**
     * "x.updater" replaces "x" for the primary and secondary files. The tertiary updater file is
     * not moved here.
     */
    private void moveUpdaterFiles() {
        File providerUpdaterFile = new File(context.getFilesDir(), getPrimaryUpdaterFileName());
        if (providerUpdaterFile.exists()) {
            renameFile(context, getPrimaryUpdaterFileName(), getPrimaryFileName());
        }
        File keni5UpdaterFile = new File(context.getFilesDir(), getSecondaryUpdaterFileName());
        if (keni5UpdaterFile.exists()) {
            renameFile(context, getSecondaryUpdaterFileName(), getSecondaryFileName());
        }
    }

    private String getPrimaryUpdaterFileName() {
        return getPrimaryFileName() + ".updater";
    }

    private String getSecondaryUpdaterFileName() {
        return getSecondaryFileName() + ".updater";
    }
}

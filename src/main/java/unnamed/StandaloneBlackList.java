/*
 * Decides whether an SMS must not be parsed into a card, using (address regex, body regex) pairs
 * read from a plain-text update file. The singleton captures the Context from its first
 * getInstance call. init loads the list, then registers with UpdateFileWatcher, so later downloads
 * of the file reload it and notify the optional update listener.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.calrorix.android.common.update.model.UpdateFileItem;
import com.calrorix.android.contacts.common.util.NovoFileUtil;
import com.calrorix.android.utils.TedSDKLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandaloneBlackList implements UpdateFileWatcher.FileUpdateListener
{
    private static final String logTag = StandaloneBlackList.class.getSimpleName();
    private static StandaloneBlackList instance;
    /**
     * Synchronized so that reloads from download callbacks and reads from isBlocked do not corrupt
     * the list.
     */
    private List<Pair<String, String>> blackList = Collections.synchronizedList(new ArrayList<Pair<String, String>>());
    private Context context;
    private UpdateFileWatcher registry;
    private com.calrorix.android.core.SmsParserEngine.OnUpdateListener updateListener;

    /**
     * Later calls ignore their context argument and return the instance built from the first one.
     */
    public static StandaloneBlackList getInstance(Context context)
    {
        if (instance == null) {
            synchronized (StandaloneBlackList.class) {
                if (instance == null) {
                    instance = new StandaloneBlackList(context);
                }
            }
        }
        return instance;
    }

    /**
     * An SMS is blocked only when one pair matches both the address and the body. For example,
     * ("^106", "refund") blocks any body containing "refund" from an address starting with 106.
     */
    public boolean isBlocked(String address, String body)
    {
        boolean blocked = false;
        try {
            for (Pair<String, String> pair : blackList) {
                boolean matchesA = matches(pair.first, address);
                boolean matchesB = matches(pair.second, body);
                if (matchesA && matchesB) {
                    blocked = true;
                    break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return blocked;
    }

    /**
     * Loading must come before registration, because the download callback only reloads when its
     * own file arrives.
     */
    public void init()
    {
        loadBlackList(context);
        registerListener();
    }

    private void registerListener()
    {
        registry = UpdateFileWatcher.getInstance();
        registry.register(instance);
    }

    /**
     * Partial match. The regex may match anywhere in the text unless it is anchored, and it is
     * compiled again on every call.
     */
    private boolean matches(String regex, String text)
    {
        int flags = 0;
        Pattern p = Pattern.compile(regex, flags);
        Matcher m = p.matcher(text);
        return m.find();
    }

    private StandaloneBlackList(Context context)
    {
        this.context = context;
    }

    private void loadBlackList(Context context)
    {
        try {
            TedSDKLog.d(logTag, "buildBlackList start");
            // Read as plain UTF-8 with no decryption. If the file cannot be opened, the current
            // entries are kept.
            InputStream in = NovoFileUtil.openLatestInputFile(context, "card_standalone_black.txt");

            if (in != null) {
                blackList.clear();
                InputStreamReader isr = new InputStreamReader(in, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    String[] columns = line.split("\t");
                    // Lines without exactly two tab-separated columns are ignored.
                    if (columns.length != 2) {
                        continue;
                    }

                    blackList.add(Pair.create(columns[0], columns[1]));
                }

                isr.close();
                in.close();
            }
        }
        catch (Exception e) {
            // Failures are swallowed, and a list cleared above may be left partly filled.
            if (DebugConfig.enabled) {
                e.printStackTrace();
                TedSDKLog.d(logTag, e.getMessage());
            }
        }
    }

    @Override
    public List<String> getFileNames()
    {
        List<String> names = new ArrayList<String>();
        names.add("card_standalone_black.txt");
        return names;
    }

    @Override
    public void onFilesDownloaded2(List<UpdateFileItem> files)
    {
        if (files == null || files.size() == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("Download Files: ");
        List<String> names = new ArrayList<String>(files.size());
        for (UpdateFileItem file : files) {
            names.add(file.getFileName());
            sb.append(file.getFileName()).append("\t");
        }
        TedSDKLog.d(logTag, sb.toString());

        // Reloads only when this batch includes the blacklist file. The listener is told about
        // every non-empty batch.
        if (names.contains("card_standalone_black.txt")) {
            loadBlackList(context);
        }

        if (updateListener != null) {
            updateListener.onDataUpdated();
        }
    }

    public void setUpdateListener(com.calrorix.android.core.SmsParserEngine.OnUpdateListener updateListener)
    {
        this.updateListener = updateListener;
    }
}

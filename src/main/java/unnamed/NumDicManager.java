package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.calrorix.android.common.update.model.UpdateFileItem;
import com.calrorix.android.contacts.common.util.FileUtil;
import com.calrorix.android.contacts.common.util.NovoFileUtil;
import com.calrorix.sdk.dic.TedDic;
import com.calrorix.sdk.safety.SafeExecutor;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.Callable;

/**
 * Number Dictionary Manager.
 * Loads one main dictionary (*.mdic) and several extension dictionaries (*.edic),
 * newest file names first.
 */
public class NumDicManager {
    private static final String logTag = NumDicManager.class.getSimpleName();
    // Novo模块的全局Context。
    private static Context appContext = null;
    // 是否已完成初始化。
    private static boolean initialized = false;
    /** 扩展引擎目录。 */
    private static String extensionDir;
    /** 主引擎目录。 */
    private static String mainDir;

    /** 已加载的字典列表 */
    private static SortedMap<String, DataSource> dictionaries =
            Collections.synchronizedSortedMap(new TreeMap<String, DataSource>(Collections.reverseOrder()));
    /** 允许同时加载的扩展电话号码字典个数 默认30个*/
    private static int maxExtensionDicCount;

    /** 后台执行器。 */
    private static SafeExecutor executor;

    private static boolean otaRetried = false;

    private static final String NUM_DIC_CFG = "num_dic.cfg";

    public static void onFileUpdated(UpdateFileItem update) {
        scheduleReload(update);
    }

	/**
     * 初始化目录，并在后台线程加载字典。
     * 
     * @param context
     */
    public static void init(final Context context) {
        if (null != context) {
            appContext = context;

        } else {
            return;
        }
        mainDir = appContext.getFilesDir() + File.separator + "main";
        extensionDir = appContext.getFilesDir() + File.separator + "extension";

        executor = new SafeExecutor("NumDic");
        executor.asyncExecute(new Runnable() {
            @Override
            public void run() {
                initInBackground();
            }
        });
    }

    private static void initInBackground() {
        if (initialized) {
            return;
        }

        long start = System.currentTimeMillis();

        // 主引擎不存在时从assets复制。
        String otaMainFileName = findOtaMainDicName();

        if (!TextUtils.isEmpty(otaMainFileName)) {
            if (!FileUtil.isFileExist(mainDir + File.separator + otaMainFileName)) {
                AssetFileUpdater.updateAssetFile(appContext, otaMainFileName, mainDir);
            }
        }

        // 加载配置扩展引擎个数。
        loadDicConfig();

        // 加载文件中的词库。
        loadAllDic();

        initialized = true;
        UpdateLog.debug(logTag, "init end. cost: " + (System.currentTimeMillis() - start));
    }

	private static void releaseAll() {
        if (dictionaries != null && dictionaries.size() > 0) {
            for (DataSource dic : dictionaries.values()) {
                if (dic != null) {
                    try {
                        dic.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            dictionaries.clear();
        }
    }

    public static String queryNum(final String number) {
        if (!initialized) {
            return executor.syncExecute(new Callable<String>() {

                @Override
                public String call() {
                    return queryLocal();
                }

                public String queryLocal() {
                    return queryNumLocal(number);
                }
            }, 100000);
        }
        return queryNumLocal(number);
    }

    private static String queryNumLocal(String number) {
        System.currentTimeMillis();
        String ret = "";
        try {
            if (dictionaries != null && dictionaries.size() > 0) {
                for (DataSource dic : dictionaries.values()) {
                    if (dic == null) {
                        continue;
                    }
                    ret = dic.queryData(number);
                    if (!TextUtils.isEmpty(ret)) {
                        if (ret.equals("d")) {
                            UpdateLog.info(logTag, "query end. result is deleted");
                            return "";
                        }
                        UpdateLog.info(logTag, "query end. result = " + ret);
                        return ret;
                    }
                }
            }
        } catch (Exception e) {
            UpdateLog.error(logTag, "queryNum failed:", e);
        }
        return ret;
    }

    private static void loadDicConfig() {
        InputStream is = NovoFileUtil.openLatestInputFile(appContext, NUM_DIC_CFG);
        if (is != null) {
            DataInputStream dis = new DataInputStream(is);
            try {
                maxExtensionDicCount = Integer.parseInt(dis.readLine());
                dis.close();
            } catch (IOException | NumberFormatException e) {
                UpdateLog.error(logTag, "loadDicConfig failed.", e);
                maxExtensionDicCount = 30;
            }
        } else {
            maxExtensionDicCount = 30;
        }
    }

    private static void loadAllDic() {
        UpdateLog.info(logTag, "Load ALL Dic");
        try {
            // Loaded aside, so that look-ups keep the old dictionaries until the new ones are in.
            SortedMap<String, DataSource> toLoad = new TreeMap<String, DataSource>(Collections.reverseOrder());
            loadMainDic(toLoad);
            loadExtensionDic(toLoad);

            if (toLoad.size() > 0) {
                releaseAll();
                dictionaries.putAll(toLoad);
            }

        } catch (Exception e) {
            UpdateLog.error(logTag, "initAllNumDicFiles failed.", e);
        }
    }

    private static void loadMainDic(SortedMap<String, DataSource> toLoad) {
        ArrayList<String> list = FileUtil.getFilesNameByExtensionName(mainDir, "mdic");
        if (list != null && list.size() > 0) {
            // 只加载最新的主引擎，其余删除。
            Collections.sort(list, Collections.reverseOrder());

            for (Iterator<String> iterator = list.iterator(); iterator.hasNext();) {
                String name = iterator.next();
                if (!TextUtils.isEmpty(name)) {
                    loadMainDicFile(name, toLoad);
                    iterator.remove();
                    break;
                }
            }

            deleteFiles(mainDir, list);

        } else {
            String name = findOtaMainDicName();
            if (AssetFileUpdater.updateAssetFile(appContext, name, mainDir)) {
                loadMainDicFile(name, toLoad);
            }
        }
    }

    private static void loadExtensionDic(SortedMap<String, DataSource> toLoad) {
        ArrayList<String> list = FileUtil.getFilesNameByExtensionName(extensionDir, "edic");
        if (list != null && list.size() > 0) {

            Collections.sort(list, Collections.reverseOrder());

            int loaded = 0;
            for (Iterator<String> iterator = list.iterator(); iterator.hasNext() && loaded < maxExtensionDicCount;) {
                String fileName = iterator.next();

                loadExtensionDicFile(fileName, toLoad);
                iterator.remove();
                loaded++;
            }

            deleteFiles(extensionDir, list);
        }
    }

    /** 获得OTA的主引擎全名 */
    private static String findOtaMainDicName() {
        AssetManager assetManager = appContext.getAssets();
        String ret = null;
        try {
            String fileList[] = assetManager.list("");
            int size = fileList.length;
            for (int i = 0; i < size; i++) {
                String fileName = fileList[i];
                if (!TextUtils.isEmpty(fileName) && fileName.endsWith("mdic")) {
                    ret = fileName;
                    break;
                }
            }
        } catch (IOException e) {
            UpdateLog.error(logTag, "getOTAMainDic failed.", e);
        }

        return ret;
    }

    private static void loadMainDicFile(String fileName, SortedMap<String, DataSource> toLoad) {
        String fullFileName = mainDir + File.separator + fileName;

        if (FileUtil.isFileExist(fullFileName) && null != toLoad) {
            if (!toLoad.containsKey(fileName)) {
                try {
                    TedDic dic = new TedDic();
                    // 初始化。  
                    dic.init(appContext, fullFileName);
                    // 加入列表。  
                    toLoad.put(fileName, dic);
                } catch (IOException e) {
                    e.printStackTrace();
                    UpdateLog.error(logTag, "Skip this Mdic " + fileName);
                    if (otaRetried) {
                        return;
                    }
                    otaRetried = true;
                    // Delete this update file.
                    if (FileUtil.isFileExist(fullFileName)) {
                        File file = new File(fullFileName);
                        try {
                            file.delete();
                        } catch (Exception e2) {
                            UpdateLog.info(logTag, "Skip this Mdic " + fileName + "delete broken file exception!");
                            return;
                        }
                        UpdateLog.info(logTag, "Skip this Mdic " + fileName + "has been deleted!");
                    }
                    
                    String otaMainFileName = findOtaMainDicName();
                    if (!TextUtils.isEmpty(otaMainFileName) && null != appContext) {
                        if (AssetFileUpdater.updateAssetFile(appContext, otaMainFileName, mainDir)) {
                            loadMainDicFile(otaMainFileName, toLoad);
                        }
                        
                    }
                    UpdateLog.info(logTag, "Retry load otamainDic " + otaMainFileName);
                }
            }
        }
    }

    private static void loadExtensionDicFile(String fileName, SortedMap<String, DataSource> toLoad) {
        String fullFileName = extensionDir + File.separator + fileName;
        if (FileUtil.isFileExist(fullFileName) && null != toLoad) {
            if (!toLoad.containsKey(fileName)) {
                try {
                    TedDic dic = new TedDic();
                    // 初始化。  
                    dic.init(appContext, fullFileName);
                    // 加入列表。  
                    toLoad.put(fileName, dic);
                } catch (IOException e) {
                    UpdateLog.info(logTag, "Skip this Edic");
                }
            }
        }
    }

    /**
     * 用于新引擎更新通知的响应函数。
     * 
     * @param update
     */
    private static void scheduleReload(final UpdateFileItem update) {
        executor.asyncExecute(new Runnable() {
            @Override
            public void run() {
                String extractPath = update.getExtractPath();
                String updatePkgName = update.getFileName();
                if (!TextUtils.isEmpty(extractPath)) {
                    if (updatePkgName.equals(NUM_DIC_CFG)) {
                        loadDicConfig();
                    } else if ((extractPath.endsWith("edic")
                            && extractPath.contains("extension"))
                            || extractPath.endsWith("mdic")
                            && extractPath.contains("main")) {
                        loadAllDic();
                    }
                }
            }
        });
    }

    private static void deleteFiles(String parent, ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            for (String fileName : list) {
                if (!TextUtils.isEmpty(fileName)) {
                    File file = new File(parent + File.separator + fileName);
                    if (file.exists() && file.isFile()) {
                        try {
                            file.delete();
                        } catch (Exception e) {
                            UpdateLog.error(logTag, "Delete " + fileName + " failed.", e);
                        }
                    }
                }
            }
            list.clear();
        }
    }
}

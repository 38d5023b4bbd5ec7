/*
 * Loads parser.dic from the app files directory into a TedDic once per instance and answers
 * lookups from it. The file is first copied from assets when it is missing or AssetsVersionCompare
 * reports a newer yellow-bubble version. If that copy fails, load returns without setting loaded,
 * so a later call tries again.
 */
package unnamed;

import android.content.Context;

import com.calrorix.android.common.update.AssetsVersionCompare;
import com.calrorix.android.contacts.common.util.AssetsHelper;
import com.calrorix.sdk.dic.TedDic;

import java.io.File;
import java.io.IOException;

public class DictionaryLoader {
    private TedDic dic;
    private boolean loaded = false;

    public void load(Context context) {
        if(loaded){
        	return;
        }
        String dicPath = context.getFilesDir().getAbsolutePath();
    	File dictionary = new File(dicPath + File.separator + "parser.dic");
    	if ((!dictionary.exists() || AssetsVersionCompare.isNewVersion(context, AssetsVersionCompare.TYPE_YELLOW_BUBBLE))
                && !AssetsHelper.moveAssetsFile(context,
                "parser.dic",
                context.getFilesDir().getAbsolutePath())){
    		return;
    	}

        dic = new TedDic();
        try {
            dic.init(context,context.getFilesDir() + File.separator + "parser.dic");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // loaded becomes true even when init threw an IOException.
        loaded = true;
    }

    /**
     * Returns null before a successful load and when the lookup throws.
     */
    public String query(String keyword){
        try {
            return loaded ? this.dic.queryData(keyword) : null;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}

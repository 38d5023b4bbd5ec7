/*
 * Default hooks allow every download and install, return the URL unchanged and ignore the
 * callback; subclasses override them.
 */
package unnamed;

/**
 * 可继承此类进行拦截器的自定义
 *
 */
public class UpdateInterceptor {

    /**
     * 是否允许下载
     */
    public boolean isDownloadAllowed(String url) {
        return true;
    }

    /**
     * 是否允许安装
     *
     * @param localPath 本地安装包路径
     */
    public boolean isInstallAllowed(String localPath) {
        return true;
    }

    /**
     * 返回转化后的url
     */
    public String transformUrl(String url) {
        return url;
    }


    public void setCallback(MatchedSegment callback) {

    }
}

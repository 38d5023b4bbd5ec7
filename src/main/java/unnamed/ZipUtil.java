/*
 * Extracts every entry of a zip archive into a directory through copyStream, refusing any entry
 * whose resolved path lies outside that directory. Extraction stops at the first entry that fails,
 * leaving earlier files on disk.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

    private final static String TAG = ZipUtil.class.getSimpleName();

    /**
     * 解压zip压缩文件到指定目录
     *
     * @param zipfile   压缩文件路径
     * @param outputDir 解压目录
     * @return 解压是否成功，压缩包为空时返回false
     */
    public static boolean unzip(String zipfile, File outputDir) {
        // Starting false makes an archive with no entries return false.
        boolean b = false;
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipfile);
            for (Enumeration entries = zip.entries(); entries
                    .hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();

                File file = new File(outputDir, entry.getName());
                // Canonical paths are compared, so a name such as "../x" that resolves outside
                // outputDir ends extraction with false.
                if (!isInsideDir(outputDir, file)) {
                    b = false;
                    break;
                }
                if (entry.isDirectory()) {
                    // A directory entry succeeds if it already exists or can be created.
                    b = file.exists() || file.mkdirs();
                } else {
                    File parent = file.getParentFile();
                    if (!parent.exists() && !parent.mkdirs()) {
                        b = false;
                    } else {
                        InputStream in = null;
                        OutputStream out = null;
                        try {
                            in = zip.getInputStream(entry);

                            out = new FileOutputStream(file);
                            copyStream(in, out);
                            b = true;
                        } catch (Exception e) {
                            // The streams are still closed in finally, and a close that throws
                            // reaches the outer catch and makes the result false.
                            b = false;
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                            if (out != null) {
                                out.close();
                            }
                        }
                    }
                }
                // Breaking with b false means a true result implies every entry was extracted.
                if (!b) {
                    break;
                }
            }

        } catch (Exception e) {
            // 出错时返回false
            b = false;
        } finally {
            if (zip != null) {
                try {
                    // A close error is ignored so it cannot change the result.
                    zip.close();
                } catch (Exception e) {
                    // Ignore
                }
            }
        }
        // Reflects only the last processed entry; an exception thrown outside the per-entry catch
        // returns false.
        return b;
    }

    /**
     * Adding the separator to base stops a sibling such as "/out2/x" from matching base "/out",
     * while a path equal to base itself counts as inside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * 复制流
     *
     * @param in  源IO流
     * @param out 目标IO流
     * @throws java.io.IOException 复制过程中的异常信息
     */
    public static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        // Copies 4096-byte chunks until read returns 0 or -1, and leaves both streams open for the
        // caller to close.
        byte[] buff = new byte[4096];
        int read = 0;
        while ((read = in.read(buff)) > 0) {
            out.write(buff, 0, read);
        }
        out.flush();
    }
}

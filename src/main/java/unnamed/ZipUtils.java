/*
 * Writes a ZIP archive from a list of files and directories, resolving relative names under the
 * app files directory. compressFiles first removes empty and missing entries from the caller's
 * list in place. It then walks each remaining entry, recursing through directories via
 * compressDirectory and streaming each file through compressFile into one shared ZipOutputStream.
 * Entry names come from joinPath on a prefix that is empty for relative inputs and the parent
 * directory for absolute ones.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

public class ZipUtils {

    private static final String TAG = ZipUtils.class.getName();

    /**
     * 压缩文件
     *
     * @param context 上下文对象
     * @param zipFile 压缩到的目标文件
     * @param files 待压缩的文件列表，相对路径基于 context.getFilesDir() 解析；
     *     以绝对路径给出的文件，条目名包含其父目录路径；以相对路径给出的文件，条目名只保留文件名
     */
    @SneakyThrows
    public static void compressFiles(Context context, File zipFile, List<String> files) {
        // Nothing is written, not even an empty archive, when an input is null or the list is
        // empty.
        if (context == null || zipFile == null || files == null || files.size() <= 0) {
            return;
        }

        // Entries are removed through the iterator, so the caller's list must support
        // Iterator.remove, and the caller sees it shrink.
        for (Iterator<String> iterator = files.iterator(); iterator.hasNext(); ) {
            String fileName = iterator.next();
            if (!TextUtils.isEmpty(fileName)) {
                fileName = resolveFilePath(context, fileName);
                File file = new File(fileName);
                if (!file.exists()) {
                    iterator.remove();
                    UpdateLog.info(TAG, "Compressing file " + file.getAbsolutePath() + " not exist");
                }
            } else {
                iterator.remove();
                UpdateLog.info(TAG, "Compressing path is null or empty");
            }
        }

        // If every entry was removed, no zip file is created.
        if (files.size() <= 0) {
            return;
        }

        UpdateLog.info(TAG, "Compressing to " + zipFile.getName());
        // @SneakyThrows lets a FileNotFoundException from opening the zip, or an IOException from
        // flush or close, reach the caller undeclared.
        ZipOutputStream zipOutput = new ZipOutputStream(new FileOutputStream(zipFile));
        zipOutput.setLevel(Deflater.DEFAULT_COMPRESSION);

        for (String zipEntryName : files) {
            File file = new File(resolveFilePath(context, zipEntryName));
            // Example: "/data/x/logs" gives basePath "/data/x", so entries start with
            // "/data/x/logs/". Relative "logs" gives "", so entries start with "logs/". Relative
            // "b/c.txt" becomes just "c.txt".
            String basePath = isAbsolutePath(zipEntryName) ? file.getParentFile()
                    .getAbsolutePath() : "";
            if (file.isDirectory()) {
                // Each top-level entry has its own catch, so one failure is logged and the
                // remaining entries are still added.
                try {
                    compressDirectory(zipOutput, basePath, file);
                } catch (Exception e) {
                    UpdateLog.error(TAG, "Compressing directory exception", e);
                }
            } else {
                try {
                    compressFile(zipOutput, basePath, file);
                } catch (Exception e) {
                    UpdateLog.error(TAG, "Compressing file exception", e);
                }
            }
        }
        zipOutput.flush();
        zipOutput.close();
        UpdateLog.info(TAG, "Compress done!");
    }

    private static String joinPath(String base, String extra) {
        // A null or empty base returns extra alone, which keeps relative entry names free of a
        // leading separator.
        if (base == null || base.isEmpty()) {
            return extra;
        } else {
            return base + File.separator + extra;
        }
    }

    /**
     * 将相对路径（如 "a.txt"）转换为 context.getFilesDir() 下的绝对路径，绝对路径原样返回
     *
     * @param ctx  上下文
     * @param path 如 "a.txt", "b/c.txt" 这样的相对路径
     * @return 绝对路径
     */
    private static String resolveFilePath(Context ctx, String path) {
        // A null path is returned as null.
        if (path != null && !path.startsWith(File.separator)) {
            File files = new File(ctx.getFilesDir(), path);
            return files.getAbsolutePath();
        } else {
            return path;
        }
    }

    private static boolean isAbsolutePath(String path) {
        return path != null && path.startsWith(File.separator);
    }

    private static void compressDirectory(ZipOutputStream zout, String pathPrefix, File dir)
            throws IOException {
        // Unreadable directories and files are skipped with a warning instead of aborting the
        // archive.
        if (!dir.canRead()) {
            UpdateLog.warn(TAG, "Cannot read " + dir.getCanonicalPath() +
                    " (maybe because of permissions)");
            return;
        }
        // Empty directories add no entry of their own, because only files create a ZipEntry.
        File[] files = dir.listFiles();
        String dirName = joinPath(pathPrefix, dir.getName());
        UpdateLog.info(TAG, "Adding Directory " + dirName);
        for (final File file : files) {
            if (file.isDirectory()) {
                compressDirectory(zout, dirName, file);
            } else {
                compressFile(zout, dirName, file);
            }
        }
        UpdateLog.info(TAG, "Leaving Directory " + dirName);
    }

    private static void compressFile(ZipOutputStream zout, String pathPrefix, File file)
            throws IOException {
        if (!file.canRead()) {
            UpdateLog.warn(TAG, "Cannot read " + file.getCanonicalPath() +
                    " (maybe because of permissions)");
            return;
        }
        UpdateLog.info(TAG, "Compressing " + file.getName());
        // Entry names join with File.separator, which on Android is "/", the separator that ZIP
        // paths use.
        zout.putNextEntry(new ZipEntry(joinPath(pathPrefix, file.getName())));
        FileInputStream input = new FileInputStream(file);
        byte[] buf = new byte[4096];
        int len;
        // Copies in 4096-byte chunks until read returns -1. closeEntry finishes this entry before
        // the next putNextEntry.
        while ((len = input.read(buf)) != -1) {
            zout.write(buf, 0, len);
        }
        input.close();
        zout.closeEntry();
    }
}

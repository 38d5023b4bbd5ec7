/*
 * Copies a bundled asset into a directory when the version stored in the asset is higher than the
 * version of the copy already on disk. Both versions come from the first four bytes, reversed by
 * swapEndian. The file on disk only counts as versioned if its last four bytes, reversed the same
 * way, equal 123456789; otherwise its version is 0. A missing or unmarked file is therefore
 * replaced whenever the asset version is above 0. An unreadable asset reports 10001.
 */
package unnamed;

import android.content.Context;

import com.calrorix.android.contacts.common.util.AssetsHelper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AssetFileUpdater {

    private static final String TAG = AssetFileUpdater.class.getSimpleName();
    /**
     * Returns false only when a copy was needed and AssetsHelper.moveAssetsFile reported failure.
     * A file with an equal or higher version returns true without touching disk.
     */
    public static boolean updateAssetFile(Context context, String assetName, String path) {
        if (readAssetVersion(context, assetName) > readFileVersion(path + File.separator + assetName)) {
            if (!AssetsHelper.moveAssetsFile(context, assetName, path)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 计算文件的版本号
     */
    protected static int readFileVersion(String fileName) {
        int version = 0;
        File file = new File(fileName);
        if (!file.exists()) {
            return version;
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");
            // readInt reads big-endian, and the swap below turns that into little-endian. For
            // example, bytes 11 27 00 00 read as 0x11270000 and become 0x00002711, which is 10001.
            version = raf.readInt();
            version = swapEndian(version);

            // The marker is the final four bytes of the file. A file shorter than four bytes
            // already fails in the first readInt, and that IOException yields version 0.
            raf.seek(raf.length() - 4);
            int magic = raf.readInt();
            magic = swapEndian(magic);
            if (magic != 123456789) {
                version = 0;
            }
        } catch (FileNotFoundException e) {
            version = 0;
        } catch (IOException e) {
            version = 0;
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception e) {

            }
        }

        return version;
    }

    /**
     * 文件输入流入的时候是一个是大尾，需要转换为小尾
     */
    public static int swapEndian(int i) {
        // Writing the int little-endian and rereading it big-endian reverses its four bytes, so
        // 0x01020304 becomes 0x04030201. Applying the method twice gives back the input.
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(0, i);
        bb.order(ByteOrder.BIG_ENDIAN);
        return bb.getInt(0);
    }

    /**
     * 读取asset上文件的版本号
     */
    protected static int readAssetVersion(Context context, String assetName) {
        // 10001 is returned both when the asset cannot be opened and when it is shorter than four
        // bytes, because any exception resets the value to it.
        int version = 10001;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
            DataInputStream dataInput = new DataInputStream(inputStream);
            version = dataInput.readInt();
            version = swapEndian(version);

        } catch (Exception e) {
            version = 10001;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return version;
    }

}

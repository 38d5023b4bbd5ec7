/*
 * Moves whole files to and from byte arrays. Every exception is caught, and failure shows only
 * through the return value. Stack traces print only when UpdateConfig.DEBUG is set.
 */
package unnamed;

import com.calrorix.android.common.update.config.UpdateConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 文件存取工具类
 */
public class FileIoUtils {

    private static final String TAG = FileIoUtils.class.getSimpleName();

    /**
     * 将字节数据写入文件
     *
     * @param buf  要写入到的数据
     * @param file 目标文件
     * @return 写入是否成功
     */
    public static boolean writeBytesToFile(byte[] buf, File file) {
        // A null buf returns false without opening the file. Otherwise FileOutputStream creates or
        // truncates the file before writing.
        boolean success = false;
        if (buf != null) {
            FileOutputStream fos  = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(buf);
                success = true;
            } catch (Exception e) {
                if (UpdateConfig.DEBUG) {
                    e.printStackTrace();
                }

            } finally {
                // Flush and close are each tried on their own, so a flush failure still lets the
                // stream close. Neither step changes success, which was already set right after
                // write.
                if (fos != null) {
                    try {
                        fos.flush();
                    } catch (Exception ignore) {
                    }
                    try {
                        fos.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }
        return success;
    }

    /**
     * 将文件转换为字节数据
     *
     * @param file 待读入的文件
     * @return 文件的字节数据, 打开失败时返回null
     */
    public static byte[] readFileBytes(File file) {
        FileInputStream input = null;
        FileChannel channel = null;
        byte[] data = null;
        try {
            input = new FileInputStream(file);
            channel = input.getChannel();
            // The array is sized from the channel size cast to int and filled by one read call. If
            // opening the file fails, data stays null. If the failure comes after allocation, the
            // allocated array is returned instead of null.
            data = new byte[(int) channel.size()];
            channel.read(ByteBuffer.wrap(data));
        } catch (Exception e) {
            if (UpdateConfig.DEBUG) {
                e.printStackTrace();
            }

        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignore) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignore) {
                }
            }
        }
        return data;
    }
}

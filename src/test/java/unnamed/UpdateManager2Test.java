package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calrorix.android.smsconfig.SmsConfig;
import com.calrorix.stub.StandInServer;
import com.calrorix.testing.StandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateManager2Test {

    private final Context context = RuntimeEnvironment.getApplication();
    private final byte[] served = read(new File("stubs/data/updates/sms.cfg"));
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // an earlier test's engine started the module with its own application: start afresh
        for (String name : new String[] {"receiver", "appContext", "updateContext"}) {
            Field field = UpdateManager2.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        server = StandIn.start(context);
        UpdateManager2.init(context, "13.5.11");
    }

    @After
    public void stop() {
        UpdateManager2.stop();
        server.stop();
    }

    @Test
    public void checkDownloadsNewerFilesAndTellsTheirListeners() throws Exception {
        // SmsConfig watches sms.cfg through UpdateFileWatcher
        SmsConfig config = SmsConfig.getInstance();
        config.init(context);
        final int[] updates = {0};
        config.setOnUpdateListener(() -> updates[0]++);

        UpdateManager2.syncCheckImmediately("13.5.11");
        int told = updates[0];
        assertTrue(told > 0);
        assertArrayEquals(served, read(new File(context.getFilesDir(), "sms.cfg")));
        assertEquals(3, config.getServiceCode("50013", -1));
        // the stand-in asked for the file back (stubs/data/update_upload.txt)
        assertEquals(1, server.received("/update/upload").size());
        assertTrue(server.received("/update/upload").get(0).contains("sms.cfg"));

        // nothing changed since that check: the next one lists nothing
        UpdateManager2.syncCheckImmediately("13.5.11");
        assertEquals(told, updates[0]);
    }

    @Test
    public void downloadResumesACutShortFileFromItsStoredLink() throws Exception {
        String path = new File(context.getFilesDir(), "sms.cfg").getAbsolutePath();
        // an earlier try kept 10 bytes (marked, to tell a resume from a new download) and its link
        FileOutputStream out = new FileOutputStream(path + ".tmp");
        out.write("##########".getBytes("UTF-8"));
        out.close();
        DownloadDatabase.getInstance().saveDownload(path, server.baseUrl() + "/update/file/sms.cfg");

        assertTrue(UpdateDownloader.download(context, server.baseUrl() + "/update/file/gone", path));
        byte[] expected = Arrays.copyOf("##########".getBytes("UTF-8"), served.length);
        System.arraycopy(served, 10, expected, 10, served.length - 10);
        assertArrayEquals(expected, read(new File(path)));
        assertNull(DownloadDatabase.getInstance().findByPath(path));
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

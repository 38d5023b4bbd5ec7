package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calrorix.android.contacts.common.ComManager;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.stub.StandInServer;
import com.calrorix.testing.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {

    @Test
    public void sendsReportsWithConsentAndAtMostNineDistinctOnesPerWindow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = StandIn.start(app);
        ComManager.init(app);
        ErrorReporter.reportMessage("before consent");
        DataBus.sIsAllowAccessNet = true;
        ErrorReporter.reportError(new IllegalStateException("余额 boom"));
        // the same crash again is not sent within the window
        ErrorReporter.reportError(new IllegalStateException("余额 boom"));
        for (int i = 2; i <= 10; i++) {
            ErrorReporter.reportMessage("failure " + i);
        }
        for (int i = 0; i < 500 && server.received("/error").size() < 9; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);

        List<String> sent = server.received("/error");
        assertEquals(9, sent.size());
        String all = sent.toString();
        assertTrue(all.contains("failure 9") && !all.contains("failure 10") && !all.contains("before consent"));
        JSONObject boom = null;
        for (String report : sent) {
            JSONObject json = new JSONObject(report);
            boom = "java.lang.IllegalStateException: 余额 boom".equals(json.getString("crash_reason")) ? json : boom;
        }
        assertTrue(boom.getString("crash_log").contains("ErrorReporterTest"));
        DataBus.sIsAllowAccessNet = false;
        server.stop();
    }
}

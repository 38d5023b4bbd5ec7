package com.calrorix.android.contacts.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.calrorix.android.contacts.netparser.NetEnv;
import com.calrorix.stub.StandInServer;
import com.calrorix.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DisposeSpamEngineTest {

    private StandInServer server;

    static class Heard extends ArrayList<Object> implements DisposeSpamEngine.Listener {
        public void onResult(boolean moved) {
            add(moved);
        }

        public void onMessage(String message) {
            add(message);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void checksAndMovesSpamThroughTheService() throws Exception {
        server = StandIn.start(RuntimeEnvironment.getApplication());
        DisposeSpamEngine engine = new DisposeSpamEngine();
        assertEquals(2, engine.checkSpam("13800138000", "明天见").getResultType());
        assertEquals(2, engine.checkSpam("13912345678", "恭喜您中奖了").getResultType());
        assertEquals(-1, engine.checkSpam("13912345678", "明天见").getResultType());
        assertTrue(server.received("/v4/spamurl").get(2).contains("number=13912345678"));

        Heard heard = new Heard();
        engine.moveSpam("13912345678", "明天见", true, heard);
        assertEquals(2, engine.checkSpam("13912345678", "明天见").getResultType());
        engine.moveSpam("13912345678", "明天见", false, heard);
        assertEquals(-1, engine.checkSpam("13912345678", "明天见").getResultType());
        assertEquals("[true, true]", heard.toString());
    }

    @Test
    public void aFailingServiceReadsAsCleanUntilItFailedMoreThanMaxChecksInARow() throws Exception {
        server = StandIn.start(RuntimeEnvironment.getApplication());
        NetEnv.POST_SPAM_URL = server.baseUrl() + "/none";
        NetEnv.POST_SPAM_BOX = server.baseUrl() + "/none";
        DisposeSpamEngine engine = new DisposeSpamEngine();
        for (int i = 0; i < 3; i++) {
            assertEquals(-1, engine.checkSpam("13800138000", "").getResultType());
        }
        assertEquals(1, engine.checkSpam("13800138000", "").getResultType());

        Heard heard = new Heard();
        engine.moveSpam("13800138000", "", true, heard);
        assertEquals("[false, 网络问题,移入移出失败]", heard.toString());
    }
}

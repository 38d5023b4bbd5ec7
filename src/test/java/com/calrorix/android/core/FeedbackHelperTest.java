package com.calrorix.android.core;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.calrorix.android.data.SmsEntity;
import com.calrorix.stub.StandInServer;
import com.calrorix.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FeedbackHelperTest {

    @Test
    public void answersSuccessForAReportAndAnErrorForOneWithoutText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE);
        StandInServer server = StandIn.start(app);
        String body = "回复1查询余额，回复2查询流量";
        SmsEntity entity = SmsParserEngine.getInstance(app).parse(1L, "10086", body);
        FeedbackHelper helper = FeedbackHelper.getInstance(app);

        assertEquals("0", send(helper, new FeedbackItem.Builder().setSmsEntity(entity).setMessageBody(body).setShouldGenerateCard(true).build()));
        assertEquals("1 no messageText", send(helper, new FeedbackItem.Builder().setSmsEntity(entity).setShouldGenerateCard(true).build()));
        assertEquals(2, server.received("/feedback").size());
        server.stop();
    }

    private static String send(FeedbackHelper helper, FeedbackItem item) throws InterruptedException {
        final String[] answer = new String[1];
        helper.feedback(item, new FeedbackHelper.FeedbackCallBack() {
            @Override
            public void onSuccess() {
                answer[0] = "0";
            }

            @Override
            public void onFailed(String str) {
                answer[0] = str;
            }
        });
        for (int i = 0; i < 2000 && answer[0] == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }
}

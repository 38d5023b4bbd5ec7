package com.calrorix.sdk.libdotting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.calrorix.sdk.safety.SafeExecutor;
import com.calrorix.stub.StandInServer;
import com.calrorix.testing.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.DotDatabase;

@RunWith(RobolectricTestRunner.class)
public class TedDottingTest {

    @Test
    public void uploadsCountedDotsThenRemovesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE);
        StandInServer server = StandIn.start(app);
        DotItem shown = new BubbleDotItem.Builder().setFunction(BubbleDotItem.FUNC_UNDERLINE_BUBBLE)
                .setFunctionType(BubbleDotItem.FUNC_TYPE_POPUP_SHOW).setPosition(2).build();
        TedDotting.onEvent(app, shown);
        TedDotting.onEvent(app, shown);
        // no init: the empty URL makes the upload read sdk_config.ini first
        TedDotting.upload(app);
        AppDotItem opened = new AppDotItem.Builder().setFunction(AppDotItem.FUNC_MESSAGE_MENU).setFunctionType(AppDotItem.FUNC_TYPE_OPEN).build();
        TedDotting.onEvent(app, opened);
        new SafeExecutor(TedDotting.getTag()).syncExecute(() -> null, 20000);

        JSONObject data = new JSONObject(server.received("/statistics/upload").get(0)).getJSONObject("data");
        assertEquals(1, data.length());
        assertEquals(2, data.getInt(shown.genKey()));
        data = new JSONObject(server.received("/statistics/instant").get(0)).getJSONObject("data");
        assertEquals(1, data.getInt(opened.genKey()));
        assertNull(DotDatabase.getInstance(app).queryAll());
        // a Chinese file name reaches the server as sent
        new SafeExecutor(TedDotting.getTag()).syncExecute(() -> {
            new UpdateDotItem.Builder().setFileName("号码库.dat").build().upload(app);
            return null;
        }, 20000);
        assertTrue(server.received("/statistics/instant").get(1).contains("\"号码库.dat\""));
        server.stop();
    }
}

package com.calrorix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import com.calrorix.sdk.customization.CustomRequirementsEngine;
import com.calrorix.sdk.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.StandaloneBlackList;
import unnamed.UssdConfig;

@RunWith(RobolectricTestRunner.class)
public class TedSdkTest {

    @Test
    public void initializeStartsTheEnginesOfItsFlags() {
        Context context = RuntimeEnvironment.getApplication();
        File segments = new File(context.getFilesDir(), "indian_num_segment.dat");
        TedSdk.initialize(context, 0);
        assertFalse(segments.exists());

        TedSdk.initialize(context, TedSdk.INIT_YELLOW_PAGE | TedSdk.INIT_LOCATION
                | TedSdk.INIT_SPAM_ENGINE | TedSdk.INIT_CUSTOM_ENGINE);
        assertEquals(Pair.create("Delhi", "New Delhi"), Location.getLocation("9810012345"));
        assertTrue(StandaloneBlackList.getInstance(context).isBlocked("1065502", "退订回T"));
        assertEquals(1, UssdConfig.INSTANCE.getEnabled());
        assertEquals(1, CustomRequirementsEngine.getEngine(context).getVersion());
    }
}

package com.calrorix.android.common.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetsVersionCompareTest {

    @Test
    public void onlyANewerAssetVersionIsNew() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the enum keeps the first context it meets; each test has its own application
        Field contextRef = AssetsVersionCompare.class.getDeclaredField("contextRef");
        contextRef.setAccessible(true);
        contextRef.set(AssetsVersionCompare.INSTANCE, null);
        SharedPreferences saved = context.getSharedPreferences("ted_assets", Context.MODE_PRIVATE);

        // nothing saved yet, then an older saved copy: the asset (version_recorder.txt, v1.0.0) is new
        assertTrue(AssetsVersionCompare.isNewVersion(context, AssetsVersionCompare.TYPE_YELLOW_BUBBLE));
        saved.edit().putInt("assets_file_type", 15).putString("assets_file_version", "v1.0.0|v1.0.0|v0.9.9|v1.0.0").commit();
        assertTrue(AssetsVersionCompare.isNewVersion(context, AssetsVersionCompare.TYPE_YELLOW_BUBBLE));

        // once its version is saved, the same asset is not new, nor is an older one than a saved newer copy
        AssetsVersionCompare.updateVersion(context, AssetsVersionCompare.TYPE_YELLOW_BUBBLE);
        assertFalse(AssetsVersionCompare.isNewVersion(context, AssetsVersionCompare.TYPE_YELLOW_BUBBLE));
        saved.edit().putString("assets_file_version", "v1.0.0|v1.0.0|v1.0.10|v1.0.0").commit();
        assertFalse(AssetsVersionCompare.isNewVersion(context, AssetsVersionCompare.TYPE_YELLOW_BUBBLE));
    }
}

package com.calrorix.sdk.customization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomRequirementsEngineTest {

    @Test
    public void buildsTheConfiguredIntentForAType() {
        Context context = RuntimeEnvironment.getApplication();
        CustomRequirementsEngine.init(context);
        CustomRequirementsEngine engine = CustomRequirementsEngine.getEngine(context);
        assertEquals(1, engine.getVersion());

        Intent dial = engine.getCustomIntent(1, new Intent().putExtra("number", "10086"));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("10086", dial.getStringExtra("number"));
        assertFalse(dial.hasExtra("name"));

        Intent view = engine.getCustomIntent(2, new Intent().putExtra("expressNo", "SF 123"));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://express.example/query?no=SF%20123", view.getDataString());
        assertNull(engine.getCustomIntent(3));
    }
}

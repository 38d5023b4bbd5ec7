package com.calrorix.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.CommonAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionsTest {

    @Test
    public void mapAndCopyCodeActionsDoTheirAndroidWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BubbleEntity bubble = new BubbleEntity();
        bubble.setMatchedWords("482913");
        List<ActionBase> actions = Arrays.<ActionBase>asList(
                new CommonAction(bubble, "{\"action\":\"10\",\"buttonText\":\"地图导航\",\"addr\":\"北京市海淀区中关村大街1号\"}"),
                new CommonAction(bubble, "{\"action\":\"16\",\"buttonText\":\"复制验证码\"}"));

        assertTrue(actions.get(0).doAction(app));
        Intent map = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:0,0?q=北京市海淀区中关村大街1号", Uri.decode(map.getDataString()));

        assertTrue(actions.get(1).doAction(app));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("482913", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

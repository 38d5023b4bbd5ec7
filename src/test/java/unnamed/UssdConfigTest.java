package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class UssdConfigTest {

    @Test
    public void loadsTheRulesFromTheNewerCopy() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(UssdConfig.INSTANCE.loadConfig(context));
        assertEquals(1, UssdConfig.INSTANCE.getEnabled());
        assertEquals(2, UssdConfig.INSTANCE.getMsgRules().size());
        Matcher m = Pattern.compile(UssdConfig.INSTANCE.getMsgRules().get(0).second).matcher("您有未接来电，号码13800138000");
        assertTrue(m.find());
        assertEquals("13800138000", m.group(1));
        assertEquals("高频呼叫号码", NumberTags.NAMES[UssdConfig.numberKeywordIndex]);

        // a downloaded copy replaces the asset only when its timestamp is newer
        writeCopy(context, "1\n{\"enable\":0}\n");
        UssdConfig.INSTANCE.loadConfig(context);
        assertEquals(1, UssdConfig.INSTANCE.getEnabled());
        writeCopy(context, "1999999999999\n{\"enable\":0}\n");
        UssdConfig.INSTANCE.loadConfig(context);
        assertEquals(0, UssdConfig.INSTANCE.getEnabled());
    }

    private static void writeCopy(Context context, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "ussd.cfg"));
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}

package com.calrorix.example;

import android.content.Context;

import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.SmsEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.smscard.CardBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * The messaging app's part: hands the SDK each message of a file (sender TAB body, one a line) and
 * prints what comes back. Run it with
 * mvn -q test -Dtest=SmsExample [-Dmessages=path/to/messages.txt]
 */
@RunWith(RobolectricTestRunner.class)
public class SmsExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String path = System.getProperty("messages", "src/test/java/com/calrorix/example/messages.txt");
        List<String> lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
        SmsParserEngine engine = SmsParserEngine.getInstance(context);
        long id = 0;
        for (String line : lines) {
            String[] message = line.split("\t", 2);
            if (message.length < 2) {
                continue;
            }
            System.out.println("== " + message[0] + ": " + message[1]);
            SmsEntity entity = engine.parse(++id, message[0], message[1]);
            CardBase card = entity.getCardBase();
            if (card != null) {
                System.out.println("  card " + card.getFormattedType() + " (" + card.from + ") " + card.getTitle().keySet());
                for (Map.Entry<String, String> field : card.getAllData().entrySet()) {
                    System.out.println("    " + field.getKey() + ": " + field.getValue());
                }
            }
            for (BubbleEntity bubble : entity.getBubbles()) {
                System.out.println("  bubble " + bubble.getId() + " \"" + bubble.getMatchedWords() + "\"");
                for (ActionBase action : bubble.getActions()) {
                    System.out.println("    " + action);
                }
            }
        }
    }
}

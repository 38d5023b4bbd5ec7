package com.calrorix.example;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.calrorix.android.contacts.common.ComManager;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.core.FeedbackHelper;
import com.calrorix.android.core.FeedbackItem;
import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.SmsEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.smscard.CardBase;
import com.calrorix.sdk.libdotting.BubbleDotItem;
import com.calrorix.sdk.libdotting.TedDotting;
import com.calrorix.sdk.safety.SafeExecutor;
import com.calrorix.stub.StandInServer;
import com.calrorix.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import unnamed.ErrorReporter;
import unnamed.StandaloneCardParser;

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
        StandInServer server = StandIn.start(context);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE);
        ComManager.init(context);
        DataBus.sIsAllowAccessNet = true;
        String path = System.getProperty("messages", "src/test/java/com/calrorix/example/messages.txt");
        List<String> lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
        SmsParserEngine engine = SmsParserEngine.getInstance(context);
        // the app names the standalone services that it wants, meeting, scenic and the operator's among them
        StandaloneCardParser.getInstance(context).reloadParser("airplane,hotel,train,bank,film,express,electricity,epay,gpurchase,tapwater,meeting,scenic,operator");
        engine.getTaskExecutor().syncExecute(() -> null, 10000);
        long id = 0;
        SmsEntity first = null;
        for (String line : lines) {
            String[] message = line.split("\t", 2);
            if (message.length < 2) {
                continue;
            }
            System.out.println("== " + message[0] + ": " + message[1]);
            SmsEntity entity = engine.parse(++id, message[0], message[1]);
            first = first == null ? entity : first;
            CardBase card = entity.getCardBase();
            if (card != null) {
                System.out.println("  card " + card.getFormattedType() + " (" + card.from + (card.template == null ? "" : " " + card.template) + ") " + card.getTitle().keySet() + " " + card.getSubTitle());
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

        // the user finds no card on the first message and says so; then clicks a bubble; then the SDK meets an error
        final String[] answer = new String[1];
        FeedbackHelper.getInstance(context).feedback(new FeedbackItem.Builder().setSmsEntity(first).setMessageBody(first.getBody())
                .setContactInfo(first.getAddress()).setErrorDesc("no card").setShouldGenerateCard(true).build(), new FeedbackHelper.FeedbackCallBack() {
            @Override
            public void onSuccess() {
                answer[0] = "accepted";
            }

            @Override
            public void onFailed(String str) {
                answer[0] = "refused: " + str;
            }
        });
        for (int i = 0; i < 3000 && answer[0] == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== feedback on message 1: " + answer[0]);
        TedDotting.onEvent(context, new BubbleDotItem.Builder().setFunction(BubbleDotItem.FUNC_UNDERLINE_BUBBLE)
                .setFunctionType(BubbleDotItem.FUNC_TYPE_CLICK).build());
        new SafeExecutor(TedDotting.getTag()).syncExecute(() -> null, 30000);
        System.out.println("== statistics received: " + server.received("/statistics/upload"));
        ErrorReporter.reportError(new IllegalStateException("example error"));
        for (int i = 0; i < 3000 && server.received("/error").isEmpty(); i++) {
            Thread.sleep(10);
        }
        System.out.println("== error report received: " + server.received("/error"));
        server.stop();
    }
}

package com.calrorix.example;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.calrorix.android.contacts.common.ComManager;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.block.DisposeSpamEngine;
import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.android.core.FeedbackHelper;
import com.calrorix.android.core.FeedbackItem;
import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.SmsEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.smscard.CardBase;
import com.calrorix.sdk.TedSdk;
import com.calrorix.sdk.libdotting.BubbleDotItem;
import com.calrorix.sdk.libdotting.TedDotting;
import com.calrorix.sdk.location.Location;
import com.calrorix.sdk.safety.SafeExecutor;
import com.calrorix.sdk.yellow.IListCallback;
import com.calrorix.sdk.yellow.ISingleCallback;
import com.calrorix.sdk.yellow.YellowPageEngine;
import com.calrorix.sdk.yellow.entry.BaseItem;
import com.calrorix.sdk.yellow.entry.NumAllInfoItem;
import com.calrorix.sdk.yellow.entry.RequestData;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.BatchQueryTask;
import unnamed.ErrorReporter;
import unnamed.NumItemFetcher;
import unnamed.NumberConverter;
import unnamed.SingleQueryTask;
import unnamed.StandaloneCardParser;
import unnamed.UpdateManager2;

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
        TedSdk.initialize(context, TedSdk.INIT_YELLOW_PAGE | TedSdk.INIT_LOCATION | TedSdk.INIT_SPAM_ENGINE | TedSdk.INIT_CUSTOM_ENGINE);
        String path = System.getProperty("messages", "src/test/java/com/calrorix/example/messages.txt");
        List<String> lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
        SmsParserEngine engine = SmsParserEngine.getInstance(context);
        // the app names the standalone services that it wants, meeting, scenic and the operator's among them
        StandaloneCardParser.getInstance(context).reloadParser("airplane,hotel,train,bank,film,express,electricity,epay,gpurchase,tapwater,meeting,scenic,operator");
        engine.getTaskExecutor().syncExecute(() -> null, 10000);
        long id = 0;
        SmsEntity first = null;
        List<SmsEntity> read = new ArrayList<SmsEntity>();
        DisposeSpamEngine spam = new DisposeSpamEngine();
        for (String line : lines) {
            String[] message = line.split("\t", 2);
            if (message.length < 2) {
                continue;
            }
            System.out.println("== " + message[0] + ": " + message[1]);
            SmsEntity entity = engine.parse(++id, message[0], message[1]);
            first = first == null ? entity : first;
            read.add(entity);
            print(entity);
            System.out.println("  location " + Location.getLocation(message[0]) + ", spam "
                    + spam.checkSpam(message[0], message[1]).getResultType() + ", masked: " + NumberConverter.convert(context, message[1]));
        }

        // who the senders are: offline (cache, dictionary) first, then the web service
        Set<String> senders = new LinkedHashSet<String>();
        for (SmsEntity entity : read) {
            senders.add(entity.getAddress());
        }
        for (String sender : senders) {
            String found = lookUp(sender, false);
            found = found != null ? found + " (offline)" : lookUp(sender, true);
            System.out.println("== look-up " + sender + ": " + (found != null ? found : "not found"));
        }
        NumItem blocking = new NumItemFetcher(new RequestData("13900001111", null, true, 3000), YellowPageEngine.getInstance(), null).fetchNumItem();
        System.out.println("== look-up 13900001111 (blocking): " + show(blocking));
        final CountDownLatch batchDone = new CountDownLatch(1);
        new BatchQueryTask(Arrays.asList(new RequestData("4008002000", null, true, 3000), new RequestData("01065550000", null, true, 3000),
                new RequestData("95500100", null, true, 3000), new RequestData("13600001234", null, true, 3000)), new IListCallback() {
            @Override
            public void onSuccess(HashMap<String, NumAllInfoItem> items) {
                for (NumAllInfoItem item : items.values()) {
                    System.out.println("== look-up " + item.getNumber() + " (batch): " + show(item.getNumItem()));
                }
                batchDone.countDown();
            }

            @Override
            public void onPartSuccess(HashMap<String, NumAllInfoItem> items) {
                System.out.println("== look-up (batch): " + items.size() + " of 4 found");
                onSuccess(items);
            }

            @Override
            public void onFail() {
                System.out.println("== look-up (batch): failed");
                batchDone.countDown();
            }
        }).execute();
        batchDone.await(10, TimeUnit.SECONDS);

        // the stand-in's update folder holds newer data: after a check, the messages are read again
        UpdateManager2.syncCheckImmediately(TedSdk.getVersion());
        for (int i = 0; i < read.size(); i++) {
            SmsEntity again = engine.parse(++id, read.get(i).getAddress(), read.get(i).getBody());
            if (read.get(i).getCardBase() == null && again.getCardBase() != null) {
                System.out.println("== after the update, " + again.getAddress() + " gets a card:");
                print(again);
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
        System.out.println("== error report received: " + server.received("/error").toString().replaceAll(".*(\"crash_reason\":\"[^\"]*\").*", "$1"));
        server.stop();
    }

    private static void print(SmsEntity entity) {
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

    /** @return the name and tags of the number, or null when it isn't found */
    private static String lookUp(String number, boolean network) throws InterruptedException {
        final String[] found = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        new SingleQueryTask(new RequestData(number, null, network, 3000), false, new ISingleCallback() {
            @Override
            public void onSuccess(BaseItem item) {
                found[0] = show(((NumAllInfoItem) item).getNumItem());
                done.countDown();
            }

            @Override
            public void onFail() {
                done.countDown();
            }

            @Override
            public void onException(Throwable t) {
                done.countDown();
            }
        }).execute();
        done.await(5, TimeUnit.SECONDS);
        return found[0];
    }

    private static String show(NumItem item) {
        return item == null ? "not found" : (item.getDisplayName() == null ? "(no name)" : item.getDisplayName())
                + (item.getServerMarker() == null ? "" : " [" + item.getServerMarker().b + "]");
    }
}

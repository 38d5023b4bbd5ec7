package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.calrorix.android.contacts.netparser.NetEnv;
import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.sdk.yellow.IListCallback;
import com.calrorix.sdk.yellow.ISingleCallback;
import com.calrorix.sdk.yellow.YellowPageEngine;
import com.calrorix.sdk.yellow.cache.NumItemCache;
import com.calrorix.sdk.yellow.entry.BaseItem;
import com.calrorix.sdk.yellow.entry.NumAllInfoItem;
import com.calrorix.sdk.yellow.entry.RequestData;
import com.calrorix.sdk.yellow.provider.YellowPageProvider;
import com.calrorix.stub.StandInServer;
import com.calrorix.testing.StandIn;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test looks up its own numbers: the engine's caches live as long as the process. */
@RunWith(RobolectricTestRunner.class)
public class NumberLookupTest {

    private Application app;
    private StandInServer server;
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandIn.start(app);
        YellowPageEngine.init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void singleQueryTaskAsksTheWebServiceOnceThenTheCache() throws Exception {
        lookUp("4008001000");
        assertEquals("示例快递客服 快递送餐", nextAnswer());
        lookUp("4008001000");
        assertEquals("示例快递客服 快递送餐", nextAnswer());
        assertEquals(1, requestsFor("4008001000"));
    }

    @Test
    public void staleItemIsRefreshedAndNotFoundIsRemembered() throws Exception {
        ContentValues stale = new ContentValues();
        stale.put("data", CryptoUtils.encryptDefault("{\"data\":{\"number\":\"95500100\",\"name\":\"旧名字\"}}"));
        stale.put("status", 0);
        stale.put("update_time", 1);
        stale.put("phone", "95500100");
        app.getContentResolver().insert(Uri.withAppendedPath(YellowPageProvider.BASE_URI, "num"), stale);
        lookUp("95500100");
        assertEquals("旧名字 ", nextAnswer());
        assertEquals("示例保险客服 保险理财", nextAnswer());

        lookUp("13000000000");
        assertEquals("fail", nextAnswer());
        lookUp("13000000000");
        assertEquals("fail", nextAnswer());
        assertEquals(1, requestsFor("13000000000"));
        // offline, from the store's "not found" mark
        NumItemCache.getInstance().clearAll();
        lookUp(new RequestData("13000000000", null, false, 3000));
        assertEquals("fail", nextAnswer());
    }

    @Test
    public void batchQueryTaskReturnsEveryNumberOrThoseFound() throws Exception {
        final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
        IListCallback callback = new IListCallback() {
            @Override
            public void onSuccess(HashMap<String, NumAllInfoItem> items) {
                results.add(items);
            }

            @Override
            public void onPartSuccess(HashMap<String, NumAllInfoItem> items) {
                results.add("part " + items.keySet());
            }

            @Override
            public void onFail() {
                results.add("fail");
            }
        };
        new BatchQueryTask(Arrays.asList(request("4008002000"), request("01065550000"), request("10655000")), callback).execute();
        HashMap<?, ?> items = (HashMap<?, ?>) results.poll(5, TimeUnit.SECONDS);
        assertEquals("示例银行信用卡中心", ((NumAllInfoItem) items.get("4008002000")).getNumItem().getDisplayName());
        assertEquals("示例出租车公司", ((NumAllInfoItem) items.get("01065550000")).getNumItem().getDisplayName());
        assertEquals("示例运营商短信中心", ((NumAllInfoItem) items.get("10655000")).getNumItem().getDisplayName());
        // a number that the web service doesn't know
        new BatchQueryTask(Arrays.asList(request("13900001111"), request("13600001234")), callback).execute();
        assertEquals("part [13900001111]", results.poll(5, TimeUnit.SECONDS));
        new BatchQueryTask(Arrays.asList(request("13600001235")), callback).execute();
        assertEquals("fail", results.poll(5, TimeUnit.SECONDS));
        // offline: the dictionary knows one of the two
        new BatchQueryTask(Arrays.asList(new RequestData("4006660000", null, false, 3000),
                new RequestData("13600001236", null, false, 3000)), callback).execute();
        assertEquals("part [4006660000]", results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void numItemFetcherGivesUpAtItsTimeout() throws Exception {
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        NetEnv.URL_PREFIX = "http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/v3/";
        NetEnv.updateUrl();
        NumItem known = new NumItem();
        long start = System.currentTimeMillis();
        NumItem item = new NumItemFetcher(new RequestData("4008003000", null, true, 300), YellowPageEngine.getInstance(), known)
                .fetchNumItem();
        long waited = System.currentTimeMillis() - start;
        silent.close();
        assertSame(known, item);
        assertTrue(waited >= 300 && waited < 3000);
    }

    @Test
    public void numberLookupProviderAnswersByPhoneFromTheOfflineDictionary() {
        Cursor found = queryNum("4006660000");
        assertTrue(found.moveToFirst());
        assertEquals(7, found.getColumnCount());
        assertTrue(CryptoUtils.decryptDefault(found.getString(0)).contains("示例航空客服"));
        // absent, and marked deleted
        assertFalse(queryNum("4006669999").moveToFirst());
        assertFalse(queryNum("4006660001").moveToFirst());
        // many numbers: the store's rows, named or not, and the dictionary's
        ContentValues row = new ContentValues();
        row.put("data", CryptoUtils.encryptDefault("{\"data\":{\"number\":\"95500200\",\"name\":\"示例\"}}"));
        row.put("phone", "95500200");
        app.getContentResolver().insert(Uri.withAppendedPath(YellowPageProvider.BASE_URI, "num"), row);
        row.put("data", "");
        row.put("phone", "95500201");
        app.getContentResolver().insert(Uri.withAppendedPath(YellowPageProvider.BASE_URI, "num"), row);
        Cursor many = app.getContentResolver().query(Uri.withAppendedPath(YellowPageProvider.BASE_URI, "num"),
                new String[] {"data", "status", "update_time", "phone"}, "phone in('95500200','95500201','4006660000')", null, null);
        String phones = "";
        while (many.moveToNext()) {
            phones += many.getString(3) + " ";
        }
        assertEquals("95500200 95500201 4006660000 ", phones);
    }

    private Cursor queryNum(String phone) {
        return app.getContentResolver().query(Uri.withAppendedPath(YellowPageProvider.BASE_URI, "num"),
                new String[] {"data", "status", "update_time", "phone"}, "phone=?", new String[] {phone}, null);
    }

    private static RequestData request(String number) {
        return new RequestData(number, null, true, 3000);
    }

    private void lookUp(String number) {
        lookUp(request(number));
    }

    private void lookUp(RequestData request) {
        new SingleQueryTask(request, false, new ISingleCallback() {
            @Override
            public void onSuccess(BaseItem item) {
                NumItem found = ((NumAllInfoItem) item).getNumItem();
                answers.add(found.getDisplayName() + " " + (found.getServerMarker() == null ? "" : found.getServerMarker().b));
            }

            @Override
            public void onFail() {
                answers.add("fail");
            }

            @Override
            public void onException(Throwable throwable) {
                answers.add(throwable.toString());
            }
        }).execute();
    }

    /** The display name and server marker of the next item answered, or "fail". */
    private String nextAnswer() throws InterruptedException {
        return answers.poll(5, TimeUnit.SECONDS);
    }

    private int requestsFor(String number) {
        int count = 0;
        for (String body : server.received("/v3/phone")) {
            count += body.contains("\"" + number + "\"") ? 1 : 0;
        }
        return count;
    }
}

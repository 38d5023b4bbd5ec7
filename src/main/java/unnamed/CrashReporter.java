/*
 * Sends crash reports as JSON over HTTP POST, one background thread per report. report() first
 * asks CrashLimiter whether to send; if so, the thread builds the payload with CrashInfo, adding
 * process, IMEI and start-time details, and posts it to an endpoint read once when the singleton
 * is created. The two wrapper methods turn a message or a throwable into an Exception whose
 * message serves as the limiter key.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.contacts.common.ComManager;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.config.AppConfig;
import com.calrorix.android.contacts.common.util.AppUtil;
import com.calrorix.android.contacts.common.util.SharedPrefUtil;
import com.calrorix.android.contacts.common.util.SysInfoUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CrashReporter {

    public static final String TAG = CrashReporter.class.getSimpleName();

    private static CrashReporter instance;
    /**
     * Static but assigned only in the constructor, so the configured address is read on the first
     * getInstance() call and not again.
     */
    private static String endpoint;

    public static synchronized CrashReporter getInstance() {
        if (null == instance) {
            instance = new CrashReporter();
        }
        return instance;
    }

    private CrashReporter() {
        if (ComManager.a != null) {
            endpoint = new AppConfig(ComManager.a).get("error", "error");
        }

        // Covers a missing context as well as a configuration that yields an empty value.
        if (TextUtils.isEmpty(endpoint)) {
            endpoint = "http://err.reports.example/exception.php";
        }
    }

    /**
     * With no cause, no stack trace is attached and crash_log is left out of the report.
     */
    public void reportMessage(String error) {
        report(new Exception(error));
    }

    /**
     * new Exception(throwable) takes throwable.toString() as its message, so the limiter key
     * combines class name and message, and the trace sent is the throwable's own.
     */
    public void reportThrowable(Throwable throwable) {
        report(new Exception(throwable));
    }

    public void report(final Exception exception) {

        // Runs on the caller's thread, so the limiter record is already updated before the thread
        // starts, even if the upload later fails.
        boolean check = CrashLimiter.INSTANCE.shouldRecord(exception.getMessage());
        if (!check) {
            return;
        }
        try {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    DataOutputStream dos = null;
                    HttpURLConnection httpUrlConn = null;
                    try {
                        URL url = new URL(endpoint);
                        httpUrlConn = (HttpURLConnection) url.openConnection();
                        httpUrlConn.setDoOutput(true);
                        httpUrlConn.setRequestMethod("POST");
                        // Only a 50-second connect timeout is set; reads use the connection's
                        // default.
                        httpUrlConn.setConnectTimeout(50 * 1000);

                        httpUrlConn.setRequestProperty("Content-Type", "application/json");
                        httpUrlConn.setRequestProperty("charset", "utf-8");
                        httpUrlConn.setUseCaches(false);

                        dos = new DataOutputStream(httpUrlConn.getOutputStream());
                        // The payload is built here on the worker thread, so crash_time records
                        // when it is built rather than when report() was called.
                        String jsString = buildReportJson(exception);
                        dos.write(jsString.getBytes("UTF-8"));
                        dos.flush();

                        // Reading the response code completes the request; its value does not
                        // change what happens next.
                        int response = httpUrlConn.getResponseCode();
                        if (response != HttpURLConnection.HTTP_OK) {

                        }

                    } catch (MalformedURLException e1) {
                        e1.printStackTrace();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    } finally {
                        try {
                            if (dos != null) {
                                dos.close();
                            }
                        } catch (IOException ioe) {

                        }

                        if (httpUrlConn != null) {
                            httpUrlConn.disconnect();
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildReportJson(Exception exception) {
        CrashInfo info = CrashInfo.create();
        String tmpPid = android.os.Process.myPid() + "";
        info.setProcessId(tmpPid);
        String tmpReason = exception.getMessage();
        info.setCrashReason(tmpReason);
        info.setImei(DataBus.DID);

        try {
            String traceText = getStackTraceText(exception.getCause());
            info.setCrashLog(traceText);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The IMEI lookup, process name and start time need the application context and are
        // skipped without it.
        if (ComManager.a != null) {
            if (TextUtils.isEmpty(info.getImei())) {
                info.setImei(SysInfoUtil.getIMEI(ComManager.a));
            }
            String processName = AppUtil.getCurProcessName(ComManager.a);
            info.setProcessName(processName);

            String startTime = SharedPrefUtil.getInstance(ComManager.a).getAppStartTime();
            info.setStartTime(startTime);
        }

        return info.toJson().toString();
    }

    /**
     * Returns null for a null throwable; otherwise the full printStackTrace output, decoded with
     * the platform default charset.
     */
    private String getStackTraceText(Throwable throwable) throws IOException {
        if (throwable == null) {
            return null;
        }
        String buffer = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            PrintStream printStream = new PrintStream(output);
            throwable.printStackTrace(printStream);
            buffer = output.toString();
        } finally {
            output.close();
        }
        return buffer;
    }
}

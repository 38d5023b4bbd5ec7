package com.calrorix.testing;

import android.content.Context;

import com.calrorix.android.common.update.config.UpdateConfig;
import com.calrorix.android.contacts.common.config.AppConfig;
import com.calrorix.android.contacts.netparser.NetEnv;
import com.calrorix.stub.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part: starts the stand-in web service on this machine and points the SDK's URL
 * settings (the files-dir copy of sdk_config.ini, NetEnv's prefixes) at it.
 */
public class StandIn {

    public static StandInServer start(Context context) throws Exception {
        StandInServer server = new StandInServer(new File("stubs/data")).start();
        String base = server.baseUrl();
        String ini = "[statistics]\nurl=" + base + "/statistics/upload\niurl=" + base + "/statistics/instant\n"
                + "[feedback]\nurl=" + base + "/feedback\n"
                + "[error]\nerror=" + base + "/error\n"
                + "[number_request]\nurl=" + base + "/activation\n";
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), AppConfig.CONFIG_FILE_NAME));
        out.write(ini.getBytes("UTF-8"));
        out.close();
        NetEnv.URL_PREFIX = base + "/v3/";
        NetEnv.MARK_URL_PREFIX = base + "/v3/";
        NetEnv.USSD_MARK_URL_PREFIX = base + "/v4/";
        NetEnv.SPAM_URL_PREFIX = base + "/v4/";
        NetEnv.TASK_URL_PREFIX = base + "/";
        NetEnv.updateUrl();
        UpdateConfig.UPDATE_URL = base + "/update/list";
        return server;
    }
}

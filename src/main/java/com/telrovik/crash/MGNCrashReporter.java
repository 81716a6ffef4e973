/*
 * Uploads the file at a given path to serverURL through MGNUploadUtil and prints whether the reply
 * equals "success".
 */
package com.telrovik.crash;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MGNCrashReporter extends Cocos2dxActivity {
    public static final String TAG = "MGNCrashReporter";
    public static MGNCrashReporter instance = null;

    public static String filePath=null;
    /**
     * The crash server; the system property mgn.crash.url points it at another machine.
     */
    public static final String serverURL=System.getProperty("mgn.crash.url", "http://203.0.113.10:12226/upcrashlog");
    public static File file = null;

    /**
     * Runs on the caller's thread and keeps the file in the static field. Any other reply,
     * including null, prints the failure line.
     */
    public static void onNativeCrashed(String dmppath) {
        file = new File(dmppath);
        MGNUploadUtil uploadUtil = new MGNUploadUtil();
        String response = uploadUtil.uploadFile(file, serverURL);
        if ("success".equals(response)) {
            System.out.println("成功-----------");
        } else {
            System.out.println("失败--");
        }
    }
}

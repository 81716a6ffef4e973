// Stand-in for the game's native side of JNIProxy (C++ behind JNI in the real game): it prints
// each call the Java side makes and keeps it in CALLS, in order.
package com.telrovik.SDK;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JNIProxy {

    public static final List<String> CALLS = new CopyOnWriteArrayList<String>();

    public static void LoginSuccess(String info, String code) {
        record("LoginSuccess(" + info + ", " + code + ")");
    }

    public static void CancelLogin(String info, String code) {
        record("CancelLogin(" + info + ", " + code + ")");
    }

    private static void record(String call) {
        System.out.println("JNIProxy." + call);
        CALLS.add(call);
    }
}

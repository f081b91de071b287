/*
 * Stand-in for the in-app feedback library the app shipped as a jar (no registry serves it); the
 * classes keep the obfuscated names the app imports (com.e.a in this build). a_2: one feedback
 * report, the same as the other build's com.d.a.a_2.
 */
package com.e.a;

public class a_2 extends com.d.a.a_2 {

    public a_2(String comment, String type, String ts, String model, String manufacturer, String sdk, String pname, String uuid) {
        super(comment, type, ts, model, manufacturer, sdk, pname, uuid);
    }
}

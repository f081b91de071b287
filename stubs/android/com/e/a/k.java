/*
 * Stand-in for the in-app feedback library the app shipped as a jar (no registry serves it); the
 * classes keep the obfuscated names the app imports (com.e.a in this build). k: the dialog's
 * settings: a to f each set one subject (feedback type) that the dialog offers, shown in the order
 * a to f. The two switches a(boolean) and b(boolean) are kept; the stand-in's dialog has nothing
 * they turn on.
 */
package com.e.a;

import java.util.ArrayList;
import java.util.List;

public class k {

    private final String[] subjects = new String[6];
    boolean firstSwitch;
    boolean secondSwitch;

    public void a(String subject) {
        subjects[0] = subject;
    }

    public void b(String subject) {
        subjects[1] = subject;
    }

    public void c(String subject) {
        subjects[2] = subject;
    }

    public void d(String subject) {
        subjects[3] = subject;
    }

    public void e(String subject) {
        subjects[4] = subject;
    }

    public void f(String subject) {
        subjects[5] = subject;
    }

    public void a(boolean on) {
        this.firstSwitch = on;
    }

    public void b(boolean on) {
        this.secondSwitch = on;
    }

    List<String> subjects() {
        List<String> set = new ArrayList<String>();
        for (String subject : subjects) {
            if (subject != null) {
                set.add(subject);
            }
        }
        return set;
    }
}

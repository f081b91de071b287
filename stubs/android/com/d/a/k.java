/*
 * Stand-in for the in-app feedback library the app shipped as a jar (no registry serves it); the
 * classes keep the obfuscated names the app imports (com.d.a in this build). k: the dialog's
 * settings: a = title, b = message, c = text shown once a report was sent, d = send button label,
 * e = cancel button label, f = hint of the text field. The two switches a(boolean) and b(boolean)
 * are kept; the stand-in's dialog has nothing they turn on.
 */
package com.d.a;

public class k {

    String title;
    String message;
    String successText;
    String sendLabel;
    String cancelLabel;
    String hint;
    boolean firstSwitch;
    boolean secondSwitch;

    public void a(String title) {
        this.title = title;
    }

    public void b(String message) {
        this.message = message;
    }

    public void c(String successText) {
        this.successText = successText;
    }

    public void d(String sendLabel) {
        this.sendLabel = sendLabel;
    }

    public void e(String cancelLabel) {
        this.cancelLabel = cancelLabel;
    }

    public void f(String hint) {
        this.hint = hint;
    }

    public void a(boolean on) {
        this.firstSwitch = on;
    }

    public void b(boolean on) {
        this.secondSwitch = on;
    }
}

/*
 * Stand-in for the in-app feedback library the app shipped as a jar (no registry serves it); the
 * classes keep the obfuscated names the app imports (com.e.a in this build). b_2: the feedback
 * dialog. show() shows a plain dialog with the subjects of the settings, a text field and a send
 * button; send builds a report (the text, the chosen subject as its type, the time, the device,
 * the package and an id kept per install) and hands it to sendFeedback(report, false).
 * sendFeedback posts the report with com.d.a.b.send, the other build's stand-in of the same
 * library.
 */
package com.e.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.d.a.b;

public class b_2 {

    private final Context context;
    private final String key;
    private final k settings;

    public b_2(Context context, String key) {
        this(context, key, new k());
    }

    public b_2(Activity activity, String key, k settings) {
        this((Context) activity, key, settings);
    }

    private b_2(Context context, String key, k settings) {
        this.context = context;
        this.key = key;
        this.settings = settings;
    }

    public void show() {
        final Spinner subjectField = new Spinner(context);
        ArrayAdapter<String> subjects = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, settings.subjects());
        subjects.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectField.setAdapter(subjects);
        final EditText commentField = new EditText(context);
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        fields.addView(subjectField);
        fields.addView(commentField);
        new AlertDialog.Builder(context)
                .setView(fields)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Object subject = subjectField.getSelectedItem();
                        sendFeedback(newReport(commentField.getText().toString(), subject != null ? subject.toString() : ""), false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    protected void sendFeedback(final a_2 report, boolean flag) {
        b.send(context, key, report, null);
    }

    private a_2 newReport(String comment, String type) {
        return new a_2(comment, type, String.valueOf(System.currentTimeMillis()), Build.MODEL, Build.MANUFACTURER,
                String.valueOf(Build.VERSION.SDK_INT), context.getPackageName(), b.installId(context, "com.e.a"));
    }
}

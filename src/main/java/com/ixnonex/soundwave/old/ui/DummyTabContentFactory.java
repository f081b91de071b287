/*
 * Supplies a TabHost with blank views so tabs need no content of their own; the context is held
 * weakly, and once it is collected createTabContent returns null instead of a view.
 */
package com.ixnonex.soundwave.old.ui;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

import java.lang.ref.WeakReference;

/**
 * A content factory that creates empty placeholder views for tabs.
 */
public class DummyTabContentFactory implements TabHost.TabContentFactory {
    private WeakReference<Context> weakContext;

    public DummyTabContentFactory(Context context) {
        this.weakContext = new WeakReference<Context>(context);
    }

    public View createTabContent(String tag) {
        Context context = weakContext.get();
        return context == null ? null : new View(context);
    }
}

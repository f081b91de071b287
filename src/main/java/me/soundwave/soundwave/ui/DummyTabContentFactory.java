package me.soundwave.soundwave.ui;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

import java.lang.ref.WeakReference;

/**
 * Supplies an empty placeholder view as tab content.
 */
public class DummyTabContentFactory implements TabHost.TabContentFactory {
    /**
     * Held weakly so a factory kept by TabHost does not keep the Context alive.
     */
    private WeakReference<Context> weakContext;
    public DummyTabContentFactory(Context context) {
        weakContext = new WeakReference<>(context);
    }

    @Override
    public View createTabContent(String tag) {
        Context context = weakContext.get();
        // Returns null once the Context has been collected.
        return context == null ? null : new View(context);
    }
}

package intercom.intercomsdk.models;

import android.content.Context;

/**
 * The app's features as the config sends them. Only the stored value counts, so a flag changed by
 * a later config is seen at once.
 */
public class Features {
    static final String INBOUND_MESSAGES = "intercomsdk-config-inbound_messages";

    private boolean inbound_messages = true;

    public boolean isInbound_messages(Context context) {
        return context.getSharedPreferences(Config.CONFIG_PREFS, Context.MODE_PRIVATE)
            .getBoolean(INBOUND_MESSAGES, inbound_messages);
    }

    boolean getInbound_messages() {
        return inbound_messages;
    }
}

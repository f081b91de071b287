package intercom.intercomsdk.api;

import android.content.Context;

/**
 * Holds the one Engine every screen and service of the SDK sends its requests through.
 */
public class RequestManager {
    private static RequestManager instance;
    private final Engine engine;

    private RequestManager(Context context) {
        engine = new Engine(context.getApplicationContext());
    }

    /**
     * Only the first call creates the engine; later calls keep it.
     */
    public static synchronized RequestManager initialize(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    /**
     * This throws until initialize has run once.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(RequestManager.class.getSimpleName());
        }
        return instance;
    }

    public Engine doRequest() {
        return engine;
    }
}

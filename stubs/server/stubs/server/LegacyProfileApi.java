package stubs.server;

/**
 * The legacy REST API calls of the profile, notifications, settings, Chrome pairing and music map pages (old.api.SoundwaveAPIService, SoundwavePlaysAPIService), answered from {@link Store}.
 */
class LegacyProfileApi {

    private final StubServer server;

    LegacyProfileApi(StubServer server) {
        this.server = server;
    }

    private Store store() {
        return server.store;
    }

    void register() {
    }
}

package stubs.server;

/**
 * The in-app messaging service's mobile API, as intercom.intercomsdk.api.Engine calls it, answered from {@link Store}.
 */
class IntercomApi {

    private final StubServer server;

    IntercomApi(StubServer server) {
        this.server = server;
    }

    private Store store() {
        return server.store;
    }

    void register() {
    }
}

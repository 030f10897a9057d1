package stubserver;

/** The stub server's endpoints for alerts and warning settings. */
final class AlertRoutes {

    private AlertRoutes() {
    }

    static void register(StubServer server) {
    }
}

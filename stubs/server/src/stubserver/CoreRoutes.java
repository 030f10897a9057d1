package stubserver;

/** The stub server's endpoints for push registration, feedback, usage logs, update info and ads. */
final class CoreRoutes {

    private CoreRoutes() {
    }

    static void register(StubServer server) {
    }
}

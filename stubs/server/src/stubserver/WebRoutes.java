package stubserver;

/** The stub server's endpoints for the web pages the app opens. */
final class WebRoutes {

    private WebRoutes() {
    }

    static void register(StubServer server) {
    }
}

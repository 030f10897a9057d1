package stubserver;

/** The stub server's endpoints for each user's cities and home. */
final class PlaceRoutes {

    private PlaceRoutes() {
    }

    static void register(StubServer server) {
    }
}

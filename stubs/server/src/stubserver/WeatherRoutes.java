package stubserver;

/** The stub server's endpoints for weather, stop-class and background per area code. */
final class WeatherRoutes {

    private WeatherRoutes() {
    }

    static void register(StubServer server) {
    }
}

package stubserver;

/** The stub server's endpoints for accounts, SMS codes, tokens, user info, children. */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubServer server) {
    }
}

package sdk.game.backend;

import java.util.HashMap;

/**
 * Stand-in for the game's own server (cash-out, invite, PVP, rank, mail, chat, word filter,
 * questionnaires, surveys, red-packet groups, points, redeem codes, account system, reports).
 * It answers every request as an empty server would: nothing there, feature not available,
 * unless a test's own {@link #answer} call gives the body to serve for an api.
 */
public class GameBackend {
    /** Status of a reply: the request was not served. */
    public static final int NOT_AVAILABLE = 1;
    public static final String CODE_NOT_AVAILABLE = "404";

    private static final GameBackend INSTANCE = new GameBackend();
    private static final HashMap<String, String> answers = new HashMap<>();

    /** One reply: status (0 served, 1 not available), a status code and the JSON body. */
    public static class Reply {
        public final int status;
        public final String code;
        public final String body;

        Reply(int status, String code, String body) {
            this.status = status;
            this.code = code;
            this.body = body;
        }
    }

    /** A test's own call: the server serves {@code api} with this body (null: not available again). */
    public static void answer(String api, String body) {
        answers.put(api, body);
    }

    public static GameBackend getInstance() {
        return INSTANCE;
    }

    /** Asks for an object (a config, a state, an account): the empty server has none. */
    public Reply request(String api, Object... params) {
        return served(api, "{}");
    }

    /** Asks for a list (records, ranks, mails, orders): the empty server has no items. */
    public Reply requestList(String api, Object... params) {
        return served(api, "[]");
    }

    private static Reply served(String api, String empty) {
        String body = answers.get(api);
        return body != null ? new Reply(0, "200", body) : new Reply(NOT_AVAILABLE, CODE_NOT_AVAILABLE, empty);
    }
}

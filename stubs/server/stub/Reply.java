package stub;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer). The reply envelope the app's parsers read: success, message, data.
 */
public final class Reply {
    private Reply() {
    }

    public static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", "1");
        reply.put("message", message);
        reply.put("data", data == null ? "" : data);
        return reply;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", "0");
        reply.put("message", message);
        reply.put("data", "");
        return reply;
    }

    /** The reply to a request whose id and api_token match no signed-in user. */
    public static Map<String, Object> unauthorized() {
        return fail("Unauthorized, please login again");
    }
}

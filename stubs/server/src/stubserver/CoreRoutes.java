package stubserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The stub server's endpoints for push registration, feedback and usage logs (ApiService). */
final class CoreRoutes {

    /** Push registrations by client id: the last one a device sent. */
    static final Map<String, JsonObject> PUSH_REGISTRATIONS = new ConcurrentHashMap<>();
    static final List<JsonObject> FEEDBACK = new CopyOnWriteArrayList<>();
    static final List<JsonObject> LOGS = new CopyOnWriteArrayList<>();

    private CoreRoutes() {
    }

    static void register(StubServer server) {
        // RegisterPushService: {user_id, client_id, app_type, registration_id, manufactory, phone_info, location,
        // last_city_code}. A device without a push registration id or client id can't be pushed to.
        server.route("/push/register", request -> {
            if (request.json == null) return StubServer.status(1, "请求格式错误");
            if (isEmpty(request.param("client_id"))) return StubServer.status(1, "缺少设备标识");
            if (isEmpty(request.param("registration_id"))) return StubServer.status(1, "缺少推送注册ID");
            PUSH_REGISTRATIONS.put(request.param("client_id"), request.json);
            StubServer.log("push registration " + request.param("registration_id") + " for client "
                    + request.param("client_id") + " user " + request.param("user_id"));
            return StubServer.status(0, "注册成功");
        });
        // FeedbackActivity: {content, registration_id, manufactor, phone_info, app_version, email, mobile};
        // the text is required and so is one way to answer (mobile or email).
        server.route("/feedback", request -> {
            if (request.json == null) return StubServer.status(1, "请求格式错误");
            if (isEmpty(request.param("content"))) return StubServer.status(1, "反馈内容不能为空");
            String mobile = request.param("mobile");
            String email = request.param("email");
            if (isEmpty(mobile) && isEmpty(email)) return StubServer.status(1, "请留下手机号码或邮箱");
            if (!isEmpty(mobile) && !mobile.matches("1\\d{10}")) return StubServer.status(1, "手机号码格式不正确");
            if (!isEmpty(email) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return StubServer.status(1, "邮箱格式不正确");
            FEEDBACK.add(request.json);
            return StubServer.status(0, "提交成功");
        });
        // PostLogService: a LogsBean {devID, userID, mobile, eventType, page, ...}.
        server.route("/log", request -> {
            if (request.json == null) return StubServer.status(1, "请求格式错误");
            if (isEmpty(request.param("eventType"))) return StubServer.status(1, "缺少事件类型");
            LOGS.add(request.json);
            return StubServer.status(0, "ok");
        });
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}

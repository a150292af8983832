package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * STAND-IN for the app's backend server (http://api.app-backend.example/api/v1/...), which can't
 * be had. A small working server on this machine's loopback: it serves every endpoint the app
 * calls, keeps its state in memory, checks answers against its own data (stubs/backend/data.json),
 * issues activation codes and prints them where a real server would send an SMS, issues tokens and
 * refuses stale ones with 401. The app reaches it through the JVM's http.proxyHost/http.proxyPort,
 * which start() sets; the URLs in the app stay as they are.
 */
public final class BackendServer {

    private static final String API = "/api/v1";
    private static BackendServer running;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();

    private JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> accessTokens = new HashMap<>();
    private final Map<String, JsonObject> refreshTokens = new HashMap<>();
    private final Map<String, String> activationCodes = new HashMap<>();
    private final Map<String, Participation> participations = new HashMap<>();

    /** One user's run through one contest and the answers sent in it. */
    private static final class Participation {
        long startedAt;
        final Map<String, String[]> answers = new LinkedHashMap<>();
    }

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once per JVM and points the JVM's plain-http traffic at it. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
            System.out.println("[backend] listening on 127.0.0.1:" + running.server.getAddress().getPort());
        }
        running.reset();
        return running;
    }

    /** Back to the seed data: its users, contests and participations, no tokens. */
    public synchronized void reset() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(
                    Paths.get(System.getProperty("backend.data", "stubs/backend/data.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users.clear();
        accessTokens.clear();
        refreshTokens.clear();
        activationCodes.clear();
        participations.clear();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject().deepCopy();
            users.put(key(u), u);
        }
        for (JsonElement element : seed.getAsJsonArray("participations")) {
            JsonObject p = element.getAsJsonObject();
            Participation participation = new Participation();
            JsonObject contest = contest(p.get("contest").getAsString());
            participation.startedAt = System.currentTimeMillis() - (contest.get("duration").getAsLong() + 1) * 60000;
            for (Map.Entry<String, JsonElement> answer : p.getAsJsonObject("answers").entrySet()) {
                participation.answers.put(answer.getKey(), new String[]{answer.getValue().getAsString(), LocalDate.now().toString()});
            }
            participations.put(p.get("user").getAsString() + "/" + contest.get("id").getAsString(), participation);
        }
    }

    // ---- hooks for a test's own calls ----

    /** The user's access token goes stale; the refresh token still works. */
    public synchronized void expireAccessToken(String user) {
        accessTokens.values().removeIf(u -> key(u).equals(user));
    }

    /** Leaves the user's running participation the given number of seconds. */
    public synchronized void endParticipation(String user, String contestId, int secondsLeft) {
        Participation participation = participations.get(user + "/" + contestId);
        participation.startedAt = System.currentTimeMillis() - (contest(contestId).get("duration").getAsLong() * 60 - secondsLeft) * 1000;
    }

    public synchronized String activationCode(String nationalId) {
        return activationCodes.get(nationalId);
    }

    public synchronized JsonObject user(String user) {
        return users.get(user);
    }

    /** The answer the user last sent for a problem, or null. */
    public synchronized String answer(String user, String contestId, String problemId) {
        Participation p = participations.get(user + "/" + contestId);
        return p == null || !p.answers.containsKey(problemId) ? null : p.answers.get(problemId)[0];
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                status = 200;
                body = placeholderPng(path);
                type = "image/png";
            } else {
                Reply reply;
                synchronized (this) {
                    reply = route(exchange.getRequestMethod(), path, query(exchange), read(exchange),
                            exchange.getRequestHeaders().getFirst("Access-Token"));
                }
                status = reply.status;
                body = reply.body.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = message("خطای سرور").toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private static Reply fail(int status, String text) {
        return new Reply(status, message(text));
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message_fa", text);
        return o;
    }

    private Reply route(String method, String path, Map<String, String> query, JsonObject body, String token) {
        if (!path.startsWith(API)) {
            return fail(404, "یافت نشد");
        }
        String[] p = path.substring(API.length()).replaceAll("^/|/$", "").split("/");
        // A token that is sent but is not a current one is refused, whatever the endpoint.
        JsonObject user = null;
        if (token != null && !token.isEmpty()) {
            user = accessTokens.get(token);
            if (user == null && !path.endsWith("/token/revoke")) {
                return fail(401, "نشست شما منقضی شده است");
            }
        }
        String route = method + " " + p[0] + (p[0].equals("user") && p.length > 1 ? "/" + p[1] : "");
        switch (route) {
            case "GET grade":
                return ok(list(seed.getAsJsonArray("grades")));
            case "GET contest":
                return p.length == 1 ? contests(user, query.get("category")) : contestById(user, p[1]);
            case "POST contest":
                return contestAction(user, p, body);
            case "POST user/register":
                return register(body);
            case "POST user/activate":
                return p.length == 3 ? sendActivationCode(body) : activate(body);
            case "POST user/mabna":
                return passwordLogin(users.get(str(body, "username")), str(body, "password"), "کد ملی یا رمز عبور نادرست است");
            case "POST user/login":
                return emailLogin(body);
            case "POST user/google":
                return googleLogin(body);
            case "POST user/token":
                return refresh(body);
            case "DELETE user/token":
                accessTokens.remove(token);
                return ok(new JsonObject());
            case "POST user/password":
                return "reset".equals(p[2]) ? resetPassword(body) : changePassword(user, body);
            case "POST user/profile":
                return user == null ? fail(401, "ابتدا وارد شوید") : ok(updateProfile(user, body));
            default:
                if (route.startsWith("GET user")) {
                    return user == null ? fail(401, "ابتدا وارد شوید") : ok(profile(user));
                }
                return fail(404, "یافت نشد");
        }
    }

    // ---- contests ----

    private Reply contests(JsonObject user, String category) {
        JsonArray list = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("contests")) {
            if (category == null || category.equals(c.getAsJsonObject().get("category").getAsString())) {
                list.add(contestJson(c.getAsJsonObject(), user));
            }
        }
        return ok(list(list));
    }

    private Reply contestById(JsonObject user, String id) {
        JsonObject contest = contest(id);
        return contest == null ? fail(404, "مسابقه پیدا نشد") : ok(contestJson(contest, user));
    }

    private Reply contestAction(JsonObject user, String[] p, JsonObject body) {
        JsonObject contest = contest(p[1]);
        if (contest == null) {
            return fail(404, "مسابقه پیدا نشد");
        }
        int access = access(contest, user);
        if (p.length == 3 && p[2].equals("participate")) {
            if (user == null) {
                return fail(401, "ابتدا وارد شوید");
            }
            if (access != 2 && access != 7) {
                return fail(403, "این مسابقه را نمی‌توانید شروع کنید");
            }
            Participation participation = new Participation();
            participation.startedAt = System.currentTimeMillis();
            participations.put(key(user) + "/" + p[1], participation);
            return ok(new JsonObject());
        }
        if (p.length != 5 || !p[2].equals("problem")) {
            return fail(404, "یافت نشد");
        }
        JsonObject problem = problem(contest, p[3]);
        if (problem == null) {
            return fail(404, "مسئله پیدا نشد");
        }
        String answer = str(body, "answer");
        JsonObject reply = new JsonObject();
        reply.addProperty("time", LocalDate.now().toString());
        reply.addProperty("answer", answer);
        if (p[4].equals("check")) {
            if (!canCheck(contest, access)) {
                return fail(403, "بررسی پاسخ در این مسابقه ممکن نیست");
            }
            reply.addProperty("result", isCorrect(problem, answer));
            return ok(reply);
        }
        if (p[4].equals("submit")) {
            if (user == null) {
                return fail(401, "ابتدا وارد شوید");
            }
            if (access != 3) {
                return fail(403, "زمان ارسال پاسخ گذشته است");
            }
            participations.get(key(user) + "/" + p[1]).answers.put(p[3], new String[]{answer, LocalDate.now().toString()});
            return ok(reply);
        }
        return fail(404, "یافت نشد");
    }

    /**
     * 0 locked, 1 waiting for the start date, 2 can start, 3 running, 4 waiting for results,
     * 5 results published, 6 guide published, 7 can start again.
     */
    private int access(JsonObject contest, JsonObject user) {
        if (user == null && !flag(contest, "open")) {
            return 0;
        }
        // No store is rebuilt here: a paid contest stays unpaid.
        if (flag(contest, "paid")) {
            return 0;
        }
        Participation participation = user == null ? null : participations.get(key(user) + "/" + contest.get("id").getAsString());
        if (participation != null && remainingSeconds(contest, participation) > 0) {
            return 3;
        }
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        if (today.isBefore(day(contest, "start_in_days"))) {
            return 1;
        }
        if (!today.isAfter(day(contest, "end_in_days")) && participation == null) {
            return 2;
        }
        if (flag(contest, "replayable")) {
            return 7;
        }
        if (flag(contest, "guide_published")) {
            return 6;
        }
        return flag(contest, "results_published") ? 5 : 4;
    }

    private static boolean canCheck(JsonObject contest, int access) {
        return access == 6 || (access == 3 && flag(contest, "replayable"));
    }

    private static boolean resultsAccessible(int access) {
        return access == 5 || access == 6;
    }

    private JsonObject contestJson(JsonObject contest, JsonObject user) {
        String id = contest.get("id").getAsString();
        int access = access(contest, user);
        Participation participation = user == null ? null : participations.get(key(user) + "/" + id);
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", contest.get("name").getAsString());
        c.addProperty("description", contest.get("description").getAsString());
        c.addProperty("guide", contest.has("guide") ? contest.get("guide").getAsString() : "");
        c.addProperty("can_submit", access == 3);
        c.addProperty("can_check_answer", canCheck(contest, access));
        c.addProperty("are_results_accessible", resultsAccessible(access));
        c.addProperty("color", Integer.parseInt(contest.get("color").getAsString().substring(1), 16));
        c.addProperty("start", day(contest, "start_in_days").toString());
        c.addProperty("end", day(contest, "end_in_days").toString());
        c.addProperty("is_important", flag(contest, "is_important"));
        c.addProperty("user_access", access);
        JsonArray problems = new JsonArray();
        for (JsonElement element : contest.getAsJsonArray("problems")) {
            JsonObject problem = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.add("problem", problemJson(contest, problem));
            JsonObject scoring = problem.getAsJsonObject("scoring").deepCopy();
            scoring.addProperty("id", problem.get("id").getAsString());
            scoring.addProperty("name", problem.get("name").getAsString());
            entry.add("scoring", scoring);
            String[] answer = participation == null ? null : participation.answers.get(problem.get("id").getAsString());
            if (answer != null) {
                JsonObject submission = new JsonObject();
                submission.addProperty("time", answer[1]);
                submission.addProperty("answer", answer[0]);
                if (resultsAccessible(access)) {
                    submission.addProperty("result", isCorrect(problem, answer[0]));
                }
                entry.add("submission", submission);
            }
            problems.add(entry);
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", id);
        group.addProperty("name", contest.get("name").getAsString());
        group.addProperty("duration", contest.get("duration").getAsInt());
        group.addProperty("problem_count", problems.size());
        group.add("problems", problems);
        c.add("group", group);
        if (access == 3) {
            JsonObject p = new JsonObject();
            p.addProperty("id", key(user) + "/" + id);
            p.addProperty("remaining_time", remainingSeconds(contest, participation));
            c.add("participation", p);
        }
        return c;
    }

    private static JsonObject problemJson(JsonObject contest, JsonObject problem) {
        JsonObject p = new JsonObject();
        p.addProperty("id", problem.get("id").getAsString());
        p.addProperty("name", problem.get("name").getAsString());
        p.addProperty("description", problem.get("description").getAsString());
        // The app reads the config as a JSON text of its own.
        p.addProperty("config", problem.has("config") ? problem.get("config").toString() : "");
        if (problem.has("guide") && flag(contest, "guide_published")) {
            p.addProperty("guide", problem.get("guide").getAsString());
        }
        JsonObject type = new JsonObject();
        type.addProperty("id", problem.get("type").getAsString());
        type.addProperty("name", problem.get("type").getAsString());
        type.addProperty("type", problem.get("type").getAsString());
        type.addProperty("app_url", problem.has("app_url") ? problem.get("app_url").getAsString() : "");
        p.add("type", type);
        return p;
    }

    private static boolean isCorrect(JsonObject problem, String answer) {
        return problem.get("answer").getAsString().equalsIgnoreCase(answer.trim());
    }

    private static long remainingSeconds(JsonObject contest, Participation participation) {
        return contest.get("duration").getAsLong() * 60 - (System.currentTimeMillis() - participation.startedAt) / 1000;
    }

    private JsonObject contest(String id) {
        for (JsonElement c : seed.getAsJsonArray("contests")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject problem(JsonObject contest, String id) {
        for (JsonElement p : contest.getAsJsonArray("problems")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- users ----

    private Reply register(JsonObject body) {
        String nationalId = str(body, "national_id");
        String email = str(body, "email");
        JsonObject grade = grade(str(body, "grade"));
        if (grade == null) {
            return fail(406, "پایه را انتخاب کنید");
        }
        JsonObject user = new JsonObject();
        user.addProperty("grade", grade.get("id").getAsString());
        if (!nationalId.isEmpty()) {
            if (str(body, "name").isEmpty() || str(body, "phone_number").length() < 11 || nationalId.length() != 10) {
                return fail(406, "اطلاعات ثبت نام کامل نیست");
            }
            if (users.containsKey(nationalId)) {
                return fail(409, "این کد ملی پیش‌تر ثبت شده است");
            }
            for (String field : new String[]{"national_id", "name", "phone_number"}) {
                user.addProperty(field, str(body, field));
            }
            users.put(nationalId, user);
            return sendActivationCode(body);
        }
        if (str(body, "first_name").isEmpty() || str(body, "last_name").isEmpty() || !email.contains("@") || str(body, "password").length() < 6) {
            return fail(406, "اطلاعات ثبت نام کامل نیست");
        }
        if (users.containsKey(email)) {
            return fail(409, "این ایمیل پیش‌تر ثبت شده است");
        }
        for (String field : new String[]{"email", "password", "first_name", "last_name"}) {
            user.addProperty(field, str(body, field));
        }
        users.put(email, user);
        return ok(new JsonObject());
    }

    private Reply sendActivationCode(JsonObject body) {
        JsonObject user = users.get(str(body, "national_id"));
        if (user == null || !user.has("phone_number")) {
            return fail(404, "کاربری با این کد ملی ثبت نشده است");
        }
        String code = String.format("%04d", random.nextInt(10000));
        activationCodes.put(key(user), code);
        String phone = user.get("phone_number").getAsString();
        System.out.println("[backend] SMS to " + phone + ": activation code " + code);
        JsonObject reply = new JsonObject();
        reply.addProperty("phone_number", phone);
        return ok(reply);
    }

    private Reply activate(JsonObject body) {
        String nationalId = str(body, "national_id");
        String code = activationCodes.get(nationalId);
        if (code == null || !code.equals(str(body, "code"))) {
            return fail(400, "کد فعال‌سازی نادرست است");
        }
        activationCodes.remove(nationalId);
        return ok(signIn(users.get(nationalId)));
    }

    private Reply passwordLogin(JsonObject user, String password, String refusal) {
        if (user == null || !user.has("password") || !user.get("password").getAsString().equals(password)) {
            return fail(401, refusal);
        }
        return ok(signIn(user));
    }

    private Reply emailLogin(JsonObject body) {
        JsonObject user = users.get(str(body, "email"));
        if (user == null) {
            return fail(404, "حسابی با این ایمیل پیدا نشد");
        }
        return passwordLogin(user, str(body, "password"), "رمز عبور نادرست است");
    }

    /**
     * Google's sign-in service is not rebuilt: the stand-in reads the email claim of the ID
     * token's payload (it can't check Google's signature) and signs in, or signs up, that email.
     */
    private Reply googleLogin(JsonObject body) {
        String email;
        try {
            // Only the email claim is read. The stub does not check the signature, audience,
            // issuer or expiry that Google's token verification checks, so any token whose second
            // dot-separated part decodes as base64url JSON with an email signs in.
            String[] parts = str(body, "id_token").split("\\.");
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            email = claims.get("email").getAsString();
        } catch (RuntimeException e) {
            return fail(400, "ورود با گوگل انجام نشد");
        }
        JsonObject user = users.get(email);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("email", email);
            users.put(email, user);
        }
        return ok(signIn(user));
    }

    private Reply refresh(JsonObject body) {
        JsonObject user = refreshTokens.remove(str(body, "refresh_token"));
        if (user == null) {
            return fail(401, "نشست شما منقضی شده است");
        }
        JsonObject tokens = signIn(user);
        tokens.remove("user");
        return ok(tokens);
    }

    private Reply resetPassword(JsonObject body) {
        String email = str(body, "email");
        if (!users.containsKey(email)) {
            return fail(404, "حسابی با این ایمیل پیدا نشد");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        users.get(email).addProperty("reset_code", code);
        System.out.println("[backend] email to " + email + ": password reset code " + code);
        return ok(new JsonObject());
    }

    private Reply changePassword(JsonObject user, JsonObject body) {
        if (user == null) {
            return fail(401, "ابتدا وارد شوید");
        }
        if (user.has("password") && !user.get("password").getAsString().equals(str(body, "current_password"))) {
            return fail(406, "رمز عبور فعلی نادرست است");
        }
        if (str(body, "password").length() < 6) {
            return fail(406, "رمز عبور باید دست کم ۶ حرف باشد");
        }
        user.addProperty("password", str(body, "password"));
        return ok(new JsonObject());
    }

    private JsonObject updateProfile(JsonObject user, JsonObject body) {
        for (String field : new String[]{"first_name", "last_name", "province", "school", "region"}) {
            user.addProperty(field, str(body, field));
        }
        user.addProperty("gender", body.has("gender") ? body.get("gender").getAsInt() : 0);
        if (grade(str(body, "grade")) != null) {
            user.addProperty("grade", str(body, "grade"));
        }
        return profile(user);
    }

    /** A new token pair for the user; an access token given before stops working. */
    private JsonObject signIn(JsonObject user) {
        accessTokens.values().removeIf(u -> u == user);
        refreshTokens.values().removeIf(u -> u == user);
        String access = token();
        String refresh = token();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", access);
        reply.addProperty("refresh_token", refresh);
        reply.add("user", profile(user));
        return reply;
    }

    private JsonObject profile(JsonObject user) {
        JsonObject p = new JsonObject();
        for (String field : new String[]{"name", "national_id", "phone_number", "first_name", "last_name", "email", "province", "school", "region"}) {
            p.addProperty(field, str(user, field));
        }
        p.addProperty("gender", user.has("gender") ? user.get("gender").getAsInt() : 0);
        p.addProperty("has_password", user.has("password"));
        JsonObject grade = grade(str(user, "grade"));
        if (grade != null) {
            p.add("grade", grade);
        }
        return p;
    }

    private JsonObject grade(String id) {
        for (JsonElement g : seed.getAsJsonArray("grades")) {
            if (g.getAsJsonObject().get("id").getAsString().equals(id)) {
                return g.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    private static String key(JsonObject user) {
        return user.has("national_id") ? user.get("national_id").getAsString() : user.get("email").getAsString();
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---- small helpers ----

    private static JsonObject list(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("list", items);
        return o;
    }

    private static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static LocalDate day(JsonObject contest, String field) {
        return LocalDate.now(ZoneId.systemDefault()).plusDays(contest.get(field).getAsLong());
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                try {
                    query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return query;
    }

    private static JsonObject read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        JsonElement json = text.isEmpty() ? null : JsonParser.parseString(text);
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** A small solid square whose colour comes from the image's name, so each choice looks different. */
    private static byte[] placeholderPng(String name) throws IOException {
        int rgb = name.hashCode() & 0xffffff;
        int size = 32;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            data.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", data.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] length = {(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length};
        out.write(length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}

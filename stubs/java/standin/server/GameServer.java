// Stand-in for the SDK's game server (the game's own backend that MK_SERVER_URL points at): an HTTP
// server on 127.0.0.1 built only on the JDK's com.sun.net.httpserver. It checks the signature that
// MKHttpUtil makes, answers every path of the SDK's request classes with JSON from its in-memory
// state (GameState) and reads the game configuration from standin/game-config.json.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GameServer {
    private static final String CONFIG_RESOURCE = "/standin/game-config.json";

    /** Signed before the keys are known, so checked with an empty key and any game_id. */
    private static final String TIME_PATH = "/api/getCurrentTime";
    /** Paths sent with postOrder / postGoogleOrder / postGoogleRecoverOrder: signed with game_secret. */
    private static final Set<String> SECRET_PATHS = new HashSet<>(Arrays.asList(
            "/virtualcoin/check", "/virtualcoin/exchange", "/virtualcoin/list",
            "/v1.4.1/order/hw/add", "/order/google/pay", "/v1.4.1/order/hw/check",
            "/order/google/reportReceipt", "/v1.4.1/order/hw/token", "/order/google/reward/receive",
            "/v1.4.1/order/pay/checkwebzf", "/v1.4.1/order/pay/paytrack"));

    private final HttpServer http;
    private final ExecutorService executor;
    private final GameState state;
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private final java.util.concurrent.atomic.AtomicInteger replied = new java.util.concurrent.atomic.AtomicInteger();
    private final Map<String, Integer> failures = new java.util.concurrent.ConcurrentHashMap<>();

    private GameServer(HttpServer http, ExecutorService executor, GameState state) {
        this.http = http;
        this.executor = executor;
        this.state = state;
    }

    /** Starts a server with fresh state on 127.0.0.1:port (0 = any free port). */
    public static GameServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-game-server");
                t.setDaemon(true);
                return t;
            });
            GameServer server = new GameServer(http, executor, new GameState(loadConfig()));
            http.createContext("/", server::handle);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- hooks for tests ----

    /** The paths requested so far, in order. */
    public List<String> requests() {
        return new ArrayList<>(paths);
    }

    public int requestCount() {
        return paths.size();
    }

    /** Requests not yet answered. */
    public int pending() {
        return paths.size() - replied.get();
    }

    /** Suspends the account: its logins then carry isSuspend 1. A null reason lifts the suspension. */
    public void suspend(String uuid, String reason, String note) {
        state.suspend(uuid, reason, note);
    }

    /** Replaces the account's token, so the old one gets error 3 on auto login. */
    public void expireToken(String uuid) {
        state.expireToken(uuid);
    }

    /** The next request to this path answers {"error":error} (a refusal the state never gives). */
    public void failNext(String path, int error) {
        failures.put(path, error);
    }

    /** The last verification code sent to this e-mail, or null. */
    public String lastEmailCode(String email) {
        return state.lastEmailCode(email);
    }

    /** Sets the account's virtual-coin balance (recorded in its coin history as an official give or deduct). */
    public void setCoins(String uuid, int n) {
        state.setCoins(uuid, n);
    }

    /** Adds an open survey (countdown in seconds) with one gift. */
    public void addSurvey(String surveyUrl, String countdown, String giftIconUrl, String giftNum) {
        state.addSurvey(surveyUrl, countdown, giftIconUrl, giftNum);
    }

    /**
     * Replaces a configuration value; the key is a dotted path into game-config.json, e.g.
     * "game_other_cfg.user_policy_open" or "virtual_coin.prices.gem_60". Values are Strings, Numbers,
     * Booleans, Lists or Maps.
     */
    public void config(String key, Object value) {
        state.config(key, value);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            paths.add(path);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            int status = 200;
            Map<String, Object> reply;
            if (!state.knows(path)) {
                status = 404;
                reply = GameState.error(404, "unknown path");
            } else {
                reply = checkRequest(path, params);
                Integer failure = reply == null ? failures.remove(path) : null;
                if (failure != null) {
                    reply = GameState.error(failure, "refused");
                } else if (reply == null) {
                    reply = state.handle(path, params);
                }
            }
            byte[] bytes = Json.write(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] bytes = Json.write(GameState.error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            ex.close();
            replied.incrementAndGet();
        }
    }

    /** Returns an error reply for a bad signature or game_id, or null when the request may proceed. */
    private Map<String, Object> checkRequest(String path, Map<String, String> params) {
        String key;
        if (TIME_PATH.equals(path)) {
            key = "";
        } else if (SECRET_PATHS.contains(path)) {
            key = state.configString("game_secret");
        } else {
            key = state.configString("game_key");
        }
        String sign = params.get("sign");
        if (sign == null || !sign.equals(sign(params, key))) {
            return GameState.error(1001, "bad sign");
        }
        String gameId = params.get("game_id");
        boolean timeWithoutId = TIME_PATH.equals(path) && (gameId == null || gameId.isEmpty());
        if (!timeWithoutId && !state.configString("game_id").equals(gameId)) {
            return GameState.error(1002, "unknown game_id");
        }
        return null;
    }

    /** MD5 (lower-case hex) of the parameters except "sign", sorted by key, as k=v&..., + "&key=" + key. */
    static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        sb.append("&key=").append(key == null ? "" : key);
        return md5(sb.toString());
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> loadConfig() throws IOException {
        try (InputStream in = GameServer.class.getResourceAsStream(CONFIG_RESOURCE)) {
            return (Map<String, Object>) Json.parse(new String(readAll(in), StandardCharsets.UTF_8));
        }
    }
}

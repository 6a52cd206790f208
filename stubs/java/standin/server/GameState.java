// Part of the stand-in for the SDK's game server (see GameServer): the in-memory state (accounts,
// bindings, e-mail codes, coins, orders, receipts, claimed rewards, deletion schedules) and one
// handler per request path. Every reply is a JSON object with "error" (0 = success).
package standin.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class GameState {
    // Error codes. 3, 4, 5, 10, 11 and 12 are the ones the client tells apart.
    static final int E_MISSING = 2;
    static final int E_SESSION = 3;
    static final int E_NO_EMAIL = 4;
    static final int E_PASSWORD = 5;
    static final int E_PROVIDER_CLOSED = 6;
    static final int E_NO_ORDER = 7;
    static final int E_NOT_PAID = 8;
    static final int E_RECEIPT = 9;
    static final int E_BOUND = 10;
    static final int E_PASSWORD_LIMIT = 11;
    static final int E_CODE = 12;
    static final int E_COINS = 13;
    static final int E_NO_SUBSCRIPTION = 14;
    static final int E_CLAIMED = 15;
    static final int E_COIN_CLOSED = 16;

    private static final int COIN_PAGE_SIZE = 12;

    private static final Set<String> PATHS = new HashSet<>(List.of(
            "/device/active", "/login/android/hwinits", "/api/getCurrentTime", "/message/hw/bindToken",
            "/v1.4.1/login/hwStandAlone", "/v1.4.1/login/hw", "/v1.4.1/login/hwThirdAccount",
            "/v1.4.1/login/hwBindThirdAccount", "/v1.4.1/login/hwusernamecheck",
            "/v1.4.1/login/hwThirdAccountVerifyCode", "/v1.4.1/login/hwThirdAccountVerifyCodeCheck",
            "/v1.4.1/login/hwThirdAccountPasswordModify",
            "/login/getHwAccountInfo", "/virtualcoin/check", "/virtualcoin/exchange", "/virtualcoin/list",
            "/v1.4.1/order/hw/add", "/order/google/pay", "/v1.4.1/order/hw/check",
            "/order/google/reportReceipt", "/v1.4.1/order/hw/token", "/order/google/reward/receive",
            "/v1.4.1/order/pay/checkwebzf", "/v1.4.1/order/pay/paytrack",
            "/survey/isOpen", "/survey/getSurvey", "/survey/getOldSurvey",
            "/login/getHwRoleInfo", "/login/getHwAccountCancelTime", "/login/deleteHwAccount",
            "/login/cancelDeleteHwAccount"));

    private static final class Account {
        final String uuid;
        String token;
        int loginType;                                        // third_login_type: 0 guest, 1, 2, 6, 8
        final long createdMs;
        long lastLoginMs;
        final Map<Integer, String> bindings = new TreeMap<>(); // type -> open_id
        String emailPsd;                                      // md5 of the e-mail password
        int psdFails;
        boolean suspended;
        String suspendTime = "";
        String suspendReason = "";
        String suspendNote = "";
        long deleteRequestedMs;                               // 0 = no deletion pending
        int coins;
        final List<Map<String, Object>> coinHistory = new ArrayList<>(); // oldest first

        Account(String uuid, String token, int loginType, long now) {
            this.uuid = uuid;
            this.token = token;
            this.loginType = loginType;
            this.createdMs = now;
            this.lastLoginMs = now;
        }
    }

    private static final class Order {
        String orderId;
        String orderToken;
        String uuid;
        String productId;
        int chargeStatus;                                     // 1 created, 3 paid
    }

    private static final class Code {
        final String code;
        final long expiresMs;

        Code(String code, long expiresMs) {
            this.code = code;
            this.expiresMs = expiresMs;
        }
    }

    private final Map<String, Object> config;
    private final SecureRandom random = new SecureRandom();
    private int nextUuid = 100001;
    private int nextOrder = 1;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> deviceAccounts = new HashMap<>();   // device_id -> uuid
    private final Map<String, String> identities = new HashMap<>();       // "type:open_id" -> uuid
    private final Map<String, Code> emailCodes = new HashMap<>();         // e-mail (lower case) -> code
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> usedPurchaseTokens = new HashMap<>(); // purchase token -> order id
    private final Set<String> claimedRewards = new HashSet<>();            // purchase tokens

    GameState(Map<String, Object> config) {
        this.config = config;
    }

    boolean knows(String path) {
        return PATHS.contains(path);
    }

    static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", code);
        m.put("msg", msg);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", 0);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    synchronized Map<String, Object> handle(String path, Map<String, String> p) {
        purgeDeletedAccounts();
        switch (path) {
            case "/device/active":
            case "/v1.4.1/order/pay/checkwebzf":
            case "/v1.4.1/order/pay/paytrack":
                return ok(path.startsWith("/device") ? null : new LinkedHashMap<>());
            case "/login/android/hwinits": return init();
            case "/api/getCurrentTime": return time();
            case "/message/hw/bindToken": return pushToken(p);
            case "/v1.4.1/login/hwStandAlone": return touristLogin(p);
            case "/v1.4.1/login/hw": return autoLogin(p);
            case "/v1.4.1/login/hwThirdAccount": return thirdLogin(p);
            case "/v1.4.1/login/hwBindThirdAccount": return bind(p);
            case "/v1.4.1/login/hwusernamecheck": return emailCheck(p);
            case "/v1.4.1/login/hwThirdAccountVerifyCode": return emailSendCode(p);
            case "/v1.4.1/login/hwThirdAccountVerifyCodeCheck": return emailCheckCode(p);
            case "/v1.4.1/login/hwThirdAccountPasswordModify": return emailChangePassword(p);
            case "/login/getHwAccountInfo": return accountInfo(p);
            case "/virtualcoin/check": return coinCheck(p);
            case "/virtualcoin/exchange": return coinExchange(p);
            case "/virtualcoin/list": return coinList(p);
            case "/v1.4.1/order/hw/add": return orderAdd(p);
            case "/order/google/pay": return orderVerify(p);
            case "/v1.4.1/order/hw/check": return orderCheck(p);
            case "/order/google/reportReceipt": return subscriptionRestore(p);
            case "/v1.4.1/order/hw/token": return xsollaToken(p);
            case "/order/google/reward/receive": return rewardClaim(p);
            case "/survey/isOpen": return surveyIsOpen();
            case "/survey/getSurvey": return survey();
            case "/survey/getOldSurvey": return ok(list(configValue("survey.old")));
            case "/login/getHwRoleInfo": return roleInfo(p);
            case "/login/deleteHwAccount": return deleteAccount(p);
            case "/login/getHwAccountCancelTime": return deleteTime(p);
            case "/login/cancelDeleteHwAccount": return cancelDelete(p);
            default: return error(404, "unknown path");
        }
    }

    // ---- bootstrap ----

    private Map<String, Object> init() {
        Map<String, Object> gameCfg = map(Json.copy(configValue("game_cfg")));
        gameCfg.put("current_timestamp", System.currentTimeMillis());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("game_cfg", gameCfg);
        data.put("game_other_cfg", Json.copy(configValue("game_other_cfg")));
        data.put("game_community", Json.copy(list(configValue("game_community"))));
        data.put("game_product", Json.copy(list(configValue("game_product"))));
        return ok(data);
    }

    private Map<String, Object> time() {
        Map<String, Object> data = new LinkedHashMap<>();
        // The format the host uses for its own fallback time (MKU8OverseasSDK.getTime).
        data.put("current_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date()));
        return ok(data);
    }

    private Map<String, Object> pushToken(Map<String, String> p) {
        return session(p) == null ? error(E_SESSION, "invalid uuid or token") : ok(null);
    }

    // ---- login and binding ----

    private Map<String, Object> touristLogin(Map<String, String> p) {
        String deviceId = p(p, "device_id");
        if (deviceId.isEmpty()) {
            return error(E_MISSING, "missing device_id");
        }
        Account a = accounts.get(deviceAccounts.get(deviceId));
        int isNew = 0;
        if (a == null) {
            a = newAccount(0);
            deviceAccounts.put(deviceId, a.uuid);
            isNew = 1;
        }
        a.lastLoginMs = System.currentTimeMillis();
        return ok(loginData(a, isNew));
    }

    private Map<String, Object> autoLogin(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        a.lastLoginMs = System.currentTimeMillis();
        return ok(loginData(a, 0));
    }

    private Map<String, Object> thirdLogin(Map<String, String> p) {
        int type = parseInt(p(p, "type"), -1);
        String openId = p(p, "open_id").trim();
        if (!providerOpen(type)) {
            return error(E_PROVIDER_CLOSED, "login type closed");
        }
        if (openId.isEmpty()) {
            return error(E_MISSING, "missing open_id");
        }
        Account a = accounts.get(identities.get(identityKey(type, openId)));
        int isNew = 0;
        if (type == 6) {
            String psd = p(p, "psd");
            if (a == null) {
                // Registration: the code from the e-mail comes as "token".
                String code = p(p, "token");
                if (code.isEmpty()) {
                    return error(E_NO_EMAIL, "unknown email account");
                }
                if (!codeValid(openId, code)) {
                    return error(E_CODE, "invalid code");
                }
                if (psd.isEmpty()) {
                    return error(E_PASSWORD, "missing password");
                }
                emailCodes.remove(emailKey(openId));
                a = newAccount(6);
                addBinding(a, 6, openId);
                a.emailPsd = psd;
                isNew = 1;
            } else {
                Map<String, Object> wrong = checkPassword(a, psd);
                if (wrong != null) {
                    return wrong;
                }
            }
        } else if (a == null) {
            a = newAccount(type);
            addBinding(a, type, openId);
            isNew = 1;
        }
        a.loginType = type;
        a.lastLoginMs = System.currentTimeMillis();
        Map<String, Object> data = loginData(a, isNew);
        data.put("third_identifier", openId);
        return ok(data);
    }

    private Map<String, Object> bind(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        int type = parseInt(p(p, "type"), -1);
        String openId = p(p, "open_id").trim();
        if (!providerOpen(type)) {
            return error(E_PROVIDER_CLOSED, "login type closed");
        }
        if (openId.isEmpty()) {
            return error(E_MISSING, "missing open_id");
        }
        String owner = identities.get(identityKey(type, openId));
        String current = a.bindings.get(type);
        if (current != null && !identityKey(type, current).equals(identityKey(type, openId))) {
            return error(E_BOUND, "account already bound to another id of this type");
        }
        if (type == 6) {
            String psd = p(p, "password");
            if (owner == null) {
                // A new e-mail: the code from the e-mail comes as "third_token".
                String code = p(p, "third_token");
                if (code.isEmpty()) {
                    return error(E_NO_EMAIL, "unknown email account");
                }
                if (!codeValid(openId, code)) {
                    return error(E_CODE, "invalid code");
                }
                if (psd.isEmpty()) {
                    return error(E_PASSWORD, "missing password");
                }
            } else {
                Map<String, Object> wrong = checkPassword(accounts.get(owner), psd);
                if (wrong != null) {
                    return wrong;
                }
            }
            if (owner == null) {
                emailCodes.remove(emailKey(openId));
                a.emailPsd = psd;
            }
        }
        if (owner != null && !owner.equals(a.uuid)) {
            return error(E_BOUND, "already bound to another account");
        }
        addBinding(a, type, openId);
        a.loginType = type;
        Map<String, Object> data = loginData(a, 0);
        data.put("third_identifier", openId);
        return ok(data);
    }

    private Map<String, Object> checkPassword(Account a, String psd) {
        int limit = configInt("password_fail_limit", 5);
        if (a.psdFails >= limit) {
            return error(E_PASSWORD_LIMIT, "too many wrong passwords");
        }
        if (a.emailPsd == null || !a.emailPsd.equalsIgnoreCase(psd)) {
            a.psdFails++;
            return a.psdFails >= limit ? error(E_PASSWORD_LIMIT, "too many wrong passwords")
                    : error(E_PASSWORD, "wrong password");
        }
        a.psdFails = 0;
        return null;
    }

    private Map<String, Object> emailCheck(Map<String, String> p) {
        String email = p(p, "device_id").trim();
        if (email.isEmpty()) {
            return error(E_MISSING, "missing device_id");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", identities.containsKey(identityKey(6, email)) ? 1 : 0);
        return ok(data);
    }

    private Map<String, Object> emailSendCode(Map<String, String> p) {
        String email = p(p, "open_id").trim();
        if (email.indexOf('@') < 1) {
            return error(E_NO_EMAIL, "not an email address");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        long ttl = configInt("email_code_seconds", 600) * 1000L;
        emailCodes.put(emailKey(email), new Code(code, System.currentTimeMillis() + ttl));
        System.out.println("EMAIL CODE " + email + " " + code);
        return ok(null);
    }

    private Map<String, Object> emailCheckCode(Map<String, String> p) {
        String email = p(p, "open_id").trim();
        if (email.isEmpty()) {
            return error(E_MISSING, "missing email");
        }
        return codeValid(email, p(p, "code")) ? ok(null)
                : error(E_CODE, "invalid code");
    }

    private Map<String, Object> emailChangePassword(Map<String, String> p) {
        String email = p(p, "open_id").trim();
        if (email.isEmpty()) {
            return error(E_MISSING, "missing email");
        }
        Account a = accounts.get(identities.get(identityKey(6, email)));
        if (a == null) {
            return error(E_NO_EMAIL, "unknown email account");
        }
        if (!codeValid(email, p(p, "code"))) {
            return error(E_CODE, "invalid code");
        }
        String psd = p(p, "psd");
        if (psd.isEmpty()) {
            return error(E_PASSWORD, "missing password");
        }
        emailCodes.remove(emailKey(email));
        a.emailPsd = psd;
        a.psdFails = 0;
        return ok(null);
    }

    // ---- virtual coins ----

    private Map<String, Object> accountInfo(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("virtual_coin_open", configInt("virtual_coin.open", 0));
        data.put("virtual_coin_num", a.coins);
        data.put("virtual_coin_name", configString("virtual_coin.name"));
        data.put("virtual_coin_icon", configString("virtual_coin.icon"));
        data.put("virtual_coin_desc", configString("virtual_coin.desc"));
        return ok(data);
    }

    private Map<String, Object> coinCheck(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        Integer price = coinPrice(p(p, "product_id"));
        boolean enough = configInt("virtual_coin.open", 0) == 1 && price != null && a.coins >= price;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_enough", enough ? 1 : 0);
        data.put("virtual_coin_name", configString("virtual_coin.name"));
        data.put("product_virtual_coin", price == null ? 0 : price);
        data.put("virtual_coin_num", a.coins);
        return ok(data);
    }

    private Map<String, Object> coinExchange(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        if (configInt("virtual_coin.open", 0) != 1) {
            return error(E_COIN_CLOSED, "virtual coin closed");
        }
        Integer price = coinPrice(p(p, "product_id"));
        if (price == null) {
            return error(E_NO_ORDER, "product has no coin price");
        }
        if (a.coins < price) {
            return error(E_COINS, "not enough coins");
        }
        Order o = newOrder(a, p);
        o.chargeStatus = 3;
        a.coins -= price;
        addCoinHistory(a, 3, price);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", o.orderId);
        data.put("virtual_coin_num", a.coins);
        return ok(data);
    }

    private Map<String, Object> coinList(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        int page = Math.max(1, parseInt(p(p, "page"), 1));
        List<Object> rows = new ArrayList<>();
        int n = a.coinHistory.size();
        // Newest first.
        for (int i = (page - 1) * COIN_PAGE_SIZE; i < page * COIN_PAGE_SIZE && i < n; i++) {
            rows.add(a.coinHistory.get(n - 1 - i));
        }
        return ok(rows);
    }

    private Integer coinPrice(String productId) {
        Object v = configValue("virtual_coin.prices." + productId);
        return v == null ? null : (int) num(v);
    }

    private void addCoinHistory(Account a, int type, int amount) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("type", type);
        row.put("other_type", 0);
        row.put("create_time", formatTime(System.currentTimeMillis()));
        row.put("num", String.valueOf(amount));
        a.coinHistory.add(row);
    }

    // ---- orders ----

    private Map<String, Object> orderAdd(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        if (product(p(p, "product_id")) == null) {
            return error(E_NO_ORDER, "unknown product");
        }
        Order o = newOrder(a, p);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", o.orderId);
        data.put("order_token", o.orderToken);
        return ok(data);
    }

    private Map<String, Object> orderVerify(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        Map<String, Object> receipt = parseReceipt(p(p, "receipt_data"));
        String orderId = p(p, "order_id");
        if (orderId.isEmpty() && receipt != null) {
            orderId = str(receipt.get("obfuscatedAccountId"));
        }
        Order o = orders.get(orderId);
        if (o == null || !o.uuid.equals(a.uuid)) {
            return error(E_NO_ORDER, "unknown order");
        }
        String orderToken = p(p, "order_token");
        if (!orderToken.isEmpty() && !orderToken.equals(o.orderToken)) {
            return error(E_NO_ORDER, "order_token does not match");
        }
        if (!"1".equals(p(p, "status"))) {
            return error(E_NOT_PAID, "purchase not paid");
        }
        if (receipt != null) {
            List<String> products = receiptProducts(receipt);
            if (!products.isEmpty() && !products.contains(o.productId)) {
                return error(E_RECEIPT, "receipt is for another product");
            }
            String purchaseToken = str(receipt.get("purchaseToken"));
            if (!purchaseToken.isEmpty()) {
                String usedBy = usedPurchaseTokens.get(purchaseToken);
                if (usedBy != null && !usedBy.equals(o.orderId)) {
                    return error(E_RECEIPT, "receipt already used");
                }
                usedPurchaseTokens.put(purchaseToken, o.orderId);
            }
        }
        o.chargeStatus = 3;
        return ok(null);
    }

    private Map<String, Object> orderCheck(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        Order o = orders.get(p(p, "order_id"));
        if (o == null || !o.uuid.equals(a.uuid)) {
            return error(E_NO_ORDER, "unknown order");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("order_id", o.orderId);
        info.put("product_id", o.productId);
        info.put("charge_status", o.chargeStatus);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_info", info);
        return ok(data);
    }

    private Map<String, Object> subscriptionRestore(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        Map<String, Object> receipt = parseReceipt(p(p, "receipt_data"));
        if (receipt == null) {
            return error(E_MISSING, "missing or unreadable receipt_data");
        }
        boolean subscription = false;
        for (String id : receiptProducts(receipt)) {
            Map<String, Object> product = product(id);
            subscription |= product != null && "3".equals(str(product.get("product_type")));
        }
        Object state = receipt.get("purchaseState");
        if (!subscription || (state != null && num(state) != 0)) {
            return error(E_NO_SUBSCRIPTION, "no active subscription in receipt");
        }
        return ok(null);
    }

    private Map<String, Object> xsollaToken(Map<String, String> p) {
        if (session(p) == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", newToken());
        return ok(data);
    }

    private Map<String, Object> rewardClaim(Map<String, String> p) {
        if (session(p) == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        String purchaseToken = p(p, "purchase_token");
        if (purchaseToken.isEmpty()) {
            Map<String, Object> receipt = parseReceipt(p(p, "receipt_data"));
            purchaseToken = receipt == null ? "" : str(receipt.get("purchaseToken"));
        }
        if (purchaseToken.isEmpty()) {
            return error(E_MISSING, "missing purchase_token");
        }
        if (!claimedRewards.add(purchaseToken)) {
            return error(E_CLAIMED, "已领取");
        }
        return ok(new LinkedHashMap<>());
    }

    private Order newOrder(Account a, Map<String, String> p) {
        Order o = new Order();
        o.orderId = "MKO" + (10000000 + nextOrder++);
        o.orderToken = newToken();
        o.uuid = a.uuid;
        o.productId = p(p, "product_id");
        o.chargeStatus = 1;
        orders.put(o.orderId, o);
        return o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> parseReceipt(String receiptData) {
        try {
            Object v = Json.parse(receiptData);
            return v instanceof Map ? (Map<String, Object>) v : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Play's purchase JSON names its product as "productId" or in "productIds". */
    private static List<String> receiptProducts(Map<String, Object> receipt) {
        List<String> ids = new ArrayList<>();
        if (receipt.get("productId") != null) {
            ids.add(str(receipt.get("productId")));
        }
        for (Object id : list(receipt.get("productIds"))) {
            ids.add(str(id));
        }
        return ids;
    }

    private Map<String, Object> product(String productId) {
        for (Object item : list(configValue("game_product"))) {
            if (productId.equals(str(map(item).get("product_id")))) {
                return map(item);
            }
        }
        return null;
    }

    // ---- surveys and roles ----

    private Map<String, Object> surveyIsOpen() {
        boolean open = configInt("survey.open", 0) == 1 && !list(configValue("survey.current")).isEmpty();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_open", open ? 1 : 0);
        return ok(data);
    }

    private Map<String, Object> survey() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("survey", Json.copy(list(configValue("survey.current"))));
        return ok(data);
    }

    private Map<String, Object> roleInfo(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        List<Object> roles = new ArrayList<>();
        int i = 1;
        for (Object item : list(configValue("roles"))) {
            Map<String, Object> role = map(Json.copy(item));
            role.put("role_id", a.uuid + "0" + i++);
            role.put("create_timestamp", a.createdMs / 1000);
            role.put("last_login_timestamp", a.lastLoginMs / 1000);
            roles.add(role);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("role_info", roles);
        return ok(data);
    }

    // ---- account deletion ----

    private Map<String, Object> deleteAccount(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        if (a.deleteRequestedMs == 0) {
            a.deleteRequestedMs = System.currentTimeMillis();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("create_timestamp", a.deleteRequestedMs / 1000);
        data.put("create_time", formatTime(a.deleteRequestedMs));
        data.put("off_day", (int) ((deleteWaitSeconds() + 86399) / 86400));
        return ok(data);
    }

    private Map<String, Object> deleteTime(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", a.deleteRequestedMs > 0 ? 1 : 0);
        data.put("time", deleteRemainingSeconds(a));
        data.put("create_timestamp", a.deleteRequestedMs / 1000);
        return ok(data);
    }

    private Map<String, Object> cancelDelete(Map<String, String> p) {
        Account a = session(p);
        if (a == null) {
            return error(E_SESSION, "invalid uuid or token");
        }
        a.deleteRequestedMs = 0;
        return ok(null);
    }

    private long deleteWaitSeconds() {
        return (long) num(configValue("delete_wait_seconds") == null ? 259200 : configValue("delete_wait_seconds"));
    }

    private long deleteRemainingSeconds(Account a) {
        if (a.deleteRequestedMs == 0) {
            return 0;
        }
        long end = a.deleteRequestedMs + deleteWaitSeconds() * 1000;
        return Math.max(0, (end - System.currentTimeMillis() + 999) / 1000);
    }

    /** Accounts whose deletion time has passed are gone: their uuid, token, device and identities. */
    private void purgeDeletedAccounts() {
        for (Iterator<Account> it = accounts.values().iterator(); it.hasNext(); ) {
            Account a = it.next();
            if (a.deleteRequestedMs > 0 && deleteRemainingSeconds(a) == 0) {
                it.remove();
                deviceAccounts.values().removeIf(a.uuid::equals);
                identities.values().removeIf(a.uuid::equals);
            }
        }
    }

    // ---- accounts ----

    private Account newAccount(int loginType) {
        long now = System.currentTimeMillis();
        Account a = new Account(String.valueOf(nextUuid++), newToken(), loginType, now);
        a.coins = configInt("virtual_coin.initial", 0);
        accounts.put(a.uuid, a);
        return a;
    }

    private void addBinding(Account a, int type, String openId) {
        a.bindings.put(type, openId);
        identities.put(identityKey(type, openId), a.uuid);
    }

    private Account session(Map<String, String> p) {
        Account a = accounts.get(p(p, "uuid"));
        return a != null && a.token.equals(p(p, "token")) ? a : null;
    }

    private Map<String, Object> loginData(Account a, int isNew) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uuid", a.uuid);
        d.put("token", a.token);
        d.put("showName", a.uuid);
        d.put("displayName", "MK" + a.uuid);
        d.put("third_login_type", a.loginType);
        d.put("isSuspend", a.suspended ? 1 : 0);
        d.put("suspendTime", a.suspendTime);
        d.put("suspendReason", a.suspendReason);
        d.put("note", a.suspendNote);
        d.put("delete_status", a.deleteRequestedMs > 0 ? 1 : 0);
        d.put("delete_time", deleteRemainingSeconds(a));
        d.put("delete_timestamp", a.deleteRequestedMs / 1000);
        d.put("bind_third_login_type", new ArrayList<>(a.bindings.keySet()));
        Map<String, Object> detail = new LinkedHashMap<>();
        for (Map.Entry<Integer, String> e : a.bindings.entrySet()) {
            detail.put(String.valueOf(e.getKey()), e.getValue());
        }
        d.put("bind_third_login_type_detail", detail);
        d.put("isNew", isNew);
        return d;
    }

    private boolean providerOpen(int type) {
        String provider = type == 1 ? "google" : type == 2 ? "facebook" : type == 6 ? "email" : type == 8 ? "qoo" : null;
        for (Object item : list(configValue("game_other_cfg.third_login"))) {
            Map<String, Object> m = map(item);
            if (provider != null && provider.equals(str(m.get("provider")))) {
                return num(m.get("open")) == 1;
            }
        }
        return false;
    }

    private static String identityKey(int type, String openId) {
        return type + ":" + (type == 6 ? emailKey(openId) : openId);
    }

    private static String emailKey(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private boolean codeValid(String email, String code) {
        Code c = emailCodes.get(emailKey(email));
        return c != null && !code.isEmpty() && c.code.equals(code.trim()) && System.currentTimeMillis() < c.expiresMs;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    // ---- hooks (GameServer) ----

    synchronized void suspend(String uuid, String reason, String note) {
        Account a = requireAccount(uuid);
        a.suspended = reason != null;
        a.suspendTime = reason != null ? formatTime(System.currentTimeMillis()) : "";
        a.suspendReason = reason != null ? reason : "";
        a.suspendNote = reason != null && note != null ? note : "";
    }

    synchronized void expireToken(String uuid) {
        requireAccount(uuid).token = newToken();
    }

    synchronized String lastEmailCode(String email) {
        Code c = emailCodes.get(emailKey(email));
        return c == null ? null : c.code;
    }

    synchronized void setCoins(String uuid, int n) {
        Account a = requireAccount(uuid);
        if (n != a.coins) {
            addCoinHistory(a, n > a.coins ? 4 : 5, Math.abs(n - a.coins));
        }
        a.coins = n;
    }

    synchronized void addSurvey(String surveyUrl, String countdown, String giftIconUrl, String giftNum) {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("icon_url", giftIconUrl);
        gift.put("gift_num", giftNum);
        List<Object> gifts = new ArrayList<>();
        gifts.add(gift);
        Map<String, Object> survey = new LinkedHashMap<>();
        survey.put("countdown", countdown);
        survey.put("survey_url", surveyUrl);
        survey.put("gift_content", gifts);
        List<Object> current = new ArrayList<>(list(configValue("survey.current")));
        current.add(survey);
        config("survey.current", current);
    }

    synchronized void config(String key, Object value) {
        String[] parts = key.split("\\.");
        Map<String, Object> m = config;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = m.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                m.put(parts[i], next);
            }
            m = map(next);
        }
        m.put(parts[parts.length - 1], value);
    }

    synchronized String configString(String key) {
        return str(configValue(key));
    }

    private Account requireAccount(String uuid) {
        Account a = accounts.get(uuid);
        if (a == null) {
            throw new IllegalArgumentException("no account " + uuid);
        }
        return a;
    }

    // ---- small helpers ----

    private Object configValue(String key) {
        Object v = config;
        for (String part : key.split("\\.")) {
            if (!(v instanceof Map)) {
                return null;
            }
            v = ((Map<?, ?>) v).get(part);
        }
        return v;
    }

    private int configInt(String key, int fallback) {
        Object v = configValue(key);
        return v == null ? fallback : (int) num(v);
    }

    private static String p(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double num(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        try {
            return Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object v) {
        return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object v) {
        return v instanceof Collection ? new ArrayList<>((Collection<Object>) v) : new ArrayList<>();
    }

    private static String formatTime(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }
}

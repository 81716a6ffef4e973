// Stand-in for the WA SDK server's user endpoints: accounts with passwords (kept as the MD5 the
// client sends), login tokens, SMS codes (printed and kept in SMS, as the SMS gateway would send
// them), the login methods offered, platform login (a Google or Facebook user, or the guest of a
// client), mobile binding, created accounts and the platform users bound to an account. SdkServer
// checks each path's osign in the client's key order.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static stubs.server.SdkServer.reply;

public final class UserEndpoints {

    /** The SMS gateway's outbox: the last text sent to each mobile. */
    public static final Map<String, String> SMS = new ConcurrentHashMap<String, String>();
    /** The login methods this server offers, in order. */
    public static final List<String> LOGIN_METHODS = new CopyOnWriteArrayList<String>(Arrays.asList("ACCOUNT", "GUEST", "WECHAT"));

    private static final class Account {
        String userId;
        String mobile;
        String password;
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private final Map<String, String> platformUsers = new ConcurrentHashMap<String, String>();
    private final AtomicInteger lastId = new AtomicInteger(100000);
    private final SecureRandom random = new SecureRandom();

    private UserEndpoints() {
    }

    static void register(SdkServer s) {
        final UserEndpoints u = new UserEndpoints();
        s.route("/v1/login_methods.do", new String[0], p -> {
            JSONArray methods = new JSONArray();
            for (String type : LOGIN_METHODS) {
                methods.put(new JSONObject().put("type", type));
            }
            return reply(200, "Get login methods success").put("methods", methods);
        });
        s.route("/v1/send_validate_code.do", new String[]{"mobile", "sendType"}, u::sendCode);
        s.route("/v1/validate_code.do", new String[]{"mobile", "validateCode", "sendType"}, p ->
                u.codeMatches(p, "sendType") ? reply(200, "Validate code success") : reply(4201, "Wrong SMS code"));
        s.route("/v1/sign_up.do", new String[]{"mobile", "password", "validateCode", "bindType"}, p -> {
            p.put("sendType", "2");
            if (!u.codeMatches(p, "sendType")) {
                return reply(4201, "Wrong SMS code");
            } else if (u.find(p.get("mobile")) != null) {
                return reply(4202, "This mobile number is already registered");
            }
            Account a = u.newAccount();
            a.mobile = p.get("mobile");
            a.password = p.get("password");
            u.codes.remove("2/" + a.mobile);
            return u.login(a, "Register success");
        });
        s.route("/v1/sign_in.do", new String[]{"userName", "password", "bindType"}, p -> {
            Account a = u.find(p.get("userName"));
            if (a == null || a.password == null || !a.password.equals(p.get("password"))) {
                return reply(4101, "Wrong account or password");
            }
            return u.login(a, "Login success");
        });
        s.route("/v1/fast_sign_in.do", new String[]{"ghwToken"}, p -> {
            String userId = u.tokens.remove(p.get("ghwToken"));
            return userId == null ? reply(4103, "Login expired, please log in again") : u.login(u.accounts.get(userId), "Login success");
        });
        s.route("/v1/update_pwd.do", new String[]{"userName", "mobile", "password", "validateCode", "optType", "bindType"}, p -> {
            Account a = u.find(p.get("mobile"));
            if (!u.codeMatches(p, "optType")) {
                return reply(4201, "Wrong SMS code");
            } else if (a == null) {
                return reply(4204, "This mobile number is not registered");
            }
            a.password = p.get("password");
            u.codes.remove(p.get("optType") + "/" + a.mobile);
            return u.login(a, "Password updated");
        });
        s.route("/v1/bind_mobile.do", new String[]{"userName", "mobile", "password", "sendType", "bindType", "validateCode"}, p -> {
            String name = p.get("userName");
            Account a = name.isEmpty() ? u.accounts.get(u.platformUsers.getOrDefault("GUEST/" + p.get("clientId"), "")) : u.find(name);
            if (!u.codeMatches(p, "sendType")) {
                return reply(4201, "Wrong SMS code");
            } else if (a == null || a.mobile != null) {
                return reply(4205, "No account without a mobile to bind");
            } else if (u.find(p.get("mobile")) != null) {
                return reply(4202, "This mobile number is already registered");
            }
            a.mobile = p.get("mobile");
            if (p.containsKey("password")) {
                a.password = p.get("password");
            }
            u.codes.remove(p.get("sendType") + "/" + a.mobile);
            return reply(200, "Bind mobile success");
        });
        s.route("/v1/platform_sign_in.do", new String[]{"userId", "token", "platform", "platformUserId", "platformToken"}, u::platformSignIn);
        s.route("/v1/create_account.do", new String[0], p -> {
            Account a = u.newAccount();
            return u.login(a, "Create account success").put("userName", a.userId);
        });
        s.route("/v1/bind_account.do", new String[]{"userId", "token", "platform", "platformUserId", "platformToken"}, u::bind);
        s.route("/v1/unbind_account.do", new String[]{"userId", "token", "platform", "platformUserId"}, p -> {
            String key = p.get("platform") + "/" + p.get("platformUserId");
            if (!u.signedIn(p)) {
                return reply(4103, "Login expired, please log in again");
            } else if (!p.get("userId").equals(u.platformUsers.get(key))) {
                return reply(4302, "This account is not bound to you");
            }
            u.platformUsers.remove(key);
            return reply(200, "Unbind account success");
        });
        s.route("/v1/bound_accounts.do", new String[]{"userId", "token"}, p -> {
            if (!u.signedIn(p)) {
                return reply(4103, "Login expired, please log in again");
            }
            JSONArray accounts = new JSONArray();
            for (Map.Entry<String, String> binding : u.platformUsers.entrySet()) {
                String[] key = binding.getKey().split("/", 2);
                if (binding.getValue().equals(p.get("userId"))) {
                    accounts.put(new JSONObject().put("platform", key[0]).put("platformUserId", key[1]));
                }
            }
            return reply(200, "Get bound accounts success").put("accounts", accounts);
        });
    }

    /** sendType 2 registers, 1 resets a password, 3 and 4 bind: the mobile must be free, or for 1 registered. */
    private JSONObject sendCode(Map<String, String> p) throws Exception {
        String mobile = p.get("mobile");
        String type = p.get("sendType");
        boolean registered = find(mobile) != null;
        if (!mobile.matches("1\\d{10}")) {
            return reply(4206, "Wrong mobile number");
        } else if ("1".equals(type) && !registered) {
            return reply(4204, "This mobile number is not registered");
        } else if (!"1".equals(type) && registered) {
            return reply(4202, "This mobile number is already registered");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + "/" + mobile, code);
        String text = "Your verification code is " + code;
        SMS.put(mobile, text);
        System.out.println("[SMS to " + mobile + "] " + text);
        return reply(200, "Validate code sent");
    }

    /**
     * A guest is the platform user of its client; a platform user new to this server joins the WA
     * account that userId and token name, or else a new one.
     */
    private JSONObject platformSignIn(Map<String, String> p) throws Exception {
        String platform = p.get("platform");
        boolean guest = "GUEST".equals(platform);
        if (!guest && (p.get("platformUserId").isEmpty() || p.get("platformToken").isEmpty())) {
            return reply(4104, "Platform login failed: no platform user or token");
        }
        String key = platform + "/" + (guest ? p.get("clientId") : p.get("platformUserId"));
        Account a = accounts.get(platformUsers.getOrDefault(key, ""));
        if (a == null) {
            a = p.get("userId").equals(tokens.get(p.get("token"))) ? accounts.get(p.get("userId")) : newAccount();
            platformUsers.put(key, a.userId);
        }
        return login(a, "Login success");
    }

    /** Binds a platform user to the signed-in WA account, unless another account holds it. */
    private JSONObject bind(Map<String, String> p) throws Exception {
        String key = p.get("platform") + "/" + p.get("platformUserId");
        String owner = platformUsers.get(key);
        if (!signedIn(p)) {
            return reply(4103, "Login expired, please log in again");
        } else if (p.get("platformUserId").isEmpty() || p.get("platformToken").isEmpty()) {
            return reply(4104, "Bind failed: no platform user or token");
        } else if (owner != null && !owner.equals(p.get("userId"))) {
            return reply(4301, "This account is bound to another user");
        }
        platformUsers.put(key, p.get("userId"));
        return reply(200, "Bind account success");
    }

    /** The request's userId and token name a signed-in account. */
    private boolean signedIn(Map<String, String> p) {
        return p.get("userId").equals(tokens.get(p.get("token")));
    }

    private boolean codeMatches(Map<String, String> p, String typeKey) {
        String code = codes.get(p.get(typeKey) + "/" + p.get("mobile"));
        return code != null && code.equals(p.get("validateCode"));
    }

    /** The account of a mobile number or a user id. */
    private Account find(String name) {
        for (Account a : accounts.values()) {
            if (name.equals(a.mobile) || name.equals(a.userId)) {
                return a;
            }
        }
        return null;
    }

    private Account newAccount() {
        Account a = new Account();
        a.userId = String.valueOf(lastId.incrementAndGet());
        accounts.put(a.userId, a);
        return a;
    }

    private JSONObject login(Account a, String msg) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.userId);
        return reply(200, msg).put("userId", a.userId).put("token", token).put("isBindMobile", a.mobile == null ? 0 : 1);
    }
}

package server;

import cn.kkk.sdk.util.EncoderUtil;
import cn.kkk.sdk.util.Encryption;
import cn.kkk.sdk.util.StrUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the KS SDK's account server B (os ApiClient; the setting ks.server.b): init, the
 * device's guest account, register and login. A request's parameters come encrypted in its query
 * (p, under the key that ts makes); an account's answer carries a sign that server A checks.
 */
public class SdkServiceServer extends EnvelopeServer {

    private static final String SECRET = "stand-in shared secret";

    /** The calls received, "ct/ac", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** name -> password */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** name -> user id */
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    /** device (utma) -> name of its guest account */
    private final Map<String, String> guests = new ConcurrentHashMap<>();

    /** The sign of a login, which server A checks. */
    static String sign(String userId, String time) {
        return EncoderUtil.encodeByMD5(userId + time + SECRET);
    }

    @Override
    String answer(String path, Map<String, String> query, Map<String, String> form) {
        String plain = decrypt(query.get("p"), key(query.get("ts")));
        if (plain.isEmpty()) {
            return envelope(1, "bad request", null);
        }
        JsonObject p = JsonParser.parseString(plain).getAsJsonObject();
        String call = call(query);
        requests.add(call);
        if (refuse) {
            return envelope(1, "refused", null);
        }
        String name = text(p.get("account"));
        switch (call) {
            case "init":
                if (text(p.get("app_id")) == null) {
                    return envelope(1, "no app_id", null);
                }
                Map<String, String> config = new HashMap<>();
                config.put("phone_login_cfg", "0");
                config.put("reg_auto_passwd_cfg", "1");
                config.put("reg_ui_cfg", "0");
                return envelope(0, "", config);
            case "user/get_visitor_user":
                String guest = guests.get(String.valueOf(text(p.get("utma"))));
                if (guest == null) {
                    return envelope(0, "", Collections.singletonMap("visitor", 0));
                }
                Map<String, Object> visitor = new HashMap<>();
                visitor.put("visitor", 1);
                visitor.put("user_name", guest);
                visitor.put("passwd", passwords.get(guest));
                return envelope(0, "", visitor);
            case "user/register":
                String password = text(p.get("password"));
                if (name == null || password == null || passwords.containsKey(name)) {
                    return envelope(1, "account missing or taken", null);
                }
                passwords.put(name, password);
                userIds.put(name, String.valueOf(10000 + userIds.size() + 1));
                if ("1".equals(text(p.get("visitor")))) {
                    guests.put(text(p.get("utma")), name);
                }
                return envelope(0, "", user(name));
            case "user/login":
                if (name == null || !String.valueOf(passwords.get(name)).equals(text(p.get("password")))) {
                    return envelope(1, "wrong account or password", null);
                }
                return envelope(0, "", user(name));
            default:
                return envelope(1, "unknown call " + call, null);
        }
    }

    private Map<String, Object> user(String name) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> user = new HashMap<>();
        user.put("uid", Integer.parseInt(userIds.get(name)));
        user.put("user_id", userIds.get(name));
        user.put("name", name);
        user.put("password", passwords.get(name));
        user.put("timestamp", time);
        user.put("sign", sign(userIds.get(name), time));
        return user;
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    @Override
    String key(String ts) {
        String md5 = EncoderUtil.encodeByMD5(ts);
        return StrUtil.getEvenStr(md5 + md5);
    }

    @Override
    String encrypt(String plain, String key) {
        return Encryption.encrypt(plain, key);
    }

    @Override
    String decrypt(String data, String key) {
        return Encryption.decrypt(data, key);
    }
}

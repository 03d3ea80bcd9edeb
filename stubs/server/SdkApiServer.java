package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sdk.ks.kssdk.tools.Encryption;

import cn.kkk.sdk.util.EncoderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the KS SDK's server A (Api; the setting ks.server.a): the downtime notice
 * (GET yisdk/notice.json), init, the check of a login that server B signed, the game's reports and
 * feature switches, the cash-out tables and the purchase order. A POST's parameters come as the form
 * {p, ts}, p encrypted under the key that ts makes. Reports, switches, tables and orders need a
 * checked login. An order is answered unpaid unless a test sets pay.
 */
public class SdkApiServer extends EnvelopeServer {

    /** Every POST's parameters, with "call" = "ct/ac", in order. */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    /** The downtime window ("yyyy-MM-dd HH:mm:ss") and its notice; none by default. */
    public volatile String downStart = "";
    public volatile String downEnd = "";
    public volatile String downContent = "";

    /** The language that init answers; none by default. */
    public volatile String language = "";

    /** The game's feature switches: name -> level. */
    public final Map<String, Integer> switches = Collections.synchronizedMap(new LinkedHashMap<>());

    /** The cash-out tables (JSON), empty by default. */
    public volatile String payPalOut = "{\"task\":[],\"diamonds\":[],\"iphone\":[],\"paypal\":[],\"amazon\":[],\"google\":[],"
            + "\"valueJson\":{\"diamondsValue\":[],\"diamondsStage\":[],\"paypalValue\":[],\"palpayStage\":[],"
            + "\"amazonValue\":[],\"amazonStage\":[],\"iphoneValue\":[],\"iphoneStage\":[]}}";

    /** Whether orders are paid; only a test sets it. */
    public volatile boolean pay;

    /** Calls ("ct/ac") answered with another code and no data, e.g. an order's special codes. */
    public final Map<String, Integer> codes = new ConcurrentHashMap<>();

    /** Calls ("ct/ac") answered with data that is no JSON object. */
    public final Set<String> garbled = ConcurrentHashMap.newKeySet();

    private final Set<String> loggedIn = ConcurrentHashMap.newKeySet();

    @Override
    String answer(String path, Map<String, String> query, Map<String, String> form) {
        if (path.endsWith("/yisdk/notice.json")) {
            JsonObject notice = new JsonObject();
            notice.addProperty("start_time", downStart);
            notice.addProperty("end_time", downEnd);
            notice.addProperty("content", downContent);
            return notice.toString();
        }
        Map<String, String> params = GSON.fromJson(decrypt(form.get("p"), key(form.get("ts"))),
                new TypeToken<Map<String, String>>() { }.getType());
        if (params == null) {
            return envelope(1, "bad request", null);
        }
        String call = call(query);
        params.put("call", call);
        requests.add(params);
        if (refuse) {
            return envelope(1, "refused", null);
        }
        if (codes.containsKey(call)) {
            return envelope(codes.get(call), "special", null);
        }
        if (garbled.contains(call)) {
            return envelope(0, "", List.of(call));
        }
        if (call.equals("init")) {
            return params.get("app_id") == null ? envelope(1, "no app_id", null)
                    : envelope(0, "", Collections.singletonMap("language", language));
        }
        if (call.equals("user/login")) {
            JsonObject data = JsonParser.parseString(params.get("data")).getAsJsonObject();
            String uid = data.get("uid").getAsString();
            if (!SdkServiceServer.sign(uid, data.get("time").getAsString()).equals(data.get("sign").getAsString())) {
                return envelope(1, "sign error", null);
            }
            loggedIn.add(uid);
            return envelope(0, "", Collections.singletonMap("user_id", uid));
        }
        if (!loggedIn.contains(String.valueOf(params.get("user_id")))) {
            return envelope(1, "not logged in", null);
        }
        switch (call) {
            case "coinDozer/getSystemSwitch":
                List<Map<String, Object>> statuses = new ArrayList<>();
                synchronized (switches) {
                    for (Map.Entry<String, Integer> entry : switches.entrySet()) {
                        Map<String, Object> status = new LinkedHashMap<>();
                        status.put("feature_name", entry.getKey());
                        status.put("level", entry.getValue());
                        statuses.add(status);
                    }
                }
                return envelope(0, "", Collections.singletonMap("statuses", statuses));
            case "coinDozer/getPayPalOut":
                return envelope(0, "", Collections.singletonMap("output_list",
                        Collections.singletonMap("wzdata", JsonParser.parseString(payPalOut))));
            case "pay/make_order":
                if (!pay) {
                    return envelope(1, "unpaid", null);
                }
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("order_id", "KS" + requests.size());
                order.put("order_sign", EncoderUtil.encodeByMD5("KS" + requests.size() + params.get("amount")));
                return envelope(0, "", order);
            case "coinDozer/consumeProps":
            case "coinDozer/adRewardUpload":
            case "coinDozer/adWatchUpload":
            case "stats/onlineTime":
                return envelope(0, "", null);
            default:
                return envelope(1, "unknown call " + call, null);
        }
    }

    /** Every third character of md5(ts) twice over, 16 at most. */
    @Override
    String key(String ts) {
        String md5 = EncoderUtil.encodeByMD5(ts);
        String keep = md5 + md5;
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < keep.length() && key.length() < 16; i += 3) {
            key.append(keep.charAt(i));
        }
        return key.toString();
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

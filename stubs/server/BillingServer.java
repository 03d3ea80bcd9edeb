package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import request.ConsumeRequest;
import request.CreateOrderRequest;
import request.PurchaseRequest;
import request.VerifyRequest;
import response.InventoryResponse;

/**
 * Stand-in for the billing server of external mode (billing.BillingManager, through http.ApiClient;
 * the setting ks.server.billing), on this machine. It answers JSON in the envelope the client
 * parses, {code, message, data}, code 0 being success: the inventory of the products it sells, an
 * order for one of them, the check of an in-app receipt (its purchase JSON must name a product it
 * sells; it can't check Google's signature), a subscription's purchase, and a consume of a checked
 * purchase. The client's paths are hidden and read "", so a request is known by its fields.
 */
public class BillingServer {
    private static final Gson GSON = new Gson();

    /** Each request as "kind body", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Checked receipts by purchase id, and the ids consumed. */
    public final Map<Long, VerifyRequest.Receipt> purchases = new ConcurrentHashMap<>();
    public final List<Long> consumed = new CopyOnWriteArrayList<>();
    public final List<String> subscriptions = new CopyOnWriteArrayList<>();

    private final List<InventoryResponse.Item> inapps = new ArrayList<>();
    private final List<InventoryResponse.Item> subs = new ArrayList<>();
    private HttpServer server;

    /** Sells a product under an item id. */
    public synchronized void sell(long id, String productId, boolean subscription) {
        InventoryResponse.Item item = new InventoryResponse.Item();
        item.id = id;
        item.product = new InventoryResponse.Product();
        item.product.productId = productId;
        (subscription ? subs : inapps).add(item);
    }

    /** Starts on a free port of this machine and gives the address to set, ending in "/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String answer(String body) {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        if (json.has("types")) {
            requests.add("inventory " + body);
            InventoryResponse.Data data = new InventoryResponse.Data();
            data.inapps = inapps;
            data.subs = subs;
            return envelope(0, data);
        } else if (json.has("receipt")) {
            requests.add("verify " + body);
            VerifyRequest.Receipt receipt = GSON.fromJson(body, VerifyRequest.class).receipt;
            String productId = JsonParser.parseString(receipt.signedData).getAsJsonObject().get("productId").getAsString();
            if (find(productId) == null) {
                return envelope(1, null);
            }
            long id = purchases.size() + 1;
            purchases.put(id, receipt);
            return envelope(0, id);
        } else if (json.has("purchaseData")) {
            requests.add("subscription " + body);
            subscriptions.add(GSON.fromJson(body, PurchaseRequest.class).purchaseData);
            return envelope(0, subscriptions.size());
        } else if (json.has("orderId")) {
            requests.add("order " + body);
            InventoryResponse.Item item = find(GSON.fromJson(body, CreateOrderRequest.class).orderId);
            return item == null ? envelope(1, null) : envelope(0, item.product.productId);
        } else {
            requests.add("consume " + body);
            long id = GSON.fromJson(body, ConsumeRequest.class).id;
            if (!purchases.containsKey(id) || consumed.contains(id)) {
                return envelope(1, null);
            }
            consumed.add(id);
            return envelope(0, id);
        }
    }

    private InventoryResponse.Item find(Object key) {
        for (List<InventoryResponse.Item> list : List.of(inapps, subs)) {
            for (InventoryResponse.Item item : list) {
                if (key.equals(item.id) || key.equals(item.product.productId)) {
                    return item;
                }
            }
        }
        return null;
    }

    private static String envelope(int code, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", code == 0 ? "ok" : "refused");
        json.add("data", GSON.toJsonTree(data));
        return json.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            answer = envelope(1, null);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

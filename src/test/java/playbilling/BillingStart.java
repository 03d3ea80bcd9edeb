package playbilling;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import ads.bridge.EventListener;
import ads.bridge.EventRelay;
import util.Stores;

/**
 * Starts billing's surroundings as the app does: the app's state, the game's bridge behind the
 * relay (here one that records what the game gets), Play's store listing one product, and the
 * game's Activity, which the billing managers are attached to.
 */
public class BillingStart {
    /** Each call the game got through the relay: the method and its argument. */
    public final List<String> game = new ArrayList<>();
    public Activity activity;

    public static BillingStart start() throws Exception {
        BillingStart start = new BillingStart();
        Stores.reset();
        AppState.init(RuntimeEnvironment.getApplication());
        BillingClient.reset();
        BillingClient.addProduct(new SkuDetails("gems", "inapp", "$0.99", 990000, "USD", "Gems"));
        EventRelay.getInstance().setDelegate((EventListener) Proxy.newProxyInstance(BillingStart.class.getClassLoader(),
                new Class<?>[]{EventListener.class}, (proxy, method, args) -> {
                    start.game.add(method.getName() + " " + com.appsflyer.GsonHolder.gson().toJson(args[0]));
                    return method.getReturnType() == boolean.class ? true : null;
                }));
        start.activity = Robolectric.buildActivity(Activity.class).setup().get();
        return start;
    }

    /** The game's calls through this relay method. */
    public List<String> got(String method) {
        List<String> calls = new ArrayList<>();
        for (String call : game) {
            if (call.startsWith(method + " ")) {
                calls.add(call.substring(method.length() + 1));
            }
        }
        return calls;
    }
}

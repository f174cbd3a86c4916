// Stand-in for Play's billing service (not available here): holds no purchase unless a test calls hold().
package app.play.services.billing;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingService {
    private static final Map<String, List<Purchase>> held = new HashMap<>();
    private static final List<Runnable> connected = new ArrayList<>();

    /** A client connects; onDrop runs if the service drops the connection. */
    public static synchronized void connect(Runnable onDrop) {
        connected.add(onDrop);
    }

    /** A client ends its connection. */
    public static synchronized void release(Runnable onDrop) {
        connected.remove(onDrop);
    }

    /** Test API: the service drops every connected client, which hears of it (e.a()). */
    public static void dropConnections() {
        List<Runnable> dropped;
        synchronized (BillingService.class) {
            dropped = new ArrayList<>(connected);
            connected.clear();
        }
        for (Runnable onDrop : dropped) {
            onDrop.run();
        }
    }

    /** Test API: the service holds the purchase under the type ("subs" or "inapp"). */
    public static synchronized void hold(String type, Purchase purchase) {
        held.computeIfAbsent(type, k -> new ArrayList<>()).add(purchase);
    }

    /** Test API: the service holds nothing and knows no client again. */
    public static synchronized void clear() {
        held.clear();
        connected.clear();
    }

    public static synchronized List<Purchase> purchases(String type) {
        List<Purchase> list = held.get(type);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Marks the held purchase with this token acknowledged; throws if none has it. */
    public static synchronized void acknowledge(String token) throws JSONException {
        for (List<Purchase> list : held.values()) {
            for (int k = 0; k < list.size(); k++) {
                Purchase p = list.get(k);
                if (token != null && token.equals(p.b())) {
                    list.set(k, new Purchase(new JSONObject(p.a).put("acknowledged", true).toString(), p.b));
                    return;
                }
            }
        }
        throw new IllegalStateException("No purchase with token " + token);
    }
}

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

    /** Test API: the service holds the purchase under the type ("subs" or "inapp"). */
    public static synchronized void hold(String type, Purchase purchase) {
        held.computeIfAbsent(type, k -> new ArrayList<>()).add(purchase);
    }

    /** Test API: the service holds nothing again. */
    public static synchronized void clear() {
        held.clear();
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

// The SDK server stand-in's pay endpoints: the pay settings, open pay channels and products of a
// logged-in user; order creation (its osign is built in CreateOrderTask's order); and the pay report,
// which marks an order paid only for a purchase whose signature the app's Google Play public key
// verifies (its private half is nobody's), else failed or canceled.
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayEndpoints {

    /** The app's Google Play public key, as its settings give it. */
    static final String GOOGLE_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnNtLueKSTWYlZHxpfA09vnMU/gctsg5unSK/CXmzX2d8jvdXO8i4nEXvqZCilnemXYeLZrKAaMQ6cMdqsOkAX0Km4d7BfVsv/Dd0UBNV5vX44wTp41uEy3qRUVQTeV7JjyC10VaUm4D22uC5AHHZOHb1dybF0yJE44RhYLVl8JIb/NHEdffrJnU5SEBPbW7dmV3lFoTaprU9PsleDxdJBx2qStrGkx1LyXmupNslv6HfOb4es7+io4x9yDDWohAjHXvoACXbzHTzz4deZCLcHUCzYuhRg71/adoaEHBnnVOMinJA0QQwB5iTHFP6SSiSlJBNw3V6ZFAMSo9XlgjH6wIDAQAB";

    /** Pay channels: channel -> status (1 open, -1 closed); the console can close one. */
    public static final Map<String, Integer> channels = new ConcurrentHashMap<String, Integer>(Map.of("GOOGLE", 1, "BOACOMPRA", -1));
    /** Orders by order id, with what was created and reported: status 0 unpaid, 1 paid, 2 failed, 3 canceled. */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();

    /** productId, Google SKU, virtual coins, price in the default currency (USD micros). */
    private static final String[][] PRODUCTS = {
            {"p_gems_60", "hc.gems.60", "60", "990000"},
            {"p_gems_330", "hc.gems.330", "330", "4990000"},
            {"p_bundle_week", "hc.bundle.week", "500", "2990000"},
    };
    private static final AtomicInteger lastOrder = new AtomicInteger(10000);

    private PayEndpoints() {
    }

    static void register(SdkServer s) {
        s.route("/v3/pay/products.do", new String[]{"userId"}, p -> {
            if (p.get("userId").isEmpty()) {
                return SdkServer.reply(400, "Not logged in");
            }
            JSONArray channelList = new JSONArray();
            for (Map.Entry<String, Integer> channel : channels.entrySet()) {
                channelList.put(new JSONObject().put("channel", channel.getKey()).put("status", channel.getValue())
                        .put("name", "GOOGLE".equals(channel.getKey()) ? "Google Play" : channel.getKey()));
            }
            JSONArray products = new JSONArray();
            for (String[] product : PRODUCTS) {
                products.put(new JSONObject().put("productId", product[0]).put("sku", product[1]));
            }
            return SdkServer.reply(200, "Query products success").put("orderDelay", 3).put("channels", channelList).put("products", products);
        });
        s.route("/v3/pay/create_order.do", SdkServer.OWN_OSIGN, p -> {
            String signed = p.get("appId") + SdkServer.APP_KEY + p.get("channel") + p.get("clientId") + p.get("currencyCode")
                    + p.get("extInfo") + p.get("orderAmountMicros") + p.get("productId") + p.get("sdkVer") + p.get("serverId")
                    + p.get("gameUserId") + p.get("userId") + (p.containsKey("cpsChannel") ? p.get("cpsChannel") : "") + p.get("collectionInfo");
            if (!SdkServer.md5(signed).equals(p.get("osign"))) {
                return SdkServer.reply(4002, "osign error");
            }
            String[] product = product(p.get("productId"));
            if (product == null || p.get("userId").isEmpty()) {
                return SdkServer.reply(400, product == null ? "Product not found" : "Not logged in");
            }
            String orderId = "WA" + lastOrder.incrementAndGet();
            orders.put(orderId, new JSONObject(p).put("orderId", orderId).put("sku", product[1]).put("status", 0));
            return SdkServer.reply(200, "Create order success").put("orderId", orderId).put("defaultCurrency", "USD")
                    .put("defaultAmountMicro", Long.parseLong(product[3])).put("virtualCoinAmount", Long.parseLong(product[2]))
                    .put("virtualCurrency", "gem");
        });
        s.route("/v3/pay/report_order.do", new String[]{"userId", "serverId", "orderId", "productId", "resultCode", "purchaseData", "dataSignature"}, p -> {
            JSONObject order = orders.get(p.get("orderId"));
            int status;
            String msg;
            if (order == null || !order.getString("userId").equals(p.get("userId"))) {
                return SdkServer.reply(200, "Order not found").put("orderId", p.get("orderId")).put("orderStatus", 4);
            } else if (order.getInt("status") == 1) {
                status = 1;
                msg = "Order already paid";
            } else if ("200".equals(p.get("resultCode"))) {
                boolean verified = verify(p.get("purchaseData"), p.get("dataSignature"));
                JSONObject purchase = verified ? new JSONObject(p.get("purchaseData")) : null;
                verified = verified && order.getString("sku").equals(purchase.getString("productId"))
                        && purchase.getString("developerPayload").contains("'orderId':'" + order.getString("orderId") + "'");
                status = verified ? 1 : 2;
                msg = verified ? "Order paid" : "Purchase verification failed";
            } else {
                status = "-100".equals(p.get("resultCode")) ? 3 : 2;
                msg = status == 3 ? "Order canceled" : "Order failed";
            }
            order.put("status", status).put("reportCode", p.get("resultCode")).put("purchaseData", p.get("purchaseData"));
            return SdkServer.reply(200, msg).put("orderId", order.getString("orderId")).put("orderStatus", status);
        });
    }

    private static String[] product(String productId) {
        for (String[] product : PRODUCTS) {
            if (product[0].equals(productId)) {
                return product;
            }
        }
        return null;
    }

    private static boolean verify(String data, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(GOOGLE_PUBLIC_KEY))));
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }
}

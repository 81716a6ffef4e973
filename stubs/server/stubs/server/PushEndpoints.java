// Stand-in for the WA SDK server's push side: it keeps the Firebase tokens that devices upload, sends WA
// messages from its push console (the data that Firebase carries to the app), and takes the
// received and opened receipts of the messages it sent; a receipt for any other id is refused.
package stubs.server;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class PushEndpoints {

    /** Every token upload, as received. */
    public static final List<Map<String, String>> uploads = new CopyOnWriteArrayList<Map<String, String>>();
    /** Every receipt request, as "received|opened messageId code". */
    public static final List<String> receipts = new CopyOnWriteArrayList<String>();

    private static final Set<String> sent = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger lastId = new AtomicInteger(1000);

    private PushEndpoints() {
    }

    static void register(SdkServer s) {
        s.route("/v1/push/upload_token.do", new String[]{"pushToken", "advertisingId"}, new SdkServer.Endpoint() {
            public JSONObject handle(Map<String, String> p) throws Exception {
                uploads.add(p);
                return SdkServer.reply(200, "Upload token success");
            }
        });
        s.route("/v1/push/received_receipt.do", new String[]{"messageId"}, new SdkServer.Endpoint() {
            public JSONObject handle(Map<String, String> p) throws Exception {
                return receipt("received", p.get("messageId"));
            }
        });
        s.route("/v1/push/opened_receipt.do", new String[]{"messageId", "actionType"}, new SdkServer.Endpoint() {
            public JSONObject handle(Map<String, String> p) throws Exception {
                return receipt("opened", p.get("messageId"));
            }
        });
    }

    private static JSONObject receipt(String kind, String messageId) throws Exception {
        int code = sent.contains(messageId) ? 200 : 4004;
        receipts.add(kind + " " + messageId + " " + code);
        return code == 200 ? SdkServer.reply(code, "Receipt success") : SdkServer.reply(code, "No such message");
    }

    /** The push console: a new WA message with its own id, as the data payload Firebase delivers. */
    public static Map<String, String> send(String title, String content) {
        String id = "m" + lastId.incrementAndGet();
        sent.add(id);
        Map<String, String> data = new HashMap<String, String>();
        data.put("msgSource", "WA");
        data.put("msgId", id);
        data.put("title", title);
        data.put("content", content);
        return data;
    }
}

// Part of the WA SDK server stand-in: invite records, install rewards and event rewards. An invite
// record ties a platform's invite request to its invitees; an invitee who installed the game claims
// the install reward with the ids of the invite requests received (checked against the platform's
// token and the records, once per request); the invitee's later events reward their inviters.
package stubs.server;

import com.facebook.FacebookService;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InviteEndpoints {

    /** platform/request id -> the record: the inviter's WA user id and the invitees. */
    public static final Map<String, JSONObject> records = new ConcurrentHashMap<String, JSONObject>();
    /** Each install reward granted: platform, request id, inviter, invitee and the invitee's WA user id. */
    public static final List<JSONObject> installRewards = new CopyOnWriteArrayList<JSONObject>();
    /** Each event reward granted: event name, inviter and the invitee's WA user id. */
    public static final List<JSONObject> eventRewards = new CopyOnWriteArrayList<JSONObject>();

    private InviteEndpoints() {
    }

    static void register(SdkServer s) {
        s.route("/v1/create_invite_record.do", new String[]{"platform", "userId", "inviterId", "invitees"}, p -> {
            String invitees = p.get("invitees");
            if (empty(p.get("inviterId")) || empty(invitees)) {
                return SdkServer.reply(400, "inviterId and invitees are required");
            }
            records.put(p.get("platform") + "/" + p.get("inviterId"), new JSONObject()
                    .put("inviter", p.get("userId")).put("invitees", invitees));
            return SdkServer.reply(200, "Create invite record success");
        });
        s.route("/v1/invite_install_reward.do", new String[]{"platform", "userId", "platformUserId", "platformToken", "inviters"}, p -> {
            String invitee = p.get("platformUserId");
            if (!"FACEBOOK".equals(p.get("platform")) || empty(invitee) || !invitee.equals(FacebookService.userOfToken(p.get("platformToken")))) {
                return SdkServer.reply(401, "Platform token is not valid");
            }
            int rewarded = 0;
            for (String id : empty(p.get("inviters")) ? new String[0] : p.get("inviters").split(",")) {
                // a received request's id is <request id>_<recipient id>
                int cut = id.lastIndexOf('_');
                String requestId = cut < 0 ? id : id.substring(0, cut);
                JSONObject record = records.get(p.get("platform") + "/" + requestId);
                if (record == null || (cut >= 0 && !id.substring(cut + 1).equals(invitee))
                        || !Arrays.asList(record.getString("invitees").split(",")).contains(invitee) || rewarded(requestId, invitee)) {
                    continue;
                }
                installRewards.add(new JSONObject().put("platform", p.get("platform")).put("requestId", requestId)
                        .put("inviter", record.getString("inviter")).put("invitee", invitee).put("userId", p.get("userId")));
                rewarded++;
            }
            return SdkServer.reply(200, "Invite install reward success").put("rewarded", rewarded);
        });
        s.route("/v1/invite_event_reward.do", new String[]{"platform", "userId", "eventName"}, p -> {
            if (empty(p.get("eventName"))) {
                return SdkServer.reply(400, "eventName is required");
            }
            int rewarded = 0;
            for (JSONObject install : installRewards) {
                if (install.getString("platform").equals(p.get("platform")) && install.getString("userId").equals(p.get("userId"))) {
                    eventRewards.add(new JSONObject().put("eventName", p.get("eventName"))
                            .put("inviter", install.getString("inviter")).put("userId", p.get("userId")));
                    rewarded++;
                }
            }
            return SdkServer.reply(200, "Invite event reward success").put("rewarded", rewarded);
        });
    }

    private static boolean rewarded(String requestId, String invitee) throws Exception {
        for (JSONObject install : installRewards) {
            if (install.getString("requestId").equals(requestId) && install.getString("invitee").equals(invitee)) {
                return true;
            }
        }
        return false;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}

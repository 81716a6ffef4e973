// Stand-in for Facebook's own servers behind the Facebook SDK stand-in: its users, friendships and
// who has the game installed, the user who signs in on the next login screen (set up by a test or
// the start), the tokens it issued, the game requests sent, the app's graph objects, posts and app
// invites. The Graph calls are answered from this state.
package com.facebook;

import android.os.Bundle;

import com.facebook.share.model.GameRequestContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FacebookService {

    private static final class User {
        final String id;
        final String name;
        final boolean installed;
        final Set<String> friends = new LinkedHashSet<String>();
        final Set<String> granted = new LinkedHashSet<String>();

        User(String id, String name, boolean installed) {
            this.id = id;
            this.name = name;
            this.installed = installed;
        }
    }

    private static final Map<String, User> users = new LinkedHashMap<String, User>();
    private static final Map<String, String> tokens = new HashMap<String, String>();
    private static final Map<String, List<JSONObject>> objects = new HashMap<String, List<JSONObject>>();
    /** Every game request, one entry per recipient, as the Graph API lists it. */
    public static final List<JSONObject> requests = new ArrayList<JSONObject>();
    /** Every post shared and app invite sent. */
    public static final List<JSONObject> posts = new ArrayList<JSONObject>();
    private static String nextUser;
    private static Set<String> nextDeclined = Collections.emptySet();
    private static long counter = 502000000L;

    private FacebookService() {
    }

    public static synchronized void reset() {
        users.clear();
        tokens.clear();
        objects.clear();
        requests.clear();
        posts.clear();
        nextUser = null;
        AccessToken.setCurrentAccessToken(null);
    }

    public static synchronized void addUser(String id, String name, boolean installed) {
        users.put(id, new User(id, name, installed));
    }

    public static synchronized void befriend(String a, String b) {
        users.get(a).friends.add(b);
        users.get(b).friends.add(a);
    }

    /** The user who signs in on the next login screen, declining these permissions; null closes the screen. */
    public static synchronized void signInNext(String id, String... declined) {
        nextUser = id;
        nextDeclined = new LinkedHashSet<String>(Arrays.asList(declined));
    }

    public static synchronized void addObject(String type, String id, String title) throws JSONException {
        if (!objects.containsKey(type)) {
            objects.put(type, new ArrayList<JSONObject>());
        }
        objects.get(type).add(new JSONObject().put("id", id).put("type", type).put("title", title));
    }

    /** The user whom this token was issued to, or null. */
    public static synchronized String userOfToken(String token) {
        return tokens.get(token);
    }

    /** The login screen: the user set up signs in and grants what is asked, less what they decline. */
    public static synchronized AccessToken signIn(Collection<String> permissions) {
        User user = users.get(nextUser);
        if (user == null) {
            return null;
        }
        user.granted.add("public_profile");
        if (permissions != null) {
            user.granted.addAll(permissions);
        }
        user.granted.removeAll(nextDeclined);
        nextDeclined = Collections.emptySet();
        String token = "EAAB" + (++counter);
        tokens.put(token, user.id);
        return new AccessToken(token, user.id, new LinkedHashSet<String>(user.granted),
                new Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000));
    }

    private static User me(AccessToken token) {
        // The token's expiry is not checked here, unlike the Graph API, which rejects an expired
        // token with an OAuth error.
        User user = token == null ? null : users.get(tokens.get(token.getToken()));
        if (user == null) {
            throw new FacebookException("Invalid OAuth access token.");
        }
        return user;
    }

    private static JSONObject profile(User user) throws JSONException {
        return new JSONObject().put("id", user.id).put("name", user.name);
    }

    /** The game request dialog: sends one request to each recipient and answers its id. */
    public static synchronized String sendRequest(AccessToken token, GameRequestContent content) throws JSONException {
        User from = me(token);
        for (String to : content.getRecipients()) {
            if (!users.containsKey(to)) {
                throw new FacebookException("Unknown recipient: " + to);
            }
        }
        String requestId = String.valueOf(++counter);
        for (String to : content.getRecipients()) {
            // created_time comes from Date.toString() here, unlike the Graph API, which gives ISO
            // 8601 times.
            JSONObject request = new JSONObject()
                    .put("id", requestId + "_" + to)
                    .put("from", profile(from))
                    .put("to", profile(users.get(to)))
                    .put("message", content.getMessage())
                    .put("created_time", new Date().toString());
            if (content.getActionType() != null) {
                request.put("action_type", content.getActionType().name().toLowerCase());
            }
            if (content.getObjectId() != null) {
                request.put("object", new JSONObject().put("id", content.getObjectId()));
            }
            if (content.getData() != null) {
                request.put("data", content.getData());
            }
            requests.add(request);
        }
        return requestId;
    }

    /** A post on the signed-in user's feed (share dialog or feed API) or an app invite; answers its id. */
    public static synchronized String post(AccessToken token, JSONObject post) throws JSONException {
        User from = me(token);
        String id = from.id + "_" + (++counter);
        posts.add(post.put("id", id).put("from", profile(from)));
        return id;
    }

    /** The Graph API calls the game makes. */
    static synchronized JSONObject graph(AccessToken token, String path, Bundle params, HttpMethod method) throws JSONException {
        User me = me(token);
        path = path.startsWith("/") ? path.substring(1) : path;
        JSONArray data = new JSONArray();
        if (method == HttpMethod.DELETE) {
            for (JSONObject request : requests) {
                if (request.getString("id").equals(path) && request.getJSONObject("to").getString("id").equals(me.id)) {
                    requests.remove(request);
                    return new JSONObject().put("success", true);
                }
            }
            throw new FacebookException("(#100) Unsupported delete request: " + path);
        } else if (method == HttpMethod.POST && path.equals("me/feed")) {
            // No publish permission is checked before posting here, unlike the Graph API, which
            // requires one to post to a feed.
            return new JSONObject().put("id", post(token, new JSONObject()
                    .put("link", params.getString("link")).put("message", params.getString("message"))));
        } else if (path.equals("me/apprequests")) {
            for (JSONObject request : requests) {
                if (request.getJSONObject("to").getString("id").equals(me.id)) {
                    data.put(request);
                }
            }
        } else if (path.equals("me/friends") || path.equals("me/invitable_friends")) {
            for (String id : me.friends) {
                if (users.get(id).installed == path.equals("me/friends")) {
                    data.put(profile(users.get(id)));
                }
            }
        } else if (path.startsWith("app/objects/")) {
            List<JSONObject> typed = objects.get(path.substring("app/objects/".length()));
            data = new JSONArray(typed == null ? new ArrayList<JSONObject>() : typed);
        } else {
            throw new FacebookException("(#2500) Unknown path components: /" + path);
        }
        // Lists come back whole with no paging object here, unlike the Graph API, which pages long
        // lists.
        return new JSONObject().put("data", data);
    }
}

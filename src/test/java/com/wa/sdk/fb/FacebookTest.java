/*
 * Robolectric tests for the SDK's Facebook features against a stub Facebook service and the stub
 * SDK server with its invite endpoints. Each test rebuilds users 1001, 1002 and 1003, with 1001
 * friends with both others; 1003, the only one added with false, is the only friend returned as
 * invitable. Every SDK call takes a Heard that records its callbacks, and heard() blocks until the
 * first one arrives, so each assertion reads a finished result. signIn switches the acting
 * Facebook user without an SDK server login.
 */
package com.wa.sdk.fb;

import com.facebook.AccessToken;
import com.facebook.FacebookService;
import com.telrovik.rszg.rszg;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.social.WASocialProxy;
import com.wa.sdk.social.model.WAFBGameRequestResult;
import com.wa.sdk.social.model.WAFBGraphObjectResult;
import com.wa.sdk.social.model.WAFriendsResult;
import com.wa.sdk.social.model.WAGiftingResult;
import com.wa.sdk.social.model.WAInviteResult;
import com.wa.sdk.social.model.WARequestSendResult;
import com.wa.sdk.social.model.WAShareContent;
import com.wa.sdk.social.model.WAShareResult;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WALoginResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.Screen;
import stubs.server.InviteEndpoints;
import stubs.server.SdkServer;
import testing.Heard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Facebook login, game requests and gifts, friends and graph, invites and invite rewards. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    private rszg activity;

    @Before
    public void startGame() throws Exception {
        SdkServer.start();
        // Invite records and reward lists are static collections on InviteEndpoints, so they are
        // emptied before each test.
        InviteEndpoints.records.clear();
        InviteEndpoints.installRewards.clear();
        InviteEndpoints.eventRewards.clear();
        // After the reset the stub's request and post lists start empty, which tests rely on when
        // reading them by index.
        FacebookService.reset();
        FacebookService.addUser("1001", "Ann", true);
        FacebookService.addUser("1002", "Bob", true);
        FacebookService.addUser("1003", "Cy", false);
        FacebookService.befriend("1001", "1002");
        FacebookService.befriend("1001", "1003");
        activity = Robolectric.buildActivity(rszg.class).setup().get();
    }

    /**
     * Returns the same recorder once it has a call; tests build the Heard with an instance
     * initializer that makes the SDK call with this as callback, then pass it here to wait.
     */
    private static <T> Heard<T> heard(final Heard<T> heard) throws Exception {
        Screen.waitFor(() -> !heard.calls.isEmpty());
        return heard;
    }

    /** Signs in to Facebook only, as binding an account does. */
    private void signIn(String id) throws Exception {
        // Logs out of the SDK first, then queues the Facebook user the stub signs in on the next
        // login.
        WAUserProxy.logout();
        FacebookService.signInNext(id);
        ((WAIUser) WAComponentFactory.createComponent("FACEBOOK", "USR")).login(activity, true, new Heard<>(), null);
        // Completion is detected by a current access token appearing, since the Heard passed to
        // login is never read.
        Screen.waitFor(() -> AccessToken.getCurrentAccessToken() != null);
    }

    /**
     * Consecutive numeric ids as strings, for example from 2000 with count 3 gives "2000", "2001",
     * "2002".
     */
    private static List<String> ids(int from, int count) {
        List<String> ids = new ArrayList<String>();
        for (int i = from; i < from + count; i++) {
            ids.add(String.valueOf(i));
        }
        return ids;
    }

    @Test
    public void facebookLoginLogsInToTheServerAsPlatformFacebook() throws Exception {
        List<String> userIds = new ArrayList<String>();
        // Each round starts with a fresh logout, so the second login cannot reuse the first
        // session.
        for (int i = 0; i < 2; i++) {
            WAUserProxy.logout();
            FacebookService.signInNext("1001");
            Heard<WALoginResult> login = heard(new Heard<WALoginResult>() {{
                WAUserProxy.login(activity, "FACEBOOK", this, null);
            }});
            // Calls renders the callback as outcome, code and message, so this checks one success
            // with code 200.
            assertEquals("[success 200 Login success]", login.calls.toString());
            assertEquals("FACEBOOK", login.result.getPlatform());
            assertEquals("1001", login.result.getPlatformUserId());
            // The returned platform token must be one the stub issued to user 1001.
            assertEquals("1001", FacebookService.userOfToken(login.result.getPlatformToken()));
            // A successful login also stores the SDK user id in the shared properties.
            assertEquals(login.result.getUserId(), WASdkProperties.getInstance().getUserId());
            userIds.add(login.result.getUserId());
        }
        assertEquals("the server keeps one WA account for the Facebook user", userIds.get(0), userIds.get(1));
    }

    @Test
    public void giftWithoutFacebookLoginSignsInAndAnswersRequestIdAndRecipients() throws Exception {
        // No sign-in happens beforehand, so the gift call itself must sign in 1001 before sending.
        FacebookService.signInNext("1001");
        Heard<WAGiftingResult> gift = heard(new Heard<WAGiftingResult>() {{
            WASocialProxy.fbSendGift(activity, "Life", "A life for you", "life1", Arrays.asList("1002"), this);
        }});
        assertEquals("[success 200 Send game request success]", gift.calls.toString());
        assertEquals(Arrays.asList("1002"), gift.result.getRecipients());
        JSONObject sent = FacebookService.requests.get(0);
        // The stub stores one request per recipient, its id made of the request id, an underscore
        // and the recipient id.
        assertEquals(gift.result.getRequestId() + "_1002", sent.getString("id"));
        assertEquals("send", sent.getString("action_type"));
        assertEquals("life1", sent.getJSONObject("object").getString("id"));
        assertEquals("1001", sent.getJSONObject("from").getString("id"));
    }

    @Test
    public void inviteWithoutFacebookLoginSignsInAndSendsIt() throws Exception {
        FacebookService.signInNext("1001");
        Heard<WAInviteResult> invite = heard(new Heard<WAInviteResult>() {{
            WASocialProxy.gameInvite(activity, "FACEBOOK", "Join", "Play", Arrays.asList("1002"), this);
        }});
        assertEquals("[success 200 Send game request success]", invite.calls.toString());
        assertEquals("1001", FacebookService.requests.get(0).getJSONObject("from").getString("id"));
    }

    @Test
    public void aDeclinedPermissionIsAskedForAgainByTheNextRequest() throws Exception {
        // 1001 signs in with user_friends declined, so the first gift fails with -211 naming that
        // permission.
        FacebookService.signInNext("1001", "user_friends");
        Heard<WAGiftingResult> first = heard(new Heard<WAGiftingResult>() {{
            WASocialProxy.fbSendGift(activity, "Life", "A life", null, Arrays.asList("1002"), this);
        }});
        assertEquals("[error -211 Facebook permission not granted: user_friends]", first.calls.toString());
        // The identical second call must ask for the permission again and succeed, after which the
        // current token holds it.
        Heard<WAGiftingResult> second = heard(new Heard<WAGiftingResult>() {{
            WASocialProxy.fbSendGift(activity, "Life", "A life", null, Arrays.asList("1002"), this);
        }});
        assertEquals("[success 200 Send game request success]", second.calls.toString());
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("user_friends"));
    }

    @Test
    public void requestsTakeOneToFiftyRecipients() throws Exception {
        // Adds 51 users so that every recipient from 2000 to 2050 exists.
        for (String id : ids(2000, 51)) {
            FacebookService.addUser(id, "Player " + id, true);
        }
        signIn("1001");
        // Both an empty list and 51 recipients must be refused with 400 by gift asks and by
        // invites.
        for (List<String> recipients : Arrays.asList(Collections.<String>emptyList(), ids(2000, 51))) {
            Heard<WAGiftingResult> gift = heard(new Heard<WAGiftingResult>() {{
                WASocialProxy.fbAskForGift(activity, "Life", "Need one", null, recipients, this);
            }});
            assertTrue(gift.calls.get(0), gift.calls.get(0).startsWith("error 400 "));
            Heard<WAInviteResult> invite = heard(new Heard<WAInviteResult>() {{
                WASocialProxy.gameInvite(activity, "FACEBOOK", "Join", "Play with me", recipients, this);
            }});
            assertTrue(invite.calls.get(0), invite.calls.get(0).startsWith("error 400 "));
        }
        // Zero stored requests shows the refusals happened before anything was sent.
        assertEquals(0, FacebookService.requests.size());
        // Exactly 50 recipients is accepted and yields one stored request per recipient.
        Heard<WAInviteResult> fifty = heard(new Heard<WAInviteResult>() {{
            WASocialProxy.gameInvite(activity, "FACEBOOK", "Join", "Play with me", ids(2000, 50), this);
        }});
        assertEquals(50, fifty.result.getRecipients().size());
        assertEquals(50, FacebookService.requests.size());
    }

    @Test
    public void receivedRequestsAreListedByActionTypeAndDeleted() throws Exception {
        // 1001 sends a gift, a gift ask, a turn request and an invite, all to 1002 and the invite
        // also to 1003; one stored request per recipient puts them at indexes 0 to 4.
        signIn("1001");
        heard(new Heard<WAGiftingResult>() {{
            WASocialProxy.fbSendGift(activity, "Coin", "Coins", "coin", Arrays.asList("1002"), this);
        }});
        heard(new Heard<WAGiftingResult>() {{
            WASocialProxy.fbAskForGift(activity, "Life", "Need a life", "life", Arrays.asList("1002"), this);
        }});
        Heard<WARequestSendResult> turn = heard(new Heard<WARequestSendResult>() {{
            WASocialProxy.sendRequest(activity, "FACEBOOK", "turn", "Your turn", "Move", null, Arrays.asList("1002"), this, null);
        }});
        Heard<WAInviteResult> invite = heard(new Heard<WAInviteResult>() {{
            WASocialProxy.gameInvite(activity, "FACEBOOK", "Join", "Play", Arrays.asList("1002", "1003"), this);
        }});
        assertEquals(Arrays.asList("1002", "1003"), invite.result.getRecipients());
        // Requests from sendRequest and gameInvite carry their action type as a JSON string in
        // data.
        assertEquals("{\"actionType\":\"turn\"}", FacebookService.requests.get(2).getString("data"));
        assertEquals("{\"actionType\":\"invite\"}", FacebookService.requests.get(4).getString("data"));
        assertNotNull(turn.result.getRequestId());

        // As 1002, the gift query returns only the coin gift and the ask query only the life ask,
        // so each query keeps to its own kind.
        signIn("1002");
        Heard<WAFBGameRequestResult> gifts = heard(new Heard<WAFBGameRequestResult>() {{
            WASocialProxy.fbQueryReceivedGifts(activity, this);
        }});
        assertEquals(1, gifts.result.getRequests().size());
        assertEquals("coin", gifts.result.getRequests().get(0).getObjectId());
        assertEquals("Ann", gifts.result.getRequests().get(0).getFromName());
        Heard<WAFBGameRequestResult> asks = heard(new Heard<WAFBGameRequestResult>() {{
            WASocialProxy.fbQueryAskForGiftRequests(activity, this);
        }});
        assertEquals("life", asks.result.getRequests().get(0).getObjectId());
        assertEquals(1, asks.result.getRequests().size());

        // Deleting the gift by its id succeeds once and empties the gift list; a second delete of
        // the same id gets a 400 error whose message starts with "(#100)".
        String giftId = gifts.result.getRequests().get(0).getId();
        assertEquals("[success 200 Delete request success]", heard(new Heard<Object>() {{
            WASocialProxy.fbDeleteRequest(activity, giftId, (Heard) this);
        }}).calls.toString());
        assertEquals(0, heard(new Heard<WAFBGameRequestResult>() {{
            WASocialProxy.fbQueryReceivedGifts(activity, this);
        }}).result.getRequests().size());
        assertTrue(heard(new Heard<Object>() {{
            WASocialProxy.fbDeleteRequest(activity, giftId, (Heard) this);
        }}).calls.get(0).startsWith("error 400 (#100)"));
    }

    @Test
    public void friendsGraphObjectsShareAndAppInviteComeBack() throws Exception {
        // Adds a stub graph object under life with id obj-life, which queryFBGraphObjects for life
        // must return.
        FacebookService.addObject("life", "obj-life", "A life");
        signIn("1001");
        // 1002 comes first among friends, while the invitable list holds only 1003.
        assertEquals("Bob", heard(new Heard<WAFriendsResult>() {{
            WASocialProxy.queryFriends(activity, "FACEBOOK", this);
        }}).result.getFriends().get(0).getName());
        Heard<WAFriendsResult> invitable = heard(new Heard<WAFriendsResult>() {{
            WASocialProxy.queryInvitableFriends(activity, "FACEBOOK", 60000L, this);
        }});
        assertEquals("1003", invitable.result.getFriends().get(0).getId());
        assertEquals(1, invitable.result.getFriends().size());
        assertEquals("obj-life", heard(new Heard<WAFBGraphObjectResult>() {{
            WASocialProxy.queryFBGraphObjects(activity, "life", this);
        }}).result.getObjects().get(0).getString("id"));

        final WAShareContent content = new WAShareContent();
        content.setContentUrl("https://example.org/heroes");
        content.setTitle("Heroes");
        // Sharing runs once per value of the api flag, and both runs must return a post id made of
        // the sharer id 1001 and an underscore.
        for (final boolean api : new boolean[]{false, true}) {
            Heard<WAShareResult> share = heard(new Heard<WAShareResult>() {{
                WASocialProxy.share(activity, "FACEBOOK", content, api, null, this);
            }});
            assertTrue(share.result.getPostId().startsWith("1001_"));
        }
        assertEquals("[success 200 App invite success]", heard(new Heard<Object>() {{
            WASocialProxy.appInvite(activity, "FACEBOOK", "https://example.org/app", "https://example.org/p.png", (Heard) this);
        }}).calls.toString());
        // Post 0 is the first share, post 1 the second and post 2 the app invite, so posts are
        // stored in call order.
        assertEquals("https://example.org/heroes", FacebookService.posts.get(1).getString("link"));
        assertEquals("https://example.org/app", FacebookService.posts.get(2).getString("applink"));
    }

    @Test
    public void inviteRecordInstallRewardOnceAndEventReward() throws Exception {
        // 1001 invites 1002 and 1003, then sends 1002 a turn request; an invite record is created
        // for each of the two request ids.
        signIn("1001");
        Heard<WAInviteResult> invite = heard(new Heard<WAInviteResult>() {{
            WASocialProxy.gameInvite(activity, "FACEBOOK", "Join", "Play", Arrays.asList("1002", "1003"), this);
        }});
        Heard<WARequestSendResult> turn = heard(new Heard<WARequestSendResult>() {{
            WASocialProxy.sendRequest(activity, "FACEBOOK", "turn", "Your turn", "Move", null, Arrays.asList("1002"), this, null);
        }});
        for (String requestId : Arrays.asList(invite.result.getRequestId(), turn.result.getRequestId())) {
            assertEquals("[success 200 Create invite record success]", heard(new Heard<Object>() {{
                WASocialProxy.createInviteRecord("FACEBOOK", requestId, Arrays.asList("1002", "1003"), (Heard) this);
            }}).calls.toString());
        }
        // Records are keyed by platform and request id joined with a slash, and invitees are
        // stored comma-joined.
        assertEquals("1002,1003", InviteEndpoints.records.get("FACEBOOK/" + invite.result.getRequestId()).getString("invitees"));
        // An empty invitee list is refused with 400.
        assertEquals("[error 400 inviterId and invitees are required]", heard(new Heard<Object>() {{
            WASocialProxy.createInviteRecord("FACEBOOK", "r1", Collections.<String>emptyList(), (Heard) this);
        }}).calls.toString());

        signIn("1002");
        // As 1002, the first install reward claim reaches the server once, credited to the invite
        // request rather than the turn request.
        assertEquals("[success 200 Invite install reward success]", heard(new Heard<Object>() {{
            WASocialProxy.inviteInstallReward(activity, "FACEBOOK", (Heard) this);
        }}).calls.toString());
        assertEquals(1, InviteEndpoints.installRewards.size());
        assertEquals(invite.result.getRequestId(), InviteEndpoints.installRewards.get(0).getString("requestId"));
        // A second claim still succeeds but with a message saying the reward was already sent.
        assertEquals("[success 200 Facebook invite install reward has been sent to server.]", heard(new Heard<Object>() {{
            WASocialProxy.inviteInstallReward(activity, "FACEBOOK", (Heard) this);
        }}).calls.toString());

        // An event reward reaches the server with the event name as eventName.
        assertEquals("[success 200 Invite event reward success]", heard(new Heard<Object>() {{
            WASocialProxy.inviteEventReward("FACEBOOK", "level_10", (Heard) this);
        }}).calls.toString());
        assertEquals("level_10", InviteEndpoints.eventRewards.get(0).getString("eventName"));
    }
}

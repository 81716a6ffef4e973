/*
 * Keeps friends in the inherited data field. An empty ArrayList is set at construction, so
 * getFriends returns a list that callers add to directly.
 */
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WAUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 */
public class WAFriendsResult extends WAResult {

    public WAFriendsResult() {
        data = new ArrayList<WAUser>();
    }

    @SuppressWarnings("unchecked")
    public List<WAUser> getFriends() {
        return (List<WAUser>) data;
    }
}

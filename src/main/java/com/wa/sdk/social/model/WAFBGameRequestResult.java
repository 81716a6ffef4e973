/*
 * Keeps the request list in the inherited data field. An empty ArrayList is created up front, so
 * getRequests returns a list to add to as long as data is not replaced.
 */
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook 游戏请求列表
 */
public class WAFBGameRequestResult extends WAResult {

    public WAFBGameRequestResult() {
        data = new ArrayList<WAFBGameRequestData>();
    }

    @SuppressWarnings("unchecked")
    public List<WAFBGameRequestData> getRequests() {
        return (List<WAFBGameRequestData>) data;
    }
}

/*
 * Keeps Graph objects in the inherited data field. It starts as an empty ArrayList, so getObjects
 * returns a usable list until data is replaced.
 */
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook Graph 对象列表（id、type、title 等，同 Graph 返回）
 */
public class WAFBGraphObjectResult extends WAResult {

    public WAFBGraphObjectResult() {
        data = new ArrayList<JSONObject>();
    }

    @SuppressWarnings("unchecked")
    public List<JSONObject> getObjects() {
        return (List<JSONObject>) data;
    }
}

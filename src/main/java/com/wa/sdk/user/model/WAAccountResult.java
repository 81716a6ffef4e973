/*
 * Keeps bound accounts in the inherited data field. It starts as an empty ArrayList, so
 * getAccounts returns an empty list when nothing is bound.
 */
package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 已绑定账号查询结果：每个绑定为一个 WABindResult（渠道和渠道用户 id）
 */
public class WAAccountResult extends WAResult {

    public WAAccountResult() {
        data = new ArrayList<WABindResult>();
    }

    @SuppressWarnings("unchecked")
    public List<WABindResult> getAccounts() {
        return (List<WABindResult>) data;
    }
}

/*
 * Wraps one LocalFriendBean as the data payload of a BaseResponse, the single-item counterpart of
 * LocalFriendsListResponse.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;

/****************************************************************************************************************
 * Desc:    本地乡友查询响应实体
 * *************************************************************************************************************/
public class LocalFriendsResponse extends BaseResponse {
    // 本地乡友信息
    private LocalFriendBean data;

    /**
     * Returns the stored bean, or null if setData has not been called.
     */
    public LocalFriendBean getData() {
        return data;
    }

    public void setData(LocalFriendBean data) {
        this.data = data;
    }
}

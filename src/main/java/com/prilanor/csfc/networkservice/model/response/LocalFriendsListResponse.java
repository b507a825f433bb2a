/*
 * Wraps a PageBean of LocalFriendBean items as the data payload of a BaseResponse, exposed through
 * a plain getter and setter.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;

/****************************************************************************************************************
 * Desc:    本地乡友响应实体
 * *************************************************************************************************************/
public class LocalFriendsListResponse extends BaseResponse {
    // 本地乡友列表
    private PageBean<LocalFriendBean> data;

    /**
     * Hands back the same PageBean that was stored; null until setData runs.
     */
    public PageBean<LocalFriendBean> getData() {
        return data;
    }

    public void setData(PageBean<LocalFriendBean> data) {
        this.data = data;
    }
}

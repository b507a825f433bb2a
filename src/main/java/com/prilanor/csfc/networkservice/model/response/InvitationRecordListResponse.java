/*
 * Wraps a PageBean of InvitationRecordBean items as the data payload of a BaseResponse, read and
 * written through a plain getter and setter.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.InvitationRecordBean;

/****************************************************************************************************************
 * Desc:    邀请记录列表返回
 * *************************************************************************************************************/
public class InvitationRecordListResponse extends BaseResponse {
    /**
     * Null until setData is called; the getter returns this same reference without copying.
     */
    private PageBean<InvitationRecordBean> data;

    public PageBean<InvitationRecordBean> getData() {
        return data;
    }

    public void setData(PageBean<InvitationRecordBean> data) {
        this.data = data;
    }
}

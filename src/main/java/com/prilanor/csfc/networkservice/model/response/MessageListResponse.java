/*
 * Wraps a PageBean of MessageBean items as the data payload of a BaseResponse, with only a getter
 * and setter.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.MessageBean;

/****************************************************************************************************************
 * Desc:    消息
 * *************************************************************************************************************/

public class MessageListResponse extends BaseResponse {

    // 消息列表 带有分页信息
    private PageBean<MessageBean> data;

    /**
     * Returns the stored PageBean reference as is; null until setData is called.
     */
    public PageBean<MessageBean> getData() {
        return data;
    }

    public void setData(PageBean<MessageBean> data) {
        this.data = data;
    }
}

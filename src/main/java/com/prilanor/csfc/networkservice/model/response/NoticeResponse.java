/*
 * The reply carrying the latest single notice as a MessageBean. data is null unless the reply
 * fills it, so read the inherited code before using it.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.MessageBean;

/****************************************************************************************************************
 * Desc:    最新一条消息
 * *************************************************************************************************************/
public class NoticeResponse extends BaseResponse {

    private MessageBean data; // 最新一条消息

    public MessageBean getData() {
        return data;
    }
}

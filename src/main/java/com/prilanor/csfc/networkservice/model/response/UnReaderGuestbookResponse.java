/*
 * The reply carrying the count of unread guest-book messages as a plain int. The count is 0 both
 * when nothing is unread and when data is never set.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;

/****************************************************************************************************************
 * Desc:    未读留言数量
 * *************************************************************************************************************/
public class UnReaderGuestbookResponse extends BaseResponse {

    private int data; // 未读留言数量

    public int getData() {
        return data;
    }
}

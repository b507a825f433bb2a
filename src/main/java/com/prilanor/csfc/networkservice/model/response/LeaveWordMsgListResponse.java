/*
 * Wraps a PageBean of LeaveWordMsgBean items as the data payload of a BaseResponse, with a getter
 * and setter and nothing else.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.LeaveWordMsgBean;

/****************************************************************************************************************
 * Desc:    站内信实体
 * *************************************************************************************************************/

public class LeaveWordMsgListResponse extends BaseResponse {

    // 站内信列表 带有分页信息
    private PageBean<LeaveWordMsgBean> data;

    /**
     * Returns the stored PageBean reference unchanged; null until setData is called.
     */
    public PageBean<LeaveWordMsgBean> getData() {
        return data;
    }

    public void setData(PageBean<LeaveWordMsgBean> data) {
        this.data = data;
    }
}

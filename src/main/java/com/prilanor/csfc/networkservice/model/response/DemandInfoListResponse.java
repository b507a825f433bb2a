/*
 * Wraps a PageBean of DemandInfoBean items as the data payload of a BaseResponse, with only a
 * getter and setter around it.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.DemandInfoBean;

/****************************************************************************************************************
 * Desc:    需求信息数据格式实体
 * *************************************************************************************************************/

public class DemandInfoListResponse extends BaseResponse {

    /**
     * 需求信息列表, 带有分页信息
     */
    private PageBean<DemandInfoBean> data;

    /**
     * Returns the same PageBean instance that was stored, or null if setData has not been called.
     */
    public PageBean<DemandInfoBean> getData() {
        return data;
    }

    public void setData(PageBean<DemandInfoBean> data) {
        this.data = data;
    }
}

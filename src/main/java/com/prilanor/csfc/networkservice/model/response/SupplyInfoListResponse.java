/*
 * Wraps a PageBean of SupplyInfoBean items as the data payload of a BaseResponse, with a plain
 * getter and setter and no toString override.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.SupplyInfoBean;

/****************************************************************************************************************
 * Desc:    供给信息响应实体
 * *************************************************************************************************************/

public class SupplyInfoListResponse extends BaseResponse {

    /**
     * 供给信息列表，带有分页信息
     */
    private PageBean<SupplyInfoBean> data;

    /**
     * Returns the stored PageBean reference without copying it; null until setData runs.
     */
    public PageBean<SupplyInfoBean> getData() {
        return data;
    }

    public void setData(PageBean<SupplyInfoBean> data) {
        this.data = data;
    }
}

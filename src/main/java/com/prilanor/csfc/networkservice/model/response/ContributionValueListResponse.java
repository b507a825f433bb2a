/*
 * Wraps a PageBean of ContributionValueBean items as the data payload of a BaseResponse, with a
 * plain getter and setter and no toString override.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.ContributionValueBean;

/****************************************************************************************************************
 * Desc:    贡献指分值实体
 * *************************************************************************************************************/

public class ContributionValueListResponse extends BaseResponse {
    /**
     * 贡献指明细
     */
    private PageBean<ContributionValueBean> data;

    /**
     * Returns the stored PageBean reference without copying it; the value is null until setData
     * runs.
     */
    public PageBean<ContributionValueBean> getData() {
        return data;
    }

    public void setData(PageBean<ContributionValueBean> data) {
        this.data = data;
    }
}

/*
 * Wraps a PageBean of CompanyBean items as the data payload of a BaseResponse, exposed through a
 * plain getter and setter with no other logic.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;

/****************************************************************************************************************
 * Desc:    公司列表信息
 * *************************************************************************************************************/
public class CompanyListWithPageResponse extends BaseResponse {

    // 公司信息列表，带有分页
    private PageBean<CompanyBean> data;

    /**
     * Hands back the stored PageBean reference as is; null until setData is called.
     */
    public PageBean<CompanyBean> getData() {
        return data;
    }

    public void setData(PageBean<CompanyBean> data) {
        this.data = data;
    }
}

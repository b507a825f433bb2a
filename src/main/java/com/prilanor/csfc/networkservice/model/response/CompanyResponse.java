/*
 * Wraps one CompanyBean as the data payload of a BaseResponse.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;

/****************************************************************************************************************
 * Desc:    公司信息
 * *************************************************************************************************************/
public class CompanyResponse extends BaseResponse {

    /**
     * Single CompanyBean, the unpaged counterpart of CompanyListWithPageResponse; null until
     * setData is called.
     */
    private CompanyBean data;

    public CompanyBean getData() {
        return data;
    }

    public void setData(CompanyBean data) {
        this.data = data;
    }
}

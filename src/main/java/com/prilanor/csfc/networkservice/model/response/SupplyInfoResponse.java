/*
 * Wraps one SupplyInfoBean as the data payload of a BaseResponse.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.SupplyInfoBean;

/****************************************************************************************************************
 * Desc:    获取供给信息
 * *************************************************************************************************************/
public class SupplyInfoResponse extends BaseResponse {
    /**
     * Single SupplyInfoBean, the unpaged counterpart of SupplyInfoListResponse; null until setData
     * is called.
     */
    private SupplyInfoBean data;

    public SupplyInfoBean getData() {
        return data;
    }

    public void setData(SupplyInfoBean data) {
        this.data = data;
    }
}

/*
 * Wraps one DemandInfoBean as the data payload of a BaseResponse.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.DemandInfoBean;

/****************************************************************************************************************
 * Desc:    需求信息
 * *************************************************************************************************************/
public class DemandInfoResponse extends BaseResponse {

    /**
     * Single DemandInfoBean rather than a page of them; null until setData is called.
     */
    private DemandInfoBean data;

    public DemandInfoBean getData() {
        return data;
    }

    public void setData(DemandInfoBean data) {
        this.data = data;
    }
}

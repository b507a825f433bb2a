/*
 * Wraps one CommerceChamberBean as the data payload of a BaseResponse, read and written through a
 * plain getter and setter.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.CommerceChamberBean;

/****************************************************************************************************************
 * Desc:    获取商会信息
 * *************************************************************************************************************/

public class CommerceChamberResponse extends BaseResponse {

    /**
     * A single bean, not a list or page; null until setData is called.
     */
    private CommerceChamberBean data;

    public CommerceChamberBean getData() {
        return data;
    }

    public void setData(CommerceChamberBean data) {
        this.data = data;
    }
}

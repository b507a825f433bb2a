/*
 * Wraps a single AdvertBean as the data payload of a BaseResponse, with a plain getter, setter and
 * toString.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.AdvertBean;

/****************************************************************************************************************
 * Desc:    广告响应实体
 * *************************************************************************************************************/

public class AdvertListResponse extends BaseResponse {

    /**
     * Holds one AdvertBean, not a collection, and stays null until setData is called.
     */
    private AdvertBean data; // 广告实体数据信息

    public AdvertBean getData() {
        return data;
    }

    public void setData(AdvertBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only data, so any state inherited from BaseResponse does not appear in the
        // output.
        return "AdvertListResponse{" +
                "data=" + data +
                '}';
    }
}

/*
 * Wraps a plain list of IndustryBean items, with no PageBean around it, as the data payload of a
 * BaseResponse, and overrides toString to print that list.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.IndustryBean;

import java.util.List;

/****************************************************************************************************************
 * Desc:    行业信息
 * *************************************************************************************************************/
public class IndustryInfoResponse extends BaseResponse {

    // 行业列表信息
    private List<IndustryBean> data;

    /**
     * Returns the stored list itself, so edits to it change this response; null until setData
     * runs.
     */
    public List<IndustryBean> getData() {
        return data;
    }

    public void setData(List<IndustryBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints only data through the list's own toString, so fields inherited from BaseResponse
        // are left out of the output.
        return "IndustryInfoResponse{" +
                "data=" + data +
                '}';
    }
}

/*
 * Wraps a plain list of CommerceChamberBean items as the data payload of a BaseResponse, with no
 * PageBean around it, read and written through a simple getter and setter.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.CommerceChamberBean;

import java.util.List;

/****************************************************************************************************************
 * Desc:    查询商会列表响应实体(没有分页)
 * *************************************************************************************************************/
public class CommerceChamberListNoPageResponse extends BaseResponse {

    /**
     * 商会公司列表信息
     */
    private List<CommerceChamberBean> data;

    /**
     * Returns the stored list itself rather than a copy, so edits to it change this response; null
     * until setData runs.
     */
    public List<CommerceChamberBean> getData() {
        return data;
    }

    public void setData(List<CommerceChamberBean> data) {
        this.data = data;
    }
}

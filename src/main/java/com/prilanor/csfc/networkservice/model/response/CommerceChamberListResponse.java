/*
 * Wraps a PageBean of CommerceChamberBean items as the data payload of a BaseResponse; the
 * PageBean wrapper is what separates it from the plain list in the no-page variant.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.CommerceChamberBean;

/****************************************************************************************************************
 * Desc:    商会列表信息
 * *************************************************************************************************************/
public class CommerceChamberListResponse extends BaseResponse {

    // 带有分页的商会列表
    private PageBean<CommerceChamberBean> data;

    /**
     * Returns the stored PageBean reference unchanged, null until setData is called.
     */
    public PageBean<CommerceChamberBean> getData() {
        return data;
    }

    public void setData(PageBean<CommerceChamberBean> data) {
        this.data = data;
    }
}

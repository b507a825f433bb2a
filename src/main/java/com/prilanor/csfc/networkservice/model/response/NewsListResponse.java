/*
 * Wraps a PageBean of NewsBean items as the data payload of a BaseResponse, read and written
 * through a plain getter and setter.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.PageBean;
import com.prilanor.csfc.networkservice.model.bean.NewsBean;

/****************************************************************************************************************
 * Desc:    资讯信息响应实体
 * *************************************************************************************************************/
public class NewsListResponse extends BaseResponse {

    /**
     * 新闻列表 带有分页信息
     */
    private PageBean<NewsBean> data;

    /**
     * Returns the same PageBean instance that was stored, or null before setData runs.
     */
    public PageBean<NewsBean> getData() {
        return data;
    }

    public void setData(PageBean<NewsBean> data) {
        this.data = data;
    }
}

/*
 * Wraps one PhotoUploadBean as the data payload of a BaseResponse, read and written through a
 * plain getter and setter.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.PhotoUploadBean;

/****************************************************************************************************************
 * Desc:    图片上传响应实体
 * *************************************************************************************************************/
public class PhotoUploadResponse extends BaseResponse {

    /**
     * Single upload result; null until setData is called.
     */
    private PhotoUploadBean data;

    public PhotoUploadBean getData() {
        return data;
    }

    public void setData(PhotoUploadBean data) {
        this.data = data;
    }
}

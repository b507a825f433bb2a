/*
 * The version-check reply, wrapping a VersionBean in data beside the inherited code and message.
 * data stays null unless the reply fills it.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.VersionBean;

/****************************************************************************************************************
 * Desc:    版本信息
 * *************************************************************************************************************/
public class VersionResponse extends BaseResponse {

    private VersionBean data; // 版本信息

    public VersionBean getData() {
        return data;
    }
}

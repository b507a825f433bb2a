/*
 * The login reply: the inherited code and message plus a LoginBean in data. data has no
 * initializer, so it is null unless the reply fills it; check code before reading it.
 */
package com.prilanor.csfc.networkservice.model.response;

import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.LoginBean;

/****************************************************************************************************************
 * Desc:    登录响应实体
 * *************************************************************************************************************/
public class LoginResponse extends BaseResponse {

    private LoginBean data; // 登录响应实体

    public LoginBean getData() {
        return data;
    }
}

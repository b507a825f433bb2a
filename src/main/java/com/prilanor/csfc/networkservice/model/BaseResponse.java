/*
 * Holds the status code and message that every server reply carries. Each response subclass adds
 * its own data field of the matching type. A code of 200 marks success; any other code is a
 * failure whose text is in message.
 */
package com.prilanor.csfc.networkservice.model;

/****************************************************************************************************************
 * Desc:    响应基类：{"code":200,"message":"..."}，子类各自声明 data
 * *************************************************************************************************************/
public class BaseResponse {

    private int code; // 响应码，200 为成功
    private String message; // 响应信息

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

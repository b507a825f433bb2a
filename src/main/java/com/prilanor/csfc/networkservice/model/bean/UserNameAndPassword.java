/*
 * The saved login name and password. The no-argument constructor plus setters lets an instance be
 * filled field by field or by a reflective mapper; the two-argument constructor builds it in one
 * step.
 */
package com.prilanor.csfc.networkservice.model.bean;

/****************************************************************************************************************
 * Desc:    保存的登录账号和密码
 * *************************************************************************************************************/
public class UserNameAndPassword {

    private String name; // 登录名（手机号）
    private String password; // 密码

    public UserNameAndPassword() {
    }

    public UserNameAndPassword(String name, String password) {
        this.name = name;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

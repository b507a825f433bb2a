/*
 * A phone-permission choice row for a list. Title and description are fixed by the constructor.
 * The checked flag starts false and is the only state that changes afterwards, through setChecked.
 */
package com.prilanor.csfc.networkservice.model.bean;

/****************************************************************************************************************
 * Desc:    电话授权选项
 * *************************************************************************************************************/
public class AuthManagerBean {

    private String title; // 标题
    private String description; // 说明
    private boolean checked; // 是否选中

    public AuthManagerBean(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

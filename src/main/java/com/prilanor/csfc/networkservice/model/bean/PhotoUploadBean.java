/*
 * Carries one upload result as a serializable bean whose getter and setter pairs read and write
 * the two fields directly.
 */
package com.prilanor.csfc.networkservice.model.bean;

import java.io.Serializable;

/****************************************************************************************************************
 * Desc:    图片
 * *************************************************************************************************************/
public class PhotoUploadBean implements Serializable {
    private String objectName; // 图片名称
    /**
     * Boxed Integer, so it stays null when no status was set, and unboxing it into an int at that
     * point throws NullPointerException.
     */
    private Integer uploadStatus; // 图片上传状态

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public Integer getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}

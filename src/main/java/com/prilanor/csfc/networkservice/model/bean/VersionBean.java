/*
 * Version details from the update check: the version string, the change notes, the download
 * address and the isMust flag for a forced update. All fields are read-only.
 */
package com.prilanor.csfc.networkservice.model.bean;

/****************************************************************************************************************
 * Desc:    版本信息
 * *************************************************************************************************************/
public class VersionBean {

    private String version; // 版本号
    private String updateContent; // 更新内容
    private int isMust; // 是否强制更新
    private String download; // 下载地址

    public String getVersion() {
        return version;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public int getIsMust() {
        return isMust;
    }

    public String getDownload() {
        return download;
    }
}

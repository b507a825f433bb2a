/*
 * A splash-screen advert holding only its picture address. That address may be a relative path or
 * a full one, so it is resolved before loading.
 */
package com.prilanor.csfc.networkservice.model.bean;

/****************************************************************************************************************
 * Desc:    启动页广告
 * *************************************************************************************************************/
public class AdvertBean {

    private String picUrl; // 广告图片：相对路径或完整地址

    public String getPicUrl() {
        return picUrl;
    }
}

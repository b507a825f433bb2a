/*
 * One chamber news item for a list: id, picture address, title, short summary and creation time.
 * All fields are read-only and kept as the server sends them; the time stays a string and is not
 * parsed here.
 */
package com.prilanor.csfc.networkservice.model.bean;

/****************************************************************************************************************
 * Desc:    商会动态
 * *************************************************************************************************************/
public class NewsBean {

    private long id; // 动态id
    private String pictureUir; // 图片
    private String activityTitle; // 标题
    private String activitySketch; // 简介
    private String createTime; // 创建时间

    public long getId() {
        return id;
    }

    public String getPictureUir() {
        return pictureUir;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getActivitySketch() {
        return activitySketch;
    }

    public String getCreateTime() {
        return createTime;
    }
}

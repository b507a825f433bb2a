/*
 * Holds a custom message's title and content; with no setters, both are filled only by reflection,
 * such as JSON mapping.
 */
package com.prilanor.csfc.common.jiguang;

/**
 * 自定义消息内容：{"title":"...","content":"..."}
 */
public class NotificationData {

    private String title; // 通知标题
    private String content; // 通知内容

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

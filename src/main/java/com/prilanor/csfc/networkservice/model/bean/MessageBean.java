/*
 * A notice shown in the message list. messageType 1 marks a report notice and every other value a
 * system message, so callers test for equality with 1 rather than matching a fixed set of types.
 */
package com.prilanor.csfc.networkservice.model.bean;

import java.io.Serializable;

/****************************************************************************************************************
 * Desc:    消息
 * *************************************************************************************************************/
public class MessageBean implements Serializable {

    private String title; // 标题
    private String content; // 内容
    private String createTime; // 创建时间
    private int messageType; // 消息类型：1-举报通知/其他-系统消息

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getMessageType() {
        return messageType;
    }
}

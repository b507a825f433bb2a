/*
 * A guest-book message between two users, with its read status. readerStatus is the only field
 * with a setter, so the app can mark a message read (0 to 1) locally without rebuilding the
 * object.
 */
package com.prilanor.csfc.networkservice.model.bean;

import java.io.Serializable;

/****************************************************************************************************************
 * Desc:    留言
 * *************************************************************************************************************/
public class LeaveWordMsgBean implements Serializable {

    private long id; // 留言id
    private String leaveWordContent; // 留言内容
    private int readerStatus; // 阅读状态：0-未读/1-已读
    private String createTime; // 创建时间
    /**
     * Sender and receiver are full user beans, so serializing a message also serializes both
     * LocalFriendBean objects.
     */
    private LocalFriendBean createUser; // 留言人
    private LocalFriendBean receiveUser; // 接收人

    public long getId() {
        return id;
    }

    public String getLeaveWordContent() {
        return leaveWordContent;
    }

    public int getReaderStatus() {
        return readerStatus;
    }

    public void setReaderStatus(int readerStatus) {
        this.readerStatus = readerStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public LocalFriendBean getCreateUser() {
        return createUser;
    }

    public LocalFriendBean getReceiveUser() {
        return receiveUser;
    }
}

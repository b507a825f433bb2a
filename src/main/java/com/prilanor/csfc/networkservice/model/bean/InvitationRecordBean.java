/*
 * Holds one invitation record as a Serializable bean: the inviting and invited user ids, the
 * invited user's profile, a remark and a time string. It has plain unchecked accessors and a
 * toString that prints every field.
 */
package com.prilanor.csfc.networkservice.model.bean;

import java.io.Serializable;

/**
 * 邀请记录
 */
public class InvitationRecordBean implements Serializable {

    private long userId;//邀请我的用户id
    /**
     * inviteeUserId and inviteeUser are kept separately, and nothing here checks that they match.
     */
    private long inviteeUserId;//被邀请用户id
    private LocalFriendBean inviteeUser;
    private String remark;
    /**
     * Kept as text; nothing here parses it.
     */
    private String inviteeTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getInviteeUserId() {
        return inviteeUserId;
    }

    public void setInviteeUserId(long inviteeUserId) {
        this.inviteeUserId = inviteeUserId;
    }

    public LocalFriendBean getInviteeUser() {
        return inviteeUser;
    }

    public void setInviteeUser(LocalFriendBean inviteeUser) {
        this.inviteeUser = inviteeUser;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInviteeTime() {
        return inviteeTime;
    }

    public void setInviteeTime(String inviteeTime) {
        this.inviteeTime = inviteeTime;
    }

    @Override
    public String toString() {
        // A null remark prints as remark='null', and inviteeUser prints through
        // LocalFriendBean.toString.
        return "InvitationRecordBean{" +
                "userId=" + userId +
                ", inviteeUserId=" + inviteeUserId +
                ", inviteeUser=" + inviteeUser +
                ", remark='" + remark + '\'' +
                ", inviteeTime='" + inviteeTime + '\'' +
                '}';
    }
}

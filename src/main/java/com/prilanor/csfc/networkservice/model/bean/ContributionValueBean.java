/*
 * One entry of the contribution-points log: why points were added, when, and how many. For an
 * invitation (type 1) it also names the invited user. It is read-only, and every field keeps its
 * default unless set reflectively.
 */
package com.prilanor.csfc.networkservice.model.bean;

/****************************************************************************************************************
 * Desc:    贡献值记录
 * *************************************************************************************************************/
public class ContributionValueBean {

    private int contributionType; // 贡献类型：1-邀请乡友
    private LocalFriendBean inviteeUser; // 被邀请人
    private String contributionLog; // 贡献说明
    private String createTime; // 创建时间
    private int contributionAdd; // 增加的贡献值

    public int getContributionType() {
        return contributionType;
    }

    public LocalFriendBean getInviteeUser() {
        return inviteeUser;
    }

    public String getContributionLog() {
        return contributionLog;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getContributionAdd() {
        return contributionAdd;
    }
}

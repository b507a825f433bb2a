/*
 * Holds one user's profile as a Serializable bean, which DemandInfoBean nests as issuerUser and
 * InvitationRecordBean as inviteeUser. Both of those are Serializable, so this type must stay
 * Serializable too, and its CompanyBean field is written along with it. Every field has an
 * unchecked getter and setter, so the int flags accept any value, not only the ones their comments
 * name, and all fields read 0, 0.0 or null until set. toString prints every field, including token
 * and phonenumber, and nests CompanyBean through its own toString.
 */
package com.prilanor.csfc.networkservice.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 本地朋友
 */
public class LocalFriendBean implements Serializable {

    private long id;//此id为userId
    private String loginName;//登录账号
    private String xiangyouName;//乡友名称
    private int sex;//性别：0-女/1-男
    private String avatar;
    private String ancestorsAddr;//祖籍
    private String nowAddr;//现居
    private String introduce;//自我介绍
    /**
     * picturesUir and picturesUirList sit side by side, and neither setter updates the other.
     */
    private String picturesUir;//展示图片
    private List<String> picturesUirList;
    private String phonenumber;//联系人电话号码
    /**
     * The two visibility flags are separate fields, and nothing here combines them or checks one
     * against the other.
     */
    private int numberVisible;//是否显示用户电话在个人中心: 0不显示/1显示
    private int numberVisibleOfLocalUser;//当前本地用户是否显示他的电话: 0不显示/1显示
    private int stickAllianceId;//是否粘着联盟，粘着时状态为1
    /**
     * Stored as an int with no range check.
     */
    private int contribution;//贡献
    private long referrerUserId;//推荐人ide
    private String referrerUserName;//推荐人姓名
    private String referralCode;//推荐码
    /**
     * Plain doubles with no range check; an unset bean reports 0.0 for both.
     */
    private double longitude;//经度
    private double latitude;//纬度
    /**
     * An int flag with no range check; it reads 0 when never set.
     */
    private int isCollect;//是否收藏
    /**
     * companyTotal is a count kept apart from xiangyouFirstCompany, and nothing here ties the two
     * together.
     */
    private int companyTotal;//公司总数量
    private CompanyBean xiangyouFirstCompany;//第一公司信息
    private long orgCompanyId;//jojn company id
    private String companyDuty;//公司职务
    private long orgAllianceId;//jojn alliance id
    private String allianceDuty;//联盟职务
    /**
     * Stored and returned as given; toString prints it like any other field.
     */
    private String token;

    /**
     * Both times stay as strings, and nothing here parses them.
     */
    private String updateTime;
    private String createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getXiangyouName() {
        return xiangyouName;
    }

    public void setXiangyouName(String xiangyouName) {
        this.xiangyouName = xiangyouName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAncestorsAddr() {
        return ancestorsAddr;
    }

    public void setAncestorsAddr(String ancestorsAddr) {
        this.ancestorsAddr = ancestorsAddr;
    }

    public String getNowAddr() {
        return nowAddr;
    }

    public void setNowAddr(String nowAddr) {
        this.nowAddr = nowAddr;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getPicturesUir() {
        return picturesUir;
    }

    public void setPicturesUir(String picturesUir) {
        this.picturesUir = picturesUir;
    }

    /**
     * Returns the stored list itself, so edits made by a caller show up in this bean.
     */
    public List<String> getPicturesUirList() {
        return picturesUirList;
    }

    public void setPicturesUirList(List<String> picturesUirList) {
        this.picturesUirList = picturesUirList;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public int getNumberVisible() {
        return numberVisible;
    }

    public void setNumberVisible(int numberVisible) {
        this.numberVisible = numberVisible;
    }

    public int getNumberVisibleOfLocalUser() {
        return numberVisibleOfLocalUser;
    }

    public void setNumberVisibleOfLocalUser(int numberVisibleOfLocalUser) {
        this.numberVisibleOfLocalUser = numberVisibleOfLocalUser;
    }

    public int getStickAllianceId() {
        return stickAllianceId;
    }

    public void setStickAllianceId(int stickAllianceId) {
        this.stickAllianceId = stickAllianceId;
    }

    public int getContribution() {
        return contribution;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }

    public long getReferrerUserId() {
        return referrerUserId;
    }

    public void setReferrerUserId(long referrerUserId) {
        this.referrerUserId = referrerUserId;
    }

    public String getReferrerUserName() {
        return referrerUserName;
    }

    public void setReferrerUserName(String referrerUserName) {
        this.referrerUserName = referrerUserName;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCompanyTotal() {
        return companyTotal;
    }

    public void setCompanyTotal(int companyTotal) {
        this.companyTotal = companyTotal;
    }

    /**
     * Returns the stored reference, or null if it was never set.
     */
    public CompanyBean getXiangyouFirstCompany() {
        return xiangyouFirstCompany;
    }

    public void setXiangyouFirstCompany(CompanyBean xiangyouFirstCompany) {
        this.xiangyouFirstCompany = xiangyouFirstCompany;
    }

    public long getOrgCompanyId() {
        return orgCompanyId;
    }

    public void setOrgCompanyId(long orgCompanyId) {
        this.orgCompanyId = orgCompanyId;
    }

    public String getCompanyDuty() {
        return companyDuty;
    }

    public void setCompanyDuty(String companyDuty) {
        this.companyDuty = companyDuty;
    }

    public long getOrgAllianceId() {
        return orgAllianceId;
    }

    public void setOrgAllianceId(long orgAllianceId) {
        this.orgAllianceId = orgAllianceId;
    }

    public String getAllianceDuty() {
        return allianceDuty;
    }

    public void setAllianceDuty(String allianceDuty) {
        this.allianceDuty = allianceDuty;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Strings are quoted, so an unset avatar prints as avatar='null'. Doubles use Java's
        // default form, so an unset position prints as longitude=0.0, latitude=0.0.
        return "LocalFriendBean{" +
                "id=" + id +
                ", loginName='" + loginName + '\'' +
                ", xiangyouName='" + xiangyouName + '\'' +
                ", sex=" + sex +
                ", avatar='" + avatar + '\'' +
                ", ancestorsAddr='" + ancestorsAddr + '\'' +
                ", nowAddr='" + nowAddr + '\'' +
                ", introduce='" + introduce + '\'' +
                ", picturesUir='" + picturesUir + '\'' +
                ", picturesUirList=" + picturesUirList +
                ", phonenumber='" + phonenumber + '\'' +
                ", numberVisible=" + numberVisible +
                ", numberVisibleOfLocalUser=" + numberVisibleOfLocalUser +
                ", stickAllianceId=" + stickAllianceId +
                ", contribution=" + contribution +
                ", referrerUserId=" + referrerUserId +
                ", referrerUserName='" + referrerUserName + '\'' +
                ", referralCode='" + referralCode + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", isCollect=" + isCollect +
                ", companyTotal=" + companyTotal +
                ", xiangyouFirstCompany=" + xiangyouFirstCompany +
                ", orgCompanyId=" + orgCompanyId +
                ", companyDuty='" + companyDuty + '\'' +
                ", orgAllianceId=" + orgAllianceId +
                ", allianceDuty='" + allianceDuty + '\'' +
                ", token='" + token + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}

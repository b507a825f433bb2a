/*
 * Holds a logged-in user's profile as a plain serializable bean; each getter and setter reads or
 * writes its field directly, with no validation, defaults or copying. toString joins every field
 * into one line. Because the class is Serializable and declares no serialVersionUID, the runtime
 * derives one from the class shape, so adding, removing or retyping a field changes it.
 */
package com.prilanor.csfc.networkservice.model.bean;

import java.io.Serializable;

/****************************************************************************************************************
 * Desc:    登录信息实体
 * *************************************************************************************************************/
public class LoginBean implements Serializable {
    /**
     * Primitive fields such as this one read as 0 when never set, so 0 cannot be told apart from a
     * missing value; the same holds for sex, numberVisible and stickAllianceId.
     */
    private long id;// 用户id
    private String loginName;// 登录名称
    private String xiangyouName;// 用户昵称
    private int sex;// 性别
    private String ancestorsAddr;// 祖籍
    private String nowAddr;// 现居住地
    private String avatar;// 头像
    private String phonenumber;// 手机号
    private int numberVisible;// 手机号可见性
    private String referralCode;// 邀请码
    /**
     * Stays 0 for a record that carries no value here, since a long cannot hold null.
     */
    private long referrerUserId;// 推荐人id
    /**
     * Longitude and latitude both default to 0.0 when unset, which is itself a valid coordinate
     * pair, so a missing location cannot be detected from these fields alone.
     */
    private double longitude;// 经度
    private double latitude;// 纬度
    private int stickAllianceId;// 所属联盟ID
    /**
     * Stored exactly as passed to setToken; nothing in this class checks or clears it, and
     * toString prints it in full.
     */
    private String token;
    /**
     * Plain int with no bounds; the setter accepts any value, including negatives.
     */
    private int contribution;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public long getReferrerUserId() {
        return referrerUserId;
    }

    public void setReferrerUserId(long referrerUserId) {
        this.referrerUserId = referrerUserId;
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

    public int getStickAllianceId() {
        return stickAllianceId;
    }

    public void setStickAllianceId(int stickAllianceId) {
        this.stickAllianceId = stickAllianceId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getContribution() {
        return contribution;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }

    @Override
    public String toString() {
        // Concatenates the fields in declaration order and wraps string fields in single quotes,
        // so a null string prints as 'null' and cannot be told from the text null; for example id
        // 5 with no login name gives LoginBean{id=5, loginName='null', ...}.
        return "LoginBean{" +
                "id=" + id +
                ", loginName='" + loginName + '\'' +
                ", xiangyouName='" + xiangyouName + '\'' +
                ", sex=" + sex +
                ", ancestorsAddr='" + ancestorsAddr + '\'' +
                ", nowAddr='" + nowAddr + '\'' +
                ", avatar='" + avatar + '\'' +
                ", phonenumber='" + phonenumber + '\'' +
                ", numberVisible=" + numberVisible +
                ", referralCode='" + referralCode + '\'' +
                ", referrerUserId=" + referrerUserId +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", stickAllianceId=" + stickAllianceId +
                ", token='" + token + '\'' +
                ", contribution=" + contribution +
                '}';
    }
}

/*
 * Holds one demand entry as a Serializable bean: its text, pictures, price, contact details,
 * issuing user, counters, upperLower flag and two time strings. Every field has an unchecked
 * getter and setter, so nulls and any int values pass straight through. toString prints every
 * field, quoting strings but not the list or the nested issuer. Serializing the bean also writes
 * issuerUser, whose LocalFriendBean type is Serializable as well.
 */
package com.prilanor.csfc.networkservice.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 需求信息
 */
public class DemandInfoBean implements Serializable {

    private long id;
    private String consumeTitle;
    private String consumeContent;
    /**
     * Pictures are kept both as one string and as a list. The bean never derives one from the
     * other, so a caller that sets one must set the other.
     */
    private String consumePictures;
    private List<String> picturesUirList;
    /**
     * The price is a whole number, and no unit is recorded here.
     */
    private int price;
    private String contacts;
    private String contactNumber;
    private String contactAddr;
    /**
     * issuerUserId and issuerUser are stored separately, and nothing here checks that they agree.
     */
    private long issuerUserId;
    private LocalFriendBean issuerUser;
    private long provisionInfoPv;
    /**
     * A plain int with no range check; it reads 0 when never set.
     */
    private int activityStatus;
    private int upperLower;//1是上架，0是下架
    /**
     * Both times stay as strings in the form they arrive, and nothing here parses or compares
     * them.
     */
    private String updateTime;
    private String createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getConsumeTitle() {
        return consumeTitle;
    }

    public void setConsumeTitle(String consumeTitle) {
        this.consumeTitle = consumeTitle;
    }

    public String getConsumeContent() {
        return consumeContent;
    }

    public void setConsumeContent(String consumeContent) {
        this.consumeContent = consumeContent;
    }

    public String getConsumePictures() {
        return consumePictures;
    }

    public void setConsumePictures(String consumePictures) {
        this.consumePictures = consumePictures;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this bean.
     */
    public List<String> getPicturesUirList() {
        return picturesUirList;
    }

    public void setPicturesUirList(List<String> picturesUirList) {
        this.picturesUirList = picturesUirList;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactAddr() {
        return contactAddr;
    }

    public void setContactAddr(String contactAddr) {
        this.contactAddr = contactAddr;
    }

    public long getIssuerUserId() {
        return issuerUserId;
    }

    public void setIssuerUserId(long issuerUserId) {
        this.issuerUserId = issuerUserId;
    }

    public LocalFriendBean getIssuerUser() {
        return issuerUser;
    }

    public void setIssuerUser(LocalFriendBean issuerUser) {
        this.issuerUser = issuerUser;
    }

    public long getProvisionInfoPv() {
        return provisionInfoPv;
    }

    public void setProvisionInfoPv(long provisionInfoPv) {
        this.provisionInfoPv = provisionInfoPv;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public int getUpperLower() {
        return upperLower;
    }

    public void setUpperLower(int upperLower) {
        this.upperLower = upperLower;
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
        // Strings are wrapped in single quotes, so an unset title prints as consumeTitle='null'
        // while an empty one prints as consumeTitle=''. issuerUser prints through
        // LocalFriendBean.toString.
        return "DemandInfoBean{" +
                "id=" + id +
                ", consumeTitle='" + consumeTitle + '\'' +
                ", consumeContent='" + consumeContent + '\'' +
                ", consumePictures='" + consumePictures + '\'' +
                ", picturesUirList=" + picturesUirList +
                ", price=" + price +
                ", contacts='" + contacts + '\'' +
                ", contactNumber='" + contactNumber + '\'' +
                ", contactAddr='" + contactAddr + '\'' +
                ", issuerUserId=" + issuerUserId +
                ", issuerUser=" + issuerUser +
                ", provisionInfoPv=" + provisionInfoPv +
                ", activityStatus=" + activityStatus +
                ", upperLower=" + upperLower +
                ", updateTime='" + updateTime + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}

/*
 * Describes one supply listing as a serializable bean holding its text, price, contact details,
 * publisher, view count, status and timestamps. Every accessor reads or writes its field directly,
 * with no checks or conversion. It nests a LocalFriendBean for the publisher, so serializing an
 * instance with that field set also requires LocalFriendBean to be serializable. toString prints
 * the nested bean and the picture list through their own toString methods.
 */
package com.prilanor.csfc.networkservice.model.bean;

import java.io.Serializable;
import java.util.List;

/****************************************************************************************************************
 * Desc:    供给信息实体
 * *************************************************************************************************************/
public class SupplyInfoBean implements Serializable {

    private long id; // 供给id
    private String provisionTitle; // 供给标题
    private String provisionContent; // 供给内容
    /**
     * The pictures are held both in this single string and in picturesUirList; the two are set
     * separately and nothing here keeps them consistent, so a caller that changes one must update
     * the other.
     */
    private String provisionPictures; // 供给图片
    /**
     * The getter hands back the stored list itself, not a copy, so changes made through it show up
     * in this bean; it is null until setPicturesUirList is called.
     */
    private List<String> picturesUirList;// 图片文件名数组
    /**
     * Whole-number int, so a price with a fractional part cannot be stored here; it reads 0 when
     * unset.
     */
    private int price; // 供给价格
    private String contacts; // 联系人
    private String contactNumber; // 联系方式
    private String contactAddr; // 联系地址
    /**
     * This id and the nested issuerUser below are independent fields; setting one does not update
     * the other.
     */
    private long issuerUserId; // 发布人id
    private LocalFriendBean issuerUser; // 用户实体
    /**
     * A long counter that reads 0 until set.
     */
    private long provisionInfoPv; // 供给页面浏览量
    /**
     * activityStatus and upperLower are both bare ints that read 0 when unset, with no allowed
     * range enforced in this class.
     */
    private int activityStatus; // 供给状态
    private String statusExplain;// 状态说明
    private int upperLower;// 上/下架
    /**
     * Both timestamps are kept as the strings passed to their setters; no parsing or format check
     * happens here, so ordering or comparing them by time needs them parsed first.
     */
    private String updateTime; // 更新时间
    private String createTime; // 创建时间

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProvisionTitle() {
        return provisionTitle;
    }

    public void setProvisionTitle(String provisionTitle) {
        this.provisionTitle = provisionTitle;
    }

    public String getProvisionContent() {
        return provisionContent;
    }

    public void setProvisionContent(String provisionContent) {
        this.provisionContent = provisionContent;
    }

    public String getProvisionPictures() {
        return provisionPictures;
    }

    public void setProvisionPictures(String provisionPictures) {
        this.provisionPictures = provisionPictures;
    }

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

    public String getStatusExplain() {
        return statusExplain;
    }

    public void setStatusExplain(String statusExplain) {
        this.statusExplain = statusExplain;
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
        // Builds one line from every field in declaration order. picturesUirList and issuerUser go
        // through their own toString and print null when unset. String fields are quoted, so a
        // null one shows as 'null'.
        return "SupplyInfoBean{" +
                "id=" + id +
                ", provisionTitle='" + provisionTitle + '\'' +
                ", provisionContent='" + provisionContent + '\'' +
                ", provisionPictures='" + provisionPictures + '\'' +
                ", picturesUirList=" + picturesUirList +
                ", price=" + price +
                ", contacts='" + contacts + '\'' +
                ", contactNumber='" + contactNumber + '\'' +
                ", contactAddr='" + contactAddr + '\'' +
                ", issuerUserId=" + issuerUserId +
                ", issuerUser=" + issuerUser +
                ", provisionInfoPv=" + provisionInfoPv +
                ", activityStatus=" + activityStatus +
                ", statusExplain='" + statusExplain + '\'' +
                ", upperLower=" + upperLower +
                ", updateTime='" + updateTime + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}

/*
 * A company record as the server sends it: contact data, pictures, linked members and the chamber
 * it belongs to. It exposes only getters and is Serializable, so a whole record can be written out
 * with Java serialization, nested member beans included.
 */
package com.prilanor.csfc.networkservice.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/****************************************************************************************************************
 * Desc:    企业
 * *************************************************************************************************************/
public class CompanyBean implements Serializable {

    private long id; // 企业id
    private String companyName; // 企业名称
    private String companyLogo; // 企业logo
    private int recommendation; // 是否推荐：1-推荐
    private String companyTrade; // 所属行业
    private String companyDutyName; // 职务
    /**
     * Any value above 0 means the company has joined a chamber. A value of 0 therefore stands for
     * "no chamber", not for a real id.
     */
    private long companyAlliance; // 所属商会id，大于0为已加入
    private String allianceLogo; // 商会logo
    private String allianceName; // 商会名称
    private String companyEmail; // 邮箱
    private String companyUir; // 网址
    private String companyAddr; // 地址：地区 详细地址
    private String companyIntroduce; // 企业简介
    /**
     * The same pictures as one comma-separated string. This class does not keep it in step with
     * companyPictureslist; both are held as received.
     */
    private String companyPictures; // 企业图片，逗号分隔
    /**
     * Both lists start empty rather than null, so a freshly built instance yields empty lists.
     */
    private List<String> companyPictureslist = new ArrayList<>(); // 企业图片数组
    /**
     * Serializing a company also writes each LocalFriendBean in this list, so that class must be
     * serializable for the write to succeed.
     */
    private List<LocalFriendBean> companyDutyUserList = new ArrayList<>(); // 企业绑定人员
    private String unifiedCode; // 统一社会信用代码
    private String companyNumber; // 联系电话
    /**
     * A separate flag from companyAlliance; the class keeps both exactly as received and does not
     * derive one from the other.
     */
    private int joinAlliance; // 是否加入商会：1-加入
    private double longitude; // 经度
    private double latitude; // 纬度

    public long getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public int getRecommendation() {
        return recommendation;
    }

    public String getCompanyTrade() {
        return companyTrade;
    }

    public String getCompanyDutyName() {
        return companyDutyName;
    }

    public long getCompanyAlliance() {
        return companyAlliance;
    }

    public String getAllianceLogo() {
        return allianceLogo;
    }

    public String getAllianceName() {
        return allianceName;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public String getCompanyUir() {
        return companyUir;
    }

    public String getCompanyAddr() {
        return companyAddr;
    }

    public String getCompanyIntroduce() {
        return companyIntroduce;
    }

    public String getCompanyPictures() {
        return companyPictures;
    }

    public List<String> getCompanyPictureslist() {
        return companyPictureslist;
    }

    public List<LocalFriendBean> getCompanyDutyUserList() {
        return companyDutyUserList;
    }

    public String getUnifiedCode() {
        return unifiedCode;
    }

    public String getCompanyNumber() {
        return companyNumber;
    }

    public int getJoinAlliance() {
        return joinAlliance;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}

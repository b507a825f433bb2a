/*
 * A chamber of commerce as sent by the server, Serializable so it can be written out whole.
 * Besides the server data it carries a local checked flag. Its natural order puts pinned chambers
 * ahead of the rest.
 */
package com.prilanor.csfc.networkservice.model.bean;

import java.io.Serializable;

/****************************************************************************************************************
 * Desc:    商会
 * *************************************************************************************************************/
public class CommerceChamberBean implements Comparable<CommerceChamberBean>, Serializable {

    private long id; // 商会id
    private String allianceName; // 商会名称
    private String allianceLogo; // 商会logo
    private String allianceIntroduce; // 商会简介（html）
    private int isTop; // 是否置顶：1-置顶
    private boolean checked; // 是否选中（仅本地）

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAllianceName() {
        return allianceName;
    }

    public void setAllianceName(String allianceName) {
        this.allianceName = allianceName;
    }

    public String getAllianceLogo() {
        return allianceLogo;
    }

    public String getAllianceIntroduce() {
        return allianceIntroduce;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 置顶的商会排在前面，其余保持原有顺序
     */
    @Override
    public int compareTo(CommerceChamberBean other) {
        // Returns other.isTop minus this isTop, so a larger isTop sorts first. With this at 0 and
        // other at 1 the result is 1, and this goes after. Equal flags give 0, so a stable sort
        // such as Collections.sort keeps the server order among them.
        return other.isTop - isTop;
    }
}

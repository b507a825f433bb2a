/*
 * An industry node in a tree. Top-level entries have parentNo 0 and hold their children in
 * jobIndustrylist; each child points back to its parent by parentNo. The selected flag is local
 * state for picking and is the only settable field.
 */
package com.prilanor.csfc.networkservice.model.bean;

import java.io.Serializable;
import java.util.List;

/****************************************************************************************************************
 * Desc:    行业
 * *************************************************************************************************************/
public class IndustryBean implements Serializable {

    private long industryNo; // 行业编号
    private long parentNo; // 上级行业编号，0 为一级行业
    private String industryName; // 行业名称
    /**
     * This list has no initializer, so a leaf node left unset holds null rather than an empty
     * list; check it before iterating.
     */
    private List<IndustryBean> jobIndustrylist; // 下级行业
    private boolean selected; // 是否选中（仅本地）

    public long getIndustryNo() {
        return industryNo;
    }

    public long getParentNo() {
        return parentNo;
    }

    public String getIndustryName() {
        return industryName;
    }

    public List<IndustryBean> getJobIndustrylist() {
        return jobIndustrylist;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * A menu row on the "mine" page, built locally from an icon and a label; both are fixed once
 * constructed.
 */
package com.prilanor.csfc.networkservice.model.bean;

/****************************************************************************************************************
 * Desc:    我的页面菜单项
 * *************************************************************************************************************/
public class MineDataBean {

    /**
     * Holds an Android resource id, not image data.
     */
    private int imgRes; // 图标资源
    private String name; // 名称

    public MineDataBean(int imgRes, String name) {
        this.imgRes = imgRes;
        this.name = name;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getName() {
        return name;
    }
}

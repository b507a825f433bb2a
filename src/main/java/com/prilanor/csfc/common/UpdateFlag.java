package com.prilanor.csfc.common;

/**
 * <pre>
 * 类描述：更新提示
 * </pre>
 */
public enum UpdateFlag {
    /**
     * Plain markers with no fields, so a constant carries nothing but its identity.
     */
    HEAD,// 头像
    LOGO,// 首页Logo
    PRODUCT,// 产品发布
    PERSONAL_STYLE,// 个人风采
    SUPPLY_DEMAND;// 供需信息
}

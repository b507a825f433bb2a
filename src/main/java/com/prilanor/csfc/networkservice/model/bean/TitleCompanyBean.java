/*
 * A company shown on the splash page, pairing its name with its legal representative. Both are set
 * once in the constructor and there are no setters, so an instance never changes.
 */
package com.prilanor.csfc.networkservice.model.bean;

/****************************************************************************************************************
 * Desc:    启动页展示的企业
 * *************************************************************************************************************/
public class TitleCompanyBean {

    private String companyName; // 企业名称
    private String companyLegalPerson; // 法人

    public TitleCompanyBean(String companyName, String companyLegalPerson) {
        this.companyName = companyName;
        this.companyLegalPerson = companyLegalPerson;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyLegalPerson() {
        return companyLegalPerson;
    }
}

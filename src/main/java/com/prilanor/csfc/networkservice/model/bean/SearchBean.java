/*
 * A search keyword kept as one history entry. The text is set once in the constructor and cannot
 * change afterwards.
 */
package com.prilanor.csfc.networkservice.model.bean;

/****************************************************************************************************************
 * Desc:    搜索关键字
 * *************************************************************************************************************/
public class SearchBean {

    private String keyWords; // 关键字

    public SearchBean(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getKeyWords() {
        return keyWords;
    }
}

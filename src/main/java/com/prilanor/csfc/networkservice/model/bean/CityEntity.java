/*
 * A city entry for the indexable list of the indexablerv library. The library reads the index key
 * through getFieldIndexBy, which returns the city name, and writes back through the two setters.
 */
package com.prilanor.csfc.networkservice.model.bean;

import me.yokeyword.indexablerv.IndexableEntity;

/****************************************************************************************************************
 * Desc:    城市
 * *************************************************************************************************************/
public class CityEntity implements IndexableEntity {

    private String cityName; // 城市名称
    private String fieldPinyinIndexBy; // 拼音

    public String getCityName() {
        return cityName;
    }

    @Override
    public String getFieldIndexBy() {
        return cityName;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // Writing the index field replaces cityName itself, because the name doubles as the index
        // key.
        this.cityName = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        // The pinyin the library computes is stored here, but nothing in this class reads it back.
        this.fieldPinyinIndexBy = pinyin;
    }
}

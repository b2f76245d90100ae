/*
 * JSON-mapped province record: a name and a list of CityInfo. Each city holds a name and a list of
 * plain area name strings, giving the three levels a region picker walks. getPickerViewText
 * supplies the first column's text.
 */
package com.obvovik.aizhifu.bean;

import java.util.List;

/**
 * province.json 中的省份：名称和城市列表，每个城市带区县名称列表
 */
public class AddressInfo {
    private String name;
    private List<CityInfo> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityInfo> getCity() {
        return city;
    }

    public void setCity(List<CityInfo> city) {
        this.city = city;
    }

    /**
     * 选择器第一列显示的文字
     */
    public String getPickerViewText() {
        return name;
    }

    /**
     * The second level; the third level is plain strings rather than objects.
     */
    public static class CityInfo {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}

package com.norrovex.base.entity;

/**
 * A province or city of the region list, filled from the JSON fields code, parentCode, level and
 * name. A province has parentCode "CN"; a city has its province's code as parentCode and a level
 * above 2.
 */
public class ProRegionEntity {
    private String code;
    private String parentCode;
    private int level;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

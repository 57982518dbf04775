package com.norrovex.base.entity;

/**
 * A region of the region list (JSON): its code, its parent's code, its level (provinces are the
 * upper levels, cities below) and its name.
 */
public class ProRegionEntity {
    public String code;
    public String parentCode;
    public int level;
    public String name;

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

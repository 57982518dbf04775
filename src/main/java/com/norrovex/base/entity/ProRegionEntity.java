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

    public String getParentCode() {
        return parentCode;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
}

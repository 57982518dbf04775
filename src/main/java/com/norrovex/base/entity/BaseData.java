package com.norrovex.base.entity;

/**
 * The data variable of the menu and main-content bindings. They only hold it; nothing reads a
 * member of it.
 */
public class BaseData {
}

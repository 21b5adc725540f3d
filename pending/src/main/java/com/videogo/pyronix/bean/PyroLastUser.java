package com.videogo.pyronix.bean;

/**
 * 分区上一次布防/撤防的用户记录
 */
public class PyroLastUser implements Cloneable {
    public String userName;
    public String time;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

package com.videogo.restful.bean.resp;

import java.io.Serializable;

/**
 * One area (country or region) of the area list: its id, name and telephone code.
 */
public class AreaItem implements Serializable {
    private int id;
    private String name;
    private String telephoneCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephoneCode() {
        return telephoneCode;
    }

    public void setTelephoneCode(String telephoneCode) {
        this.telephoneCode = telephoneCode;
    }
}

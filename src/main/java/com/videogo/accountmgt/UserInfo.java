/*
 * Holds the signed-in user's profile as plain fields, each with a getter and setter except
 * realUserName, which is public and has neither. copy overwrites every field of this object with
 * another's values, so an instance already held elsewhere can be refreshed in place rather than
 * replaced. Because the class is Serializable, its field set and serialVersionUID decide whether a
 * stored object can be read back.
 */
package com.videogo.accountmgt;

import java.io.Serializable;

/** The signed-in user's account details. */
public class UserInfo implements Serializable {

    /**
     * A stored object is read back only when its recorded value matches this one.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    /** The name the user signs in with. */
    public String realUserName;
    private String nickName;
    /** 1 a company account, 2 a tourist; other values a personal account. */
    private int userType;
    private int userMicroportal;
    private String avaterPath;
    private String email;
    private String phone;
    private String fixedPhone;
    private String contact;
    private String companyAddress;
    private String location;
    private int areaId;
    private String areaInfo;
    private int flag;

    /** Takes over every value of other. */
    public void copy(UserInfo other) {
        // A null other leaves every field unchanged; copying from itself is skipped because each
        // field would only be assigned its own value.
        if (other == null || other == this) {
            return;
        }
        // Fields are assigned by reference; Strings can't change, so a later setter call on either
        // object does not alter the other.
        userId = other.userId;
        userName = other.userName;
        realUserName = other.realUserName;
        nickName = other.nickName;
        // No range check is made: any int, including codes beyond those listed on the field, is
        // copied as is.
        userType = other.userType;
        userMicroportal = other.userMicroportal;
        avaterPath = other.avaterPath;
        email = other.email;
        phone = other.phone;
        fixedPhone = other.fixedPhone;
        contact = other.contact;
        companyAddress = other.companyAddress;
        location = other.location;
        areaId = other.areaId;
        areaInfo = other.areaInfo;
        flag = other.flag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserMicroportal() {
        return userMicroportal;
    }

    public void setUserMicroportal(int userMicroportal) {
        this.userMicroportal = userMicroportal;
    }

    public String getAvaterPath() {
        return avaterPath;
    }

    public void setAvaterPath(String avaterPath) {
        this.avaterPath = avaterPath;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }

    public void setFixedPhone(String fixedPhone) {
        this.fixedPhone = fixedPhone;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}

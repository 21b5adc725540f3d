/*
 * Mutable holder that the register screens fill field by field and later read back. Every setter
 * stores its argument as given, with no checks, so null and empty strings pass through, and each
 * int reads 0 until its setter runs.
 */
package com.videogo.register;

/** What a new user typed on the register screens: account, contact, area and how they register (1 phone, 2 email). */
public class RegistInfo {

    /**
     * Kept exactly as typed; no trimming or format check happens here.
     */
    private String userName;
    private String password;
    private int userType;
    private String contact;
    private String familyAreaId;
    /**
     * Spelled companyareaId, unlike familyAreaId; its getter and setter follow that spelling.
     */
    private String companyareaId;
    private String phoneNum;
    private String vcode;
    private String companyAddress;
    private String mFixedPhone;
    private String email;
    private String referrals;
    /**
     * An int area id, separate from the two string area ids above; nothing here ties them
     * together.
     */
    private int mAreaId;
    /**
     * Reads 0 until setRegType runs, which is neither of the two register kinds.
     */
    private int regType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getFamilyAreaId() {
        return familyAreaId;
    }

    public void setFamilyAreaId(String familyAreaId) {
        this.familyAreaId = familyAreaId;
    }

    public String getCompanyareaId() {
        return companyareaId;
    }

    public void setCompanyareaId(String companyareaId) {
        this.companyareaId = companyareaId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    /**
     * Accessor names keep the field's m prefix, as getmAreaId does; callers must use them as
     * spelled.
     */
    public String getmFixedPhone() {
        return mFixedPhone;
    }

    public void setmFixedPhone(String mFixedPhone) {
        this.mFixedPhone = mFixedPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getReferrals() {
        return referrals;
    }

    public void setReferrals(String referrals) {
        this.referrals = referrals;
    }

    public int getmAreaId() {
        return mAreaId;
    }

    public void setmAreaId(int mAreaId) {
        this.mAreaId = mAreaId;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }
}

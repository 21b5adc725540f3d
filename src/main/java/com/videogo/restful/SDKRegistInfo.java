/*
 * Holds the fields of an account registration, each set once through the constructor and copied as
 * given without checks, so a null argument stays null.
 */
package com.videogo.restful;

/**
 * What a registration sends: the account, its kind and contact data, the area and the handset it
 * is registered from.
 */
public class SDKRegistInfo {
    /**
     * These fields are private and have no accessors here, so only reflection, such as
     * ReflectionUtils.getFieldValues, can read them under these field names.
     */
    private String userName;
    private String password;
    private String confirmPassword;
    private int userType;
    private String contact;
    private String areaId;
    private String phoneNumber;
    private String smsCode;
    private String companyAddress;
    private String fixedPhone;
    private String email;
    private String featureCode;
    private String hardwareName;
    private String referrals;
    /**
     * The int fields always hold a value, so a listing of non-null fields includes them even when
     * they are 0.
     */
    private int regionAreaId;
    private int regType;

    public SDKRegistInfo(String userName, String password, String confirmPassword, int userType, String contact,
                         String areaId, String phoneNumber, String smsCode, String companyAddress, String fixedPhone,
                         String email, String featureCode, String hardwareName, String referrals, int regionAreaId,
                         int regType) {
        this.userName = userName;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.userType = userType;
        this.contact = contact;
        this.areaId = areaId;
        this.phoneNumber = phoneNumber;
        this.smsCode = smsCode;
        this.companyAddress = companyAddress;
        this.fixedPhone = fixedPhone;
        this.email = email;
        this.featureCode = featureCode;
        this.hardwareName = hardwareName;
        this.referrals = referrals;
        this.regionAreaId = regionAreaId;
        this.regType = regType;
    }
}

/*
 * Read-only account record: it has getters only, so its fields are filled from outside.
 * GetUserInfoResp fills it through ReflectionUtils.convertJsonObject from the response's "user"
 * object. Any string field absent from that object stays null.
 */
package com.videogo.restful.bean.resp;

/**
 * The account as the server describes it at login: contact data, area and the domains the
 * account's requests go to.
 */
public class UserDto {
    private String indexCode;
    private String homeTitle;
    private String avatarPath;
    private String email;
    private String phone;
    private String fixedPhone;
    private String contact;
    private String companyAddress;
    private String location;
    /**
     * category, userType and areaId are raw ints with no mapping here; an absent value leaves 0,
     * which a reader cannot tell apart from a real 0.
     */
    private int category;
    private int userType;
    private int areaId;
    private String areaInfo;
    /**
     * Both domains are kept exactly as given, without any check on their form.
     */
    private String areaDomain;
    private String httpDomain;

    public String getIndexCode() {
        return indexCode;
    }

    public String getHomeTitle() {
        return homeTitle;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }

    public String getContact() {
        return contact;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getLocation() {
        return location;
    }

    public int getCategory() {
        return category;
    }

    public int getUserType() {
        return userType;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public String getAreaDomain() {
        return areaDomain;
    }

    public String getHttpDomain() {
        return httpDomain;
    }
}

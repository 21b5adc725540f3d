package com.videogo.restful.model;

import com.videogo.restful.bean.BaseInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A request of the REST client: turns its bean into form parameters, the public ones (session id
 * first) ahead of the request's own.
 */
public abstract class BaseRequest {

    public List<NameValuePair> nvps = new ArrayList<NameValuePair>();

    public abstract List<NameValuePair> buidParams(BaseInfo bReqBaseInfo);

    protected void addPublicParams(BaseInfo info) {
        nvps.clear();
        nvps.add(new BasicNameValuePair("sessionId", info == null ? "" : nullToEmpty(info.getSessionId())));
        nvps.add(new BasicNameValuePair("clientType", String.valueOf(info == null ? new BaseInfo().getClientType() : info.getClientType())));
    }

    /**
     * Adds the fields the request bean declares itself (not those of BaseInfo) that hold a value,
     * under their field names.
     */
    protected void addBeanParams(BaseInfo info) {
        for (Class<?> c = info.getClass(); c != null && c != BaseInfo.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(info);
                    if (value != null) {
                        nvps.add(new BasicNameValuePair(field.getName(), String.valueOf(value)));
                    }
                } catch (IllegalAccessException e) {
                    // setAccessible(true) was called, a field is always readable here
                }
            }
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}

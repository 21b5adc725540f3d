package com.elvoro.iVMS.ui.control.devices.config;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.control.devices.config.entity.RequestInfo;
import com.videogo.util.LogUtil;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

import unnamed.DeviceConfigCache;

/**
 * Sends a request of the configuration web app to the cached device, logging in with the device's
 * user name and password; a path is taken relative to the device's address.
 */
public final class HttpCredential {

    private HttpCredential() {
    }

    /** The device's response, or null when there is no device or it does not answer. */
    public static HttpResponse sendRequest(RequestInfo request) {
        LocalDevice device = DeviceConfigCache.getInstance().getDevice();
        if (device == null || request == null || request.getUrl() == null) {
            return null;
        }
        String url = request.getUrl().startsWith("http") ? request.getUrl() : "http://" + device.address + request.getUrl();
        HttpRequestBase httpRequest;
        String method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase();
        if ("POST".equals(method)) {
            httpRequest = new HttpPost(url);
        } else if ("PUT".equals(method)) {
            httpRequest = new HttpPut(url);
        } else if ("DELETE".equals(method)) {
            httpRequest = new HttpDelete(url);
        } else {
            httpRequest = new HttpGet(url);
        }
        DefaultHttpClient client = new DefaultHttpClient();
        client.getCredentialsProvider().setCredentials(AuthScope.ANY,
                new UsernamePasswordCredentials(device.getUserName(), device.getPassword()));
        try {
            if (httpRequest instanceof HttpEntityEnclosingRequestBase && request.getData() != null) {
                ((HttpEntityEnclosingRequestBase) httpRequest).setEntity(new StringEntity(request.getData(), "UTF-8"));
            }
            return client.execute(httpRequest);
        } catch (IOException e) {
            LogUtil.logError("HttpCredential", "request failed: " + e.getMessage());
            return null;
        }
    }
}

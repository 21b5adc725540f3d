/*
 * Builds a new request on each call from a RequestInfo, aimed at the device held by
 * DeviceConfigCache. It runs the request on the calling thread, which blocks until the answer
 * comes or a timeout passes. The device's user name and password are offered for its host and
 * port.
 */
package com.elvoro.iVMS.ui.control.devices.config;

import android.text.TextUtils;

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
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;

import unnamed.DeviceConfigCache;

/**
 * Sends the configuration web app's HTTP requests to the device being configured (the one
 * WebAppDeviceConfig cached), logged in with the device's user name and password.
 */
public final class HttpCredential {

    private static final String TAG = "HttpCredential";

    /**
     * In milliseconds; it is used both for connecting and for waiting on data.
     */
    private static final int TIMEOUT = 10000;

    private HttpCredential() {
    }

    /**
     * The device's answer, or null when there is no device or it does not answer in time.
     */
    public static HttpResponse sendRequest(RequestInfo request) {
        LocalDevice device = DeviceConfigCache.getInstance().getDevice();
        // Null is also returned for a missing request or URL, before any network use.
        if (device == null || request == null || request.getUrl() == null) {
            return null;
        }
        // The address wins, and ddnsMarker is used only when the address is empty.
        String host = TextUtils.isEmpty(device.address) ? device.ddnsMarker : device.address;
        int port = device.httpPort > 0 ? device.httpPort : 80;
        String url = request.getUrl().startsWith("http") ? request.getUrl()
                : "http://" + host + ":" + port + (request.getUrl().startsWith("/") ? "" : "/") + request.getUrl();

        HttpRequestBase httpRequest;
        // The method is case-insensitive; null, or anything other than PUT, POST or DELETE, is
        // sent as GET.
        String method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase();
        if ("PUT".equals(method)) {
            httpRequest = new HttpPut(url);
        } else if ("POST".equals(method)) {
            httpRequest = new HttpPost(url);
        } else if ("DELETE".equals(method)) {
            httpRequest = new HttpDelete(url);
        } else {
            httpRequest = new HttpGet(url);
        }
        // Only PUT and POST carry a body here; data given with GET or DELETE is dropped.
        if (httpRequest instanceof HttpEntityEnclosingRequestBase && request.getData() != null) {
            ((HttpEntityEnclosingRequestBase) httpRequest).setEntity(new StringEntity(request.getData(), "UTF-8"));
        }

        // DefaultHttpClient, as RestfulUtils uses: the framework's own Apache client has it too.
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        DefaultHttpClient client = new DefaultHttpClient(params);
        // Scoped to this host and port, so an absolute URL to another host or port gets no login.
        client.getCredentialsProvider().setCredentials(new AuthScope(host, port),
                new UsernamePasswordCredentials(device.getUserName(), device.getPassword()));
        try {
            return client.execute(httpRequest);
        } catch (IOException e) {
            // Network failures are logged and turned into null, the same result as for no device.
            LogUtil.logError(TAG, "sendRequest " + url + " " + e.getMessage());
            return null;
        }
    }
}

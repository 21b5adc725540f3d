/*
 * Checks that WebAppDeviceConfig.proxyHttpRequest takes a request written as JSON, sends it with
 * HTTP Basic credentials to the device held in DeviceConfigCache, and returns the device's answer
 * as JSON. A local HttpServer on a loopback port plays the device. It answers 200 with a fixed
 * body only when the Authorization header matches admin:secret, and otherwise answers 401 with a
 * Basic challenge. The password is then changed on the same device object, and the 401 is expected
 * to come back through the proxy.
 */
package com.elvoro.iVMS.ui.control.devices.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvoro.iVMS.entity.LocalDevice;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import unnamed.DeviceConfigCache;
import unnamed.WebAppDeviceConfig;

/** The configuration page's requests reach the cached device, logged in with its credentials. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpCredentialTest {

    private HttpServer server;

    @After
    public void stop() {
        // Null when the test failed before create returned.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void proxiedRequestAnswersWithTheDeviceReplyAfterLogin() throws Exception {
        // A Basic credential is the base64 of user:password, so this is the exact header the
        // device handler accepts.
        final String expected = "Basic " + Base64.getEncoder().encodeToString("admin:secret".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the operating system pick a free port, and the device is pointed at it
        // through getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ISAPI/System/deviceInfo", exchange -> {
            byte[] body = "<ok/>".getBytes(StandardCharsets.UTF_8);
            if (expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"device\"");
                // A length of -1 tells the server that the response has no body.
                exchange.sendResponseHeaders(401, -1);
                exchange.close();
            }
        });
        server.start();

        LocalDevice device = new LocalDevice();
        device.address = "127.0.0.1";
        device.setHttpPort(server.getAddress().getPort());
        device.setUserName("admin");
        device.setPassword("secret");
        DeviceConfigCache.getInstance().cacheDevice(device);

        JSONObject reply = JSON.parseObject(WebAppDeviceConfig.proxyHttpRequest(
                "{\"requestID\":\"7\",\"method\":\"GET\",\"url\":\"/ISAPI/System/deviceInfo\"}"));
        // The request sends requestID but the reply is read under requestId, and the value 7 must
        // come back.
        assertEquals("7", reply.getString("requestId"));
        assertEquals(200, reply.getIntValue("statusCode"));
        assertEquals("<ok/>", reply.getString("data"));

        // Only the local object is changed and it is not cached again, so the 401 expected below
        // holds only if the proxy reads the password from this same object.
        device.setPassword("wrong");
        reply = JSON.parseObject(WebAppDeviceConfig.proxyHttpRequest(
                "{\"requestID\":\"8\",\"method\":\"GET\",\"url\":\"/ISAPI/System/deviceInfo\"}"));
        assertEquals(401, reply.getIntValue("statusCode"));
    }
}

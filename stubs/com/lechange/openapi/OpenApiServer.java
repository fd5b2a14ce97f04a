/*
 * Stand-in for the LeChange open API, a sign-in server of the vendor's, which can't be had here.
 * It answers POST /openapi/accessToken over HTTPS: a call signed with the appId and secret it was
 * started with gets a new access token, any other gets an error code. Its key comes from the key
 * store named by javax.net.ssl.keyStore (password javax.net.ssl.keyStorePassword).
 */
package com.lechange.openapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class OpenApiServer {
    private final String mAppId;
    private final String mAppSecret;
    private HttpsServer mServer;

    public OpenApiServer(String appId, String appSecret) {
        mAppId = appId;
        mAppSecret = appSecret;
    }

    public void start(InetSocketAddress address) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        mServer = HttpsServer.create(address, 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mServer.createContext("/openapi/accessToken", this::accessToken);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void accessToken(HttpExchange exchange) throws IOException {
        String code = "SN1001";
        String msg = "invalid request";
        JSONObject data = new JSONObject();
        Object id = "";
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject system = body.getJSONObject("system");
            id = body.opt("id");
            String expected = md5("time:" + system.get("time") + ",nonce:" + system.getString("nonce")
                    + ",appSecret:" + mAppSecret);
            if (!"POST".equals(exchange.getRequestMethod())) {
                msg = "POST only";
            } else if (!mAppId.equals(system.getString("appId")) || !expected.equals(system.getString("sign"))) {
                code = "SN1002";
                msg = "sign or appId not valid";
            } else {
                code = "0";
                msg = "ok";
                data.put("accessToken", "At_" + UUID.randomUUID().toString().replace("-", ""));
            }
        } catch (Exception e) {
            msg = e.toString();
        }
        byte[] answer;
        try {
            JSONObject result = new JSONObject().put("code", code).put("msg", msg).put("data", data);
            answer = new JSONObject().put("result", result).put("id", id).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

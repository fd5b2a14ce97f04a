/*
 * Singleton client for an open API. init stores the app id, app secret and host; adminlogin copies
 * them and starts a worker thread that calls request, which signs and POSTs a JSON body and
 * unwraps the reply, and the outcome goes back as one Message to the caller's Handler. adminlogin
 * does not store the token it receives; mToken changes only through setToken.
 */
package com.dalrevel.lechange.business;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * LeChange open API client: logs in as the administrator and keeps the access token.
 */
public class Business {
  public static final int LOGIN_SUCCESS = 0;
  public static final int LOGIN_FAIL = 1;

  /**
   * Created when the class loads; getInstance always returns this one object.
   */
  private static final Business sInstance = new Business();

  private String mAppId;
  private String mAppSecret;
  private String mHost;
  private String mToken;

  public static Business getInstance() {
    return sInstance;
  }

  public void init(String appId, String appSecret, String host) {
    mAppId = appId;
    mAppSecret = appSecret;
    mHost = host;
  }

  public String getToken() {
    return mToken;
  }

  public void setToken(String token) {
    mToken = token;
  }

  /**
   * Asks https://host/openapi/accessToken for an administrator token, off the main thread. The
   * handler gets LOGIN_SUCCESS with the token as obj, or LOGIN_FAIL.
   */
  public void adminlogin(final Handler handler) {
    // Copied into finals before the thread starts, so the request uses the values current at call
    // time even if init runs again meanwhile.
    final String appId = mAppId;
    final String appSecret = mAppSecret;
    final String host = mHost;
    new Thread() {
      @Override
      public void run() {
        // The failure message is prepared first, so an exception or a code other than "0" still
        // sends LOGIN_FAIL; the handler gets exactly one message per call.
        Message msg = handler.obtainMessage(LOGIN_FAIL);
        try {
          JSONObject result = request(host, appId, appSecret, "accessToken", new JSONObject());
          // A code of "0" in the result means success; the token is read from
          // result.data.accessToken and sent as the message's obj.
          if ("0".equals(result.getString("code"))) {
            msg = handler.obtainMessage(LOGIN_SUCCESS, result.getJSONObject("data").getString("accessToken"));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        handler.sendMessage(msg);
      }
    }.start();
  }

  /**
   * POSTs a signed call and returns the answer's "result".
   */
  private static JSONObject request(String host, String appId, String appSecret, String method, JSONObject params)
          throws Exception {
    // Seconds since the epoch; it goes both into the system block and into the signed string.
    long time = System.currentTimeMillis() / 1000;
    String nonce = UUID.randomUUID().toString();
    JSONObject system = new JSONObject();
    system.put("ver", "1.0");
    system.put("appId", appId);
    system.put("time", time);
    system.put("nonce", nonce);
    // The sign is the lowercase hex MD5 of the string "time:<t>,nonce:<n>,appSecret:<s>", so the
    // app secret enters the body only through this digest.
    system.put("sign", md5("time:" + time + ",nonce:" + nonce + ",appSecret:" + appSecret));
    JSONObject body = new JSONObject();
    body.put("system", system);
    body.put("params", params);
    // Each request carries its own random id, separate from the nonce.
    body.put("id", UUID.randomUUID().toString());

    HttpURLConnection connection = (HttpURLConnection) new URL("https://" + host + "/openapi/" + method).openConnection();
    try {
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
      // Closing the output stream finishes the body before the reply is read; an HTTP error status
      // makes getInputStream throw, which adminlogin turns into LOGIN_FAIL.
      try (OutputStream out = connection.getOutputStream()) {
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
      }
      try (InputStream in = connection.getInputStream()) {
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Copies 1 KB chunks until end of stream; only the top-level "result" object is returned,
        // and a reply without it throws a JSONException.
        for (int len; (len = in.read(buffer)) != -1; ) {
          answer.write(buffer, 0, len);
        }
        return new JSONObject(answer.toString("UTF-8")).getJSONObject("result");
      }
    } finally {
      // Runs on every path, including exceptions thrown while writing or parsing.
      connection.disconnect();
    }
  }

  private static String md5(String text) throws Exception {
    StringBuilder hex = new StringBuilder();
    // %02x keeps leading zeros, so each digest byte gives exactly two characters and the 16-byte
    // digest gives 32; a byte 0x0a becomes "0a" and a negative byte such as -1 becomes "ff".
    for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
      hex.append(String.format("%02x", b));
    }
    return hex.toString();
  }
}

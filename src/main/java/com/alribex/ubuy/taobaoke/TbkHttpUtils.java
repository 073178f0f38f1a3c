/*
 * Two independent static helpers: signTopRequest turns a parameter map into a 32-character
 * upper-case hex signature, and callApi POSTs any map as a UTF-8 form and returns the body as
 * text. Neither keeps state. callApi sends exactly the map it is given, so any signature has to be
 * in that map already.
 */
package com.alribex.ubuy.taobaoke;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs and sends Taobao open platform (TOP) requests.
 */
public class TbkHttpUtils {

    private static final String CHARSET = "UTF-8";

    /**
     * TOP signature: the parameters with a value, sorted by name, each written as name then value;
     * "hmac" is HMAC-MD5 of that text keyed with the secret, "md5" is MD5 of secret + text + secret;
     * both in upper-case hex.
     */
    public static String signTopRequest(Map<String, String> params, String secret, String signMethod) {
        String[] keys = params.keySet().toArray(new String[0]);
        // Sorted by UTF-16 code units, so upper-case names come before lower-case ones.
        Arrays.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            // Null and empty values are left out, so {a=1, b=""} signs the text a1.
            if (value != null && !value.isEmpty()) {
                text.append(key).append(value);
            }
        }
        try {
            byte[] digest;
            // Any other signMethod, null included, takes the MD5 branch.
            if ("hmac".equals(signMethod)) {
                Mac mac = Mac.getInstance("HmacMD5");
                mac.init(new SecretKeySpec(secret.getBytes(CHARSET), "HmacMD5"));
                digest = mac.doFinal(text.toString().getBytes(CHARSET));
            } else {
                String salted = secret + text + secret;
                digest = MessageDigest.getInstance("MD5").digest(salted.getBytes(CHARSET));
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF writes negative bytes as two hex digits, e.g. -1 becomes FF.
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * POSTs the parameters form-encoded in UTF-8 and returns the response body.
     */
    public static String callApi(URL url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Only null values are skipped here; an empty value is still sent as name=.
            if (param.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), CHARSET)).append('=')
                    .append(URLEncoder.encode(param.getValue(), CHARSET));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + CHARSET);
            // The request body is written and closed before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(CHARSET));
            }
            // For an HTTP error status this read throws IOException, which reaches the caller.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // Decoded as UTF-8 whatever charset the response declares.
                return body.toString(CHARSET);
            }
        } finally {
            // Runs on success and failure alike.
            connection.disconnect();
        }
    }
}

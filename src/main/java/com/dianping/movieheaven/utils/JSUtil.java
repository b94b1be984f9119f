/*
 * Performs a blocking HTTP GET with the given headers and returns the whole response body decoded
 * as UTF-8; any failure is rethrown wrapped in RuntimeException.
 */
package com.dianping.movieheaven.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class JSUtil {

    public static JSUtil instance = new JSUtil();

    /**
     * GET请求, 返回文本; 设置了douban_host时把请求的scheme://host[:port]换成它
     */
    public String http(String url, HashMap<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            String host = PreferenceManager.getInstance().getStringValue("douban_host", "");
            if (!TextUtils.isEmpty(host)) {
                url = host + url.substring(url.indexOf('/', url.indexOf("//") + 2));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // The connection is disconnected on success and failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

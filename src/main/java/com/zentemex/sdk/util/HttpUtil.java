/*
 * Performs blocking HTTPS GET requests and returns the response body as one string. getInstance
 * creates a single shared instance on first use. get opens the connection through openConnection,
 * sets request headers, checks the status code and reads the body line by line. openConnection
 * routes through an HTTP proxy only when both proxy fields are set, and nothing in the class
 * assigns them, so connections go direct.
 */
package com.zentemex.sdk.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtil {


    /**
     * 请求字符集，默认utf8码
     */
    private String charset = "utf-8";

    private String proxyHost = null;

    private Integer proxyPort = null;

    private Integer spareInt1 = null;

    private Integer spareInt2 = null;

    private static HttpUtil instance;

    private HttpUtil() {
    }

    public static HttpUtil getInstance() {
        if (instance == null)
            instance = new HttpUtil();
        return instance;
    }

    private URLConnection openConnection(URL url) throws IOException {
        URLConnection connection;
        // Both host and port must be non-null. With only one of them set, the connection is opened
        // directly.
        if (this.proxyHost != null && this.proxyPort != null) {
            Proxy proxy=new Proxy(Proxy.Type.HTTP,new InetSocketAddress(proxyHost, proxyPort));
            connection=url.openConnection(proxy);
        } else {
            connection = url.openConnection();
        }
        return connection;
    }


    /**
     * get方法请求get链接
     */
    public String get(String url) throws Exception {
        // 利用IO流来读取URL中的数据
        InputStream in = null;
        InputStreamReader ir = null;
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        URL requestUrl = new URL(url);

        URLConnection connection = openConnection(requestUrl);

        // The URL must use https. An http URL yields a connection that is not an
        // HttpsURLConnection, and the cast throws ClassCastException.
        HttpsURLConnection httpURLConnection = (HttpsURLConnection) connection;

        // 设置字符集
        httpURLConnection.setRequestProperty("Accept-Charset", this.charset);
        // 参数类型
        httpURLConnection.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");

        // Reading the code sends the request. Statuses below 300, such as 200 or 204, are read; a
        // 404 throws "Request code is 404".
        int code = httpURLConnection.getResponseCode(); // 网络连接码
        // 判断连接码 300以下为成功获取数据
        if (code < 300) {
            try {
                in = httpURLConnection.getInputStream();
                // No charset is passed, so the body is decoded with the platform default. The
                // charset field is only sent as a request header.
                ir = new InputStreamReader(in);
                reader = new BufferedReader(ir);
                String data = "";
                // readLine strips line terminators, so a body of "a\nb" is returned as "ab".
                while ((data = reader.readLine()) != null) {
                    sb.append(data);
                }
            } finally {
                // Closing in the finally block runs even when reading throws, and the streams are
                // closed in reverse order of opening.
                if (reader != null) {
                    reader.close();
                }
                if (ir != null) {
                    ir.close();
                }
                if (in != null) {
                    in.close();
                }
            }
        } else {
            throw new Exception("HTTP request is not success,Request code is "
                    + code);
        }
        return new String(sb);
    }

}

/*
 * Builds a form-encoded query from the parameters, then either appends it to the URL, for any
 * method other than "POST", or writes it as the request body. It reads the whole response as UTF-8
 * text. Any IOException is logged and turned into "", and the connection is disconnected in every
 * case.
 */
package com.valnora.evh.Util;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends the parameters form-encoded (in the query string for GET, in the body for POST) and returns
 * the response text. A failed request returns "" rather than null.
 */
public class JSONParser {

    public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair p : params) {
                // Pairs are joined with '&' and both sides are URL-encoded: (a, "1") and (b, "x
                // y") give "a=1&b=x+y".
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            boolean post = "POST".equals(method);
            // Without parameters a non-POST request still gets a trailing "?", as in "url?".
            conn = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
            conn.setRequestMethod(method);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(query.toString().getBytes("UTF-8"));
                os.close();
            }
            // For a status of 400 or above, getInputStream throws an IOException, so an error
            // response returns "" and its body is not read.
            InputStream is = conn.getInputStream();
            Reader reader = new InputStreamReader(is, "UTF-8");
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[1024];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            reader.close();
            return sb.toString();
        } catch (IOException e) {
            Log.e("JSONParser", "request to " + url + " failed: " + e);
            return "";
        } finally {
            // The finally block runs after the return value is computed, releasing the connection
            // on both success and failure.
            if (conn != null) conn.disconnect();
        }
    }
}

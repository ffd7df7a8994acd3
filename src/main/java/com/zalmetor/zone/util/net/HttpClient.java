/*
 * Sends one JSON POST per call and returns the reply body as a string. All callers share a single
 * instance, which keeps no per-request state.
 */
package com.zalmetor.zone.util.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONStringer;

/**
 * Posts a JSON body over HttpURLConnection and returns the response text. Failures throw, and
 * AppUtils.postJson turns them into "".
 */
public class HttpClient
{
    private static HttpClient instance;

    /**
     * The method is synchronized so that two threads arriving first at once cannot each create an
     * instance.
     */
    public static synchronized HttpClient getInstance()
    {
        if (instance == null)
            instance = new HttpClient();
        return instance;
    }

    public String post(String url, JSONStringer body) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting and reading may each wait up to 15 seconds, and a timeout surfaces as an
            // IOException from post.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            // getInputStream throws IOException for error statuses (400 and above), so only a
            // successful body is read.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line reply comes back joined into one line.
            // JSON parsing is not affected.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return response.toString();
        } finally {
            // This runs on success and on every exception, releasing the connection.
            connection.disconnect();
        }
    }
}

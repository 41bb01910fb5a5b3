/*
 * Sends the given name-value pairs as a URL-encoded form body in a POST to the URL and returns the
 * whole response body decoded as UTF-8.
 */
package com.minenor.sattamatkainewratan;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Posts form fields to a URL and returns the reply's body. A failed request throws.
 */
public class CustomHttpClient {

    public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : postParameters) {
            // The '&' goes only between pairs, so one pair gives "a=1" and an empty list sends an
            // empty body.
            if (form.length() > 0) form.append('&');
            // Names and values are both encoded, so a space becomes '+' and an '&' inside a value
            // becomes %26 and cannot split a field.
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Asking for output makes getOutputStream turn the default GET into a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // Reading the reply is what completes the exchange, and for an error status
        // HttpURLConnection throws here instead of returning a body.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}

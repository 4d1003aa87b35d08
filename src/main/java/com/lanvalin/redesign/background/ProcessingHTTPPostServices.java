/*
 * Sends one JSON POST with Apache HttpClient and reads the whole reply body into a string. Any
 * exception, from connecting to reading, becomes null, so callers check a single value.
 */
package com.lanvalin.redesign.background;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ProcessingHTTPPostServices {

	/**
	 * Posts the JSON text and returns the response body, or null when the call fails.
	 */
	public static String postHTPPRequest(String url, String json) {
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-Type", "application/json");
			httpPost.setEntity(new StringEntity(json, "UTF-8"));

			HttpClient httpclient = new DefaultHttpClient();

			HttpResponse httpResponse = httpclient.execute(httpPost);

			// The body is returned whatever the status code, so an error page comes back as text,
			// not as null.
			return EntityUtils.toString(httpResponse.getEntity());
		} catch (Exception e) {
			return null;
		}
	}
}

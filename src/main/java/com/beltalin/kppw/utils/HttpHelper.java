/*
 * Sends HTTP GET and POST requests through HttpURLConnection and returns each reply body as one
 * UTF-8 string. append turns parameters into URL-encoded name=value pairs joined with &. Those
 * pairs become the query of a GET or the body of a form POST. openPost prepares a connection for
 * writing a body, and read drains and disconnects every connection.
 */
package com.beltalin.kppw.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

/**
 * Sends the requests of the api/ classes and returns the reply body as text.
 */
public class HttpHelper {

	private static HttpHelper instance;

	/**
	 * Synchronized so two first callers cannot create two instances; the object keeps no state of
	 * its own.
	 */
	public static synchronized HttpHelper getInstance() {
		if (instance == null) {
			instance = new HttpHelper();
		}
		return instance;
	}

	public String httpGet(String url, Context ctx) throws IOException {
		return read((HttpURLConnection) new URL(url).openConnection());
	}

	/**
	 * url ends in "?"; each parameter is appended URL-encoded.
	 */
	public String httpGetWithParams(String url, Map<String, String> params,
			Context ctx) throws IOException {
		// Entries are joined in the map's own iteration order, and an empty map requests url
		// unchanged; page=1 and type=2 give url + "page=1&type=2".
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			append(query, param.getKey(), param.getValue());
		}
		return httpGet(url + query, ctx);
	}

	public String postFormWithSession(String url,
			List<? extends NameValuePair> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params) {
			append(form, pair.getName(), pair.getValue());
		}
		HttpURLConnection conn = openPost(url,
				"application/x-www-form-urlencoded; charset=UTF-8");
		// The body is written and the stream closed before read calls getInputStream, which sends
		// the request.
		try (OutputStream out = conn.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		return read(conn);
	}

	public String httpPostEntity(String url, HttpEntity entity)
			throws IOException {
		// The entity must carry a Content-Type header, since getContentType() returns null
		// otherwise.
		HttpURLConnection conn = openPost(url, entity.getContentType()
				.getValue());
		try (OutputStream out = conn.getOutputStream()) {
			entity.writeTo(out);
		}
		return read(conn);
	}

	private static void append(StringBuilder out, String name, String value)
			throws IOException {
		// No & goes before the first pair, so a query follows the ? directly; URLEncoder turns
		// spaces into + and throws on a null name or value.
		if (out.length() > 0) {
			out.append('&');
		}
		out.append(URLEncoder.encode(name, "UTF-8")).append('=')
				.append(URLEncoder.encode(value, "UTF-8"));
	}

	private static HttpURLConnection openPost(String url, String contentType)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		// With output enabled, opening the output stream turns the default GET into a POST.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType);
		return conn;
	}

	/** The reply body; a reply with an error status throws. */
	private static String read(HttpURLConnection conn) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			byte[] buf = new byte[4096];
			// Copies until read reports end of stream; the buffer size only bounds each copy.
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
		} finally {
			// Runs even when getInputStream throws on an error status.
			conn.disconnect();
		}
		return body.toString("UTF-8");
	}
}

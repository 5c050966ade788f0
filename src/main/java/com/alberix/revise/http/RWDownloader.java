/*
 * Performs a single HTTP POST on the calling thread and reports back through an HttpListener.
 * Callers pass the URL and body, add headers, register the listener with addHttpLIstener, and then
 * call sendPostBlocking. The listener must be set first, because it is notified unconditionally at
 * the end. Once notified, the listener reads the status code, the response text and the server's
 * uuid header back from this same object.
 */
package com.alberix.revise.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends one blocking POST and hands itself to its listener once the reply (or failure) is known.
 */
public class RWDownloader {

	private String url;
	private String body;
	private String s3;
	private int i4;
	/**
	 * Insertion order is kept when headers are applied; adding a name again replaces its earlier
	 * value.
	 */
	private Map<String, String> headers = new LinkedHashMap<String, String>();
	private HttpListener listener;
	/**
	 * Stays -1 until a status arrives, and is reset to -1 after any IOException, so the listener
	 * can tell a failed exchange from a real HTTP code.
	 */
	private int resCode = -1;
	private String response;
	private String uuid;

	public RWDownloader(String url, String body, String s3, int i4) {
		this.url = url;
		this.body = body;
		this.s3 = s3;
		this.i4 = i4;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void addHttpLIstener(HttpListener listener) {
		this.listener = listener;
	}

	public void sendPostBlocking() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			// A null body sends an empty POST instead of failing.
			byte[] data = body == null ? new byte[0] : body.getBytes("UTF-8");
			OutputStream out = connection.getOutputStream();
			try {
				out.write(data);
			} finally {
				out.close();
			}

			// getResponseCode completes the request and blocks until the status line arrives. Each
			// stage is bounded by the 10-second connect and read timeouts set above.
			resCode = connection.getResponseCode();
			uuid = connection.getHeaderField("uuid");
			// For codes 400 and above the body is on the error stream, and getInputStream would
			// throw. getErrorStream may return null, which the check below handles.
			InputStream in = resCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				try {
					byte[] buffer = new byte[1024];
					int read;
					// read returns -1 at end of stream, which ends the loop.
					while ((read = in.read(buffer)) > 0) {
						bytes.write(buffer, 0, read);
					}
				} finally {
					in.close();
				}
			}
			// A missing error stream or an empty reply yields an empty string. On IOException this
			// line is skipped, so response keeps its previous value, which is null on first use.
			response = bytes.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			resCode = -1;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Runs after both the success and failure paths, and after disconnect, so the listener
		// always sees the final resCode.
		listener.notifyRespons(this);
	}

	public int getResCode() {
		return resCode;
	}

	public String getResponse() {
		return response;
	}

	public String getUuid() {
		return uuid;
	}

	@Override
	public String toString() {
		return "RWDownloader [url=" + url + ", resCode=" + resCode + ", response=" + response + "]";
	}
}

package com.dornelio.lovephoto.caller;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request to a url. The body is read as text; a failed request leaves it null.
 */
public class RestClient {

	private String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	/**
	 * @param method one of Urls.GET, Urls.POST, Urls.PUT
	 */
	public void execute(int method) {
		response = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (method == Urls.POST) {
				connection.setRequestMethod("POST");
			} else if (method == Urls.PUT) {
				connection.setRequestMethod("PUT");
			} else {
				connection.setRequestMethod("GET");
			}
			if (connection.getResponseCode() / 100 != 2) {
				return;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			response = out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public String getResponse() {
		return response;
	}
}

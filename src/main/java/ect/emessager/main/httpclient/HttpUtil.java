package ect.emessager.main.httpclient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import ect.emessager.common.http.HttpClient2;

/**
 * HTTP posts to the URL it is given: a url-encoded form (post) or a multipart form with one file
 * (postForm).
 */
public class HttpUtil {
	private static final int CONNECT_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 60000;

	/** The response body, or null when the post fails or the server does not answer 200. */
	public static byte[] post(String url, Map<String, String> params, String charset) {
		return HttpClient2.post(url, params, charset);
	}

	/**
	 * Sends the fields and the file as multipart/form-data (UTF-8) and answers the response body
	 * as text, also when the server answers an error status. Connection failures are thrown.
	 */
	public static StringBuffer postForm(String url, Map<String, String> fields, FilePart filePart)
			throws IOException {
		String boundary = "----" + Long.toHexString(System.currentTimeMillis());
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			StringBuilder text = new StringBuilder();
			Iterator<Map.Entry<String, String>> it = fields.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> field = it.next();
				text.append("--").append(boundary).append("\r\n");
				text.append("Content-Disposition: form-data; name=\"").append(field.getKey())
						.append("\"\r\n\r\n");
				text.append(field.getValue()).append("\r\n");
			}
			out.write(text.toString().getBytes("UTF-8"));
			filePart.writeTo(out, boundary);
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();

			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn
					.getErrorStream();
			StringBuffer response = new StringBuffer();
			if (in != null) {
				response.append(new String(HttpClient2.readAll(in), "UTF-8"));
			}
			return response;
		} finally {
			conn.disconnect();
		}
	}
}

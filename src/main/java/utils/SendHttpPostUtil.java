/*
 * POSTs a URL-encoded form and returns the reply as UTF-8 text; copy drains one stream into
 * another and closes both, and UpdateManager also uses it for downloads.
 */
package utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class SendHttpPostUtil {
	public static String postBody(String url, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		// Pairs join with & in the map's iteration order. For example, {a: "1 2", b: "x"} gives
		// a=1+2&b=x, and an empty map posts an empty body.
		for (Map.Entry<String, String> param : params.entrySet())
			body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		// Setting doOutput turns the default GET into a POST.
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		// getInputStream throws an IOException on error statuses such as 404, so callers see a
		// failed request as an exception.
		copy(connection.getInputStream(), response);
		return response.toString("UTF-8");
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
		out.close();
	}
}

/*
 * Stand-in for the app's web service, which can't be had here: the list (a company's records,
 * paged) and the version check (the newest) from data.txt, and this folder's files.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInService implements HttpHandler {
	private static final File DIR = new File("stubs/service");

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new StandInService());
		server.start();
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&"))
			form.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
		String name = new File(exchange.getRequestURI().getPath()).getName();
		String key = name + " " + form.getOrDefault("companyid", "-") + " ";
		List<String> records = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(DIR, "data.txt").toPath()))
			if (line.startsWith(key))
				records.add(line.substring(key.length()));
		String data = records.isEmpty() ? null : records.get(records.size() - 1);
		if (name.equals("Typography")) {
			int nums = Integer.parseInt(form.get("nums"));
			int first = Math.min((Integer.parseInt(form.get("page")) - 1) * nums, records.size());
			data = records.subList(first, Math.min(first + nums, records.size())).toString();
		}
		byte[] body = new byte[0];
		if (data != null)
			body = ("{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}").getBytes("UTF-8");
		else if (new File(DIR, name).isFile())
			body = Files.readAllBytes(new File(DIR, name).toPath());
		exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}

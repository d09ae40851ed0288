/*
 * Stand-in for the marketplace web service, which cannot be had here. A small JDK HTTP server:
 * it answers each path with the reply that a replies file, or a test in the same JVM, gives for
 * that path, and 404 where none is given. It keeps no marketplace state. It prints every request
 * it gets (method, path, query, form or multipart fields) and keeps it for a test to read.
 *
 * Start: java stubs/service/standin/ServiceStandIn.java stubs/replies.json [port]
 * The replies file is one JSON object: path below the service address -> reply body.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceStandIn {

	/** One request as the service got it; fields hold form or multipart values. */
	public static final class Request {
		public final String method;
		public final String path;
		public final Map<String, String> query = new LinkedHashMap<>();
		public final Map<String, String> fields = new LinkedHashMap<>();
		/** Multipart file parts: field name -> file name; their content is in fields. */
		public final Map<String, String> files = new LinkedHashMap<>();

		Request(String method, String path) {
			this.method = method;
			this.path = path;
		}

		@Override
		public String toString() {
			return method + " /" + path + " query=" + query + " fields=" + fields + " files=" + files;
		}
	}

	private static final Map<String, String> replies = new ConcurrentHashMap<>();
	private static final List<Request> requests = new CopyOnWriteArrayList<>();
	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		load(Paths.get(args[0]));
		start(args.length > 1 ? Integer.parseInt(args[1]) : 18080);
		System.out.println("service stand-in on port " + server.getAddress().getPort());
	}

	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", ServiceStandIn::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Sets the reply body for a path, such as "user/login". */
	public static void reply(String path, String body) {
		replies.put(path, body);
	}

	/** Reads a replies file: a JSON object whose members are path -> reply. */
	public static void load(Path file) throws IOException {
		String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		int i = json.indexOf('{') + 1;
		while (true) {
			int keyStart = json.indexOf('"', i);
			if (keyStart < 0) {
				return;
			}
			int keyEnd = json.indexOf('"', keyStart + 1);
			int valueStart = json.indexOf(':', keyEnd) + 1;
			i = endOfValue(json, valueStart);
			reply(json.substring(keyStart + 1, keyEnd), json.substring(valueStart, i).trim());
		}
	}

	/** Index of the ',' or '}' that ends the JSON value starting at i. */
	private static int endOfValue(String json, int i) {
		int depth = 0;
		boolean inString = false;
		for (; i < json.length(); i++) {
			char c = json.charAt(i);
			if (inString) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == '{' || c == '[') {
				depth++;
			} else if ((c == '}' || c == ']') && depth-- == 0 || c == ',' && depth == 0) {
				return i;
			}
		}
		return i;
	}

	public static List<Request> requests() {
		return requests;
	}

	/** Forgets all replies and requests. */
	public static void clear() {
		replies.clear();
		requests.clear();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange.getRequestMethod(),
				exchange.getRequestURI().getPath().substring(1));
		parseForm(exchange.getRequestURI().getRawQuery(), request.query);
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.replaceAll(".*boundary=([^;]+).*", "$1"), request);
		} else {
			parseForm(body, request.fields);
		}
		System.out.println(request);
		requests.add(request);
		String reply = replies.get(request.path);
		if (reply == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String text) {
		return URLDecoder.decode(text, StandardCharsets.UTF_8);
	}

	/** body is the raw bytes as ISO-8859-1 text, so part values are decoded as UTF-8 here. */
	private static void parseMultipart(String body, String boundary, Request request) {
		for (String part : body.split("--" + boundary)) {
			int headersEnd = part.indexOf("\r\n\r\n");
			if (headersEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headersEnd);
			String value = part.substring(headersEnd + 4, part.length() - 2);
			String name = attribute(headers, "name");
			request.fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			String fileName = attribute(headers, "filename");
			if (fileName != null) {
				request.files.put(name, fileName);
			}
		}
	}

	private static String attribute(String headers, String attribute) {
		int start = headers.indexOf(" " + attribute + "=\"");
		if (start < 0) {
			return null;
		}
		start += attribute.length() + 3;
		return headers.substring(start, headers.indexOf('"', start));
	}
}

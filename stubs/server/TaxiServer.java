/*
 * Stands in for the taxi company's web service (the SOAP AppService at
 * http://ws.example:80/AppWS/services/AppService, its flag and driver/car pictures), the help and
 * info pages of its site, and for Google's geocoding and directions web services, which cannot be
 * reached here. It is a small
 * program on the JDK's com.sun.net.httpserver, bound to the loopback address only, keeping its
 * state in memory. Point the app at it with the system property "ntaxi.server" (read by
 * AppUtils.serverUrl).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server. {@code String base = new TaxiServer().start();} starts it on a free
 * loopback port and returns "http://127.0.0.1:PORT"; {@link #stop()} ends it.
 * <ul>
 * <li>POST /AppWS/services/AppService: SOAP 1.1, method element in http://ns.example/ with the
 * JSON string in arg0; answered by {@link TaxiService}.</li>
 * <li>GET /AppWS/images/...: a placeholder PNG (flags, drivers, cars).</li>
 * <li>GET /maps/api/geocode/json and /maps/api/directions/json: see {@link Maps}.</li>
 * </ul>
 */
public class TaxiServer {

	static final String SERVICE_NS = "http://ns.example/";
	static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The SOAP Body start tag, any prefix. */
	private static final Pattern BODY = Pattern.compile("<([\\w.-]+:)?Body(\\s[^>]*)?>");
	/** An element start tag (not a comment or declaration): group 2 is its local name. */
	private static final Pattern ELEMENT = Pattern.compile("<([\\w.-]+:)?([\\w.-]+)(\\s[^>]*)?/?>");
	/** arg0 with its text (group 3), or empty (self-closing: group 3 null). */
	private static final Pattern ARG0 = Pattern.compile(
			"<([\\w.-]+:)?arg0(\\s[^>]*)?(?:/>|>(.*?)</(?:[\\w.-]+:)?arg0\\s*>)", Pattern.DOTALL);

	private final Maps maps = new Maps();
	private final TaxiService service = new TaxiService(maps);
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer http;
	private ExecutorService executor;

	/** Starts on a free port of 127.0.0.1 and returns the base URL "http://127.0.0.1:PORT". */
	public synchronized String start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "taxi-server");
				thread.setDaemon(true);
				return thread;
			}
		});
		http.setExecutor(executor);
		http.createContext("/", new Router());
		http.start();
		service.setImageBase(baseUrl());
		return baseUrl();
	}

	/** Stops the server at once. */
	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			http = null;
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	/** The company's state, for tests (users, e-vouchers, rides, cabs). */
	public TaxiService service() {
		return service;
	}

	/** The SOAP methods called so far, in order. */
	public List<String> calls() {
		synchronized (calls) {
			return new ArrayList<String>(calls);
		}
	}

	private final class Router implements HttpHandler {
		public void handle(HttpExchange exchange) throws IOException {
			try {
				String path = exchange.getRequestURI().getPath();
				Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
				if (path.startsWith("/AppWS/services/AppService")) {
					if ("POST".equals(exchange.getRequestMethod())) {
						soap(exchange);
					} else {
						send(exchange, 200, "text/plain; charset=utf-8", bytes("AppService: POST SOAP 1.1"));
					}
				} else if (path.startsWith("/AppWS/images/")) {
					String name = path.substring("/AppWS/images/".length());
					boolean flag = name.startsWith("flag/");
					send(exchange, 200, "image/png", Png.placeholder(name, flag ? 24 : 64, flag ? 16 : 64));
				} else if (path.equals("/maps/api/geocode/json")) {
					send(exchange, 200, "application/json; charset=utf-8", bytes(maps.geocode(query)));
				} else if (path.equals("/maps/api/directions/json")) {
					send(exchange, 200, "application/json; charset=utf-8", bytes(maps.directions(query)));
				} else if (path.equals("/v1/fale-conosco/")) {
					send(exchange, 200, "text/html; charset=utf-8", bytes(page("Fale conosco",
							"Escreva para a central de táxis pelo e-mail da empresa.")));
				} else if (path.equals("/")) {
					send(exchange, 200, "text/html; charset=utf-8", bytes(page("Informações",
							"Peça seu táxi pelo aplicativo e acompanhe a corrida no mapa.")));
				} else {
					send(exchange, 404, "text/plain; charset=utf-8", bytes("not found: " + path));
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain; charset=utf-8", bytes(String.valueOf(e)));
			} finally {
				exchange.close();
			}
		}
	}

	/** One SOAP call: envelope in, envelope (or fault) out. */
	private void soap(HttpExchange exchange) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		String xmlIn = new String(body, "UTF-8");
		String method;
		String arg;
		Matcher bodyTag = BODY.matcher(xmlIn);
		// The method is simply the first start tag after Body, found by a regular expression; its
		// prefix and namespace are not checked against SERVICE_NS and no SOAPAction header is
		// read, unlike a SOAP stack that dispatches on the element's qualified name.
		Matcher callTag = bodyTag.find() ? ELEMENT.matcher(xmlIn) : null;
		if (callTag == null || !callTag.find(bodyTag.end()) || callTag.group(2).equals("Fault")) {
			fault(exchange, "soap:Client", "no method element in the SOAP body");
			return;
		}
		method = callTag.group(2);
		Matcher argTag = ARG0.matcher(xmlIn);
		if (argTag.find(callTag.end())) {
			arg = argTag.group(3) == null ? "" : unescape(argTag.group(3));
		} else {
			// With no arg0 element the call goes on with an empty JSON object instead of being
			// refused.
			arg = "{}";
		}
		calls.add(method);

		Map<String, Object> params;
		try {
			params = arg.trim().length() == 0 ? new HashMap<String, Object>() : Json.parseObject(arg);
		} catch (IllegalArgumentException e) {
			fault(exchange, "soap:Client", "arg0 is not a JSON object: " + e.getMessage());
			return;
		}
		String[] newSession = new String[1];
		String answer;
		try {
			answer = service.call(method, params, exchange.getRequestHeaders().getFirst("Cookie"), newSession);
		} catch (TaxiService.Fault f) {
			fault(exchange, "soap:" + f.code, f.getMessage());
			return;
		}
		if (newSession[0] != null) {
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + newSession[0] + "; Path=/AppWS");
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
				+ "<ns2:" + method + "Response xmlns:ns2=\"" + SERVICE_NS + "\">"
				+ "<return>" + escape(answer) + "</return>"
				+ "</ns2:" + method + "Response></soap:Body></soap:Envelope>";
		send(exchange, 200, "text/xml; charset=utf-8", bytes(xml));
	}

	private void fault(HttpExchange exchange, String code, String message) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><soap:Fault>"
				+ "<faultcode>" + escape(code) + "</faultcode>"
				+ "<faultstring>" + escape(String.valueOf(message)) + "</faultstring>"
				+ "</soap:Fault></soap:Body></soap:Envelope>";
		send(exchange, 500, "text/xml; charset=utf-8", bytes(xml));
	}

	/**
	 * XML text to plain text: CDATA sections are kept as they are, the five named entities and
	 * numeric character references are decoded.
	 */
	static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			if (s.startsWith("<![CDATA[", i)) {
				int end = s.indexOf("]]>", i);
				sb.append(s, i + 9, end < 0 ? s.length() : end);
				i = end < 0 ? s.length() : end + 3;
			} else if (s.charAt(i) == '&' && s.indexOf(';', i) > 0) {
				int end = s.indexOf(';', i);
				String entity = s.substring(i + 1, end);
				if (entity.equals("lt")) sb.append('<');
				else if (entity.equals("gt")) sb.append('>');
				else if (entity.equals("amp")) sb.append('&');
				else if (entity.equals("quot")) sb.append('"');
				else if (entity.equals("apos")) sb.append('\'');
				else if (entity.startsWith("#x")) sb.appendCodePoint(Integer.parseInt(entity.substring(2), 16));
				else if (entity.startsWith("#")) sb.appendCodePoint(Integer.parseInt(entity.substring(1)));
				else sb.append('&').append(entity).append(';');
				i = end + 1;
			} else {
				sb.append(s.charAt(i++));
			}
		}
		return sb.toString();
	}

	static String escape(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			map.put(key, value);
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static byte[] bytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The company site's help (/v1/fale-conosco/) and info (/) pages: a title and a line of text. */
	private static String page(String title, String text) {
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text
				+ "</p></body></html>";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

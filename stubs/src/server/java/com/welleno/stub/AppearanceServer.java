// Stand-in for the appearance server (appearanceserv) the face-age app talks to, plain JDK HTTP on 127.0.0.1:
//   POST <base>filetrans  multipart form (user_id, imei, udid, sendType, geolocation, latitude, longitude, gender,
//                         age, file): stores the photo as upload/NAME.jpg with its fields;
//                         answers <iq type="result" id="..."><filetrans imgsrc="upload/NAME.jpg"/></iq>
//   POST <base>busi       form (latitude, longitude): the stored uploads within 5 km of that point, as the iq
//                         MapActivity parses (user attributes in the order it reads them by index)
//   GET  <base>upload/... the stored photo
// base = baseUrl() = http://127.0.0.1:PORT/appearanceserv/
package com.welleno.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves one HTTP context on loopback, and handle dispatches by method and path. filetrans parses
 * the form with readForm, stores the fields and photo through add, and answers an iq naming the
 * new imgsrc. busi reads a point, and nearby lists each stored upload whose parsable coordinates
 * lie under NEAR_METRES by haversine distance. A GET returns the upload whose imgsrc equals the
 * path. add and uploads() share the object's lock, so readers iterate over a copy. Any
 * RuntimeException becomes a 400 carrying its text. FaceDetectServer reuses readForm and reply.
 */
public class AppearanceServer {
	/** One stored upload: its form fields, the photo, and where GET serves it (imgsrc, relative to the base). */
	public static final class Upload {
		public final Map<String, String> fields;
		public final byte[] file;
		public final String imgsrc;
		public final String time;

		Upload(Map<String, String> fields, byte[] file, String imgsrc) {
			this.fields = fields;
			this.file = file;
			this.imgsrc = imgsrc;
			this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		}
	}

	static final double NEAR_METRES = 5000;
	private static final String[] ATTRIBUTES = { "user_id", "imei", "udid", "longitude", "latitude", "time",
			"geolocation", "gender", "age", "imgsrc" };

	private final HttpServer server;
	private final List<Upload> uploads = new ArrayList<Upload>();
	private final AtomicInteger ids = new AtomicInteger();
	private final AtomicInteger busiCount = new AtomicInteger();

	public AppearanceServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/appearanceserv/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/appearanceserv/";
	}

	public synchronized List<Upload> uploads() {
		return new ArrayList<Upload>(uploads);
	}

	/** How many busi (nearby) requests it has answered. */
	public int busiCount() {
		return busiCount.get();
	}

	/** Stores an upload as filetrans would; returns its imgsrc. */
	public synchronized String add(Map<String, String> fields, byte[] photo) {
		Upload upload = new Upload(new LinkedHashMap<String, String>(fields), photo,
				"upload/photo" + (uploads.size() + 1) + ".jpg");
		uploads.add(upload);
		return upload.imgsrc;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/appearanceserv/".length());
		try {
			if (exchange.getRequestMethod().equals("POST") && path.equals("filetrans")) {
				Map<String, byte[]> form = readForm(exchange);
				Map<String, String> fields = new LinkedHashMap<String, String>();
				for (Map.Entry<String, byte[]> e : form.entrySet()) {
					if (!e.getKey().equals("file")) {
						fields.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
					}
				}
				if (form.get("file") == null) {
					reply(exchange, 400, "text/plain", "no file");
					return;
				}
				String imgsrc = add(fields, form.get("file"));
				reply(exchange, 200, "text/xml", "<iq type=\"result\" id=\"" + ids.incrementAndGet()
						+ "\"><filetrans imgsrc=\"" + imgsrc + "\"/></iq>");
			} else if (exchange.getRequestMethod().equals("POST") && path.equals("busi")) {
				Map<String, byte[]> form = readForm(exchange);
				double lat = Double.parseDouble(new String(form.get("latitude"), StandardCharsets.UTF_8));
				double lng = Double.parseDouble(new String(form.get("longitude"), StandardCharsets.UTF_8));
				busiCount.incrementAndGet();
				reply(exchange, 200, "text/xml", nearby(lat, lng));
			} else if (exchange.getRequestMethod().equals("GET")) {
				for (Upload upload : uploads()) {
					if (upload.imgsrc.equals(path)) {
						exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
						exchange.sendResponseHeaders(200, upload.file.length);
						exchange.getResponseBody().write(upload.file);
						exchange.close();
						return;
					}
				}
				reply(exchange, 404, "text/plain", "not found");
			} else {
				reply(exchange, 404, "text/plain", "not found");
			}
		} catch (RuntimeException e) {
			reply(exchange, 400, "text/plain", String.valueOf(e));
		}
	}

	private String nearby(double lat, double lng) {
		StringBuilder users = new StringBuilder();
		int count = 0;
		for (Upload upload : uploads()) {
			try {
				double ulat = Double.parseDouble(upload.fields.get("latitude"));
				double ulng = Double.parseDouble(upload.fields.get("longitude"));
				if (distance(lat, lng, ulat, ulng) >= NEAR_METRES) {
					continue;
				}
			} catch (RuntimeException e) {
				continue; // no usable place
			}
			count++;
			users.append("<user");
			for (String name : ATTRIBUTES) {
				String value = name.equals("time") ? upload.time
						: name.equals("imgsrc") ? upload.imgsrc : upload.fields.get(name);
				users.append(' ').append(name).append("=\"").append(escape(value == null ? "" : value)).append('"');
			}
			users.append('>').append(escape(upload.imgsrc)).append("</user>");
		}
		return "<iq type=\"result\" id=\"" + ids.incrementAndGet() + "\"><busiq xmlns=\"appearance:iq:busi\">"
				+ "<totalpages>1</totalpages><totalrecords>" + count + "</totalrecords><currentpage>1</currentpage>"
				+ users + "</busiq></iq>";
	}

	/** Great-circle metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The request's form: multipart/form-data or application/x-www-form-urlencoded, field name to bytes. */
	static Map<String, byte[]> readForm(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		Map<String, byte[]> form = new LinkedHashMap<String, byte[]>();
		int b = type.indexOf("boundary=");
		if (type.startsWith("multipart/form-data") && b >= 0) {
			byte[] delimiter = ("\r\n--" + type.substring(b + 9).replace("\"", "").split(";")[0])
					.getBytes(StandardCharsets.ISO_8859_1);
			// the body starts with "--boundary": seen as a delimiter after a virtual CRLF
			byte[] data = new byte[body.length + 2];
			data[0] = '\r';
			data[1] = '\n';
			System.arraycopy(body, 0, data, 2, body.length);
			int at = indexOf(data, delimiter, 0);
			while (at >= 0) {
				int start = at + delimiter.length;
				int next = indexOf(data, delimiter, start);
				if (next < 0) {
					break; // the closing "--boundary--"
				}
				int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
				int n = head.indexOf("name=\"");
				String name = head.substring(n + 6, head.indexOf('"', n + 6));
				ByteArrayOutputStream value = new ByteArrayOutputStream();
				value.write(data, headEnd + 4, next - headEnd - 4);
				form.put(name, value.toByteArray());
				at = next;
			}
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		return form;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}

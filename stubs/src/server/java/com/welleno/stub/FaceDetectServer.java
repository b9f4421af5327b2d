// Stand-in for the face detection web API (plain JDK HTTP on 127.0.0.1). No served package detects faces and
// ages, so this one finds skin-tone regions of the image and calls each region of face-like shape a face:
//   POST url()  multipart form: api_key, api_secret (both required), img (the image file, any ImageIO format)
//   200 {"face":[{"position":{"center":{"x":..,"y":..},"width":..,"height":..},
//                 "attribute":{"age":{"value":N,"range":R},"gender":{"value":"Male"|"Female"}}}, ...]}
//       positions in percent of the image; "face":[] when no region qualifies (e.g. one flat colour)
//   400 {"error":"..."} for a missing argument or an image it cannot decode.
// Age and gender are not estimates: they are read off the region's pixels (brightness spread, redness) only so
// that different images give different, repeatable answers.
package com.welleno.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class FaceDetectServer {
	private static final int GRID = 160;
	private final HttpServer server;

	public FaceDetectServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/detection/detect";
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, byte[]> form = AppearanceServer.readForm(exchange);
		for (String name : new String[] { "api_key", "api_secret", "img" }) {
			if (form.get(name) == null || form.get(name).length == 0) {
				AppearanceServer.reply(exchange, 400, "application/json", "{\"error\":\"MISSING_ARGUMENTS: " + name + "\"}");
				return;
			}
		}
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(form.get("img")));
		if (image == null) {
			AppearanceServer.reply(exchange, 400, "application/json", "{\"error\":\"IMAGE_ERROR_UNSUPPORTED_FORMAT\"}");
			return;
		}
		AppearanceServer.reply(exchange, 200, "application/json", detect(image));
	}

	static boolean skin(int rgb) {
		int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
		int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
		return r > 95 && g > 40 && b > 20 && max - min > 15 && r - g > 15 && r > b;
	}

	/** Skin cells on a grid of at most GRID x GRID samples, grouped into 4-connected regions. */
	static String detect(BufferedImage image) {
		int step = Math.max(1, (Math.max(image.getWidth(), image.getHeight()) + GRID - 1) / GRID);
		int gw = image.getWidth() / step, gh = image.getHeight() / step;
		int[] rgb = new int[gw * gh];
		boolean[] seen = new boolean[gw * gh];
		for (int y = 0; y < gh; y++) {
			for (int x = 0; x < gw; x++) {
				rgb[y * gw + x] = image.getRGB(x * step, y * step);
				seen[y * gw + x] = !skin(rgb[y * gw + x]);
			}
		}
		StringBuilder faces = new StringBuilder();
		ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
		for (int start = 0; start < seen.length; start++) {
			if (seen[start]) {
				continue;
			}
			int minX = gw, minY = gh, maxX = 0, maxY = 0, area = 0;
			double sum = 0, sumSq = 0, red = 0;
			seen[start] = true;
			queue.add(start);
			while (!queue.isEmpty()) {
				int i = queue.poll(), x = i % gw, y = i / gw;
				int c = rgb[i], r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
				double lum = 0.299 * r + 0.587 * g + 0.114 * b;
				area++;
				sum += lum;
				sumSq += lum * lum;
				red += r / (g + 1.0);
				minX = Math.min(minX, x);
				maxX = Math.max(maxX, x);
				minY = Math.min(minY, y);
				maxY = Math.max(maxY, y);
				int[] next = { x > 0 ? i - 1 : -1, x < gw - 1 ? i + 1 : -1, y > 0 ? i - gw : -1, y < gh - 1 ? i + gw : -1 };
				for (int n : next) {
					if (n >= 0 && !seen[n]) {
						seen[n] = true;
						queue.add(n);
					}
				}
			}
			int w = maxX - minX + 1, h = maxY - minY + 1;
			double fill = area / (double) (w * h), aspect = h / (double) w;
			// big enough, about upright-oval, and with holes (eyes, mouth): a flat patch fills its box
			if (area < 16 || area * 200 < gw * gh || aspect < 0.6 || aspect > 2.5 || fill < 0.35 || fill > 0.95) {
				continue;
			}
			double mean = sum / area, spread = Math.sqrt(Math.max(0, sumSq / area - mean * mean));
			int age = (int) Math.max(8, Math.min(80, Math.round(18 + spread * 0.6)));
			String gender = red / area > 1.45 ? "Female" : "Male";
			faces.append(faces.length() == 0 ? "" : ",").append(String.format(Locale.ROOT,
					"{\"position\":{\"center\":{\"x\":%.3f,\"y\":%.3f},\"width\":%.3f,\"height\":%.3f},"
							+ "\"attribute\":{\"age\":{\"value\":%d,\"range\":%d},\"gender\":{\"value\":\"%s\"}}}",
					(minX + w / 2.0) * 100 / gw, (minY + h / 2.0) * 100 / gh, w * 100.0 / gw, h * 100.0 / gh,
					age, 5 + age / 10, gender));
		}
		return "{\"face\":[" + faces + "]}";
	}
}

// Stands in for Google Places, which can't be had: the JDK's HTTP server answering Text Search and Nearby Search
// (GET <base>textsearch/json?query=..., <base>nearbysearch/json?location=lat,lng&types=...) over the places in
// places.txt, in the JSON Places answers; GET /icons/<type>.png serves a place's icon.
// Alone (from the project root): javac -d target/places stubs/server/sociowall/server/*.java
//   && java -cp target/places sociowall.server.PlacesServer [port]
package sociowall.server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static sociowall.server.SocioWallServer.json;
import static sociowall.server.SocioWallServer.obj;
import static sociowall.server.SocioWallServer.send;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PlacesServer {
	public static final String PLACES = "stubs/server/sociowall/server/places.txt";

	static class Place { String name, address; double lat, lng; List<String> types; }

	final HttpServer http;
	final List<Place> places = new ArrayList<>();

	public static PlacesServer start(int port) throws IOException {
		return new PlacesServer(port);
	}

	PlacesServer(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get(PLACES), UTF_8)) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 5) continue;
			Place p = new Place();
			p.name = f[0]; p.address = f[1]; p.lat = Double.parseDouble(f[2]); p.lng = Double.parseDouble(f[3]);
			p.types = List.of(f[4].split(","));
			places.add(p);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/maps/api/place/", this::search);
		http.createContext("/icons/", this::icon);
		http.start();
	}

	String host() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	// what global_variable.google_place_path is set to
	public String base() {
		return host() + "/maps/api/place/";
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("Google Places replacement at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).base());
	}

	void search(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		// No key parameter is read, where Google Places answers REQUEST_DENIED without a valid
		// one.
		for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
		}
		boolean text = ex.getRequestURI().getPath().endsWith("/textsearch/json");
		boolean valid = text ? !q.getOrDefault("query", "").isBlank() : q.containsKey("location");
		List<Place> found = new ArrayList<>();
		if (valid && text) {
			// Matches keep the file's order, not a relevance ranking.
			for (Place p : places)
				if (matches(p, q.get("query"))) found.add(p);
		} else if (valid) {
			String[] at = q.get("location").split(",");
			double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
			String type = q.getOrDefault("types", q.getOrDefault("type", ""));
			// Every match comes back, nearest first, with no radius limit and no 20-result pages
			// or next_page_token, unlike Nearby Search.
			for (Place p : places)
				if (type.isEmpty() || p.types.contains(type)) found.add(p);
			found.sort(Comparator.comparingDouble(p -> Math.hypot(p.lat - lat, p.lng - lng)));
		}
		List<Object> results = new ArrayList<>();
		for (Place p : found)
			results.add(obj("geometry", obj("location", obj("lat", String.valueOf(p.lat), "lng", String.valueOf(p.lng))),
					"icon", host() + "/icons/" + p.types.get(0) + ".png", "name", p.name, text ? "formatted_address" : "vicinity", p.address,
					"types", p.types));
		String status = !valid ? "INVALID_REQUEST" : found.isEmpty() ? "ZERO_RESULTS" : "OK";
		send(ex, json(obj("results", results, "status", status)).getBytes(UTF_8), "application/json; charset=utf-8");
	}

	// every word of the query is in the place's name, address or types
	static boolean matches(Place p, String query) {
		String words = (p.name + " " + p.address + " " + String.join(" ", p.types)).toLowerCase();
		for (String w : query.toLowerCase().trim().split("[\\s,]+"))
			if (!words.contains(w)) return false;
		return true;
	}

	// a place type's icon: a square of a colour of its own
	void icon(HttpExchange ex) throws IOException {
		// Icons are plain coloured squares drawn here, not Google's icon images.
		String type = ex.getRequestURI().getPath().substring("/icons/".length()).replace(".png", "");
		BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(type.hashCode() & 0xffffff));
		g.fillRect(0, 0, 24, 24);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(ex, png.toByteArray(), "image/png");
	}
}

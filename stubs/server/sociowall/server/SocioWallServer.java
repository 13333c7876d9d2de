// Stands in for SocioWall's own web service, which can't be had: an in-memory server on the JDK's HTTP server,
// seeded with the accounts in accounts.txt. POST /webservice/<method> (a form, or the multipart user_photo_upload/)
// answers JSON shaped as the app's callers parse it; GET /uploads/<name> serves the uploaded files.
// Alone: java stubs/server/sociowall/server/SocioWallServer.java [port]   (from the project root)
package sociowall.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SocioWallServer {
	public static final String ACCOUNTS = "stubs/server/sociowall/server/accounts.txt";
	// methods whose callers parse a JSON object; every other method answers an array holding one object
	static final Set<String> OBJECT_ANSWERS = Set.of("user_logout", "following_user", "user_album_share", "user_block",
			"user_post_comment_photo");

	static class Account { String id, name, username, email, password, info = "", image = "", photoStatus = "no", push = "yes", paypal = "", device = ""; }
	static class Comment { String id, userId, text; long time = System.currentTimeMillis(); }
	static class Post {
		String id, userId, type, image, title, price, market, lat, lng, address, category;
		long time = System.currentTimeMillis();
		List<String> tagged = new ArrayList<>(), reports = new ArrayList<>();
		Set<String> likes = new LinkedHashSet<>(), unlikes = new LinkedHashSet<>();
		List<Comment> comments = new ArrayList<>();
	}
	static class Event { String id, kind, from, to, photoId, comment; long time = System.currentTimeMillis(); }
	static class Share { String id, from, to, title, image; long time = System.currentTimeMillis(); List<Comment> comments = new ArrayList<>(); }

	final HttpServer http;
	final Map<String, Account> accounts = new LinkedHashMap<>();
	final Map<String, Post> posts = new LinkedHashMap<>();
	final Map<String, Set<String>> follows = new HashMap<>(), blocks = new HashMap<>(), purchases = new HashMap<>();
	final List<Event> events = new ArrayList<>();
	final Map<String, Share> shares = new LinkedHashMap<>();
	final Map<String, byte[]> files = new HashMap<>();
	final Set<String> tags = new TreeSet<>();
	int next = 100;
	String session = ""; // the user last signed in (user_login, stay_login_info): the buyer, reporter or thread commenter

	public static SocioWallServer start(int port) throws IOException {
		return new SocioWallServer(port);
	}

	SocioWallServer(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get(ACCOUNTS), UTF_8)) {
			String[] f = line.split("\t");
			if (line.startsWith("#") || f.length < 5) continue;
			Account a = new Account();
			a.id = f[0]; a.name = f[1]; a.username = f[2]; a.email = f[3]; a.password = f[4];
			accounts.put(a.id, a);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/webservice/", this::service);
		http.createContext("/uploads/", this::download);
		http.start();
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		SocioWallServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("SocioWall web service at " + s.base() + "webservice/, files at " + s.base() + "uploads/");
	}

	void service(HttpExchange ex) throws IOException {
		String method = ex.getRequestURI().getPath().substring("/webservice/".length()).replace("/", "");
		Object reply;
		try {
			Request r = new Request(ex);
			synchronized (this) { reply = answer(method, r); }
			if (reply != null && !OBJECT_ANSWERS.contains(method)) reply = List.of(reply);
		} catch (RuntimeException e) {
			reply = null;
		}
		send(ex, reply == null ? null : json(reply).getBytes(UTF_8), "application/json; charset=utf-8");
	}

	void download(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/uploads/".length());
		byte[] data;
		synchronized (this) { data = files.get(name); }
		send(ex, data, URLConnection.guessContentTypeFromName(name));
	}

	static void send(HttpExchange ex, byte[] body, String type) throws IOException {
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	// The reply to one call, computed from the state; null for an unknown method.
	Map<String, Object> answer(String m, Request r) {
		Account me = accounts.get(r.get(m.equals("second_following") || m.equals("user_followers") ? "login_user_id" : "user_id"));
		switch (m) {
		case "user_login": {
			for (Account a : accounts.values())
				if ((a.username.equalsIgnoreCase(r.get("username")) || a.email.equalsIgnoreCase(r.get("username")))
						&& a.password.equals(r.get("password"))) {
					a.device = r.get("notification_api_id");
					session = a.id;
					return ok("msg", "Welcome " + a.name, "user_detail", obj("user_id", a.id, "name", a.name, "username", a.username,
							"email", a.email, "image", a.image));
				}
			return no("Wrong username or password");
		}
		case "forgot_password": {
			for (Account a : accounts.values())
				if (a.email.equalsIgnoreCase(r.get("email")) || a.username.equalsIgnoreCase(r.get("email"))) {
					a.password = UUID.randomUUID().toString().substring(0, 8);
					System.out.println("mail to " + a.email + ": your new SocioWall password is " + a.password);
					return ok("msg", "A new password has been sent to " + a.email);
				}
			return no("No account has this e-mail or username");
		}
		case "search_user": {
			List<Object> found = new ArrayList<>(), photos = new ArrayList<>();
			String q = r.get("search").toLowerCase();
			for (Account a : accounts.values())
				if (!q.isEmpty() && (a.username.toLowerCase().contains(q) || a.name.toLowerCase().contains(q))) {
					found.add(obj("user_id", a.id, "username", a.username));
					photos.add(obj("total_photo", n(postsOf(a.id))));
				}
			return found.isEmpty() ? no("User not found") : ok("user_detail", found, "total_photo_detail", photos);
		}
		case "photo_hash_tag": {
			List<Object> data = new ArrayList<>();
			for (String t : tags)
				if (t.toLowerCase().startsWith(r.get("tag").toLowerCase())) data.add(obj("cat_name", t));
			return data.isEmpty() ? no("No hashtag found") : ok("data", data);
		}
		case "report_photo": {
			Post p = posts.get(r.get("photo_id"));
			if (p == null) return no("Unknown photo");
			p.reports.add(session + "\t" + r.get("report"));
			return ok("msg", "Report accepted");
		}
		case "single_photo_purchase": {
			Post p = posts.get(r.get("photo_id"));
			if (p == null || !accounts.containsKey(session)) return no(p == null ? "Unknown photo" : "Please sign in");
			set(purchases, session).add(p.id);
			return ok("msg", "Purchased for " + r.get("price"));
		}
		case "user_block": {
			if (!accounts.containsKey(r.get("login_user_id")) || !accounts.containsKey(r.get("user_id"))) return no("Unknown user");
			set(blocks, r.get("login_user_id")).add(r.get("user_id"));
			return ok("msg", "User blocked");
		}
		case "get_photo_detail": case "get_comment_Detail": case "photo_comment": case "photo_like": case "photo_unlike":
			return posts.containsKey(r.get("photo_id")) ? photo(m, r, posts.get(r.get("photo_id")), me) : no("Unknown photo");
		case "user_post_comment_list": case "user_post_comment_photo":
			return shares.containsKey(r.get("photo_id")) ? message(m, r, shares.get(r.get("photo_id"))) : no("Unknown message");
		}
		if (me == null) return no("Unknown user");
		switch (m) {
		case "stay_login_info":
			session = me.id;
			return ok();
		case "user_logout":
			if (session.equals(me.id)) session = "";
			return ok("msg", "Signed out");
		case "user_photo_upload":
			return upload(r, me);
		case "user_dheshboad": {
			List<Object> feed = new ArrayList<>();
			for (Post p : newest(posts.values()))
				if (p.userId.equals(me.id) || set(follows, me.id).contains(p.userId)) feed.add(post(p, me.id));
			return ok("user_photo_detail", feed);
		}
		case "getprofil_informatioin": {
			Map<String, Object> d = details(me);
			d.put("paypail_email", me.paypal);
			d.put("Push_notification_status ", me.push);
			return ok("user_detail", d, "user_photo_detail", photos(me.id, session), "total_photo", n(postsOf(me.id)),
					"total_follower", n(followers(me.id)), "total_following", n(set(follows, me.id)));
		}
		case "account_setting":
			me.photoStatus = r.get("photo_status");
			me.push = r.get("push_notification_status");
			me.paypal = r.get("paypal_email");
			return ok("msg", "Settings saved");
		case "edit_profile": {
			for (Account a : accounts.values())
				if (a != me && a.username.equalsIgnoreCase(r.get("username"))) return no("This username is taken");
			if (r.get("username").isEmpty()) return no("Please enter a username");
			me.name = r.get("name");
			me.username = r.get("username");
			me.info = r.get("user_info");
			if (!r.get("image").isEmpty()) me.image = store(id() + ".jpg", Base64.getDecoder().decode(r.get("image")));
			return ok("msg", "Profile saved");
		}
		case "second_following": case "user_followers":
			if (!accounts.containsKey(r.get("user_id"))) return no("Unknown user");
			return ok(m.equals("user_followers") ? "follower_detail" : "following_detail",
					people(m.equals("user_followers") ? followers(r.get("user_id")) : set(follows, r.get("user_id")), me.id));
		case "my_portpoli_photos": {
			List<Object> images = new ArrayList<>(), videos = new ArrayList<>(), bought = new ArrayList<>();
			for (Post p : newest(postsOf(me.id))) (p.type.equals("video") ? videos : images).add(item(p));
			for (String id : set(purchases, me.id)) bought.add(item(posts.get(id)));
			return ok("image_detail", images, "video_detail", videos, "purchase_detail", bought);
		}
		case "update_news": {
			List<Object> news = new ArrayList<>(), following = new ArrayList<>();
			for (Event e : newest(events)) {
				if (e.to.equals(me.id)) news.add(news(e));
				if (set(follows, me.id).contains(e.from)) following.add(news(e));
			}
			return ok("user_all_info_news", news, "user_all_info_follow", following);
		}
		case "user_album_list": {
			List<Object> data = new ArrayList<>();
			for (Share s : newest(shares.values()))
				if (s.to.equals(me.id) && !set(blocks, me.id).contains(s.from) || s.from.equals(me.id)) {
					Account from = accounts.get(s.from), to = accounts.get(s.to);
					data.add(obj("id", s.id, "user_id", s.from, "to_user_id", s.to, "username", from.username, "to_username", to.username,
							"userImage", from.image, "to_userImage", to.image, "name", s.image, "time", ago(s.time)));
				}
			return ok("data", data);
		}
		case "user_album_share": {
			String image = r.get("image").isEmpty() ? "" : store(id() + ".jpg", Base64.getDecoder().decode(r.get("image")));
			int sent = 0;
			for (String to : r.all("to_user_id[]"))
				if (accounts.containsKey(to) && !set(blocks, to).contains(me.id)) {
					Share s = new Share();
					s.id = id(); s.from = me.id; s.to = to; s.title = r.get("title"); s.image = image;
					shares.put(s.id, s);
					sent++;
				}
			return sent == 0 ? no("Nobody to share with") : ok("msg", "Shared with " + sent);
		}
		case "is_follow": case "following_user": {
			Account other = accounts.get(r.get("follow_user_id"));
			if (other == null || other == me) return no("Unknown user");
			if (m.equals("is_follow"))
				return ok("total_photo", n(postsOf(other.id)), "user_follow_status", set(follows, me.id).contains(other.id) ? "1" : "0",
						"total_follower", n(followers(other.id)), "total_following", n(set(follows, other.id)),
						"user_detail", details(other), "user_photo_detail", photos(other.id, me.id));
			if (!r.get("status").equals("1")) {
				set(follows, me.id).remove(other.id);
				unrecord("follow", me.id, other.id, null);
			} else if (set(follows, me.id).add(other.id)) {
				record("follow", me.id, other.id, null, null);
			}
			return ok("total_follower", n(followers(other.id)));
		}
		}
		return null;
	}

	Map<String, Object> photo(String m, Request r, Post p, Account me) {
		switch (m) {
		case "get_photo_detail": {
			Map<String, Object> d = post(p, r.get("user_id"));
			d.put("price", p.price);
			d.put("purchase_status", String.valueOf(set(purchases, r.get("user_id")).contains(p.id)));
			return ok("user_detail", d);
		}
		case "get_comment_Detail": {
			// entry 0 of comment_detail is the title, which the app skips; user_info[i] belongs to comment_detail[i + 1]
			List<Object> detail = new ArrayList<>(), users = new ArrayList<>();
			detail.add(obj("comment", URLEncoder.encode(p.title, UTF_8), "time", ago(p.time)));
			for (Comment c : p.comments) {
				Account a = accounts.get(c.userId);
				detail.add(obj("comment", c.text, "time", ago(c.time)));
				users.add(List.of(obj("user_id", a.id, "username", a.username, "user_image", a.image)));
			}
			return ok("comment_detail", detail, "user_info", json(users));
		}
		}
		if (me == null) return no("Unknown user");
		if (m.equals("photo_comment")) {
			if (r.get("comment").isEmpty()) return no("Please write a comment");
			Comment c = comment(me.id, r.get("comment"));
			p.comments.add(c);
			record("comment", me.id, p.userId, p.id, c.text);
			return ok("msg", "Comment added", "total_comment", n(p.comments));
		}
		String kind = m.equals("photo_like") ? "like" : "unlike";
		Set<String> set = kind.equals("like") ? p.likes : p.unlikes;
		if (!r.get("status").equals("1")) {
			set.remove(me.id);
			unrecord(kind, me.id, p.userId, p.id);
		} else if (set.add(me.id)) {
			record(kind, me.id, p.userId, p.id, null);
		}
		return ok("total_like", n(p.likes), "total_unlike", n(p.unlikes));
	}

	Map<String, Object> message(String m, Request r, Share s) {
		if (m.equals("user_post_comment_list")) {
			List<Object> data = new ArrayList<>();
			for (Comment c : s.comments) {
				Account a = accounts.get(c.userId);
				data.add(obj("id", c.id, "username", a.username, "comment", c.text, "userImage", a.image, "time", ago(c.time)));
			}
			return ok("data", data);
		}
		if (!accounts.containsKey(session)) return no("Please sign in");
		s.comments.add(comment(session, r.get("comment")));
		return ok("msg", "Comment added");
	}

	Map<String, Object> upload(Request r, Account me) {
		byte[] data = r.files.get("image");
		if (data == null) return no("No file was sent");
		Post p = new Post();
		p.id = id(); p.userId = me.id; p.type = r.get("uploaded_type").equalsIgnoreCase("video") ? "video" : "image";
		p.title = r.get("title"); p.price = r.get("price"); p.market = r.get("add_to_market"); p.lat = r.get("latitude");
		p.lng = r.get("longitude"); p.address = r.get("address"); p.category = r.get("category");
		if (p.type.equals("image")) {
			p.image = store(p.id + ".jpg", data);
		} else { // the video keeps its extension; its poster is <id>.jpg (with <id>_thumb.jpg)
			Matcher ext = Pattern.compile("\\.[A-Za-z0-9]+$").matcher(r.get("image"));
			p.image = p.id + (ext.find() ? ext.group().toLowerCase() : ".mp4");
			files.put(p.image, data);
			if (r.files.containsKey("thumbImage")) store(p.id + ".jpg", r.files.get("thumbImage"));
		}
		for (String id : r.all("tagged_user_id[]"))
			if (accounts.containsKey(id) && !p.tagged.contains(id)) p.tagged.add(id);
		for (Matcher t = Pattern.compile("#([^#,\\s]+)").matcher(p.category); t.find();) tags.add(t.group(1));
		posts.put(p.id, p);
		return ok("msg", "Uploaded", "photo_id", p.id, "image", p.image);
	}

	// A post as the feed, the profiles and the photo page read it, with the viewer's like/unlike state.
	Map<String, Object> post(Post p, String viewer) {
		Account a = accounts.get(p.userId);
		List<Object> tagged = new ArrayList<>(), likers = new ArrayList<>(), latest = new ArrayList<>();
		for (String id : p.tagged) tagged.add(obj("cat_name", p.category, "user_id", id, "username", accounts.get(id).username));
		if (tagged.isEmpty() && !p.category.isEmpty()) tagged.add(obj("cat_name", p.category, "user_id", "", "username", ""));
		for (String id : p.likes) likers.add(obj("username", accounts.get(id).username, "user_id", id, "photo_id", p.id));
		for (Comment c : p.comments.subList(Math.max(0, p.comments.size() - 3), p.comments.size()))
			latest.add(List.of(obj("comment", c.text, "user_id", c.userId, "username", accounts.get(c.userId).username)));
		return obj("photo_id", p.id, "user_id", p.userId, "username", a.username, "user_image", a.image, "time", ago(p.time),
				"uploaded_type", p.type, "image", p.image, "title", p.title, "total_comment", n(p.comments), "total_like", n(p.likes),
				"total_unlike", n(p.unlikes), "like_status", p.likes.contains(viewer) ? "1" : "0",
				"unlike_status", p.unlikes.contains(viewer) ? "1" : "0", "latitude", p.lat, "longitude", p.lng, "address", p.address,
				"tagged_user", tagged, "user_photo_like", likers, "latest_comment", json(latest));
	}

	List<Object> photos(String userId, String viewer) {
		List<Object> list = new ArrayList<>();
		for (Post p : newest(postsOf(userId))) list.add(post(p, viewer));
		return list;
	}

	static Map<String, Object> item(Post p) {
		return obj("photo_id", p.id, "user_id", p.userId, "title", p.title, "image", p.image, "add_to_market", p.market, "price", p.price);
	}

	static Map<String, Object> details(Account a) {
		return obj("user_id", a.id, "name", a.name, "username", a.username, "user_info", a.info, "image", a.image, "photo_status", a.photoStatus);
	}

	List<Object> people(Collection<String> ids, String viewer) {
		List<Object> list = new ArrayList<>();
		for (String id : ids) {
			Account a = accounts.get(id);
			list.add(obj("login_follow_status", set(follows, viewer).contains(id) ? "1" : "0", "user_id", a.id, "name", a.name,
					"username", a.username, "image", a.image));
		}
		return list;
	}

	// A news event; update_news tells the kinds apart by their key count: follow 9, like/unlike 11, comment 12.
	Map<String, Object> news(Event e) {
		Account a = accounts.get(e.from);
		Map<String, Object> m = obj("id", e.id, "status_type", e.kind, "user_id", a.id, "name", a.name, "username", a.username,
				"user_image", a.image, "to_user_id", e.to, "time", ago(e.time));
		if (e.kind.equals("follow")) {
			m.put("to_username", accounts.get(e.to).username);
		} else {
			Post p = posts.get(e.photoId);
			m.putAll(obj("photo_id", p.id, "image", p.image, "uploaded_type", p.type));
			if (e.kind.equals("comment")) m.put("comment", e.comment);
		}
		return m;
	}

	void record(String kind, String from, String to, String photoId, String comment) {
		if (from.equals(to)) return;
		Event e = new Event();
		e.id = id(); e.kind = kind; e.from = from; e.to = to; e.photoId = photoId; e.comment = comment;
		events.add(e);
	}

	void unrecord(String kind, String from, String to, String photoId) {
		events.removeIf(e -> e.kind.equals(kind) && e.from.equals(from) && e.to.equals(to) && Objects.equals(e.photoId, photoId));
	}

	Comment comment(String userId, String text) {
		Comment c = new Comment();
		c.id = id(); c.userId = userId; c.text = text;
		return c;
	}

	List<Post> postsOf(String userId) {
		List<Post> list = new ArrayList<>();
		for (Post p : posts.values()) if (p.userId.equals(userId)) list.add(p);
		return list;
	}

	List<String> followers(String userId) {
		List<String> list = new ArrayList<>();
		for (String id : accounts.keySet()) if (set(follows, id).contains(userId)) list.add(id);
		return list;
	}

	// Stores a picture and, beside it, its thumbnail: x.jpg and x_thumb.jpg.
	String store(String name, byte[] data) {
		files.put(name, data);
		files.put(name.replace(".", "_thumb."), thumbnail(data));
		return name;
	}

	static byte[] thumbnail(byte[] picture) {
		try {
			BufferedImage in = ImageIO.read(new ByteArrayInputStream(picture));
			int w = Math.min(150, in.getWidth()), h = Math.max(1, in.getHeight() * w / in.getWidth());
			BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = out.createGraphics();
			g.drawImage(in, 0, 0, w, h, null);
			g.dispose();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ImageIO.write(out, "jpg", bytes);
			return bytes.toByteArray();
		} catch (Exception e) {
			return picture; // not a picture Java can read: the thumbnail is the file itself
		}
	}

	String id() {
		return String.valueOf(++next);
	}

	static Set<String> set(Map<String, Set<String>> map, String key) {
		return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
	}

	static <T> List<T> newest(Collection<T> items) {
		List<T> list = new ArrayList<>(items);
		Collections.reverse(list);
		return list;
	}

	static String n(Collection<?> items) {
		return String.valueOf(items.size());
	}

	static String ago(long time) {
		long s = (System.currentTimeMillis() - time) / 1000;
		return s < 60 ? "just now" : s < 3600 ? s / 60 + " min ago" : s < 86400 ? s / 3600 + " hours ago" : s / 86400 + " days ago";
	}

	static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	static Map<String, Object> ok(Object... keysAndValues) {
		Map<String, Object> m = obj("status", "1");
		m.putAll(obj(keysAndValues));
		return m;
	}

	static Map<String, Object> no(String msg) {
		return obj("status", "0", "msg", msg);
	}

	// JSON of maps, lists and strings (every value the app reads is a string).
	static String json(Object v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) b.append(b.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			return b.length() == 0 ? "{}" : b.append('}').toString();
		}
		if (v instanceof List) {
			for (Object o : (List<?>) v) b.append(b.length() == 0 ? "[" : ",").append(json(o));
			return b.length() == 0 ? "[]" : b.append(']').toString();
		}
		b.append('"');
		for (char c : String.valueOf(v).toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return b.append('"').toString();
	}

	// The fields of a form or multipart POST; a file part's field holds its file name and its bytes are in files.
	static class Request {
		final Map<String, List<String>> fields = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		Request(HttpExchange ex) throws IOException {
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
			if (type.startsWith("multipart/")) {
				for (String part : body.split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1")))) {
					int end = part.indexOf("\r\n\r\n");
					if (end < 0 || part.startsWith("--")) continue; // no part, or what follows the closing boundary
					String head = part.substring(0, end), name = attribute(head, "name"), file = attribute(head, "filename");
					byte[] content = part.substring(end + 4, part.length() - 2).getBytes(ISO_8859_1);
					if (file != null) files.put(name, content);
					add(name, file != null ? file : new String(content, UTF_8));
				}
			} else {
				for (String pair : body.split("&")) {
					String[] kv = pair.split("=", 2);
					if (!pair.isEmpty()) add(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
				}
			}
		}

		static String attribute(String head, String key) {
			Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}

		void add(String name, String value) {
			fields.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
		}

		String get(String name) {
			return fields.containsKey(name) ? fields.get(name).get(0) : "";
		}

		List<String> all(String name) {
			return fields.getOrDefault(name, List.of());
		}
	}
}

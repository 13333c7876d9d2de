// Stands in for Twitter's API, a sign-in and social service that can't be had: an in-memory server on the JDK's HTTP
// server answering what twitter4j 4.0.7 sends for the app: the OAuth 1.0a sign-in (oauth/request_token, the
// oauth/authorize page, which approves at once and sends the browser to the callback with a verifier, oauth/access_token)
// and TwitterUtils' two calls (1.1/account/settings.json, 1.1/statuses/update_with_media.json). It keeps the tweets it
// was sent and answers 401 to a token it did not issue. twitter4j is pointed at it with twitter4jProperties() (as system
// properties or a twitter4j.properties). Alone, after a build: java -cp target/classes sociowall.server.TwitterServer [port]
package sociowall.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class TwitterServer {
	public static class Tweet { public String screenName, text; public byte[] picture; }
	public static class Token { public String secret, screenName; String callback, verifier; }

	final HttpServer http;
	final Map<String, Token> requestTokens = new HashMap<>();
	public final Map<String, Token> accessTokens = new HashMap<>();
	public final List<Tweet> tweets = new ArrayList<>();
	int next = 1000;

	public static TwitterServer start(int port) throws IOException {
		return new TwitterServer(port);
	}

	TwitterServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public String twitter4jProperties() {
		return "twitter4j.restBaseURL=" + base() + "1.1/\ntwitter4j.oauth.requestTokenURL=" + base() + "oauth/request_token\n"
				+ "twitter4j.oauth.authorizationURL=" + base() + "oauth/authorize\ntwitter4j.oauth.accessTokenURL=" + base() + "oauth/access_token\n";
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.print(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).twitter4jProperties());
	}

	synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), asked = String.valueOf(ex.getRequestURI().getRawQuery()).replaceAll(".*oauth_token=([^&]*).*", "$1");
		SocioWallServer.Request r = new SocioWallServer.Request(ex);
		Matcher m = Pattern.compile("oauth_token=\"([^\"]*)\"").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
		String token = m.find() ? URLDecoder.decode(m.group(1), UTF_8) : "";
		Token t = path.startsWith("/1.1/") ? accessTokens.get(token) : requestTokens.get(token);
		if (path.equals("/oauth/request_token")) {
			t = new Token();
			t.secret = UUID.randomUUID().toString();
			t.callback = r.get("oauth_callback");
			requestTokens.put(token = "r" + next++, t);
			reply(ex, 200, "oauth_token=" + token + "&oauth_token_secret=" + t.secret + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authorize") && (t = requestTokens.get(asked)) != null) {
			t.verifier = UUID.randomUUID().toString();
			ex.getResponseHeaders().set("Location", t.callback + "?oauth_token=" + asked + "&oauth_verifier=" + t.verifier);
			reply(ex, 302, "");
		} else if (path.equals("/oauth/access_token") && t != null && r.get("oauth_verifier").equals(t.verifier)) {
			requestTokens.remove(token);
			int id = next++;
			t.secret = UUID.randomUUID().toString();
			t.screenName = "user" + id;
			accessTokens.put(token = id + "-" + UUID.randomUUID(), t);
			reply(ex, 200, "oauth_token=" + token + "&oauth_token_secret=" + t.secret + "&user_id=" + id + "&screen_name=" + t.screenName);
		} else if (path.equals("/1.1/account/settings.json") && t != null) {
			reply(ex, 200, SocioWallServer.json(SocioWallServer.obj("screen_name", t.screenName, "language", "en", "allow_dms_from", "following",
					"sleep_time", SocioWallServer.obj("enabled", "false", "start_time", "", "end_time", ""))));
		} else if (path.equals("/1.1/statuses/update_with_media.json") && t != null && r.files.containsKey("media[]")) {
			Tweet tweet = new Tweet();
			tweet.screenName = t.screenName;
			tweet.text = r.get("status");
			tweet.picture = r.files.get("media[]");
			tweets.add(tweet);
			reply(ex, 200, SocioWallServer.json(SocioWallServer.obj("id", String.valueOf(next++), "text", tweet.text)));
		} else {
			reply(ex, path.matches("/1.1/.*|/oauth/.*") ? 401 : 404, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
		}
	}

	static void reply(HttpExchange ex, int code, String body) throws IOException {
		byte[] b = body.getBytes(UTF_8);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}
}

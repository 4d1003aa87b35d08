// Replacement for the app's web service, run on this machine: serves the video list, the two
// colour pages, the subscription calls and the files, all from a data folder (a sample ships in
// stubs/webservice/data). Run alone: java webservice.WebService PORT DATA_FOLDER
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebService {

	private final HttpServer server;
	private final File data;
	// "email\ttheme" -> {Status, Date, PurchaseToken}
	private final Map<String, String[]> subscriptions = new ConcurrentHashMap<>();

	public WebService(int port, File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/GetVideosList/", this::videos);
		server.createContext("/GetColorPageImages/", this::colorPage);
		server.createContext("/AddSubscription", this::addSubscription);
		server.createContext("/GetSubscriptionDetail", this::subscriptionDetail);
		server.createContext("/files/", this::file);
		// one thread a connection: a download opens a second connection while its first stays open
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		WebService service = new WebService(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Web service on http://localhost:" + service.port() + "/");
	}

	// GET /GetVideosList/{small|large|xlarge}/{isfree}/{id}: videos.tsv rows of that device type
	private void videos(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestURI().getPath().split("/")[2];
		StringBuilder json = new StringBuilder();
		for (String[] row : rows("videos.tsv")) {
			if (row[0].equals(type)) {
				json.append(json.length() == 0 ? "" : ",").append(object(
						"VideoName", row[1], "IsActive", row[2], "VideoLink", link(exchange, row[3]),
						"PreviewLink", link(exchange, row[4]), "ThumbnailLink", link(exchange, row[5])));
			}
		}
		reply(exchange, "GetVideosListResult", "{\"Table\":[" + json + "]}");
	}

	// GET /GetColorPageImages/{1|2}: colorpage1.tsv or colorpage2.tsv
	private void colorPage(HttpExchange exchange) throws IOException {
		String page = exchange.getRequestURI().getPath().split("/")[2];
		StringBuilder json = new StringBuilder();
		for (String[] row : rows("colorpage" + page + ".tsv")) {
			json.append(json.length() == 0 ? "" : ",")
					.append(object("AdvertisementURL", row[0], "Image", link(exchange, row[1])));
		}
		reply(exchange, "GetColorPageImagesResult", "{\"\":[" + json + "]}");
	}

	// POST {EmailID, ThemeID, Status, Date, PurchaseToken}: stores the record
	private void addSubscription(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		subscriptions.put(field(body, "EmailID") + "\t" + field(body, "ThemeID"),
				new String[] { field(body, "Status"), field(body, "Date"), field(body, "PurchaseToken") });
		reply(exchange, "AddSubscriptionResult", "true");
	}

	// POST {EmailID, ThemeID}: the stored record, or an empty array
	private void subscriptionDetail(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String[] record = subscriptions.get(field(body, "EmailID") + "\t" + field(body, "ThemeID"));
		String json = record == null ? "" : object("Status", "1",
				"Subscription_Status", "1".equals(record[0]) ? "true" : "false",
				"Subscribed_Date", record[1], "Purchase_Token", record[2]);
		reply(exchange, "GetSubscriptionDetailResult", "{\"\":[" + json + "]}");
	}

	// GET /files/{name}: the file from data/files, with its Content-Length
	private void file(HttpExchange exchange) throws IOException {
		File file = new File(new File(data, "files"), new File(exchange.getRequestURI().getPath()).getName());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, file.length());
		try (OutputStream out = exchange.getResponseBody()) {
			Files.copy(file.toPath(), out);
		}
	}

	private List<String[]> rows(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(new File(data, name).toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t"));
			}
		}
		return rows;
	}

	private static String link(HttpExchange exchange, String file) {
		return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + file;
	}

	private static String object(String... pairs) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			json.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
		}
		return json.append('}').toString();
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	// The string value of a key in a flat JSON object, "" when absent.
	private static String field(String json, String key) {
		Matcher m = Pattern.compile('"' + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : "";
	}

	private static void reply(HttpExchange exchange, String result, String text) throws IOException {
		byte[] body = ("<" + result + ">" + text + "</" + result + ">").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

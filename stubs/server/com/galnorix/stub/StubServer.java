/*
 * Stand-in for the app's backend: a small in-memory server on 127.0.0.1 (JDK HttpServer + Gson)
 * speaking the app's wire protocol. POST /<method> with form fields (UTF-8) answers
 * {"error":"0","total":N,"result":[...]}; an error other than "0" is the message the app shows.
 * Every start seeds fresh state from /stub-data.json (class path root): departure day numbers
 * become dates of this month and the next, "{base}" becomes this server's base URL, and
 * GET /img/NAME.png serves the placeholder pictures from /img on the class path.
 */
package com.galnorix.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps all server state in memory for the life of one instance. The constructor reads the seed
 * file, builds the derived tables, registers the wire methods and installs the single handler, in
 * that order. Each registered Method gets the decoded form fields and returns a full reply object,
 * while handle turns a Refused into an error reply. The lines, times, favs, orders, feedbacks and
 * seq are shared by all methods and changed only by linefav, cancellinefav, appaddorder and
 * feedback.
 */
public class StubServer {

	/**
	 * Rows per page for page(): page 1 is rows 0 to 9 and page 2 is rows 10 to 19.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Fields copied into each row of idxline and linesearch replies. StartDate here is the value
	 * seed() computes, not one from the seed file.
	 */
	private static final String[] LINE_KEYS = {"LID", "LineName", "LineType", "Price1", "ImgUrl", "CityF", "CityT", "Days", "StartDate", "Flag"};
	private static final String[] ORDER_KEYS = {"OrderID", "CID", "VID", "LineName", "AllPrice", "CreateTime", "Status", "Contact"};
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** A refused call; the message is the error text the app shows. */
	private static class Refused extends Exception {
		Refused(String message) {
			super(message);
		}
	}

	/**
	 * One implementation per wire method name; f maps decoded form field names to values.
	 */
	private interface Method {
		JsonObject call(Map<String, String> f) throws Refused;
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	/**
	 * Keyed by the request path without its leading slash.
	 */
	private final Map<String, Method> methods = new HashMap<>();
	private final HttpServer server;
	private final String baseUrl;
	private final JsonObject data;
	/**
	 * Keyed by LID, in seed-file order, which idxline and linesearch keep. The values are the
	 * parsed seed objects themselves, so seed() changes them by adding StartDate.
	 */
	private final Map<String, JsonObject> lines = new LinkedHashMap<>();
	/**
	 * Distinct CityT values in first-seen order. linecity2 derives city IDs as 101 plus the index,
	 * so the first destination gets "101".
	 */
	private final List<String> destinations = new ArrayList<>();
	private final List<JsonObject> times = new ArrayList<>();     // Line_Time rows
	private final List<JsonObject> favs = new ArrayList<>();      // Line_Collect rows + UserName
	private final List<JsonObject> orders = new ArrayList<>();    // Order_List_Detail, oldest first
	private final List<JsonObject> feedbacks = new ArrayList<>();
	/**
	 * One counter for both favourite IDs and order item IDs. IDs are unique across the two kinds
	 * but not consecutive within either.
	 */
	private int seq;

	/**
	 * The server binds in the constructor but only answers after server.start(). With port 0 the
	 * system picks a free port, which getPort() then reports.
	 */
	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer(port);
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * A delay of 0 stops at once, without waiting for exchanges in progress.
	 */
	public void stop() {
		server.stop(0);
	}

	private StubServer(int port) throws IOException {
		// Binds to the loopback address only. A backlog of 0 leaves the queue length to the system
		// default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		// Built after binding, so a requested port 0 is replaced by the real port.
		baseUrl = "http://127.0.0.1:" + getPort() + "/";
		InputStream in = StubServer.class.getResourceAsStream("/stub-data.json");
		if (in == null) {
			throw new IOException("stub-data.json is not on the class path");
		}
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
		}
		// seed() must follow parsing because it reads data and fills lines before addOrder looks
		// lines up. The handler is installed last, so no request sees half-built tables.
		seed();
		register();
		server.createContext("/", this::handle);
	}

	/** Indexes the lines, turns departure days into dates and Line_Time rows, stores the seed orders. */
	private void seed() throws IOException {
		// Departure dates are built from the day numbers for this month and the next. A day past
		// the month's length is skipped, so day 31 gives one date at most in a 30-day month.
		LocalDate today = LocalDate.now();
		for (JsonElement e : data.getAsJsonArray("lines")) {
			JsonObject line = e.getAsJsonObject();
			lines.put(s(line, "LID"), line);
			if (!destinations.contains(s(line, "CityT"))) {
				destinations.add(s(line, "CityT"));
			}
			List<String> dates = new ArrayList<>();
			for (int m = 0; m < 2; m++) {
				YearMonth month = YearMonth.from(today).plusMonths(m);
				for (JsonElement d : line.getAsJsonArray("Departs")) {
					if (d.getAsInt() <= month.lengthOfMonth()) {
						dates.add(month.atDay(d.getAsInt()).toString());
					}
				}
			}
			// ISO yyyy-MM-dd strings sort like dates, so a string comparison finds the first date
			// from today on. start stays "" when no date qualifies, for example when Departs is
			// empty.
			String start = "";
			for (String d : dates) {
				if (d.compareTo(today.toString()) >= 0) {
					start = d;
					break;
				}
			}
			line.addProperty("StartDate", start);   // first departure from today on
			// Adds one calendar row per price type per date, priced at that type's adult SellPrice
			// via adult() and num(). IDs are the row's position plus 1, running on across all
			// lines.
			for (JsonElement p : line.getAsJsonArray("PriceTypes")) {
				JsonObject pt = p.getAsJsonObject();
				String price = num(adult(pt).get("SellPrice").getAsFloat());
				for (String d : dates) {
					times.add(put(new JsonObject(), "ID", String.valueOf(times.size() + 1), "PID", s(pt, "ID"), "StartDate", d, "Price", price));
				}
			}
		}
		// Each seed order becomes a form-field map. Non-primitive values such as the Price array
		// become their JSON text, which addOrder parses again. If LID is unknown, line() refuses
		// and seeding fails with an IOException.
		for (JsonElement e : data.getAsJsonArray("orders")) {
			JsonObject seedOrder = e.getAsJsonObject();
			Map<String, String> f = new HashMap<>();
			for (Map.Entry<String, JsonElement> en : seedOrder.entrySet()) {
				f.put(en.getKey(), en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString());
			}
			f.put("StartDate", s(lines.get(f.get("LID")), "StartDate"));
			try {
				// CreateTime is backdated by DaysAgo days. The Status that addOrder set to 新订单 is
				// then overwritten with the seed's status.
				addOrder(f, LocalDateTime.now().minusDays(seedOrder.get("DaysAgo").getAsInt())).addProperty("Status", s(seedOrder, "Status"));
			} catch (Refused r) {
				throw new IOException("bad seed order: " + r.getMessage());
			}
		}
	}

	private void register() {
		methods.put("idxadv", f -> list(data.getAsJsonArray("ads")));
		methods.put("idxnotice", f -> list(pickAll(data.getAsJsonArray("notices"), "ID", "Title", "CreateTime")));
		methods.put("idxnews", f -> list(pickAll(data.getAsJsonArray("news"), "ID", "Title", "Summary", "ImgUrl", "CreateTime")));
		// Only lines whose Hot field is "1".
		methods.put("idxline", f -> {
			JsonArray a = new JsonArray();
			for (JsonObject l : lines.values()) {
				if ("1".equals(s(l, "Hot"))) {
					a.add(pick(l, LINE_KEYS));
				}
			}
			return list(a);
		});
		methods.put("linecity1", f -> list(data.getAsJsonArray("cities")));
		// An empty type matches every line. A city appears once even when several lines go there.
		methods.put("linecity2", f -> {
			JsonArray a = new JsonArray();
			List<String> seen = new ArrayList<>();
			for (JsonObject l : lines.values()) {
				String city = s(l, "CityT");
				if (match(v(f, "type"), s(l, "LineType")) && !seen.contains(city)) {
					seen.add(city);
					a.add(put(new JsonObject(), "ID", String.valueOf(101 + destinations.indexOf(city)), "City", city, "IsDefault", "0"));
				}
			}
			return list(a);
		});
		// Every filter must hold. key is matched as a substring of LineName, so an empty key
		// matches all lines.
		methods.put("linesearch", f -> {
			List<JsonObject> hit = new ArrayList<>();
			for (JsonObject l : lines.values()) {
				if (match(v(f, "type"), s(l, "LineType")) && match(v(f, "cityF"), s(l, "CityF")) && match(v(f, "cityT"), s(l, "CityT"))
						&& inRange(v(f, "days"), s(l, "Days")) && inRange(v(f, "price"), s(l, "Price1")) && s(l, "LineName").contains(v(f, "key"))) {
					hit.add(l);
				}
			}
			return page(hit, v(f, "page"), LINE_KEYS);
		});
		methods.put("lineheader", f -> {
			// The line is deep-copied so that removing the internal fields leaves the stored line
			// intact.
			JsonObject h = line(f).deepCopy();
			for (String k : new String[] {"Hot", "Departs", "PriceTypes", "Plan"}) {
				h.remove(k);
			}
			return list(one(h));
		});
		methods.put("pricetype", f -> list(pickAll(line(f).getAsJsonArray("PriceTypes"), "ID", "PriceName")));
		methods.put("lineplan", f -> {
			JsonObject line = line(f);
			JsonArray a = new JsonArray();
			JsonArray plan = line.getAsJsonArray("Plan");
			for (int i = 0; i < plan.size(); i++) {
				JsonObject day = plan.get(i).getAsJsonObject();
				// The ID is LID followed by the two-digit day, so LID "7" on day 3 gives "703".
				a.add(put(new JsonObject(), "ID", s(line, "LID") + String.format("%02d", i + 1), "LID", s(line, "LID"), "Day", String.valueOf(i + 1),
						"Title2", s(day, "Title2"), "Details", s(day, "Details"), "Meal", s(day, "Meal"), "Room", s(day, "Room")));
			}
			return list(a);
		});
		methods.put("linecontact", f -> {
			for (JsonElement e : data.getAsJsonArray("contacts")) {
				if (s(e.getAsJsonObject(), "CID").equals(v(f, "CID"))) {
					return list(one(pick(e.getAsJsonObject(), "ID", "ContactInfo", "BankInfo", "OnLineInfo")));
				}
			}
			throw new Refused("暂无联系方式");
		});
		methods.put("linefav", f -> {
			String user = s(user(f), "UserName");
			JsonObject line = line(f);
			if (fav(user, s(line, "LID")) != null) {
				throw new Refused("该线路已收藏");
			}
			JsonObject c = put(new JsonObject(), "ID", String.valueOf(++seq), "LID", s(line, "LID"), "CreateTime", LocalDateTime.now().format(TIME),
					"LineName", s(line, "LineName"), "UserName", user);
			favs.add(c);
			return list(one(pick(c, "ID", "LID", "CreateTime", "LineName")));
		});
		methods.put("mylinefav", f -> {
			String user = s(user(f), "UserName");
			List<JsonObject> mine = new ArrayList<>();
			// Walks the list backwards so the newest favourites come first.
			for (int i = favs.size() - 1; i >= 0; i--) {
				if (s(favs.get(i), "UserName").equals(user)) {
					mine.add(favs.get(i));
				}
			}
			return page(mine, v(f, "page"), "ID", "LID", "CreateTime", "LineName");
		});
		methods.put("cancellinefav", f -> {
			JsonObject c = fav(s(user(f), "UserName"), v(f, "LID"));
			if (c == null) {
				throw new Refused("未收藏该线路");
			}
			favs.remove(c);
			return list(new JsonArray());
		});
		methods.put("appcal", f -> {
			JsonArray a = new JsonArray();
			for (JsonObject t : times) {
				// Appending "-" means Ltime must be a whole year-month prefix of StartDate. An
				// empty Ltime becomes "-", which matches no row.
				if (s(t, "PID").equals(v(f, "PID")) && s(t, "StartDate").startsWith(v(f, "Ltime") + "-")) {
					a.add(t);
				}
			}
			return list(a);
		});
		methods.put("appcaltime", f -> {
			JsonObject line = line(f);
			JsonObject pt = null;
			// Without a break, the last price type with a matching ID wins.
			for (JsonElement p : line.getAsJsonArray("PriceTypes")) {
				if (s(p.getAsJsonObject(), "ID").equals(v(f, "PID"))) {
					pt = p.getAsJsonObject();
				}
			}
			if (pt == null) {
				throw new Refused("价格类型不存在");
			}
			// Keeps the first ten characters, the yyyy-MM-dd part. Shorter values pass through
			// whole.
			String date = v(f, "Ltime").length() >= 10 ? v(f, "Ltime").substring(0, 10) : v(f, "Ltime");   // drops the " （五）" suffix
			JsonObject d = put(pick(line, "LID", "LineName", "LineSummary", "MealSel"), "StartDate", date, "PriceName", s(pt, "PriceName"));
			// Meal prices go out as numbers, and a value that is not a number becomes 0.
			d.addProperty("Meal1", toF(s(line, "Meal1")));
			d.addProperty("Meal2", toF(s(line, "Meal2")));
			JsonArray rows = new JsonArray();
			for (JsonElement r : pt.getAsJsonArray("Rows")) {
				// Rows are copied so the Quantity of 0 is never written into the seed data.
				JsonObject row = r.getAsJsonObject().deepCopy();
				row.addProperty("Quantity", 0);
				rows.add(row);
			}
			d.add("PriceType", rows);
			return list(one(d));
		});
		methods.put("appaddorder", f -> list(one(addOrder(f, LocalDateTime.now()))));
		methods.put("apporderlist", f -> {
			String user = s(user(f), "UserName");
			List<JsonObject> hit = new ArrayList<>();
			// Newest first. Text filters are substring tests, so an empty filter matches, while
			// StartDate must match exactly unless empty.
			for (int i = orders.size() - 1; i >= 0; i--) {
				JsonObject o = orders.get(i);
				if (s(o, "CreateUser").equals(user) && s(o, "CompanyName").contains(v(f, "CompanyName")) && s(o, "Contact").contains(v(f, "Contact"))
						&& s(o, "ContactC").contains(v(f, "ContactUser")) && s(o, "ContactPhone").contains(v(f, "ContactPhone"))
						&& s(o, "OrderID").contains(v(f, "OrderID")) && match(v(f, "StartDate"), s(o, "StartDate"))) {
					hit.add(o);
				}
			}
			return page(hit, v(f, "page"), ORDER_KEYS);
		});
		methods.put("apporderdetail", f -> {
			String user = s(user(f), "UserName");
			// Returns the whole stored order, OrderItem included, and only to the user who created
			// it.
			for (JsonObject o : orders) {
				if (s(o, "CreateUser").equals(user) && s(o, "OrderID").equals(v(f, "OrderID"))) {
					return list(one(o));
				}
			}
			throw new Refused("订单不存在");
		});
		methods.put("applogin", f -> {
			JsonObject u = findUser(v(f, "UserName"));
			// An unknown user and a wrong password give the same message.
			if (u == null || !s(u, "Password").equals(v(f, "Password"))) {
				throw new Refused("用户名或密码错误");
			}
			return list(one(userInfo(u)));
		});
		methods.put("userinfo", f -> list(one(userInfo(user(f)))));
		methods.put("feedback", f -> {
			String user = s(user(f), "UserName");
			// Content made only of whitespace is refused.
			if (v(f, "Content").trim().isEmpty()) {
				throw new Refused("请填写反馈内容");
			}
			feedbacks.add(put(new JsonObject(), "UserName", user, "Content", v(f, "Content"), "Contact", v(f, "Contact"),
					"CreateTime", LocalDateTime.now().format(TIME)));
			return list(new JsonArray());
		});
		methods.put("idxnewsd", f -> {
			// Notices are searched before news, so an ID present in both returns the notice.
			// ImgUrl is always present, as "" when the item has none.
			for (String kind : new String[] {"notices", "news"}) {
				for (JsonElement e : data.getAsJsonArray(kind)) {
					JsonObject o = e.getAsJsonObject();
					if (s(o, "ID").equals(v(f, "id"))) {
						return list(one(put(pick(o, "ID", "Title", "CreateTime", "Details"), "ImgUrl", s(o, "ImgUrl"))));
					}
				}
			}
			throw new Refused("内容不存在");
		});
	}

	/**
	 * Prices an order from the Price JSON ([{"id":N,"Qty":Q}], ids of the line's price rows):
	 * sum of SellPrice x Qty, plus meals x Qty x adults, plus AddFee (0 when not a number).
	 */
	private JsonObject addOrder(Map<String, String> f, LocalDateTime when) throws Refused {
		JsonObject user = user(f);
		JsonObject line = line(f);
		// "D", then the yyyyMMdd of when, then the count of all orders plus 1, padded to at least
		// three digits. The count is not reset per day.
		String orderId = "D" + when.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%03d", orders.size() + 1);
		String time = when.format(TIME);
		float sum = 0;
		int adults = 0;
		String priceName = "";
		JsonArray items = new JsonArray();
		// Any RuntimeException, from bad JSON, a missing id or Qty, or a non-number, becomes
		// 价格数据有误. The Refused for an unknown row is checked, so it escapes this catch with its own
		// message.
		try {
			for (JsonElement e : JsonParser.parseString(v(f, "Price")).getAsJsonArray()) {
				String id = e.getAsJsonObject().get("id").getAsString();
				int qty = e.getAsJsonObject().get("Qty").getAsInt();
				JsonObject row = null;
				// Searches the rows of every price type. priceName ends up as the type of the last
				// row matched, over all items.
				for (JsonElement p : line.getAsJsonArray("PriceTypes")) {
					for (JsonElement r : p.getAsJsonObject().getAsJsonArray("Rows")) {
						if (s(r.getAsJsonObject(), "ID").equals(id)) {
							row = r.getAsJsonObject();
							priceName = s(p.getAsJsonObject(), "PriceName");
						}
					}
				}
				if (row == null) {
					throw new Refused("价格类型有误");
				}
				float price = row.get("SellPrice").getAsFloat();
				sum += price * qty;
				// Meals are charged per adult, so only rows named 成人 add to adults.
				if ("成人".equals(s(row, "UName"))) {
					adults += qty;
				}
				// Rows with a quantity of 0 add nothing to the sum and are left out of OrderItem.
				if (qty > 0) {
					items.add(put(new JsonObject(), "ID", String.valueOf(++seq), "OrderID", orderId, "UName", s(row, "UName"),
							"SellPrice", String.valueOf(price), "Qty", String.valueOf(qty), "CreateUser", s(user, "UserName"), "CreateTime", time));
				}
			}
		} catch (RuntimeException e) {
			throw new Refused("价格数据有误");
		}
		// Meal quantities are cut to whole numbers, so "2.7" gives 2, and a value that is not a
		// number gives 0.
		int meal1Qty = (int) toF(v(f, "Meal1Qty"));
		int meal2Qty = (int) toF(v(f, "Meal2Qty"));
		// For example, adult 1000 × 2 plus child 500 × 1 makes 2500. Meal1 at 30 with Meal1Qty 2
		// and Meal2 at 0 adds 60 × 2 adults, making 2620. An AddFee of 50 then brings AllPrice to
		// "2670.0".
		sum += (toF(s(line, "Meal1")) * meal1Qty + toF(s(line, "Meal2")) * meal2Qty) * adults;
		float addFee = toF(v(f, "AddFee"));
		sum += addFee;
		// VID is the ordering user's CID. ContactC and ContactPhoneC come from that user's
		// profile, not from the form.
		JsonObject o = put(new JsonObject(), "OrderID", orderId, "CID", s(line, "CID"), "VID", s(user, "CID"), "LID", s(line, "LID"),
				"LineName", s(line, "LineName"), "StartDate", v(f, "StartDate"), "LineType", s(line, "LineType"), "StartCity", s(line, "CityF"),
				"EndCity", s(line, "CityT"), "MealSel", s(line, "MealSel"), "Meal1", s(line, "Meal1"), "Meal1Qty", String.valueOf(meal1Qty),
				"Meal2", s(line, "Meal2"), "Meal2Qty", String.valueOf(meal2Qty), "AddFee", String.valueOf(addFee), "AllPrice", String.valueOf(sum),
				"Days", s(line, "Days"), "Contact", v(f, "Contact"), "ContactPhone", v(f, "ContactPhone"), "ContactC", s(user, "TrueName"),
				"ContactPhoneC", s(user, "Telephone"), "Memo", v(f, "Memo"), "Memo2", "", "CreateTime", time, "CreateUser", s(user, "UserName"),
				"Status", "新订单", "PriceName", priceName, "LineSummary", s(line, "LineSummary"), "CompanyName", s(user, "CompanyName"),
				"OfficeFax", s(user, "OfficeFax"));
		o.add("OrderItem", items);
		// Orders are appended, so the list stays oldest first. The returned object is the stored
		// one, which seed() relies on to set Status.
		orders.add(o);
		return o;
	}

	/*--------------------------------- http ---------------------------------*/

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			// Serves only GET requests for a single word-character name, so no other folders or
			// ".." can be reached. A missing picture falls through to the 404 reply.
			if ("GET".equals(ex.getRequestMethod()) && path.matches("/img/\\w+\\.png")) {
				InputStream in = StubServer.class.getResourceAsStream(path);
				if (in != null) {
					try (InputStream img = in) {
						send(ex, 200, "image/png", img.readAllBytes());
					}
					return;
				}
			}
			// Only POST reaches the methods; for example, POST /linesearch runs "linesearch".
			Method m = "POST".equals(ex.getRequestMethod()) ? methods.get(path.substring(1)) : null;
			if (m == null) {
				send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			JsonObject reply;
			try {
				reply = m.call(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			} catch (Refused r) {
				reply = reply(r.getMessage(), new JsonArray(), 0);
			}
			// The replacement works on the serialized text, so "{base}img/a.png" in any string
			// value becomes a URL on this server.
			String json = gson.toJson(reply).replace("{base}", baseUrl);
			send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
		} finally {
			// Closes the exchange on every path, including after an exception.
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// The body is fully built in memory, so its exact length is sent as the Content-Length.
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	private static Map<String, String> form(String body) {
		Map<String, String> f = new HashMap<>();
		// A pair without '=' gets the value "". For a repeated key, the later pair wins.
		// URLDecoder also turns '+' into a space.
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				int i = pair.indexOf('=');
				String key = i < 0 ? pair : pair.substring(0, i);
				f.put(URLDecoder.decode(key, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return f;
	}

	/*--------------------------------- helpers ---------------------------------*/

	private static JsonObject reply(String error, JsonArray result, int total) {
		JsonObject r = new JsonObject();
		r.addProperty("error", error);
		r.addProperty("total", total);
		r.add("result", result);
		return r;
	}

	private static JsonObject list(JsonArray result) {
		// The total is the result's own size, for replies that are not paged.
		return reply("0", result, result.size());
	}

	/** One page (numbers from 1) of the rows, total = all rows; a page past the end is empty. */
	private static JsonObject page(List<JsonObject> rows, String page, String... keys) {
		// A page that is missing, below 1 or not a number becomes 1, and "2.9" becomes 2. With 23
		// rows, page 3 holds indexes 20 to 22 and the total is 23.
		int p = Math.max(1, (int) toF(page));
		JsonArray a = new JsonArray();
		for (int i = (p - 1) * PAGE_SIZE; i < Math.min(rows.size(), p * PAGE_SIZE); i++) {
			a.add(pick(rows.get(i), keys));
		}
		return reply("0", a, rows.size());
	}

	private static JsonArray one(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	/**
	 * Keys that are absent are left out. Values are deep-copied, so edits to the result never
	 * reach stored data.
	 */
	private static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) {
			if (o.has(k)) {
				r.add(k, o.get(k).deepCopy());
			}
		}
		return r;
	}

	private static JsonArray pickAll(JsonArray a, String... keys) {
		JsonArray r = new JsonArray();
		for (JsonElement e : a) {
			r.add(pick(e.getAsJsonObject(), keys));
		}
		return r;
	}

	/** Adds text properties given as name, value, name, value... */
	private static JsonObject put(JsonObject o, String... kv) {
		// kv must alternate name and value; an odd count throws on the last name.
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		return o;
	}

	private static String s(JsonObject o, String key) {
		// A null object, a missing key and a JSON null all give "".
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static String v(Map<String, String> f, String key) {
		String value = f.get(key);
		return value == null ? "" : value;
	}

	private static float toF(String s) {
		try {
			// The text is trimmed first, and anything unparsable counts as 0.
			return Float.parseFloat(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 2680.0 -> "2680", 99.5 -> "99.5". */
	private static String num(float f) {
		return f == (long) f ? String.valueOf((long) f) : String.valueOf(f);
	}

	/** "" matches everything. */
	private static boolean match(String filter, String value) {
		return filter.isEmpty() || filter.equals(value);
	}

	/** Inclusive "lo-hi" range; "" (or anything not lo-hi) sets no limit. */
	private static boolean inRange(String range, String value) {
		// "1000-3000" gives bounds 1000 and 3000, while "5" has one part and sets no limit. "-5"
		// splits into "" and "5", so it gives the range 0 to 5.
		String[] lohi = range.split("-");
		if (lohi.length != 2) {
			return true;
		}
		float x = toF(value);
		return toF(lohi[0]) <= x && x <= toF(lohi[1]);
	}

	private static JsonObject adult(JsonObject priceType) {
		for (JsonElement r : priceType.getAsJsonArray("Rows")) {
			if ("成人".equals(s(r.getAsJsonObject(), "UName"))) {
				return r.getAsJsonObject();
			}
		}
		// Without a 成人 row the first row is used, and an empty Rows array throws.
		return priceType.getAsJsonArray("Rows").get(0).getAsJsonObject();
	}

	private JsonObject line(Map<String, String> f) throws Refused {
		JsonObject line = lines.get(v(f, "LID"));
		if (line == null) {
			throw new Refused("线路不存在");
		}
		return line;
	}

	private JsonObject findUser(String name) {
		for (JsonElement e : data.getAsJsonArray("users")) {
			if (s(e.getAsJsonObject(), "UserName").equals(name)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The user named by the UserName field; calls that need one refuse without it. */
	private JsonObject user(Map<String, String> f) throws Refused {
		// An empty or unknown UserName counts as not logged in.
		JsonObject u = findUser(v(f, "UserName"));
		if (u == null) {
			throw new Refused("请先登录");
		}
		return u;
	}

	private static JsonObject userInfo(JsonObject u) {
		return pick(u, "UserName", "TrueName", "UserPhoto", "Telephone", "QQ", "EMail", "UserType", "CID", "CompanyName");
	}

	private JsonObject fav(String user, String lid) {
		// Returns the first favourite matching both user and LID.
		for (JsonObject c : favs) {
			if (s(c, "UserName").equals(user) && s(c, "LID").equals(lid)) {
				return c;
			}
		}
		return null;
	}
}

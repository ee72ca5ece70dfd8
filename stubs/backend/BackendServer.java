/*
 * 服务端替身: a stand-in for the app's server, which can't be had. It serves the *.ashx API under
 * /api/, the *.aspx pages under /web/ and the pictures under /upload/ on loopback, keeps everything
 * in memory and is seeded from seed.json; a picture that was not uploaded is placeholder.png.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
	/** seed.json 和 placeholder.png 所在目录 */
	private static final Path DIR = Paths.get(System.getProperty("backend.dir", "stubs/backend"));
	private static final String JSON = "application/json; charset=utf-8", HTML = "text/html; charset=utf-8";
	/** 需要登录用户的接口 */
	private static final List<String> NEED_USER = Arrays.asList("user_chanage_login_password", "comment_add",
			"order_add", "blogs_add", "blogs_comment_add", "user_info", "user_info_edit_single",
			"user_edit_true_name", "user_avatar_upload");

	private final HttpServer server;
	private final String base;
	private final byte[] placeholder;
	private final JsonObject seed;
	private final List<JsonObject> users, cates, areas, houses, ads, notices, blogCates, blogs, comments;
	private final List<JsonObject> orders = new ArrayList<>(), feedback = new ArrayList<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Random random = new Random();
	private int nextId = 100;

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		placeholder = Files.readAllBytes(DIR.resolve("placeholder.png"));
		seed = JsonParser.parseString(Files.readString(DIR.resolve("seed.json"))).getAsJsonObject();
		users = list("users");
		cates = list("cates");
		areas = list("areas");
		houses = list("houses");
		ads = list("ads");
		notices = list("notices");
		blogCates = list("blog_categories");
		blogs = list("blogs");
		comments = list("comments");
		// 图片路径换成完整地址, 相册补全字段
		for (JsonObject u : users) u.addProperty("avatar", base + s(u, "avatar"));
		for (JsonObject a : ads) a.addProperty("AdUrl", base + s(a, "AdUrl"));
		for (JsonObject h : houses) {
			h.addProperty("img_url", base + s(h, "img_url"));
			for (String kind : new String[] { "albums", "huxing_albums", "jiaotong_albums", "shijing_albums", "yangban_albums" }) {
				for (JsonElement e : h.getAsJsonArray(kind)) {
					JsonObject a = e.getAsJsonObject();
					String img = base + a.remove("img").getAsString();
					a.addProperty("id", nextId++);
					a.addProperty("article_id", n(h, "id"));
					a.addProperty("big_img", img);
					a.addProperty("small_img", img);
				}
			}
		}
		for (JsonObject b : blogs) {
			List<String> urls = new ArrayList<>();
			for (JsonElement e : b.getAsJsonArray("albums")) urls.add(base + e.getAsString());
			b.add("albums", blogAlbums(n(b, "id"), urls, s(b, "add_time")));
		}
		server.createContext("/api/", this::api);
		server.createContext("/web/", this::web);
		server.createContext("/upload/", this::image);
	}

	/** 在任一空闲端口启动 */
	public static BackendServer start() {
		return start(0);
	}

	private static BackendServer start(int port) {
		try {
			BackendServer b = new BackendServer(port);
			b.server.start();
			return b;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Constant.APIURL 的值 */
	public String apiUrl() {
		return base + "/api/";
	}

	/** Constant.WEBURL 的值 */
	public String webUrl() {
		return base + "/web/";
	}

	public void stop() {
		server.stop(0);
	}

	/** 最后一次发给该手机号的验证码 */
	public synchronized String smsCode(String mobile) {
		return codes.get(mobile);
	}

	/** 已提交的反馈 */
	public synchronized List<JsonObject> feedback() {
		return new ArrayList<>(feedback);
	}

	/** 已保存的推荐订单 */
	public synchronized List<JsonObject> orders() {
		return new ArrayList<>(orders);
	}

	/** 全部信息发布 */
	public synchronized List<JsonObject> blogs() {
		return new ArrayList<>(blogs);
	}

	public static void main(String[] args) {
		BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("APIURL " + b.apiUrl() + "\nWEBURL " + b.webUrl());
	}

	/*************************************** 请求 ***************************************/

	private synchronized void api(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(5).replace(".ashx", "");
		JsonObject p = query(ex);
		List<String> files = new ArrayList<>();
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		JsonObject r;
		try {
			if (type != null && type.startsWith("multipart/")) {
				multipart(type, body, p, files);
			} else if (body.length > 0) {
				for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
					p.add(e.getKey(), e.getValue());
			}
			JsonObject u = find(users, n(p, "user_id"));
			r = NEED_USER.contains(name) && u == null ? fail("请先登录") : call(name, p, u, files);
		} catch (RuntimeException e) {
			e.printStackTrace();
			r = fail("服务器错误");
		}
		send(ex, 200, JSON, r.toString().getBytes(StandardCharsets.UTF_8));
	}

	private JsonObject call(String name, JsonObject p, JsonObject u, List<String> files) {
		JsonObject r = ok("");
		switch (name) {
		/* 账号 */
		case "send_esms": {
			String mobile = s(p, "mobile");
			boolean known = byMobile(mobile) != null;
			if (n(p, "action") == 0 && known) return fail("该手机号已注册");
			if (n(p, "action") == 1 && !known) return fail("该手机号未注册");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, code);
			System.out.println("[backend] 验证码 " + mobile + ": " + code);
			return ok("验证码已发送");
		}
		case "user_register": {
			if (byMobile(s(p, "mobile")) != null) return fail("该手机号已注册");
			if (!codeOk(p)) return fail("验证码错误");
			JsonObject x = new JsonObject();
			int id = nextId++;
			x.addProperty("id", id);
			x.addProperty("mobile", s(p, "mobile"));
			x.addProperty("password", s(p, "password"));
			x.addProperty("nick_name", s(p, "nickname"));
			x.addProperty("sex", "");
			x.addProperty("birthday", "");
			x.addProperty("avatar", base + "/upload/avatar/default.png");
			x.addProperty("easemob_id", "xlk_" + id);
			x.add("group_id", seed.get("group_id"));
			x.addProperty("true_name", "");
			x.addProperty("bank_card", "");
			users.add(x);
			return login(x, "注册成功");
		}
		case "user_login": {
			JsonObject x = byMobile(s(p, "mobile"));
			if (x == null || !s(x, "password").equals(s(p, "password"))) return fail("手机号或密码错误");
			return login(x, "登录成功");
		}
		case "user_re_login_password": {
			JsonObject x = byMobile(s(p, "mobile"));
			if (x == null) return fail("该手机号未注册");
			if (!codeOk(p)) return fail("验证码错误");
			x.addProperty("password", s(p, "password"));
			return ok("密码已重置");
		}
		case "user_chanage_login_password":
			if (!s(u, "password").equals(s(p, "old_password"))) return fail("原密码错误");
			u.addProperty("password", s(p, "new_password"));
			return ok("密码修改成功");
		case "comment_add":
			if (s(p, "content").isEmpty()) return fail("请输入反馈内容");
			p.addProperty("add_time", now());
			feedback.add(p);
			return ok("提交成功");
		/* 楼盘 */
		case "index": {
			JsonArray a = new JsonArray();
			for (JsonObject ad : ads) {
				JsonObject c = ad.deepCopy();
				c.remove("content");
				a.add(c);
			}
			r.add("data", a);
			return r;
		}
		case "query_house_list": {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject h : houses) {
				if (!(match(h, p, "channel_id") && match(h, p, "category_id") && match(h, p, "province_id")
						&& match(h, p, "city_id") && match(h, p, "district_id"))) continue;
				JsonObject row = new JsonObject();
				for (String k : new String[] { "id", "title", "img_url", "address", "house_money" }) row.add(k, h.get(k));
				row.addProperty("category_name", title(cates, n(h, "category_id")));
				row.addProperty("district_name", title(areas, n(h, "district_id")));
				l.add(row);
			}
			r.add("HouseList", page(l, p, 10));
			return r;
		}
		case "query_house_details": {
			JsonObject h = find(houses, n(p, "id"));
			if (h == null) return fail("楼盘不存在");
			JsonObject d = h.deepCopy(), agent = find(users, n(h, "user_id"));
			d.addProperty("user_easemob_id", s(agent, "easemob_id"));
			d.addProperty("user_nick_name", s(agent, "nick_name"));
			d.addProperty("user_avatar", s(agent, "avatar"));
			d.addProperty("user_mobile", s(agent, "mobile"));
			d.addProperty("category_name", title(cates, n(h, "category_id")));
			d.addProperty("province_name", title(areas, n(h, "province_id")));
			d.addProperty("city_name", title(areas, n(h, "city_id")));
			d.addProperty("district_name", title(areas, n(h, "district_id")));
			r.add("data", d);
			return r;
		}
		case "query_house_filter": {
			// 楼盘筛选: 类别和所选城市(默认 2)的区域, 各以"不限"(id 0)开头
			JsonObject all = new JsonObject();
			all.addProperty("id", 0);
			all.addProperty("parent_id", 0);
			all.addProperty("title", "不限");
			JsonArray cate = new JsonArray(), area = new JsonArray();
			cate.add(all);
			area.add(all);
			for (JsonObject c : cates) cate.add(c);
			int city = n(p, "city_id") > 0 ? n(p, "city_id") : 2;
			for (JsonObject a : areas) if (n(a, "parent_id") == city) area.add(a);
			r.add("cate", cate);
			r.add("area", area);
			return r;
		}
		/* 推荐 */
		case "order_add":
			return orderAdd(p, u);
		case "user_customers": {
			// 每个客户(电话)一行: 最近的订单, houses 列出该客户的全部楼盘
			Map<String, JsonObject> rows = new LinkedHashMap<>();
			for (int i = orders.size() - 1; i >= 0; i--) {
				JsonObject o = orders.get(i);
				if (n(o, "user_id") != n(p, "user_id")) continue;
				JsonObject row = rows.get(s(o, "mobile"));
				if (row == null) rows.put(s(o, "mobile"), o.deepCopy());
				else row.addProperty("houses", s(row, "houses") + "、" + s(o, "house_name"));
			}
			r.add("data", page(new ArrayList<>(rows.values()), p, 20));
			return r;
		}
		case "order_list": {
			JsonArray a = new JsonArray();
			for (JsonObject o : orders)
				if (n(o, "user_id") == n(p, "user_id") && s(o, "mobile").equals(s(p, "tel"))) a.add(o);
			r.add("data", a);
			return r;
		}
		/* 信息 */
		case "notice": {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject o : notices) {
				JsonObject row = o.deepCopy();
				row.remove("content");
				row.addProperty("add_time_desc", desc(s(o, "add_time")));
				row.addProperty("link_url", "view.aspx?id=" + n(o, "id"));
				l.add(row);
			}
			r.add("NoticeList", page(l, p, 20));
			return r;
		}
		case "blogs":
		case "user_blogs": {
			boolean mine = name.equals("user_blogs");
			List<JsonObject> l = new ArrayList<>();
			for (int i = blogs.size() - 1; i >= 0; i--) {
				JsonObject b = blogs.get(i);
				if (mine ? n(b, "user_id") == n(p, "user_id") : match(b, p, "category_id") && match(b, p, "community_id")) {
					JsonObject row = withUser(b.deepCopy(), n(b, "user_id"));
					row.addProperty("category_title", title(blogCates, n(b, "category_id")));
					l.add(row);
				}
			}
			r.add(mine ? "UserBlogsList" : "BlogsList", page(l, p, 20));
			return r;
		}
		case "blogs_add": {
			if (s(p, "blog_content").isEmpty() && files.isEmpty()) return fail("请输入发布内容");
			int id = nextId++;
			String t = now();
			JsonObject b = new JsonObject();
			b.addProperty("id", id);
			b.addProperty("category_id", n(p, "category_id"));
			b.addProperty("user_id", n(u, "id"));
			b.addProperty("content", s(p, "blog_content"));
			b.addProperty("click", 0);
			b.addProperty("is_sys", 0);
			b.addProperty("community_id", 1);
			b.addProperty("add_time", t);
			List<String> urls = new ArrayList<>();
			for (String f : files) urls.add(base + f);
			b.add("albums", blogAlbums(id, urls, t));
			blogs.add(b);
			return ok("发布成功");
		}
		case "blogs_comment_list": {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject c : comments)
				if (n(c, "blogs_id") == n(p, "blogs_id")) l.add(withUser(c.deepCopy(), n(c, "user_id")));
			r.add("BlogsCommentList", page(l, p, 20));
			return r;
		}
		case "blogs_comment_add": {
			JsonObject b = find(blogs, n(p, "blogs_id"));
			if (b == null) return fail("信息不存在");
			if (s(p, "comment_content").trim().isEmpty()) return fail("请输入评论内容");
			JsonObject c = new JsonObject();
			c.addProperty("id", nextId++);
			c.addProperty("blogs_id", n(b, "id"));
			c.addProperty("user_id", n(u, "id"));
			c.addProperty("content", s(p, "comment_content"));
			c.addProperty("community_id", n(b, "community_id"));
			c.addProperty("add_time", now());
			comments.add(c);
			return ok("评论成功");
		}
		/* 个人资料 */
		case "user_info":
			r = u.deepCopy();
			r.remove("password");
			r.remove("token");
			r.addProperty("user_name", s(u, "mobile"));
			r.addProperty("code", 0);
			r.addProperty("msg", "");
			return r;
		case "user_info_edit_single": {
			String action = s(p, "action"), v = s(p, "update_value").trim();
			if (!Arrays.asList("nick_name", "sex", "birthday", "mobile").contains(action)) return fail("不能修改该项");
			if (v.isEmpty()) return fail("请输入修改内容");
			JsonObject other = byMobile(v);
			if (action.equals("mobile") && other != null && other != u) return fail("该手机号已被使用");
			u.addProperty(action, v);
			return profile(u, "修改成功");
		}
		case "user_edit_true_name":
			if (s(p, "true_name").trim().isEmpty()) return fail("请输入真实姓名");
			u.addProperty("true_name", s(p, "true_name").trim());
			u.addProperty("bank_card", s(p, "bank_card").trim());
			return profile(u, "认证成功");
		case "user_avatar_upload":
			if (files.isEmpty()) return fail("请选择头像");
			u.addProperty("avatar", base + files.get(0));
			return profile(u, "头像上传成功");
		}
		return fail("没有该接口: " + name);
	}

	/** 推荐: 每个楼盘一单; 同一电话已报备过的楼盘放进 data_failed */
	private JsonObject orderAdd(JsonObject p, JsonObject u) {
		String tel = s(p, "tel");
		JsonArray list = p.has("houses") ? p.getAsJsonArray("houses") : new JsonArray();
		if (list.size() == 0) return fail("请选择推荐的房源");
		JsonArray failed = new JsonArray(), succeed = new JsonArray();
		for (JsonElement e : list) {
			JsonObject h = find(houses, n(e.getAsJsonObject(), "id"));
			if (h == null) continue;
			JsonObject item = new JsonObject();
			item.add("id", h.get("id"));
			item.add("title", h.get("title"));
			boolean reported = false;
			for (JsonObject o : orders) reported |= n(o, "house_id") == n(h, "id") && s(o, "mobile").equals(tel);
			if (reported) {
				failed.add(item);
				continue;
			}
			succeed.add(item);
			String t = now();
			JsonObject o = new JsonObject();
			o.addProperty("id", nextId++);
			o.addProperty("group_id", n(u, "group_id"));
			o.addProperty("user_id", n(u, "id"));
			o.addProperty("manager_id", n(h, "user_id"));
			o.addProperty("house_id", n(h, "id"));
			o.addProperty("house_name", s(h, "title"));
			o.addProperty("mobile", tel);
			o.addProperty("nick_name", s(p, "nominator"));
			o.addProperty("result_content", "已报备");
			o.addProperty("result_status", 0);
			o.addProperty("remarks", s(p, "remarks"));
			o.addProperty("city", title(areas, n(h, "city_id")));
			o.addProperty("district", title(areas, n(h, "district_id")));
			o.addProperty("nominator_name", s(p, "nominator"));
			o.addProperty("nominator_tel", tel);
			o.addProperty("nominator_tel1", s(h, "sales_tel"));
			o.addProperty("price", s(p, "price"));
			o.addProperty("houses", s(h, "title"));
			o.addProperty("info_area", s(p, "area"));
			o.addProperty("intro", s(p, "intro"));
			o.addProperty("add_time", t);
			o.addProperty("add_time_s", t.substring(0, 10));
			for (String k : new String[] { "visit_time", "deposit_time", "complete_time" }) {
				o.addProperty(k, "");
				o.addProperty(k + "_s", "");
			}
			orders.add(o);
		}
		JsonObject r = ok(failed.size() > 0 ? "该购房者已报备，且在保护期。" : "推荐成功");
		r.add("data_failed", failed);
		r.add("data_succeed", succeed);
		return r;
	}

	private synchronized void web(HttpExchange ex) throws IOException {
		String page = ex.getRequestURI().getPath().substring(5);
		JsonObject o = null;
		if (page.equals("view.aspx")) o = find(notices, n(query(ex), "id"));
		if (page.equals("adview.aspx")) o = find(ads, n(query(ex), "id"));
		String title = null, text = "";
		if (o != null) {
			title = s(o, o.has("title") ? "title" : "Title");
			text = s(o, "content");
		} else if (page.equals("about.aspx")) {
			title = "关于我们";
			text = s(seed, "about");
		}
		int status = title != null ? 200 : 404;
		if (title == null) title = "页面不存在";
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + text + "</p></body></html>";
		send(ex, status, HTML, html.getBytes(StandardCharsets.UTF_8));
	}

	private synchronized void image(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String type = uploads.containsKey(path) ? URLConnection.guessContentTypeFromName(path) : "image/png";
		send(ex, 200, type != null ? type : "application/octet-stream", uploads.getOrDefault(path, placeholder));
	}

	/*************************************** 工具 ***************************************/

	private List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
		return l;
	}

	private static JsonObject query(HttpExchange ex) {
		JsonObject p = new JsonObject();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String kv : q.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) p.addProperty(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	/** multipart/form-data: 普通字段放进 p, 文件存起来, 其路径放进 files */
	private void multipart(String type, byte[] body, JsonObject p, List<String> files) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
		Pattern namePattern = Pattern.compile("name=\"([^\"]*)\""), filePattern = Pattern.compile("filename=\"([^\"]*)\"");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int i = part.indexOf("\r\n\r\n");
			if (i < 0 || part.length() < i + 6) continue;
			String head = part.substring(0, i);
			byte[] data = part.substring(i + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			Matcher file = filePattern.matcher(head), name = namePattern.matcher(head);
			if (file.find()) {
				String fileName = file.group(1), ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
				String path = "/upload/files/" + (nextId++) + ext.toLowerCase();
				uploads.put(path, data);
				files.add(path);
			} else if (name.find()) {
				p.addProperty(name.group(1), new String(data, StandardCharsets.UTF_8));
			}
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	private static JsonObject ok(String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("code", 0);
		r.addProperty("msg", msg);
		return r;
	}

	private static JsonObject fail(String msg) {
		JsonObject r = ok(msg);
		r.addProperty("code", 1);
		return r;
	}

	/** 登录、注册的回复: SaveUserInfo 读的字段 */
	private JsonObject login(JsonObject u, String msg) {
		String token = UUID.randomUUID().toString().replace("-", "");
		u.addProperty("token", token);
		JsonObject r = profile(u, msg);
		r.addProperty("usertoken", token);
		return r;
	}

	private static JsonObject profile(JsonObject u, String msg) {
		JsonObject r = ok(msg);
		r.addProperty("userid", n(u, "id"));
		r.addProperty("user_name", s(u, "mobile"));
		r.addProperty("nickname", s(u, "nick_name"));
		r.addProperty("avatar", s(u, "avatar"));
		r.addProperty("sex", s(u, "sex"));
		r.addProperty("birthday", s(u, "birthday"));
		r.addProperty("mobile", s(u, "mobile"));
		r.addProperty("easemob_id", s(u, "easemob_id"));
		r.addProperty("groupid", s(u, "group_id"));
		return r;
	}

	private boolean codeOk(JsonObject p) {
		String code = codes.get(s(p, "mobile"));
		return code != null && code.equals(s(p, "smscode").trim());
	}

	private JsonObject byMobile(String mobile) {
		for (JsonObject u : users) if (s(u, "mobile").equals(mobile)) return u;
		return null;
	}

	/** 补上发布人的昵称、头像和环信 id, 以及时间描述 */
	private JsonObject withUser(JsonObject row, int userId) {
		JsonObject u = find(users, userId);
		row.addProperty("nick_name", s(u, "nick_name"));
		row.addProperty("avatar", s(u, "avatar"));
		row.addProperty("easemob_id", s(u, "easemob_id"));
		row.addProperty("add_time_desc", desc(s(row, "add_time")));
		return row;
	}

	private static JsonArray blogAlbums(int blogId, List<String> urls, String time) {
		JsonArray a = new JsonArray();
		for (int i = 0; i < urls.size(); i++) {
			JsonObject o = new JsonObject();
			o.addProperty("id", i + 1);
			o.addProperty("blogs_id", blogId);
			o.addProperty("original_path", urls.get(i));
			o.addProperty("thumb_path", urls.get(i));
			o.addProperty("remark", "");
			o.addProperty("add_time", time);
			a.add(o);
		}
		return a;
	}

	/** 0 表示不筛选 */
	private static boolean match(JsonObject o, JsonObject p, String key) {
		return n(p, key) == 0 || n(p, key) == n(o, key);
	}

	private static JsonArray page(List<JsonObject> l, JsonObject p, int size) {
		int index = Math.max(n(p, "page_index"), 1), count = n(p, "page_size") > 0 ? n(p, "page_size") : size;
		JsonArray a = new JsonArray();
		for (int i = (index - 1) * count; i < Math.min(l.size(), index * count); i++) a.add(l.get(i));
		return a;
	}

	private static JsonObject find(List<JsonObject> l, int id) {
		for (JsonObject o : l) if (n(o, "id") == id) return o;
		return null;
	}

	private static String title(List<JsonObject> l, int id) {
		return s(find(l, id), "title");
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int n(JsonObject o, String key) {
		try {
			return Integer.parseInt(s(o, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 列表显示的时间: 月-日 时:分 */
	private static String desc(String time) {
		return time.length() >= 16 ? time.substring(5, 16) : time;
	}
}

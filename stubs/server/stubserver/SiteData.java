/*
 * Stand-in for the book site's database, used by BookSiteServer: the read-only catalogue loaded
 * from the data folder (books, chapters, categories, site settings) and the state the site keeps
 * for its users (accounts, sessions, shelves, comments, votes, rewards, purchases, logs), here
 * held in memory for the life of one server.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class SiteData {

	static class Chapter {
		int tid;
		String title;
		boolean vip;
		long dateline;
		String text;
	}

	static class Book {
		int bid, aid, cid, price;
		String title, author, channel, intro, introShort, limitedUntil;
		boolean finished, punch, hot, membersOnly;
		List<String> tags = new ArrayList<String>();
		List<Chapter> chapters = new ArrayList<Chapter>();
		File cover;

		int bytes() {
			int n = 0;
			for (Chapter c : chapters) n += c.text.length();
			return n;
		}

		Chapter first() { return chapters.get(0); }

		Chapter last() { return chapters.get(chapters.size() - 1); }

		boolean vipbook() {
			for (Chapter c : chapters) if (c.vip) return true;
			return false;
		}

		Chapter chapter(int tid) {
			for (Chapter c : chapters) if (c.tid == tid) return c;
			return null;
		}

		/** Coins for one VIP chapter: the book's price, else 5 a thousand characters, at least 1. */
		int price(Chapter c) {
			return price > 0 ? price : Math.max(1, c.text.length() * 5 / 1000);
		}
	}

	static class Category {
		int cid;
		String cname, intro, image;
	}

	static class User {
		int uid, coin, ticket;
		String username, password, vipLevel = "9", mobile = "", email = "", deviceId, rawPass;
		String baiduUserId, baiduChannelId;
		byte[] avatar;
		Set<Integer> shelf = new LinkedHashSet<Integer>();
		Set<Integer> authors = new LinkedHashSet<Integer>();
		Set<String> signons = new LinkedHashSet<String>();
	}

	static class Session {
		String ssid, sskey;
		int uid;
	}

	static class Comment {
		int id, bid, uid, pid;
		String username, vipLevel, content;
		long timeline;
		List<Comment> replies = new ArrayList<Comment>();
	}

	final File folder;
	final JSONObject site;
	final Map<Integer, Book> books = new TreeMap<Integer, Book>();
	final List<Category> categories = new ArrayList<Category>();

	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<String, Session> sessions = new HashMap<String, Session>();
	/** Outside account key (outsite + ":" + outsite_uid) to uid. */
	final Map<String, Integer> outsiteBindings = new HashMap<String, Integer>();
	final List<Comment> comments = new ArrayList<Comment>();
	final Map<Integer, Integer> clicks = new HashMap<Integer, Integer>();
	final Map<Integer, Integer> votes = new HashMap<Integer, Integer>();
	final Map<Integer, Integer> rewards = new HashMap<Integer, Integer>();
	/** Bought chapters: "uid:bid:tid". */
	final Set<String> purchases = new LinkedHashSet<String>();
	/** Logs per kind and uid ("pay:7", "cost:7", ...), newest last. */
	final Map<String, List<Map<String, Object>>> logs = new HashMap<String, List<Map<String, Object>>>();
	final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	/** Posts in each author's circle, by aid. */
	final Map<Integer, List<Map<String, Object>>> authorPosts = new HashMap<Integer, List<Map<String, Object>>>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Set<String> firstFreeClaims = new LinkedHashSet<String>();
	int nextUid = 10001, nextSsid = 500001, nextComment = 1, nextOrder = 1;

	SiteData(File folder) throws IOException {
		this.folder = folder;
		site = JSON.parseObject(read(new File(folder, "site.json")));
		for (Object o : JSON.parseArray(read(new File(folder, "categories.json")))) {
			JSONObject j = (JSONObject) o;
			Category c = new Category();
			c.cid = j.getIntValue("cid");
			c.cname = j.getString("cname");
			c.intro = j.getString("intro");
			c.image = j.getString("image");
			categories.add(c);
		}
		File[] dirs = new File(folder, "books").listFiles();
		if (dirs != null) {
			for (File d : dirs) {
				if (d.isDirectory() && d.getName().matches("[1-9][0-9]{0,8}")) loadBook(d);
			}
		}
		JSONArray seed = site.getJSONArray("users");
		if (seed != null) {
			for (Object o : seed) {
				JSONObject j = (JSONObject) o;
				User u = newUser(j.getString("username"), j.getString("password"));
				u.ticket = j.getIntValue("ticket");
				if (j.getString("vip_level") != null) u.vipLevel = j.getString("vip_level");
			}
		}
	}

	private void loadBook(File d) throws IOException {
		JSONObject j = JSON.parseObject(read(new File(d, "book.json")));
		Book b = new Book();
		b.bid = Integer.parseInt(d.getName());
		b.title = j.getString("title");
		b.author = j.getString("author");
		b.aid = j.getIntValue("aid");
		b.cid = j.getIntValue("cid");
		b.channel = j.getString("channel");
		b.finished = j.getBooleanValue("finished");
		b.punch = j.getBooleanValue("punch");
		b.hot = j.getBooleanValue("hot");
		b.membersOnly = j.getBooleanValue("members_only");
		b.limitedUntil = j.getString("limited_until");
		b.price = j.getIntValue("price");
		b.intro = j.getString("intro");
		b.introShort = j.getString("intro_short");
		if (j.getJSONArray("tags") != null) b.tags.addAll(j.getJSONArray("tags").toJavaList(String.class));
		for (Object o : JSON.parseArray(read(new File(d, "chapters.json")))) {
			JSONObject cj = (JSONObject) o;
			Chapter c = new Chapter();
			c.tid = cj.getIntValue("tid");
			c.title = cj.getString("title");
			c.vip = cj.getBooleanValue("vip");
			c.dateline = cj.getLongValue("dateline");
			c.text = read(new File(d, c.tid + ".txt"));
			b.chapters.add(c);
		}
		for (String n : new String[] { "cover.jpg", "cover.png" }) {
			if (new File(d, n).isFile()) b.cover = new File(d, n);
		}
		if (!b.chapters.isEmpty()) books.put(b.bid, b);
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	Category category(int cid) {
		for (Category c : categories) if (c.cid == cid) return c;
		return null;
	}

	User user(String username) {
		for (User u : users.values()) if (u.username.equals(username)) return u;
		return null;
	}

	User newUser(String username, String password) {
		User u = new User();
		u.uid = nextUid++;
		u.username = username;
		u.password = password;
		users.put(u.uid, u);
		return u;
	}

	Session newSession(User u) {
		Session s = new Session();
		s.ssid = String.valueOf(nextSsid++);
		s.sskey = Long.toHexString(Double.doubleToLongBits(Math.random())) + Long.toHexString(System.nanoTime());
		s.uid = u.uid;
		sessions.put(s.ssid, s);
		return s;
	}

	List<Map<String, Object>> log(String kind, int uid) {
		List<Map<String, Object>> l = logs.get(kind + ":" + uid);
		if (l == null) logs.put(kind + ":" + uid, l = new ArrayList<Map<String, Object>>());
		return l;
	}

	Comment comment(int id) {
		for (Comment c : comments) {
			if (c.id == id) return c;
			for (Comment r : c.replies) if (r.id == id) return r;
		}
		return null;
	}

	int count(Map<Integer, Integer> m, int bid) {
		Integer n = m.get(bid);
		return n == null ? 0 : n;
	}

	void add(Map<Integer, Integer> m, int bid, int n) {
		m.put(bid, count(m, bid) + n);
	}

	/** The value a ranking (top id) sorts by, computed from the state. */
	long metric(int topId, Book b) {
		switch (topId) {
		case 1: return count(clicks, b.bid);
		case 10: {
			int n = 0;
			for (String p : purchases) if (p.contains(":" + b.bid + ":")) n++;
			return n;
		}
		case 19: {
			int n = 0;
			for (User u : users.values()) if (u.shelf.contains(b.bid)) n++;
			return n;
		}
		case 21: return count(votes, b.bid);
		case 9: return b.last().dateline;
		case 18: {
			int n = 0;
			for (Comment c : comments) if (c.bid == b.bid) n++;
			return n;
		}
		case 7: return b.bytes();
		case 36: return count(rewards, b.bid);
		default: return -1;
		}
	}

	/** Books by a ranking, highest first, ties by bid. */
	List<Book> ranked(final int topId, List<Book> from) {
		List<Book> l = new ArrayList<Book>(from);
		java.util.Collections.sort(l, new java.util.Comparator<Book>() {
			public int compare(Book a, Book b) {
				int c = Long.compare(metric(topId, b), metric(topId, a));
				return c != 0 ? c : Integer.compare(a.bid, b.bid);
			}
		});
		return l;
	}
}

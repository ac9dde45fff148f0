// Stand-in for the app's web service (Xrservice.asmx on 203.0.113.10 and 203.0.113.20, plain HTTP
// GETs) and for the files the app loads from the same hosts. It serves on 127.0.0.1 only and keeps
// what it is sent in memory, where the run or test that started it (same JVM) reads it back. The
// system property xr.server (read by Util.server) points the app at it, e.g.
// -Dxr.server=http://127.0.0.1:8080.
package com.dorlalin.xr.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small HTTP server doing the service's work. It routes on the last path segment, so
 * /app/..., /nexref/... and /example/... reach the same method:
 * GetLanguageDetails, AddUserProfileV2, UpdateDeviceTypeV2, AddScanDueltime,
 * AddMarkersCalltoActioninfo, AddMarkerssocialmediashares. Any other path is a file under the
 * files folder given to start, or 404.
 */
public class XrServiceStandIn {

	/** The language list shipped with the stand-in (a classpath resource next to this class). */
	public static final URL LANGUAGES = XrServiceStandIn.class.getResource("languages.txt");

	static final String[] PROFILE_FIELDS = { "Gender", "Age", "Language", "DeviceID", "DeviceToken", "ZipCode", "DeviceType", "VersionInfo" };
	static final String[] DEVICE_FIELDS = { "DeviceID", "DeviceType", "VersionInfo", "DeviceToken" };
	static final String[] EVENTS = { "AddScanDueltime", "AddMarkersCalltoActioninfo", "AddMarkerssocialmediashares" };

	/** One recorded event: the method that received it and its parameters as sent. */
	public static final class Event {
		public final String method;
		public final Map<String, String> params;

		Event(String method, Map<String, String> params) {
			this.method = method;
			this.params = Collections.unmodifiableMap(params);
		}

		@Override
		public String toString() {
			return method + params;
		}
	}

	private final HttpServer server;
	private final ExecutorService executor;
	private final File filesDir;
	private final URL languages;
	private final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<String, Map<String, String>>();
	private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<String, Map<String, String>>();
	private final List<Event> events = new CopyOnWriteArrayList<Event>();

	private XrServiceStandIn(int port, File filesDir, URL languages) throws IOException {
		this.filesDir = filesDir;
		this.languages = languages;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newFixedThreadPool(2);
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * Starts the stand-in on 127.0.0.1 with the shipped language list. port 0 picks a free port;
	 * filesDir (may be null) holds the files served for other paths.
	 */
	public static XrServiceStandIn start(int port, File filesDir) throws IOException {
		return new XrServiceStandIn(port, filesDir, LANGUAGES);
	}

	/** As start(port, filesDir), with the language list read from the given data file. */
	public static XrServiceStandIn start(int port, File filesDir, File languages) throws IOException {
		return new XrServiceStandIn(port, filesDir, languages.toURI().toURL());
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The value for the xr.server property, e.g. http://127.0.0.1:8080. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	/** The profile stored for deviceId by AddUserProfileV2 (its eight fields), or null. */
	public Map<String, String> profile(String deviceId) {
		return profiles.get(deviceId);
	}

	/** The type, version and token stored for deviceId by UpdateDeviceTypeV2, or null. */
	public Map<String, String> device(String deviceId) {
		return devices.get(deviceId);
	}

	/** The events recorded so far, oldest first. */
	public List<Event> events() {
		return new ArrayList<Event>(events);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = path.substring(path.lastIndexOf('/') + 1);
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (method.equalsIgnoreCase("GetLanguageDetails")) {
				xml(ex, 200, languageDetails());
			} else if (method.equalsIgnoreCase("AddUserProfileV2")) {
				if (require(ex, q, "DeviceID"))
					return;
				profiles.put(q.get("DeviceID"), pick(q, PROFILE_FIELDS));
				xml(ex, 200, "<boolean xmlns=\"http://tempuri.org/\">true</boolean>");
			} else if (method.equalsIgnoreCase("UpdateDeviceTypeV2")) {
				if (require(ex, q, "DeviceID"))
					return;
				devices.put(q.get("DeviceID"), pick(q, DEVICE_FIELDS));
				xml(ex, 200, "<boolean xmlns=\"http://tempuri.org/\">true</boolean>");
			} else if (event(method) != null) {
				if (require(ex, q, "MarkerID"))
					return;
				events.add(new Event(event(method), q));
				xml(ex, 200, "<boolean xmlns=\"http://tempuri.org/\">true</boolean>");
			} else {
				file(ex, path);
			}
		} catch (Exception e) {
			if (ex.getResponseCode() == -1)
				send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** The ASMX list of the data file's languages; an empty list is an error body. */
	private String languageDetails() throws IOException {
		StringBuilder sb = new StringBuilder("<ArrayOfLanguageDetails xmlns=\"http://tempuri.org/\">");
		int count = 0;
		InputStream in = languages.openStream();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String line; (line = r.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] f = line.split("\t");
				if (f.length != 2 || f[1].trim().isEmpty())
					throw new IllegalStateException("bad line in " + languages + ": " + line);
				sb.append("<LanguageDetails><LanguageID>").append(Integer.parseInt(f[0].trim()))
						.append("</LanguageID><LanguageName>").append(escape(f[1].trim()))
						.append("</LanguageName></LanguageDetails>");
				count++;
			}
		} finally {
			in.close();
		}
		if (count == 0)
			return "<error>No languages</error>";
		return sb.append("</ArrayOfLanguageDetails>").toString();
	}

	private void file(HttpExchange ex, String path) throws IOException {
		File f = filesDir == null ? null : new File(filesDir, path);
		if (f == null || !f.isFile() || !f.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
			send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = URLConnection.guessContentTypeFromName(f.getName());
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(f.length()));
			ex.sendResponseHeaders(200, -1);
			return;
		}
		ex.sendResponseHeaders(200, f.length() == 0 ? -1 : f.length());
		OutputStream out = ex.getResponseBody();
		InputStream in = new FileInputStream(f);
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} finally {
			in.close();
		}
	}

	/** Sends 400 and returns true when the parameter is missing or empty. */
	private static boolean require(HttpExchange ex, Map<String, String> q, String name) throws IOException {
		String v = q.get(name);
		if (v != null && !v.isEmpty())
			return false;
		send(ex, 400, "text/plain; charset=utf-8", ("Missing parameter: " + name).getBytes(StandardCharsets.UTF_8));
		return true;
	}

	private static String event(String method) {
		for (String e : EVENTS)
			if (e.equalsIgnoreCase(method))
				return e;
		return null;
	}

	private static Map<String, String> pick(Map<String, String> q, String[] fields) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String f : fields)
			m.put(f, q.containsKey(f) ? q.get(f) : "");
		return Collections.unmodifiableMap(m);
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new LinkedHashMap<String, String>();
		if (raw == null)
			return q;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return q;
	}

	private static void xml(HttpExchange ex, int status, String body) throws IOException {
		send(ex, status, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Runs the stand-in until killed: [port [filesDir]], port 8080 by default. */
	public static void main(String[] args) throws IOException {
		XrServiceStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? new File(args[1]) : null);
		System.out.println("Xrservice stand-in on " + s.baseUrl() + " (run the app with -Dxr.server=" + s.baseUrl() + ")");
	}
}

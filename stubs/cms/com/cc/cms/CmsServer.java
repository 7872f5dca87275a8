/*
 * Stand-in for the event's content server (the CMS), which can't be had here. It builds
 * database.sqlite, content.sqlite and MHL_Content.sqlite from the SQL text beside it and serves
 * them, placeholder images, HTML pages and small PDFs; it signs users in against passcodes it
 * keeps; it sets a user's column on an update request; and it keeps whatever else the app posts or
 * asks for, so a run can read what arrived. Start: `java com.cc.cms.CmsServer [port]` (default
 * 8765, the port of strings.xml's URLs).
 */
package com.cc.cms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;

public class CmsServer {

	private static File dataDir;
	private static final Properties passcodes = new Properties();

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
	}

	/**
	 * Builds the three files afresh and forgets what arrived. The server starts once: a later call,
	 * from another class loader of the same test run too, finds the port taken and keeps it.
	 */
	public static synchronized void start(int port) throws Exception {
		dataDir = new File(System.getProperty("java.io.tmpdir"), "cms-" + port);
		dataDir.mkdirs();
		buildDatabases();
		new File(dataDir, "received.log").delete();
		try (InputStream in = CmsServer.class.getResourceAsStream("/passcodes.properties")) {
			passcodes.load(in);
		}
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", CmsServer::handle);
			server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
			server.start();
			System.out.println("CMS replacement on http://127.0.0.1:" + port);
		} catch (BindException e) {
			System.out.println("CMS replacement already on port " + port);
		}
	}

	/** What arrived at a path, each as its form body or query, oldest first. */
	public static List<String> received(String path) throws IOException {
		List<String> result = new ArrayList<>();
		File log = new File(dataDir, "received.log");
		if (log.exists())
			for (String line : Files.readAllLines(log.toPath()))
				if (line.startsWith(path + "\t"))
					result.add(line.substring(path.length() + 1));
		return result;
	}

	/** A served file, e.g. database.sqlite as the update requests left it. */
	public static File file(String name) {
		return new File(dataDir, name);
	}

	static void buildDatabases() throws Exception {
		for (String name : new String[] { "database", "content", "MHL_Content" }) {
			File db = new File(dataDir, name + ".sqlite");
			db.delete();
			String sql;
			try (InputStream in = CmsServer.class.getResourceAsStream("/" + name + ".sql")) {
				sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getPath()); Statement st = c.createStatement()) {
				st.executeUpdate(sql);
			}
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		try {
			if (path.startsWith("/data/")) {
				File f = new File(dataDir, path.substring(6));
				if (f.exists())
					reply(ex, 200, Files.readAllBytes(f.toPath()));
				else
					reply(ex, 404, "not found".getBytes());
			} else if (path.startsWith("/img/") && path.endsWith(".html")) {
				reply(ex, 200, ("<html><body><h1>" + path.substring(path.lastIndexOf('/') + 1) + "</h1></body></html>").getBytes());
			} else if (path.startsWith("/img/")) {
				reply(ex, 200, image(path.substring(path.lastIndexOf('/') + 1)));
			} else if (path.endsWith(".pdf")) {
				reply(ex, 200, pdf(path.substring(path.lastIndexOf('/') + 1)));
			} else if (path.equals("/device/api/auth-check")) {
				String email = field(body, "email").toLowerCase().trim();
				String code = passcodes.getProperty(email);
				reply(ex, 200, (code != null && code.equals(field(body, "password")) ? "1" : "0").getBytes());
			} else if (path.startsWith("/device/user/update/")) {
				reply(ex, 200, update(path.substring(20).split("/")).getBytes());
			} else {
				synchronized (CmsServer.class) {
					Files.writeString(new File(dataDir, "received.log").toPath(), path + "\t" + (query != null ? query : body) + "\n",
							StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				}
				reply(ex, 200, "1".getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, e.toString().getBytes());
		}
	}

	/** {id}/{token}/{field}/{value}: sets that column of the user whose id and key match. */
	static String update(String[] p) throws Exception {
		String column = p[2].equals("chatDisplay") ? "ChatDisplay" : p[2].equals("registrationStatus") ? "registrationStatus" : null;
		if (column == null || p.length < 4)
			return "0";
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file("database.sqlite").getPath());
				PreparedStatement st = c.prepareStatement("UPDATE users SET " + column + " = ? WHERE id = ? AND userAPIKey = ?")) {
			st.setString(1, URLDecoder.decode(p[3], "UTF-8"));
			st.setString(2, p[0]);
			st.setString(3, p[1]);
			return st.executeUpdate() > 0 ? "1" : "0";
		}
	}

	static String field(String form, String name) throws Exception {
		for (String pair : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals(name))
				return kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
		}
		return "";
	}

	/** A solid placeholder in a colour of its own for each name. */
	static byte[] image(String name) throws IOException {
		BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
		g.fillRect(0, 0, 320, 200);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A one-page PDF that names the document. */
	static byte[] pdf(String name) {
		String text = "BT /F1 18 Tf 72 720 Td (" + name.replaceAll("[()\\\\]", "") + ") Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	static void reply(HttpExchange ex, int code, byte[] data) throws IOException {
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}
}

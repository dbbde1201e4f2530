// Stand-in for the app's own web backend (www.appserver/quizserver/apphost/ifaste-backend/imagehost.example): users, mosques, quiz, calendar and photos.
// Run: java stubs/backend/Backend.java  (http on 80, https on 443; settings -Dbackend.start, -Dbackend.files, -Dbackend.seed, -Dbackend.keystore)

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import java.util.stream.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

	static final char[] PASSWORD = "changeit".toCharArray();
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd.MM.yyyy");
	static final String UNKNOWN_USER = "FEIL: Du må registrere et brukernavn først.";

	static LocalDate start;
	static Path files, seed;
	static List<String[]> questions = new ArrayList<>(); // question, alt1#alt2#alt3, right (1-3)
	static List<String[]> calendar = new ArrayList<>(); // title, task text, image or empty
	static List<String[]> mosques = new ArrayList<>(); // city, navn, tarawih
	static Map<String, String> users = new LinkedHashMap<>(); // e-mail -> username
	static Map<String, Integer> points = new HashMap<>(); // username -> points
	static Map<Integer, List<String>> rightAnswers = new HashMap<>(); // question nr -> users who answered it right, in order
	static Map<Integer, List<String>> calendarDone = new HashMap<>(); // day nr -> users who marked it done, in order
	static int rightAfterWrongTry;

	public static void main(String[] args) throws Exception {
		start = LocalDate.parse(System.getProperty("backend.start", LocalDate.now().toString()));
		files = Paths.get(System.getProperty("backend.files", "target/backend/files"));
		seed = Paths.get(System.getProperty("backend.seed", "stubs/backend"));
		for (String line : lines("questions.txt")) questions.add(line.split("\\$"));
		for (String line : lines("calendar.txt")) calendar.add(line.split("\\$", -1));
		for (String line : lines("mosques.txt")) mosques.add(line.split("\\$"));

		HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext(Paths.get(System.getProperty("backend.keystore", "target/backend/backend.p12")))));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", Backend::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		System.out.println("Backend stand-in on ports 80 and 443, start date " + start + ", photos in " + files.toAbsolutePath());
	}

	static List<String> lines(String name) throws IOException {
		return Files.readAllLines(seed.resolve(name), StandardCharsets.UTF_8).stream().filter(line -> !line.isBlank()).collect(Collectors.toList());
	}

	// Makes the self-signed key for www.appserver.example on first run, and the trust store the app's JVM is given.
	static SSLContext sslContext(Path keystore) throws Exception {
		Path truststore = keystore.resolveSibling("truststore.p12");
		if (!Files.exists(keystore)) {
			Files.createDirectories(keystore.toAbsolutePath().getParent());
			Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=www.appserver.example", "-ext", "SAN=dns:www.appserver.example,dns:www.quizserver.example,dns:www.ifaste-backend.example,dns:localhost",
					"-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", "changeit", "-keypass", "changeit")
					.inheritIO().start();
			if (keytool.waitFor() != 0) throw new IOException("keytool failed");
			Files.deleteIfExists(truststore);
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keystore)) {
			keys.load(in, PASSWORD);
		}
		if (!Files.exists(truststore)) {
			System.setProperty("keystore.pkcs12.certProtectionAlgorithm", "NONE"); // readable with or without the password
			KeyStore trust = KeyStore.getInstance("PKCS12");
			trust.load(null, PASSWORD);
			trust.setCertificateEntry("backend", keys.getCertificate("backend"));
			try (OutputStream out = Files.newOutputStream(truststore)) {
				trust.store(out, PASSWORD);
			}
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		return context;
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String type = "text/plain; charset=UTF-8";
		String log;
		byte[] body;
		try {
			Object reply;
			synchronized (Backend.class) {
				reply = answer(exchange, path);
			}
			if (reply instanceof String) {
				log = (String) reply;
				body = log.getBytes(StandardCharsets.UTF_8);
				if (path.toLowerCase(Locale.ROOT).endsWith("getmoskeer.php")) type = "application/json; charset=UTF-8";
			} else if (reply instanceof Path && Files.isRegularFile((Path) reply)) {
				String name = reply.toString().toLowerCase(Locale.ROOT);
				type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
				body = Files.readAllBytes((Path) reply);
				log = "<" + type + ", " + body.length + " bytes>";
			} else {
				status = 404;
				log = "Ikke funnet.";
				body = log.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			log = "FEIL: " + e;
			body = log.getBytes(StandardCharsets.UTF_8);
		}
		log = log.replace("\n", " | ");
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status + " " + (log.length() > 100 ? log.substring(0, 100) + "…" : log));
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	// The answer of a page: a String, a Path of a file to send, or null when there is no such page.
	static Object answer(HttpExchange exchange, String path) throws IOException {
		String page = path.toLowerCase(Locale.ROOT);
		Map<String, String> p = params(exchange);
		String user = p.getOrDefault("username", "");
		switch (page) {
			case "/ifaste/json/2021/users/registeruser.php": return registerUser(p.getOrDefault("user", "").trim(), p.getOrDefault("email", ""));
			case "/ifaste/json/2021/users/getusername.php": return users.getOrDefault(p.getOrDefault("email", ""), "");
			case "/ibonn/json/moskeogbonn/getmoskeer.php": return mosquesJson();
			case "/ifaste/json/2021/moskeogbonn/settarawih.php": return setTarawih(p);
			case "/quiz/registrersvar.asp": return registrerSvar(p, user);
			case "/quiz/hentbrukerprofil.asp":
			case "/app/hentbrukerprofil.asp": return profile(user);
			case "/quiz/hentdata.asp": return hentData(p.getOrDefault("type", "").toLowerCase(Locale.ROOT));
			case "/app/hentkalender.asp": return calendarDays();
			case "/app/registrerkalenderspm.asp": return markDay(user, number(p.get("nr")));
			case "/app/hentkalenderbrukereprspm.asp": return String.join("#", calendarDone.getOrDefault(number(p.get("nr")), List.of()));
			case "/ehandel/dbimg/temp/appbilder/getfiles.php": return photoList(number(p.get("oppgave")));
			case "/ehandel/dbimg/temp/appbilder/uploader.php": return upload(exchange, number(p.get("oppgave")));
		}
		String[] parts = path.split("/");
		if (page.startsWith("/ehandel/dbimg/temp/ifastebilder/") && parts.length == 8 && parts[6].equalsIgnoreCase("godkjent"))
			return files.resolve(number(parts[5]) + "/godkjent/" + plainName(parts[7]));
		if (page.startsWith("/app/bilder/") && parts.length == 4)
			return seed.resolve("bilder/" + plainName(parts[3]));
		return null;
	}

	// Query string and url-encoded form body, names in lower case.
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
		String form = contentType.startsWith("application/x-www-form-urlencoded") ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : "";
		for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return p;
	}

	static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String plainName(String name) {
		name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).replaceAll("^\\.+", "");
		return name.isEmpty() ? "bilde.png" : name;
	}

	static String quote(String text) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : text.toCharArray())
			out.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return out.append('"').toString();
	}

	/* Users and mosques */

	static String registerUser(String name, String email) {
		if (name.isEmpty()) return "Brukernavnet kan ikke være tomt.";
		for (Map.Entry<String, String> entry : users.entrySet())
			if (entry.getValue().equals(name) && !entry.getKey().equals(email)) return "Brukernavnet er opptatt.";
		users.put(email, name);
		return "OK";
	}

	static String mosquesJson() {
		StringJoiner json = new StringJoiner(",", "{\"moskeer\":[", "]}");
		for (int i = 0; i < mosques.size(); i++) {
			String[] mosque = mosques.get(i);
			json.add("{\"moskenr\":\"" + (i + 1) + "\",\"city\":" + quote(mosque[0]) + ",\"navn\":" + quote(mosque[1]) + ",\"tarawih\":" + quote(mosque[2]) + "}");
		}
		return json.toString();
	}

	static String setTarawih(Map<String, String> p) {
		String navn = p.getOrDefault("navn", "").trim(), by = p.getOrDefault("by", "").trim(), tid = p.getOrDefault("tid", "").trim();
		if (navn.isEmpty() || by.isEmpty() || tid.isEmpty()) return "Du må fylle ut navn, by og tid.";
		mosques.add(new String[] { by, navn, tid });
		return "OK";
	}

	/* Quiz: question k opens at midnight on the start date + (k-1) days and is the open one for that day */

	// The day number counted from the start date (day 1); 0 or less before it.
	static int day() {
		return (int) ChronoUnit.DAYS.between(start, LocalDate.now()) + 1;
	}

	static int opened() {
		return Math.max(0, Math.min(day(), questions.size()));
	}

	static int current() {
		return day() >= 1 && day() <= questions.size() ? day() : 0;
	}

	static ZonedDateTime opens(int nr) {
		return start.plusDays(nr - 1).atStartOfDay(ZoneId.systemDefault());
	}

	static String registrerSvar(Map<String, String> p, String user) {
		if (!users.containsValue(user)) return UNKNOWN_USER;
		if (!p.containsKey("message")) {
			if (current() == 0) return "0$" + (day() < 1 ? "Quizen starter " + start.format(DATE) + "." : "Quizen er ferdig. Takk for at du var med!");
			return current() + "$" + String.join("$", questions.get(current() - 1));
		}
		int nr = number(p.get("questionno"));
		if (nr < 1 || nr > opened()) return "Dette spørsmålet er ikke åpnet.";
		List<String> right = rightAnswers.computeIfAbsent(nr, k -> new ArrayList<>());
		if (right.contains(user)) return "Du har allerede svart på dette spørsmålet.";
		if (!p.get("message").trim().equals(questions.get(nr - 1)[2].trim())) return "Feil svar.";
		// As QuizActivity.infoPressed tells: 10 on the first try while new, else 5; +5 to the first, +3 to the 2nd-10th.
		boolean isNew = Duration.between(opens(nr), ZonedDateTime.now()).toHours() < 24;
		int score = ("1".equals(p.get("poeng")) || !isNew ? 5 : 10) + (right.isEmpty() ? 5 : right.size() < 10 ? 3 : 0);
		right.add(user);
		if ("1".equals(p.get("poeng"))) rightAfterWrongTry++;
		points.merge(user, score, Integer::sum);
		return "Riktig svar! Du fikk " + score + " poeng.";
	}

	// name#points#newest question the user answered right (0 if none).
	static String profile(String user) {
		if (!users.containsValue(user)) return "";
		int newest = 0;
		for (Map.Entry<Integer, List<String>> entry : rightAnswers.entrySet())
			if (entry.getValue().contains(user)) newest = Math.max(newest, entry.getKey());
		return user + "#" + points.getOrDefault(user, 0) + "#" + newest;
	}

	static String hentData(String type) {
		switch (type) {
			case "nestetid": {
				int next = Math.max(day(), 0) + 1;
				if (next > questions.size()) return "Ingen flere spørsmål.";
				long minutes = Duration.between(ZonedDateTime.now(), opens(next)).toMinutes();
				return minutes / 60 + " t " + minutes % 60 + " min";
			}
			case "brukere": {
				List<String> names = new ArrayList<>(new TreeSet<>(users.values()));
				names.sort((a, b) -> points.getOrDefault(b, 0) - points.getOrDefault(a, 0));
				return names.stream().map(name -> name + "|" + points.getOrDefault(name, 0)).collect(Collectors.joining("$"));
			}
			case "oldquestions": {
				StringJoiner old = new StringJoiner("$");
				for (int k = opened(); k >= 1; k--) {
					String[] question = questions.get(k - 1);
					if (k != current()) old.add(k + "|" + question[0] + "|" + question[1].split("#")[number(question[2]) - 1]);
				}
				return old.toString();
			}
			case "statistikk": {
				// questions opened so far | right answers registered | of those, right after a wrong try (the app keeps
				// wrong tries to itself) | registered users
				int right = rightAnswers.values().stream().mapToInt(List::size).sum();
				return opened() + "|" + right + "|" + rightAfterWrongTry + "|" + new TreeSet<>(users.values()).size();
			}
			case "topp10brukere": {
				if (current() == 0) return "0";
				List<String> first = rightAnswers.getOrDefault(current(), List.of());
				return Stream.concat(Stream.of("" + current()), first.stream().limit(10)).collect(Collectors.joining("|"));
			}
		}
		return "";
	}

	/* Calendar: day k is reached on the start date + (k-1) days */

	static int reached() {
		return Math.max(0, Math.min(day(), calendar.size()));
	}

	// day$task text$title$date$$count$text on the day's screen[$image]
	static String calendarDays() {
		StringJoiner out = new StringJoiner("\n");
		for (int k = 1; k <= reached(); k++) {
			String[] task = calendar.get(k - 1);
			int count = calendarDone.getOrDefault(k, List.of()).size();
			String image = task.length > 2 && !task[2].isEmpty() ? "$" + task[2] : "";
			out.add(k + "$" + task[1] + "$" + task[0] + "$" + start.plusDays(k - 1).format(DATE) + "$$" + count + "$" + count + " har fullført" + image);
		}
		return out.toString();
	}

	static String markDay(String user, int nr) {
		if (!users.containsValue(user)) return UNKNOWN_USER;
		if (nr < 1 || nr > reached()) return "FEIL: Denne dagen er ikke nådd ennå.";
		List<String> done = calendarDone.computeIfAbsent(nr, k -> new ArrayList<>());
		if (!done.contains(user)) done.add(user);
		return "OK";
	}

	/* Photos: stored as <files>/N/godkjent/<file> */

	static String photoList(int nr) throws IOException {
		Path folder = files.resolve(nr + "/godkjent");
		if (!Files.isDirectory(folder)) return "";
		try (Stream<Path> list = Files.list(folder)) {
			return list.map(file -> file.getFileName().toString()).sorted().collect(Collectors.joining("#"));
		}
	}

	// Stores the first part of a multipart/form-data body that has a filename.
	static String upload(HttpExchange exchange, int nr) throws IOException {
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		int at = contentType.indexOf("boundary=");
		if (nr < 1 || at < 0) return "FEIL: Mangler oppgave eller fil.";
		String boundary = "--" + contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String part : body.split(Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) continue;
			Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
			if (!filename.find()) continue;
			String name = plainName(new String(filename.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			Path folder = files.resolve(nr + "/godkjent");
			Files.createDirectories(folder);
			// The part ends with the CRLF before the next boundary.
			Files.write(folder.resolve(name), part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
			return "OK";
		}
		return "FEIL: Fant ingen fil.";
	}
}

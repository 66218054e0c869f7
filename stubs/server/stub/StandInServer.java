// Stand-in for the app's servers (the news XML server, the search server and the
// tip/program server). The tests and the start program use it as the app's HTTP proxy:
// requests arrive with an absolute URI and are answered from the data folder stubs/data.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.Stream;

public final class StandInServer {
    private static final File DATA = new File("stubs/data");
    private static final Pattern CONTENT = Pattern.compile("<content>.*?</content>", Pattern.DOTALL);
    private static final Pattern NAME = Pattern.compile("<name>(.*?)</name>", Pattern.DOTALL);
    private static final String XML = "text/xml; charset=UTF-8";

    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<String> tips = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ServerSocket front;

    public static StandInServer start() {
        StandInServer stub = new StandInServer();
        try {
            stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            stub.server.createContext("/", stub::handle);
            stub.server.setExecutor(stub.pool);
            stub.server.start();
            stub.front = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            stub.pool.execute(stub::accept);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start the stand-in server", e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.front.getLocalPort()));
        return stub;
    }

    public void stop() {
        server.stop(0);
        try { front.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
    }

    public List<String> tips() {
        return tips;
    }

    // The JDK server cannot route a proxy request without a path ("GET http://host:8282 HTTP/1.1"),
    // so the proxy port is a thin relay that adds the "/" and asks for one request per connection.
    private void accept() {
        try {
            while (true) { Socket client = front.accept(); pool.execute(() -> relay(client)); }
        } catch (IOException closed) { } // stop() closed the socket
    }

    private void relay(Socket client) {
        try (client; Socket inner = new Socket(server.getAddress().getAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1 && b != '\n'; ) line.write(b);
            String first = line.toString(StandardCharsets.ISO_8859_1).trim().replaceFirst("^(\\S+ \\w+://[^/\\s]+) ", "$1/ ");
            inner.getOutputStream().write((first + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> { try { in.transferTo(inner.getOutputStream()); } catch (IOException ignored) { } });
            inner.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) { }
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            URI uri = ex.getRequestURI();
            String host = uri.getHost(), path = uri.getPath(), method = ex.getRequestMethod();
            int port = uri.getPort();
            if (host == null) {
                String h = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
                int colon = h.lastIndexOf(':');
                host = colon < 0 ? h : h.substring(0, colon);
                port = colon < 0 ? 80 : Integer.parseInt(h.substring(colon + 1));
            }
            boolean broadcaster = host.equals("phone.broadcaster.example") && port == 8282;
            if (broadcaster && method.equals("GET")) {
                send(ex, 200, XML, Files.readAllBytes(new File(DATA, "programList.xml").toPath()));
            } else if (broadcaster && method.equals("POST")) {
                tips.add(form(ex).getOrDefault("content", ""));
                send(ex, 200, "text/plain; charset=UTF-8", "success".getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && path.equals("/searcher/search")) {
                Map<String, String> f = form(ex);
                String answer = search(f.getOrDefault("keyword", ""),
                        Integer.parseInt(f.getOrDefault("pageSize", "20")), Integer.parseInt(f.getOrDefault("page", "1")));
                send(ex, 200, XML, answer.getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && !path.contains("..") && new File(DATA, path).isFile()) {
                send(ex, 200, XML, Files.readAllBytes(new File(DATA, path).toPath()));
            } else {
                send(ex, 404, null, new byte[0]);
            }
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String search(String keyword, int pageSize, int page) throws IOException {
        Set<String> found = new LinkedHashSet<>();
        try (Stream<Path> files = Files.walk(new File(DATA, "nodeXml").toPath())) {
            for (Path file : files.filter(p -> p.toString().endsWith(".xml")).sorted().toList()) {
                String text = Files.readString(file, StandardCharsets.UTF_8);
                if (!text.contains("<contents>")) continue;
                for (Matcher m = CONTENT.matcher(text); m.find(); ) {
                    Matcher name = NAME.matcher(m.group());
                    if (name.find() && name.group(1).contains(keyword)) found.add(m.group());
                }
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<contents>\n");
        found.stream().skip((long) Math.max(page - 1, 0) * pageSize).limit(Math.max(pageSize, 0))
                .forEach(item -> xml.append("  ").append(item).append('\n'));
        return xml.append("</contents>\n").toString();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Connection", "close");
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}

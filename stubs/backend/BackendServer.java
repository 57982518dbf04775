// Replacement of the app's backend (the servers named in sdk.AppContext.core.http.ApiEndpoint,
// which can't be had here): a small HTTP server on 127.0.0.1 that answers each endpoint the app
// calls in the app's own wire format, from a data folder (see README.md, "Backend replacement").
// Login and billing stay as they are until a host call (a test, or the person running the app)
// changes them: markScanned() marks the newest login QR scanned, logging its one user in (a token,
// a name; not a member), markPaid(order) pays an order, making its user a member for 30 days, and
// markLoggedOut() ends the newest login, as from another device. Reports are answered and kept in
// `reports`.
// A WebSocket on a second port stands in for the push channel (ApiEndpoint's "ws" tag): it tells
// the connected apps of each of these.
package backend;

import com.google.gson.Gson;
import com.google.protobuf.Any;
import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import api.Common;
import api.app.Upgrade;
import api.live.Advertisement;
import api.live.Channel;
import api.live.ProgramOuterClass;
import api.market.Product;
import api.market.TryWatchOuterClass;

public class BackendServer {
    /** The zone of the app's guide days. */
    public static final ZoneOffset GUIDE_ZONE = ZoneOffset.ofHours(8);
    /** The server's time: membership ends and ${today} in data files (a test may set it to a chosen time). */
    public volatile Clock clock = Clock.systemUTC();

    public final File dataDir;
    public final int requestedPort;
    public HttpServer server;
    /** Orders handed out by the pay QR endpoints; only markPaid sets one paid. */
    public final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    public final AtomicInteger nextOrder = new AtomicInteger(1);
    /** Login QRs by ticket: "" until markScanned gives the newest one a session token. */
    public final Map<String, String> logins = new ConcurrentHashMap<>();
    public volatile String newestLogin;
    /** The backend's one user: its live session tokens, its orders, its membership's end (s, 0: none). */
    public final List<String> sessions = new CopyOnWriteArrayList<>();
    public final Set<String> userOrders = ConcurrentHashMap.newKeySet();
    public volatile long memberUntil;
    /** The push socket's listener and the apps connected to it. */
    public ServerSocket wsServer;
    public final List<Socket> wsClients = new CopyOnWriteArrayList<>();
    /** The bodies of the reports (/events) the apps sent. */
    public final List<String> reports = new CopyOnWriteArrayList<>();

    public BackendServer(File dataDir, int port) {
        this.dataDir = dataDir;
        this.requestedPort = port;
    }

    /** Serves a data folder on 127.0.0.1: java backend.BackendServer DATA_DIR PORT */
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: backend.BackendServer DATA_DIR PORT");
            System.exit(2);
        }
        BackendServer backend = new BackendServer(new File(args[0]), Integer.parseInt(args[1]));
        backend.start();
        System.out.println("backend on " + backend.baseUrl() + " (push socket " + backend.wsUrl() + ") serving " + backend.dataDir);
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        // a thread each request: a live stream holds its own as long as it is watched
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend-http");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        wsServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptWs, "backend-ws");
        accept.setDaemon(true);
        accept.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (wsServer != null) {
            try {
                wsServer.close();
                for (Socket client : wsClients) client.close();
            } catch (IOException ignored) {
            }
            wsServer = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The push socket's address, as the app's "ws_api" setting takes it. */
    public String wsUrl() {
        return "ws://127.0.0.1:" + wsServer.getLocalPort() + "/api/lc/v1/ws";
    }

    /**
     * Marks an order paid; nothing reachable over HTTP does this. The connected apps are told as
     * after a scan (data_type 2), and refresh their login and membership.
     */
    public void markPaid(String order) {
        if (orders.containsKey(order)) {
            orders.put(order, true);
            if (userOrders.contains(order)) {
                memberUntil = Math.max(memberUntil, clock.millis() / 1000) + 30 * 24 * 3600;
            }
            push("{\"data_type\":2,\"value\":" + new Gson().toJson("{\"order\":\"" + order + "\"}") + "}");
        }
    }

    /**
     * Marks the newest login QR scanned: its poll then answers the user with a new session token,
     * and the apps on the push socket get its ticket (data_type 1). Nothing over HTTP does this.
     */
    public void markScanned() {
        String ticket = newestLogin;
        if (ticket != null && logins.get(ticket).isEmpty()) {
            String token = "token" + nextOrder.getAndIncrement();
            sessions.add(token);
            logins.put(ticket, token);
            push("{\"data_type\":1,\"value\":" + new Gson().toJson("{\"ticket\":\"" + ticket + "\"}") + "}");
        }
    }

    /** Ends the newest session, as a logout elsewhere, and tells the apps (data_type 3 with its token). */
    public void markLoggedOut() {
        if (!sessions.isEmpty()) {
            String token = sessions.remove(sessions.size() - 1);
            push("{\"data_type\":3,\"value\":" + new Gson().toJson("{\"auth\":\"" + token + "\"}") + "}");
        }
    }

    /** Sends a text message to every app on the push socket. */
    public void push(String text) {
        for (Socket client : wsClients) {
            try {
                sendFrame(client, 1, text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }
    }

    public void acceptWs() {
        ServerSocket listener = wsServer;
        while (listener != null && !listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                Thread client = new Thread(() -> serveWs(socket), "backend-ws-client");
                client.setDaemon(true);
                client.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The WebSocket handshake (RFC 6455), then the app's frames: a ping is answered, a close ends it. */
    public void serveWs(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String key = null;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring("sec-websocket-key:".length()).trim();
                }
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            byte[] sha1 = MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(sha1) + "\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            out.flush();
            wsClients.add(socket);
            while (true) {
                int head = in.read();
                int size = in.read();
                if (head < 0 || size < 0) break;
                long length = size & 0x7f;
                if (length == 126) {
                    length = (in.read() << 8) | in.read();
                } else if (length == 127) {
                    length = 0;
                    for (int i = 0; i < 8; i++) length = (length << 8) | in.read();
                }
                byte[] mask = (size & 0x80) != 0 ? in.readNBytes(4) : null;
                byte[] payload = in.readNBytes((int) length);
                for (int i = 0; mask != null && i < payload.length; i++) payload[i] ^= mask[i % 4];
                int opcode = head & 0x0f;
                if (opcode == 8) {
                    sendFrame(socket, 8, payload);
                    break;
                } else if (opcode == 9) {
                    sendFrame(socket, 10, payload);
                }
            }
        } catch (Exception ignored) {
        } finally {
            wsClients.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** One unmasked, unfragmented frame from the server. */
    public static void sendFrame(Socket socket, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xff);
        } else {
            frame.write(127);
            for (int i = 7; i >= 0; i--) frame.write((int) (((long) payload.length >> (8 * i)) & 0xff));
        }
        frame.write(payload);
        synchronized (socket) {
            socket.getOutputStream().write(frame.toByteArray());
            socket.getOutputStream().flush();
        }
    }

    public static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/api/wechat/v1/login")) {
                // the login poll: the user's id and session token once markScanned marked the QR
                String token = logins.getOrDefault(String.valueOf(query.get("ticket")), "");
                json(exchange, 200, token.isEmpty() ? "{\"code\":1,\"msg\":\"not scanned\"}"
                        : "{\"code\":0,\"data\":{\"userId\":\"1\",\"authorization\":\"" + token + "\"}}");
            } else if (path.startsWith("/files/")) {
                File f = new File(dataDir, "files/" + safe(path.substring("/files/".length())));
                if (f.isFile() && f.getName().endsWith(".ts")) {
                    live(exchange, Files.readAllBytes(f.toPath()));
                } else if (f.isFile()) {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                } else {
                    text(exchange, 404, "text/plain", "not found: " + path);
                }
            } else {
                route(exchange, path, query);
            }
        } catch (Exception e) {
            text(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    public void route(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        switch (path) {
            case "/api/live/v1/pindaos":
                proto(exchange, read("channels.txtpb", Channel.Plist.newBuilder()));
                break;
            case "/api/live/v1/epg":
                proto(exchange, day((ProgramOuterClass.Programs) read("epg/" + safe(query.get("pid")) + ".txtpb",
                        ProgramOuterClass.Programs.newBuilder()), query.get("date")));
                break;
            case "/api/market/v1/ads":
                proto(exchange, ads(query.get("types")));
                break;
            case "/api/app/v1/startad":
                file(exchange, "startad.json", "{\"code\":0,\"data\":[]}");
                break;
            case "/api/market/v1/members/products":
                proto(exchange, read("products.txtpb", Product.MemberProductList.newBuilder()));
                break;
            case "/api/market/v1/members/page":
                proto(exchange, read("member_page.txtpb", Product.MemberPage.newBuilder()));
                break;
            case "/api/market/v1/trywatch":
                proto(exchange, read("trywatch.txtpb", TryWatchOuterClass.TryWatch.newBuilder()));
                break;
            case "/api/app/v1/app_upgrade":
                proto(exchange, read("upgrade.txtpb", Upgrade.AppUpgrade.newBuilder()));
                break;
            case "/api/app/v1/config":
                config(exchange, query.get("codes"));
                break;
            case "/api/app/v1/utils/geo":
                file(exchange, "geo.json", "{\"g\":\"0.0.0\"}");
                break;
            case "/api/m/ip":
                text(exchange, 200, "text/plain", "127.0.0.1");
                break;
            case "/api/user/v1/info":
                // code 8: no session; the app logs out
                json(exchange, 200, !sessions.contains(String.valueOf(exchange.getRequestHeaders().getFirst("authorization")))
                        ? "{\"code\":8,\"msg\":\"not logged in\"}"
                        : "{\"code\":0,\"data\":{\"userId\":\"1\",\"name\":\"Viewer\",\"headImgUrl\":\"\",\"equityTime\":" + memberUntil + "}}");
                break;
            case "/api/user/v1/logout":
                json(exchange, 200, "{\"code\":0}");
                break;
            case "/api/wechat/v1/loginUrl":
                String ticket = "t" + nextOrder.getAndIncrement();
                logins.put(ticket, "");
                newestLogin = ticket;
                json(exchange, 200, "{\"code\":0,\"data\":{\"url\":\"" + baseUrl() + "/qr/login/" + ticket
                        + "\",\"ticket\":\"" + ticket + "\",\"expire\":180,\"pollingTime\":3}}");
                break;
            case "/api/wechat/v1/payUrl":
                json(exchange, 200, "{\"code\":0,\"data\":{\"url\":\"" + newOrderUrl(exchange) + "\"}}");
                break;
            case "/api/order/v1/genCode":
                json(exchange, 200, "{\"code\":0,\"url\":\"" + newOrderUrl(exchange) + "\"}");
                break;
            case "/events":
                reports.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                json(exchange, 200, "{\"code\":0}");
                break;
            case "/api/lc/v1/ws":
                // no WebSocket here: a 400 makes the app stop reconnecting
                text(exchange, 400, "text/plain", "no websocket");
                break;
            case "/rp":
                // the backup host UrlHasher moves to after repeated failures
                file(exchange, "backup_host.txt", "127.0.0.1");
                break;
            default:
                text(exchange, 404, "text/plain", "not found: " + path);
        }
    }

    public String newOrderUrl() {
        String order = "o" + nextOrder.getAndIncrement();
        orders.put(order, false);
        return baseUrl() + "/pay/" + order;
    }

    /** A new order, the user's when the request carries one of its live session tokens. */
    public String newOrderUrl(HttpExchange exchange) {
        String url = newOrderUrl();
        if (sessions.contains(String.valueOf(exchange.getRequestHeaders().getFirst("authorization")))) {
            userOrders.add(url.substring(url.lastIndexOf('/') + 1));
        }
        return url;
    }

    /** The ad lists named in types (comma-separated; "pop" when none), as ApiClient.getAds asks. */
    public Message ads(String types) throws IOException {
        Advertisement.Ads all = (Advertisement.Ads) read("ads.txtpb", Advertisement.Ads.newBuilder());
        Set<String> wanted = new java.util.HashSet<>(java.util.Arrays.asList(
                (types == null || types.isEmpty() ? "pop" : types).split(",")));
        Advertisement.Ads.Builder out = Advertisement.Ads.newBuilder();
        if (wanted.contains("start")) out.setStart(all.getStart());
        if (wanted.contains("pop")) out.setPop(all.getPop());
        if (wanted.contains("screen")) out.setScreen(all.getScreen());
        if (wanted.contains("right")) out.setRight(all.getRight());
        return out.build();
    }

    /** The programs airing on the day yyyyMMdd in GMT+8, the app's guide days (all of them when no day is asked). */
    public static ProgramOuterClass.Programs day(ProgramOuterClass.Programs all, String date) {
        if (date == null || date.isEmpty()) return all;
        long start = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay(GUIDE_ZONE).toEpochSecond();
        ProgramOuterClass.Programs.Builder out = ProgramOuterClass.Programs.newBuilder();
        for (ProgramOuterClass.Program program : all.getProgramsList()) {
            if (program.getStart() < start + 86400 && program.getEnd() > start) out.addPrograms(program);
        }
        return out.build();
    }

    /** RemoteConfigManager's envelope: the config document of the codes as a JSON string in "data". */
    public void config(HttpExchange exchange, String codes) throws IOException {
        File f = new File(dataDir, "config/" + safe(codes) + ".json");
        if (!f.isFile()) {
            json(exchange, 404, "{\"code\":1,\"msg\":\"no config\"}");
            return;
        }
        String doc = load(f);
        json(exchange, 200, "{\"code\":0,\"data\":" + new Gson().toJson(doc) + "}");
    }

    /** A message from its protobuf text file in the data folder; an absent file gives the empty message. */
    public Message read(String name, Message.Builder builder) throws IOException {
        File f = new File(dataDir, name);
        if (f.isFile()) {
            TextFormat.merge(load(f), builder);
        }
        return builder.build();
    }

    /**
     * A data file's text, with ${base} standing for this server's address (for image and stream URLs) and
     * ${today}, ${today+N}, ${today-N} for the start of today in GMT+8 in epoch seconds, N seconds on (for guides).
     */
    public String load(File f) throws IOException {
        long today = LocalDate.now(clock.withZone(GUIDE_ZONE)).atStartOfDay(GUIDE_ZONE).toEpochSecond();
        return Pattern.compile("\\$\\{today([+-]\\d+)?}").matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)
                .replace("${base}", baseUrl())).replaceAll(m -> String.valueOf(today + (m.group(1) == null ? 0 : Long.parseLong(m.group(1)))));
    }

    /** Every protobuf answer is an api.Common.Respone whose data is an Any of the message. */
    public void proto(HttpExchange exchange, Message message) throws IOException {
        byte[] bytes = Common.Respone.newBuilder().setData(Any.pack(message)).build().toByteArray();
        send(exchange, 200, "application/x-protobuf", bytes);
    }

    public void file(HttpExchange exchange, String name, String fallback) throws IOException {
        File f = new File(dataDir, name);
        String content = f.isFile() ? load(f).trim() : fallback;
        text(exchange, 200, name.endsWith(".json") ? "application/json" : "text/plain", content);
    }

    public void json(HttpExchange exchange, int code, String json) throws IOException {
        text(exchange, code, "application/json", json);
    }

    public void text(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A channel's stream, as live streams are: it never ends, the file's bytes again every 200 ms until the player hangs up. */
    public static void live(HttpExchange exchange, byte[] bytes) throws IOException, InterruptedException {
        exchange.getResponseHeaders().set("Content-Type", "video/mp2t");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            while (true) {
                out.write(bytes);
                out.flush();
                Thread.sleep(200);
            }
        } catch (IOException hungUp) {
            // the player stopped or changed channel
        }
    }

    /** A file name from a request value: letters, digits, '-', '_', ',' and '.' only. */
    public static String safe(String value) {
        return value == null ? "" : value.replaceAll("[^A-Za-z0-9_,.-]", "_").replace("..", "_");
    }

    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}

// Stand-in for the app's backend server (which cannot be had): in-memory, JDK HttpServer, /api/mobapp/v1/<endpoint>.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {
    static final String API = "/api/mobapp/v1/";

    /** Thrown by helpers to end a handler early with this reply (e.g. "Session expired"). */
    public static class Answer extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final Map<String, Object> body;

        public Answer(Map<String, Object> body) {
            super(String.valueOf(body.get("message")), null, false, false);
            this.body = body;
        }
    }

    private final Store store = new Store();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store.baseUrl = baseUrl();
        Accounts.register(this, store);
        Settings.register(this, store);
        Social.register(this, store);
        Chats.register(this, store);
        MediaApi.register(this, store);
        HomeMap.register(this, store);
        Flyers.register(this, store);
        Friends.register(this, store);
        Marks.register(this, store);
        Memories.register(this, store);
        Credits.register(this, store);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static Backend start(int port) {
        try {
            Backend b = new Backend(port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start backend on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The server state, for tests that check what the server holds. */
    public Store store() {
        return store;
    }

    public void register(String name, Endpoint e) {
        endpoints.put(name, e);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in running at " + b.baseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/files/")) {
                Upload u;
                synchronized (store) {
                    u = store.files.get(URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8));
                }
                if (u == null || !ex.getRequestMethod().equals("GET")) {
                    send(ex, 404, Json.fail("No such file"));
                } else {
                    String type = URLConnection.guessContentTypeFromName(u.filename);
                    ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                    send(ex, 200, u.bytes);
                }
                return;
            }
            if (!path.startsWith(API)) {
                send(ex, 404, Json.fail("Not found"));
                return;
            }
            String tail = path.substring(API.length());
            int slash = tail.indexOf('/');
            String name = slash < 0 ? tail : tail.substring(0, slash);
            String rest = slash < 0 ? "" : URLDecoder.decode(tail.substring(slash + 1), StandardCharsets.UTF_8);
            Endpoint e = endpoints.get(name);
            if (e == null) {
                send(ex, 404, Json.fail("Unknown endpoint: " + name));
                return;
            }
            Request r;
            try (InputStream in = ex.getRequestBody()) {
                r = new Request(ex.getRequestMethod(), name, rest, ex.getRequestHeaders().getFirst("token"),
                        ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), in.readAllBytes());
            } catch (IllegalArgumentException bad) {
                send(ex, 400, Json.fail("Bad request: " + bad.getMessage()));
                return;
            }
            Object reply;
            try {
                synchronized (store) {
                    User caller = store.userByToken(r.token);
                    if (caller != null) {
                        caller.lastSeen = System.currentTimeMillis();
                    }
                    reply = e.handle(r);
                }
            } catch (Answer a) {
                reply = a.body;
            } catch (Exception fail) {
                fail.printStackTrace();
                send(ex, 500, Json.fail("Server error: " + fail));
                return;
            }
            send(ex, 200, reply);
        }
    }

    private static void send(HttpExchange ex, int code, Object json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, code, Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

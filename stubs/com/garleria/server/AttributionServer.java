// Stand-in for the Garleria attribution server: a small HTTP server on 127.0.0.1 at the four paths
// that APICallHandler posts to. It keeps each request for its caller to read. /v1/method1 answers with
// a new x-adtrax-user-id when X-adtrax is the dev key it was started with; every call answers 200.
package com.garleria.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AttributionServer {
    public static final class Request {
        public final String path;
        public final String key;
        public final String body;
        public String userId;

        Request(String path, String key, String body) {
            this.path = path;
            this.key = key;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " X-adtrax=" + key + " " + body + (userId == null ? "" : " -> user id " + userId);
        }
    }

    private final String devKey;
    private final HttpServer server;
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    public AttributionServer(String devKey) throws IOException {
        this.devKey = devKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (String path : new String[]{"/v1/method1", "/v1/method2", "/v1/method3", "/v1/method4"}) {
            server.createContext(path, this::handle);
        }
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = exchange.getRequestHeaders().getFirst("X-adtrax");
        Request request = new Request(path, key, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (path.equals("/v1/method1") && devKey.equals(key)) {
            request.userId = UUID.randomUUID().toString();
            exchange.getResponseHeaders().add("x-adtrax-user-id", request.userId);
        }
        requests.add(request);
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }
}

// Stand-in for the order server (the billing side, not rebuilt): it prints each posted order and
// answers {"ret":0}, the order not paid; only a test's own call to answer sets another "ret" (1: paid).
// Start it with `java stubs/com/ijunhai/server/OrderServer.java`: it listens on SERVER_URL's port
// in src/main/assets/config.json.
package com.ijunhai.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderServer {
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> rets = new ConcurrentHashMap<>();
    private final HttpServer server;

    public OrderServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new TreeMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] keyValue = pair.split("=", 2);
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
            System.out.println("order server: " + exchange.getRequestURI() + " " + form);
            requests.add(form);
            byte[] body = ("{\"ret\":" + rets.getOrDefault(form.get("order_sn"), "0") + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Answers the order with this JSON value as its "ret". */
    public void answer(String orderSn, String ret) {
        rets.put(orderSn, ret);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String config = Files.readString(Path.of("src/main/assets/config.json"));
        Matcher port = Pattern.compile("\"SERVER_URL\"\\s*:\\s*\"[^\"]*:(\\d+)").matcher(config);
        if (!port.find()) {
            throw new IllegalStateException("no port in SERVER_URL");
        }
        System.out.println("order server stand-in on port " + new OrderServer(Integer.parseInt(port.group(1))).getPort());
    }
}

// Stands in for the app's socket server (BuildConfig.SOCKET_URL), which can't be had here.
// A socket.io v2 (Engine.IO v3) server on 127.0.0.1 that records what each driver sends
// and can push "removeOrder" and "receiveMessageBroadcast" to all connected clients.
package stubs.socket;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SocketServer {

    private final SocketIOServer server;
    private final int port;
    private final Map<String, List<String>> events = new ConcurrentHashMap<>();
    private final Map<UUID, String> providers = new ConcurrentHashMap<>();
    private volatile boolean print;

    private SocketServer(int port) {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addEventListener("online", Map.class,
                (client, data, ack) -> record(client, data, "online"));
        server.addEventListener("tracking", Map.class,
                (client, data, ack) -> record(client, data,
                        "tracking " + data.get("latitude") + "," + data.get("longitude")));
        server.addEventListener("statusTracking", Map.class,
                (client, data, ack) -> record(client, data, "status " + data.get("status")));
        server.addDisconnectListener(client -> providers.remove(client.getSessionId()));
    }

    public static SocketServer start(int port) {
        SocketServer s = new SocketServer(port == 0 ? freePort() : port);
        s.server.start();
        return s;
    }

    private static int freePort() {
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return probe.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void record(SocketIOClient client, Map<?, ?> data, String event) {
        String providerId = String.valueOf(data.get("providerId"));
        providers.put(client.getSessionId(), providerId);
        events.computeIfAbsent(providerId, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(event);
        if (print) {
            System.out.println(providerId + ": " + event);
        }
    }

    public int port() {
        return port;
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    public List<String> events(String providerId) {
        List<String> list = events.get(providerId);
        if (list == null) {
            return new ArrayList<>();
        }
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    public boolean isConnected(String providerId) {
        return providers.containsValue(providerId);
    }

    public void pushRemoveOrder(String orderId) {
        server.getBroadcastOperations().sendEvent("removeOrder", Map.of("orderId", orderId));
    }

    public void broadcast(String message) {
        server.getBroadcastOperations().sendEvent("receiveMessageBroadcast", Map.of("message", message));
    }

    public void reset() {
        events.clear();
    }

    public void stop() {
        server.stop();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
        SocketServer s = start(port);
        s.print = true;
        System.out.println(s.url());
        Thread.currentThread().join();
    }
}

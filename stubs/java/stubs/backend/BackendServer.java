// Stand-in for the app's REST backend (BuildConfig.BASE_URL), which can't be had here.
// It keeps drivers, one-time codes, access tokens, orders and earnings in memory,
// seeded from stubs/seed.json, and answers the endpoints the app calls.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final String WRONG_STATUS = "Order is not in the right status for this step";
    private static final List<String> DRIVER_ENDPOINTS = Arrays.asList("orderList", "viewOrder",
            "reachedOutlet", "pickupOrder", "reachedUserLocation", "deliveryOrder", "earnings",
            "earningDetails", "logout");

    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> failures = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> requested = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private JsonObject settings;
    private JsonArray drivers;
    private JsonArray orders;
    private JsonArray earnings;

    private BackendServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend-stub");
            thread.setDaemon(true);
            return thread;
        });
        BackendServer backend = new BackendServer(http, executor);
        try {
            backend.reset();
        } catch (UncheckedIOException e) {
            http.stop(0);
            throw e.getCause();
        }
        http.createContext("/", backend::handle);
        http.setExecutor(executor);
        http.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public synchronized void reset() {
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(seedFile(), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        settings = seed.getAsJsonObject("settings");
        drivers = seed.getAsJsonArray("drivers");
        orders = seed.getAsJsonArray("orders");
        earnings = seed.getAsJsonArray("earnings");
        String now = now();
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            if (!order.has("assignedTime")) {
                order.addProperty("assignedTime", now);
            }
            if (!order.has("orderStatusTime")) {
                order.addProperty("orderStatusTime", now);
            }
        }
        codes.clear();
        requested.clear();
        tokens.clear();
        failures.clear();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized String lastCode(String countryCode, String mobileNumber) {
        return codes.get(key(countryCode, mobileNumber));
    }

    public synchronized void setFirebaseOtp(boolean on) {
        settings.addProperty("isFirebaseOtp", on);
    }

    public synchronized void failNext(String endpoint, String message) {
        failures.put(endpoint, message);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        BackendServer backend = start(port);
        System.out.println(backend.baseUrl());
        Thread.currentThread().join();
    }

    private static Path seedFile() {
        String property = System.getProperty("foodapp.stub.seed");
        if (property != null) {
            return Paths.get(property);
        }
        Path local = Paths.get("stubs", "seed.json");
        return Files.exists(local) ? local : Paths.get("..", "stubs", "seed.json");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(1);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        int status = 200;
        JsonObject answer;
        try {
            JsonObject body = readBody(exchange.getRequestBody());
            synchronized (this) {
                String failure = failures.remove(endpoint);
                if (failure != null) {
                    answer = error(failure);
                } else if (DRIVER_ENDPOINTS.contains(endpoint) && !tokens.containsKey(token)) {
                    status = 401;
                    answer = error("Unauthorized");
                } else {
                    answer = dispatch(endpoint, body, tokens.get(token), token);
                    if (answer == null) {
                        status = 404;
                        answer = error("Unknown endpoint " + endpoint);
                    }
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = error("Bad request");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private JsonObject dispatch(String endpoint, JsonObject body, String userId, String token) {
        switch (endpoint) {
            case "loginSetting":
                return fromSettings("currency", "termsAndConditions", "androidMapKey",
                        "isTwilioOtp", "isFirebaseOtp", "isPasswordLogin");
            case "contactUs":
                return fromSettings("contactNumber");
            case "staticPages":
                return fromSettings("faqPages");
            case "login":
                return login(body);
            case "resendOtp":
                return resendOtp(body);
            case "verifyOtp":
                return verify(body, false);
            case "otpVerify":
                return verify(body, true);
            case "orderList":
                return orderList(userId);
            case "viewOrder":
                return viewOrder(body, userId);
            case "reachedOutlet":
                return step(body, userId, "accepted", "reachOutlet", "outletReachedTime");
            case "pickupOrder":
                return step(body, userId, "reachOutlet", "pickedup", "pickedupTime");
            case "reachedUserLocation":
                return step(body, userId, "pickedup", "reachUserLocation", "destinationReachedTime");
            case "deliveryOrder":
                return step(body, userId, "reachUserLocation", "delivered", "deliveredTime");
            case "earnings":
                return earnings(userId);
            case "earningDetails":
                return earningDetails(body, userId);
            case "logout":
                tokens.remove(token);
                return ok("Logged out");
            default:
                return null;
        }
    }

    private JsonObject fromSettings(String... keys) {
        JsonObject answer = ok(null);
        for (String key : keys) {
            answer.add(key, settings.get(key));
        }
        return answer;
    }

    private JsonObject login(JsonObject body) {
        String countryCode = text(body, "countryCode");
        String mobileNumber = text(body, "mobileNumber");
        if (mobileNumber.isEmpty()) {
            return error("Mobile number is required");
        }
        String code = issueCode(countryCode, mobileNumber);
        JsonObject answer = ok("OTP sent");
        answer.addProperty("otpNumber", code);
        answer.addProperty("isNewUser", findDriver(countryCode, mobileNumber) == null);
        return answer;
    }

    private JsonObject resendOtp(JsonObject body) {
        String countryCode = text(body, "countryCode");
        String mobileNumber = text(body, "mobileNumber");
        if (!requested.contains(key(countryCode, mobileNumber))) {
            return error("No OTP was requested for this number");
        }
        JsonObject answer = ok("OTP resent");
        answer.addProperty("otpNumber", issueCode(countryCode, mobileNumber));
        return answer;
    }

    private JsonObject verify(JsonObject body, boolean signIn) {
        String key = key(text(body, "countryCode"), text(body, "mobileNumber"));
        String code = codes.get(key);
        // With Firebase's codes the phone was checked on the device: a sign-in asked for is enough.
        boolean firebase = settings.get("isFirebaseOtp").getAsBoolean();
        if (firebase ? !requested.contains(key) : code == null || !code.equals(text(body, "otpNumber"))) {
            return error("Invalid OTP");
        }
        codes.remove(key);
        JsonObject answer = ok("OTP verified");
        answer.addProperty("otpVerified", true);
        if (!signIn) {
            return answer;
        }
        JsonObject driver = findDriver(text(body, "countryCode"), text(body, "mobileNumber"));
        answer.addProperty("isNewUser", driver == null);
        if (driver != null) {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, driver.get("userId").getAsString());
            answer.addProperty("accessToken", token);
            answer.add("userDetails", driver.deepCopy());
        }
        return answer;
    }

    private JsonObject orderList(String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            if (userId.equals(order.get("driverId").getAsString())) {
                JsonObject row = new JsonObject();
                row.addProperty("orderId", order.get("orderId").getAsInt());
                for (String key : new String[] {"orderReferenceId", "outletName", "userName", "orderStatus"}) {
                    row.add(key, order.get(key));
                }
                list.add(row);
            }
        }
        JsonObject answer = ok(null);
        answer.add("orders", list);
        return answer;
    }

    private JsonObject viewOrder(JsonObject body, String userId) {
        JsonObject order = findOrder(body, userId);
        if (order == null) {
            return error("Order not found");
        }
        JsonObject details = order.deepCopy();
        details.remove("driverId");
        JsonObject answer = ok(null);
        answer.add("orderDetails", details);
        return answer;
    }

    private JsonObject step(JsonObject body, String userId, String from, String to, String timeKey) {
        JsonObject order = findOrder(body, userId);
        if (order == null) {
            return error("Order not found");
        }
        if (!from.equals(order.get("orderStatus").getAsString())) {
            return error(WRONG_STATUS);
        }
        String now = now();
        order.addProperty("orderStatus", to);
        order.addProperty(timeKey, now);
        order.addProperty("orderStatusTime", now);
        if (to.equals("delivered")) {
            JsonObject row = new JsonObject();
            row.addProperty("orderId", order.get("orderId").getAsString());
            for (String key : new String[] {"driverId", "orderReferenceId", "outletName", "deliverycharge",
                    "firstMile", "lastMile", "totalTime", "assignedTime", "outletReachedTime",
                    "pickedupTime", "destinationReachedTime", "deliveredTime"}) {
                if (order.has(key)) {
                    row.add(key, order.get(key));
                }
            }
            earnings.add(row);
        }
        JsonObject answer = ok("Order status updated");
        answer.addProperty("orderStatus", to);
        return answer;
    }

    private JsonObject earnings(String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement element : earnings) {
            if (userId.equals(element.getAsJsonObject().get("driverId").getAsString())) {
                list.add(withoutDriver(element.getAsJsonObject()));
            }
        }
        JsonObject answer = ok(null);
        answer.add("orders", list);
        return answer;
    }

    private JsonObject earningDetails(JsonObject body, String userId) {
        String orderId = text(body, "orderId");
        for (JsonElement element : earnings) {
            JsonObject row = element.getAsJsonObject();
            if (userId.equals(row.get("driverId").getAsString()) && orderId.equals(row.get("orderId").getAsString())) {
                JsonObject answer = ok(null);
                answer.add("orders", withoutDriver(row));
                return answer;
            }
        }
        return error("No earning found for this order");
    }

    private JsonObject findOrder(JsonObject body, String userId) {
        String orderId = text(body, "orderId");
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            if (orderId.equals(order.get("orderId").getAsString())
                    && userId.equals(order.get("driverId").getAsString())) {
                return order;
            }
        }
        return null;
    }

    private JsonObject findDriver(String countryCode, String mobileNumber) {
        for (JsonElement element : drivers) {
            JsonObject driver = element.getAsJsonObject();
            if (countryCode.equals(driver.get("countryCode").getAsString())
                    && mobileNumber.equals(driver.get("mobileNumber").getAsString())) {
                return driver;
            }
        }
        return null;
    }

    private String issueCode(String countryCode, String mobileNumber) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key(countryCode, mobileNumber), code);
        requested.add(key(countryCode, mobileNumber));
        return code;
    }

    private static JsonObject withoutDriver(JsonObject row) {
        JsonObject copy = row.deepCopy();
        copy.remove("driverId");
        return copy;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static String key(String countryCode, String mobileNumber) {
        return countryCode + " " + mobileNumber;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static JsonObject ok(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", false);
        if (message != null) {
            answer.addProperty("errorMessage", message);
            answer.addProperty("message", message);
        }
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", true);
        answer.addProperty("errorMessage", message);
        answer.addProperty("message", message);
        return answer;
    }
}

/*
 * Stand-in for the Kraken backend (the driver REST API under "/v3/", which can't be had here).
 * It answers the endpoints of com.wellaria.remote.network.api.KrakenApi with real logic over
 * in-memory state seeded from stubs/server/data.json: countries and cities, settings of a
 * country/city pair, lookups, a city's districts, the app-update check, driver login with sessions,
 * the driver profile, going on and off duty, the pickup requests open to an on-duty driver, the
 * driver's own orders, an order with its stops and parcels, picking an order up (once: then it is
 * taken), its driver's steps (picked up, completed, cancelled, a stop's status; each recorded), a
 * route order's steps (its stops in turn, failures with a reason, the purchase price, completion) and
 * password-reset requests, the driver's ratings of a completed order (its client, its experience
 * with a reason from the lookups when low) and the rejection of an active one (with a reason and
 * the driver's position), the driver's verification form (its fields, and the values a driver
 * sends, checked by type), the driver's wallet (balance, rewards, transactions, cash-out within the
 * limits and the balance, banks, bank details saved with the driver's password), proof of delivery
 * on or off, the welcome infos with the settings, a master's apprentices and reward pages; the top-up page
 * (credits the wallet through a one-time code), the stats page, and the registration page
 * (register.html beside the data file, which creates drivers) and the training booking page (training.html); the
 * background reports (push token, position and heartbeat on duty, geofence transitions) and the log
 * server at the root path (Basic credential). Lookup URLs that start with "/"
 * point at this server. Errors are JSON:API error documents.
 * JDK com.sun.net.httpserver and Gson only; binds to 127.0.0.1.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class KrakenServer {

    /** The data file, relative to the working directory (the project root); -Dkraken.data overrides it. */
    public static final String DEFAULT_DATA_FILE = "stubs/server/data.json";

    /** Rewards a page of a master's reward history. */
    private static final int REWARD_PAGE_SIZE = 2;
    private static final String PREFIX = "/v3/";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private ExecutorService executor;

    private final JsonArray countries;
    private final JsonObject lookups;
    private final JsonObject districts;
    private final JsonArray verificationFields;
    private final JsonObject walletRules;
    private final JsonArray banks;
    /** One-time top-up page codes to the driver's phone. */
    private final Map<String, String> topUpCodes = new ConcurrentHashMap<>();
    private final JsonArray campaigns;
    /** The home's welcome dialog and the welcome screen's pages, served with the settings. */
    private final JsonObject welcomeInfo;
    private final JsonArray welcomeInfos;
    private final List<JsonObject> orders = new CopyOnWriteArrayList<>();
    private final List<JsonObject> drivers = new CopyOnWriteArrayList<>();
    private volatile int minRevision;
    private volatile int latestRevision;
    /** Session token to the driver's phone. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<String> passwordResets = new CopyOnWriteArrayList<>();
    private final List<String> trainingBookings = new CopyOnWriteArrayList<>();
    private final JsonArray news;
    /** Feedback the drivers sent, each with the sender's phone. */
    private final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    private final String registerPage;
    private final String trainingPage;
    private final String liveChatPage;
    private final String ratesPage;
    private final byte[] chatSecret = new SecureRandom().generateSeed(32);
    /** The log server's Basic credential, and the log bodies it took, oldest first. */
    private final String logKey;
    private final List<String> logs = new CopyOnWriteArrayList<>();

    public KrakenServer(int port) {
        this(port, Paths.get(System.getProperty("kraken.data", DEFAULT_DATA_FILE)));
    }

    public KrakenServer(int port, Path dataFile) {
        JsonObject data;
        try {
            data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
            registerPage = Files.readString(dataFile.resolveSibling("register.html"), StandardCharsets.UTF_8);
            trainingPage = Files.readString(dataFile.resolveSibling("training.html"), StandardCharsets.UTF_8);
            liveChatPage = Files.readString(dataFile.resolveSibling("live-chat.html"), StandardCharsets.UTF_8);
            ratesPage = Files.readString(dataFile.resolveSibling("rates.html"), StandardCharsets.UTF_8);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Kraken stand-in: cannot start with " + dataFile.toAbsolutePath(), e);
        }
        countries = data.getAsJsonArray("countries");
        lookups = data.getAsJsonObject("lookups");
        districts = data.getAsJsonObject("districts");
        verificationFields = data.getAsJsonArray("verificationFields");
        news = data.getAsJsonArray("news");
        walletRules = data.getAsJsonObject("walletRules");
        banks = data.getAsJsonArray("banks");
        campaigns = data.getAsJsonArray("campaigns");
        welcomeInfo = data.getAsJsonObject("welcomeInfo");
        welcomeInfos = data.getAsJsonArray("welcomeInfos");
        for (JsonElement order : data.getAsJsonArray("orders")) orders.add(order.getAsJsonObject());
        for (JsonElement driver : data.getAsJsonArray("drivers")) drivers.add(driver.getAsJsonObject());
        minRevision = data.get("minRevision").getAsInt();
        logKey = data.get("logKey").getAsString();
        latestRevision = data.get("latestRevision").getAsInt();
        server.createContext("/", this::handle);
    }

    public void start() {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "kraken-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** E.g. "http://127.0.0.1:8080/" (the app adds "v3/"). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The id of the master of the driver with this phone, or null. */
    public String masterOf(String phone) {
        JsonObject driver = findDriver(phone);
        return driver.has("masterId") ? driver.get("masterId").getAsString() : null;
    }

    public void setRevisions(int min, int latest) {
        minRevision = min;
        latestRevision = latest;
    }

    /** Opens a session for the driver with this phone, as a login would, and returns its token. */
    public String openSession(String phone) {
        if (findDriver(phone) == null) throw new IllegalArgumentException("Unknown driver phone " + phone);
        String token = newToken();
        sessions.put(token, phone);
        return token;
    }

    /** Opens a new pickup request, as a customer's booking would. */
    public void addOrder(String id, String orderId, String district, long orderTime) {
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderId", orderId);
        order.addProperty("status", "OPEN");
        order.addProperty("district", district);
        order.addProperty("orderTime", orderTime);
        orders.add(order);
    }

    /** The phone of the driver an order is assigned to; null while it is open. */
    public String getOrderDriver(String uid) {
        JsonObject order = findOrder(uid);
        return order.has("driver") ? order.get("driver").getAsString() : null;
    }

    /** Assigns an open order to a driver, as that driver's pick-up would. */
    public void assignOrder(String uid, String phone) {
        JsonObject order = findOrder(uid);
        order.addProperty("status", "ASSIGNED");
        order.addProperty("driver", phone);
    }

    /** Cancels an order, as its customer would. */
    public void cancelByCustomer(String uid) {
        findOrder(uid).addProperty("status", "CANCELLED");
    }

    /** Puts the driver with this phone on or off duty, as the app's duty switch would. */
    public void setAvailable(String phone, boolean available) {
        findDriver(phone).addProperty("available", available);
    }

    /** Whether the driver with this phone is on duty. */
    public boolean isAvailable(String phone) {
        return findDriver(phone).get("available").getAsBoolean();
    }

    /** The verification values the driver with this phone has sent (a photo as its size). */
    public Map<String, String> getVerification(String phone) {
        Map<String, String> values = new HashMap<>();
        JsonObject verification = findDriver(phone).getAsJsonObject("verification");
        if (verification != null) {
            for (Map.Entry<String, JsonElement> entry : verification.entrySet()) values.put(entry.getKey(), entry.getValue().getAsString());
        }
        return values;
    }

    /** The phones of the drivers who booked a training session, oldest first. */
    public List<String> getTrainingBookings() {
        return Collections.unmodifiableList(new ArrayList<>(trainingBookings));
    }

    /** A copy of the wallet of the driver with this phone (balance, rewards, transactions, bankInfo). */
    public JsonObject getWallet(String phone) {
        return findDriver(phone).getAsJsonObject("wallet").deepCopy();
    }

    /** The phones for which a password reset was requested, oldest first. */
    public List<String> getPasswordResets() {
        return Collections.unmodifiableList(new ArrayList<>(passwordResets));
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/driver/register") && method.equals("GET")) {
                boolean training = "training-session-booking".equals(query.get("action"));
                html(exchange, training ? trainingPage : registerPage);
                return;
            }
            if (path.equals("/wallet/topup") || path.equals("/driver/stats")) {
                walletPage(exchange, method, path, query);
                return;
            }
            if (path.equals("/driver/live-chat") && method.equals("GET")) {
                html(exchange, liveChatPage);
                return;
            }
            if (path.equals("/driver/rates") && method.equals("GET")) {
                html(exchange, ratesPage);
                return;
            }
            if (path.equals("/") && method.equals("POST")) {
                submitLog(exchange);
                return;
            }
            if (!path.startsWith(PREFIX)) {
                error(exchange, 404, "not_found", "No such endpoint: " + path);
                return;
            }
            String endpoint = path.substring(PREFIX.length());
            if (endpoint.startsWith("driver-orders/")) {
                driverOrder(exchange, method, endpoint.substring("driver-orders/".length()));
                return;
            }
            if (endpoint.startsWith("drivers/me/wallet")) {
                wallet(exchange, method, endpoint.substring("drivers/me/wallet".length()));
                return;
            }
            if (endpoint.startsWith("referral/") || endpoint.startsWith("drivers/me/referral/")) {
                referral(exchange, method, endpoint, query);
                return;
            }
            if (endpoint.equals("campaigns") || endpoint.startsWith("campaigns/")) {
                campaigns(exchange, method, endpoint, query);
                return;
            }
            if (endpoint.startsWith("orders/") && endpoint.endsWith("/addresses")) {
                addresses(exchange, method, endpoint.substring("orders/".length(), endpoint.length() - "/addresses".length()));
                return;
            }
            if (endpoint.startsWith("orders/") && !endpoint.equals("orders/requests")) {
                order(exchange, method, endpoint.substring("orders/".length()));
                return;
            }
            if (account(exchange, method, endpoint, query)) return;
            if (background(exchange, method, endpoint)) return;
            String expected = endpoint.equals("drivers/login") || endpoint.equals("drivers/password-reset")
                    || endpoint.equals("drivers") || endpoint.equals("drivers/me/training") ? "POST"
                    : endpoint.equals("drivers/me/status") ? "PATCH"
                    : endpoint.equals("drivers/me/verification") ? method : "GET";
            switch (endpoint) {
                case "countries":
                case "settings":
                case "lookups":
                case "districts":
                case "app-update":
                case "drivers/login":
                case "drivers":
                case "drivers/me/training":
                case "drivers/me/verification":
                case "drivers/me":
                case "drivers/me/status":
                case "orders/requests":
                case "drivers/me/orders":
                case "drivers/password-reset":
                    if (!expected.equals(method)) {
                        error(exchange, 405, "method_not_allowed", method + " is not allowed on " + path);
                        return;
                    }
                    break;
                default:
                    error(exchange, 404, "not_found", "No such endpoint: " + path);
                    return;
            }
            switch (endpoint) {
                case "countries": json(exchange, 200, countries); break;
                case "settings": settings(exchange, query); break;
                case "lookups": json(exchange, 200, lookups()); break;
                case "districts": districts(exchange, query); break;
                case "app-update": appUpdate(exchange, query); break;
                case "drivers/login": login(exchange); break;
                case "drivers": signUp(exchange); break;
                case "drivers/me/training": bookTraining(exchange); break;
                case "drivers/me/verification": verification(exchange, method); break;
                case "drivers/me": profile(exchange); break;
                case "drivers/me/status": status(exchange, query); break;
                case "orders/requests": requests(exchange); break;
                case "drivers/me/orders": driverOrders(exchange); break;
                default: passwordReset(exchange, query); break;
            }
        } catch (RuntimeException e) {
            error(exchange, 500, "internal_error", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void settings(HttpExchange exchange, Map<String, String> query) throws IOException {
        String countryId = query.get("country");
        String cityId = query.get("city");
        if (isBlank(countryId) || isBlank(cityId)) {
            error(exchange, 422, "missing_field", "country and city are required.");
            return;
        }
        for (JsonElement c : countries) {
            JsonObject country = c.getAsJsonObject();
            if (!country.get("id").getAsString().equalsIgnoreCase(countryId)) continue;
            for (JsonElement city : country.getAsJsonArray("cities")) {
                if (city.getAsJsonObject().get("id").getAsString().equalsIgnoreCase(cityId)) {
                    JsonObject settings = new JsonObject();
                    country = country.deepCopy();
                    // The live-chat page is this server's own: its URL is made whole.
                    String chat = string(country, "genesysBaseUrl");
                    if (chat != null && chat.startsWith("/")) {
                        country.addProperty("genesysBaseUrl", "http://127.0.0.1:" + getPort() + chat);
                    }
                    settings.add("country", country);
                    settings.add("city", city);
                    settings.add("welcomeInfo", welcomeInfo);
                    settings.add("welcomeInfos", welcomeInfos);
                    json(exchange, 200, settings);
                    return;
                }
            }
        }
        error(exchange, 404, "unknown_city", "No city " + cityId + " in country " + countryId + ".");
    }

    private void appUpdate(HttpExchange exchange, Map<String, String> query) throws IOException {
        int revision;
        try {
            revision = Integer.parseInt(query.getOrDefault("revision", ""));
        } catch (NumberFormatException e) {
            error(exchange, 422, "invalid_revision", "revision must be a whole number.");
            return;
        }
        if (isBlank(query.get("app_id"))) {
            error(exchange, 422, "missing_field", "app_id is required.");
            return;
        }
        int min = minRevision;
        int latest = latestRevision;
        JsonObject update = new JsonObject();
        update.addProperty("updateState", revision < min ? 1 : revision < latest ? 2 : 0);
        update.addProperty("targetVersion", latest);
        json(exchange, 200, update);
    }

    private void login(HttpExchange exchange) throws IOException {
        JsonObject body = readBody(exchange);
        String phone = body == null ? null : string(body, "phone");
        String password = body == null ? null : string(body, "password");
        if (isBlank(phone) || isBlank(password)) {
            error(exchange, 422, "missing_field", "phone and password are required.");
            return;
        }
        JsonObject driver = findDriver(phone.trim());
        if (driver == null || !driver.get("password").getAsString().equals(password)) {
            error(exchange, 401, "invalid_credentials", "The phone number or password is incorrect.");
            return;
        }
        JsonObject response = new JsonObject();
        response.addProperty("token", openSession(phone.trim()));
        response.add("driver", profileOf(driver));
        response.addProperty("chatToken", chatToken(profileOf(driver).get("id").getAsString()));
        json(exchange, 200, response);
    }

    /** A chat custom token for user [uid]: a JWT (HS256 under this server's secret) with its "uid" claim. */
    private String chatToken(String uid) {
        java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
        JsonObject claims = new JsonObject();
        claims.addProperty("uid", uid);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(gson.toJson(claims).getBytes(StandardCharsets.UTF_8));
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(chatSecret, "HmacSHA256"));
            return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The lookups, with the URLs of this server's own pages made whole. */
    private JsonObject lookups() {
        JsonObject copy = lookups.deepCopy();
        for (Map.Entry<String, JsonElement> entry : copy.getAsJsonObject("urlMap").entrySet()) {
            JsonObject url = entry.getValue().getAsJsonObject();
            if (url.get("url").getAsString().startsWith("/")) {
                url.addProperty("url", "http://127.0.0.1:" + getPort() + url.get("url").getAsString());
            }
        }
        return copy;
    }

    /** Creates a driver, as the registration page asks: unverified, on duty, with the current terms. */
    private void signUp(HttpExchange exchange) throws IOException {
        JsonObject body = readBody(exchange);
        String phone = body == null ? null : string(body, "phone");
        String password = body == null ? null : string(body, "password");
        String name = body == null ? null : string(body, "name");
        if (isBlank(phone) || isBlank(password) || isBlank(name)) {
            error(exchange, 422, "missing_field", "name, phone and password are required.");
            return;
        }
        synchronized (drivers) {
            if (findDriver(phone.trim()) != null) {
                error(exchange, 409, "phone_taken", "A driver has this phone number already.");
                return;
            }
            JsonObject driver = new JsonObject();
            driver.addProperty("id", "drv-" + (1001 + drivers.size()));
            driver.addProperty("phone", phone.trim());
            driver.addProperty("password", password);
            driver.addProperty("name", name.trim());
            driver.addProperty("telephone", phone.trim());
            driver.addProperty("verified", false);
            driver.addProperty("vehicleType", "");
            driver.addProperty("available", true);
            driver.addProperty("termsConditionsVersion", 1);
            driver.add("wallet", JsonParser.parseString("{balance:0,rewards:0,transactions:[],rewardHistory:[]}"));
            drivers.add(driver);
            json(exchange, 201, profileOf(driver));
        }
    }

    /** GET: the form's fields and the driver's values; POST: one value, checked against its field's type. */
    private void verification(HttpExchange exchange, String method) throws IOException {
        JsonObject driver = sessionDriver(exchange);
        if (driver == null) return;
        if (!driver.has("verification")) driver.add("verification", new JsonObject());
        JsonObject values = driver.getAsJsonObject("verification");
        if (method.equals("GET")) {
            JsonArray records = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : values.entrySet()) records.add(record(entry.getKey(), entry.getValue().getAsString()));
            JsonObject form = new JsonObject();
            form.add("recordsFormat", verificationFields);
            form.add("records", records);
            json(exchange, 200, form);
            return;
        }
        if (!method.equals("POST")) {
            error(exchange, 405, "method_not_allowed", method + " is not allowed here");
            return;
        }
        JsonObject body = readBody(exchange);
        String key = body == null ? null : string(body, "driverRegistrationInfoKey");
        String value = body == null ? null : string(body, "value");
        String type = null;
        for (JsonElement field : verificationFields) {
            if (field.getAsJsonObject().get("driverRegistrationInfoKey").getAsString().equals(key)) {
                type = field.getAsJsonObject().get("type").getAsString();
            }
        }
        if (type == null || isBlank(value)) {
            error(exchange, 422, "invalid_field", "Unknown field or empty value: " + key);
            return;
        }
        String stored = value;
        if ((type.equals("INTEGER") || type.equals("DATETIME")) && !value.matches("\\d+")) {
            error(exchange, 422, "invalid_value", "A whole number is needed for " + key + ".");
            return;
        } else if (type.equals("DATETIME") && key.endsWith("_EXPIRY") && Long.parseLong(value) * 1000 < System.currentTimeMillis()) {
            error(exchange, 422, "expired", "This document has expired.");
            return;
        } else if (type.equals("PHOTO")) {
            try {
                stored = "jpeg:" + java.util.Base64.getDecoder().decode(value).length;
            } catch (IllegalArgumentException e) {
                error(exchange, 422, "invalid_value", "The photo could not be read.");
                return;
            }
        }
        values.addProperty(key, stored);
        json(exchange, 200, record(key, stored));
    }

    private static JsonObject record(String key, String value) {
        JsonObject record = new JsonObject();
        record.addProperty("driverRegistrationInfoKey", key);
        record.addProperty("value", value);
        return record;
    }

    private void bookTraining(HttpExchange exchange) throws IOException {
        JsonObject driver = sessionDriver(exchange);
        if (driver == null) return;
        trainingBookings.add(driver.get("phone").getAsString());
        exchange.sendResponseHeaders(204, -1);
    }

    private void districts(HttpExchange exchange, Map<String, String> query) throws IOException {
        String city = query.get("city");
        if (isBlank(city)) {
            error(exchange, 422, "missing_field", "city is required.");
            return;
        }
        JsonObject result = new JsonObject();
        JsonArray regions = districts.getAsJsonArray(city.toUpperCase());
        result.add("regions", regions == null ? new JsonArray() : regions);
        json(exchange, 200, result);
    }

    private void profile(HttpExchange exchange) throws IOException {
        JsonObject driver = sessionDriver(exchange);
        if (driver != null) json(exchange, 200, profileOf(driver));
    }

    /** Status 1 puts the driver on duty, 0 off; answers with the driver's state. */
    private void status(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject driver = sessionDriver(exchange);
        if (driver == null) return;
        String status = query.get("status");
        if (!"0".equals(status) && !"1".equals(status)) {
            error(exchange, 422, "invalid_status", "status must be 0 or 1.");
            return;
        }
        driver.addProperty("available", "1".equals(status));
        json(exchange, 200, profileOf(driver));
    }

    /** The open orders, for an on-duty driver only. */
    private void requests(HttpExchange exchange) throws IOException {
        JsonObject driver = sessionDriver(exchange);
        if (driver == null) return;
        if (!driver.get("available").getAsBoolean()) {
            error(exchange, 422, "ERROR_OFF_DUTY", "Go on duty to see the requests.");
            return;
        }
        JsonArray open = new JsonArray();
        for (JsonObject order : orders) {
            if ("OPEN".equals(order.get("status").getAsString())) open.add(order);
        }
        JsonObject result = new JsonObject();
        result.add("orderList", open);
        json(exchange, 200, result);
    }

    /**
     * GET orders/{uid}: the order, while it is open or to the driver it is assigned to;
     * POST orders/{uid}/pickup: assigns it to an on-duty driver, once.
     */
    private void order(HttpExchange exchange, String method, String rest) throws IOException {
        if (rest.matches("[^/]+/route")) {
            routeStep(exchange, method, rest.split("/")[0]);
            return;
        }
        if (rest.matches("[^/]+/(status|cancel|stops/[^/]+)")) {
            orderStep(exchange, method, rest);
            return;
        }
        boolean pickUp = rest.endsWith("/pickup");
        String uid = pickUp ? rest.substring(0, rest.length() - "/pickup".length()) : rest;
        if (!method.equals(pickUp ? "POST" : "GET") || uid.contains("/")) {
            error(exchange, pickUp ? 405 : 404, "not_found", "No such endpoint: " + method + " orders/" + rest);
            return;
        }
        JsonObject driver = sessionDriver(exchange);
        if (driver == null) return;
        String phone = driver.get("phone").getAsString();
        synchronized (orders) {
            JsonObject order = findOrder(uid);
            if (order == null) {
                error(exchange, 404, "ORDER_NOT_FOUND", "No order " + uid + ".");
            } else if ("EXPIRED".equals(order.get("status").getAsString())) {
                error(exchange, 410, "ORDER_EXPIRED", "This request has expired.");
            } else if (order.has("driver") && !order.get("driver").getAsString().equals(phone)) {
                error(exchange, 409, "ORDER_TAKEN", "Another driver has taken this order.");
            } else if (pickUp && !driver.get("available").getAsBoolean() && !order.has("driver")) {
                error(exchange, 422, "ERROR_OFF_DUTY", "Go on duty to take orders.");
            } else {
                if (pickUp) assignOrder(uid, phone);
                json(exchange, 200, order);
            }
        }
    }

    /** The van order's steps in order, from its pick-up by the driver. */
    private static final List<String> STEPS = List.of("ASSIGNED", "PICKED_UP", "COMPLETED");

    /**
     * For the order's driver only: POST orders/{uid}/status?status= moves it to the next step
     * (ASSIGNED, PICKED_UP, COMPLETED); POST orders/{uid}/cancel cancels it before completion;
     * PATCH orders/{uid}/stops/{stopId}?status= sets a stop's status. Each change is recorded.
     */
    private void orderStep(HttpExchange exchange, String method, String rest) throws IOException {
        String[] parts = rest.split("/");
        boolean stop = parts[1].equals("stops");
        if (!method.equals(stop ? "PATCH" : "POST")) {
            error(exchange, 405, "not_found", "No such endpoint: " + method + " orders/" + rest);
            return;
        }
        JsonObject driver = sessionDriver(exchange);
        if (driver == null) return;
        String status = parseQuery(exchange.getRequestURI().getRawQuery()).get("status");
        synchronized (orders) {
            JsonObject order = findOrder(parts[0]);
            String current = order == null ? null : order.get("status").getAsString();
            JsonObject target = order;
            if (order == null) {
                error(exchange, 404, "ORDER_NOT_FOUND", "No order " + parts[0] + ".");
                return;
            } else if (!driver.get("phone").getAsString().equals(getOrderDriver(parts[0]))) {
                error(exchange, 403, "ORDER_NOT_ASSIGNED", "This order is not assigned to you.");
                return;
            } else if (stop) {
                target = null;
                for (JsonElement each : order.getAsJsonArray("stops")) {
                    if (each.getAsJsonObject().get("id").getAsString().equals(parts[2])) target = each.getAsJsonObject();
                }
                if (target == null || isBlank(status)) {
                    error(exchange, 422, "INVALID_STOP", "No stop " + parts[2] + " or no status.");
                    return;
                }
            } else if (parts[1].equals("cancel")) {
                if (!STEPS.contains(current) || current.equals("COMPLETED")) {
                    error(exchange, 409, "ORDER_NOT_CANCELLABLE", "This order can no longer be cancelled.");
                    return;
                }
                status = "CANCELLED";
            } else if (STEPS.indexOf(current) < 0 || STEPS.indexOf(status) != STEPS.indexOf(current) + 1) {
                error(exchange, 409, "INVALID_STATUS", "The order can't go from " + current + " to " + status + ".");
                return;
            }
            target.addProperty("status", status);
            if ("COMPLETED".equals(status) && "CASH".equals(string(order, "paymentMethod"))) {
                // The customer may pay the cash by scanning this payment link instead.
                order.addProperty("qrCode", "upi://pay?pa=pay@wellaria&tn=" + string(order, "orderId") + "&am=" + order.get("price").getAsString());
            }
            if (!target.has("statusHistory")) target.add("statusHistory", new JsonArray());
            target.getAsJsonArray("statusHistory").add(status);
            json(exchange, 200, order);
        }
    }

    /**
     * For the order's driver, the order named by its display id: PUT {orderId}/client-rating
     * (rating 1-5, comment) and PUT {orderId}/rating (rating 1-5, reasonId, comments; 2 or less
     * needs a DRIVER_RATING reason) on a completed order; PUT {orderId}/status REJECTED with a
     * REJECTION reason, comments and lat/lng/bearing on an active one. Each is kept on the order.
     */
    private void driverOrder(HttpExchange exchange, String method, String rest) throws IOException {
        String[] parts = rest.split("/");
        if (!method.equals("PUT") || parts.length != 2 || !List.of("rating", "client-rating", "status").contains(parts[1])) {
            error(exchange, 404, "not_found", "No such endpoint: " + method + " driver-orders/" + rest);
            return;
        }
        JsonObject driver = sessionDriver(exchange);
        if (driver == null) return;
        JsonObject read = readBody(exchange);
        JsonObject body = read == null ? new JsonObject() : read;
        synchronized (orders) {
            JsonObject order = null;
            for (JsonObject each : orders) {
                if (each.get("orderId").getAsString().equals(parts[0])) order = each;
            }
            String status = order == null ? null : order.get("status").getAsString();
            boolean reject = parts[1].equals("status");
            int rating = body.has("rating") ? body.get("rating").getAsInt() : 0;
            String reason = string(body, reject ? "reason" : "reasonId");
            if (order == null) {
                error(exchange, 404, "ORDER_NOT_FOUND", "No order " + parts[0] + ".");
            } else if (!driver.get("phone").getAsString().equals(string(order, "driver"))) {
                error(exchange, 403, "ORDER_NOT_ASSIGNED", "This order is not assigned to you.");
            } else if (reject ? !List.of("ASSIGNED", "PICKED_UP").contains(status) : !"COMPLETED".equals(status)) {
                error(exchange, 409, "INVALID_STATUS", "The order is " + status + ".");
            } else if (reject ? !"REJECTED".equals(string(body, "status")) : rating < 1 || rating > 5) {
                error(exchange, 422, "invalid_field", reject ? "status must be REJECTED." : "rating must be 1 to 5.");
            } else if ((reject || parts[1].equals("rating") && rating <= 2) && !isReason(reject ? "REJECTION" : "DRIVER_RATING", reason)) {
                error(exchange, 422, "REASON_REQUIRED", "Choose a reason.");
            } else if (reject) {
                order.addProperty("status", "REJECTED");
                if (!order.has("statusHistory")) order.add("statusHistory", new JsonArray());
                order.getAsJsonArray("statusHistory").add("REJECTED");
                order.add("rejection", body);
                exchange.sendResponseHeaders(204, -1);
            } else if (parts[1].equals("client-rating")) {
                order.add("clientRating", body);
                exchange.sendResponseHeaders(204, -1);
            } else {
                order.add("driverRating", body);
                JsonObject result = new JsonObject();
                result.addProperty("rating", rating);
                result.add("ratingComment", body.get("comments"));
                json(exchange, 200, result);
            }
        }
    }

    private boolean isReason(String type, String id) {
        for (JsonElement reason : lookups.getAsJsonObject("reasons").getAsJsonArray(type)) {
            if (reason.getAsJsonObject().get("id").getAsString().equals(id)) return true;
        }
        return false;
    }

    /** What the order holds under [key] (e.g. status, clientRating, driverRating, rejection), as JSON; null if nothing. */
    public String getOrderField(String uid, String key) {
        synchronized (orders) {
            JsonElement value = findOrder(uid).get(key);
            return value == null ? null : gson.toJson(value);
        }
    }

    /** A route stop's status to the statuses it may move on to (a stop without one: ON_THE_WAY). */
    private static final Map<String, List<String>> ROUTE_STEPS = Map.of(
            "", List.of("ON_THE_WAY"), "ON_THE_WAY", List.of("ARRIVED"),
            "ARRIVED", List.of("PICKED_UP", "DELIVERED", "FAILED"), "FAILED", List.of("RETURNING"),
            "RETURNING", List.of("ARRIVED_RETURN"), "ARRIVED_RETURN", List.of("RETURNED", "RETURN_FAILED"),
            "RETURN_FAILED", List.of("RETURNED_WAREHOUSE"));
    /** A route stop's statuses that end it. */
    private static final List<String> STOP_DONE = List.of("PICKED_UP", "DELIVERED", "RETURNED", "RETURNED_WAREHOUSE");

    /**
     * POST orders/{uid}/route, for the route order's driver: ?stop=&status= moves a stop on (see
     * ROUTE_STEPS; a stop sets off once the stops before it are done, a pickup is picked up and a
     * drop delivered, a failure needs a reason, a purchase order is picked up once its price is in);
     * ?purchase= enters the purchase price at the reached pickup; ?status=COMPLETED completes the
     * order once every stop is done or its pickup failed. Each stop change is recorded.
     */
    private void routeStep(HttpExchange exchange, String method, String uid) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject driver = method.equals("POST") ? sessionDriver(exchange) : null;
        if (driver == null) {
            if (!method.equals("POST")) error(exchange, 405, "not_found", "No such endpoint: " + method + " orders/" + uid + "/route");
            return;
        }
        String status = query.getOrDefault("status", "");
        synchronized (orders) {
            JsonObject order = findOrder(uid);
            if (order == null || !driver.get("phone").getAsString().equals(getOrderDriver(uid))) {
                error(exchange, 403, "ORDER_NOT_ASSIGNED", "This order is not assigned to you.");
                return;
            }
            List<JsonObject> stops = new ArrayList<>();
            order.getAsJsonArray("stops").forEach(e -> stops.add(e.getAsJsonObject()));
            String problem = null;
            if (!"ASSIGNED".equals(order.get("status").getAsString())) {
                problem = "The order is " + order.get("status").getAsString() + ".";
            } else if (query.containsKey("purchase")) {
                JsonObject pickup = stops.get(0);
                double amount = Double.parseDouble(query.get("purchase"));
                if (!order.has("purchase") || !"ARRIVED".equals(stopStatus(pickup)) || amount <= 0) {
                    problem = "No purchase price is due now.";
                } else {
                    order.addProperty("purchaseAmount", amount);
                }
            } else if (status.equals("COMPLETED")) {
                boolean done = stops.stream().allMatch(st -> STOP_DONE.contains(stopStatus(st)))
                        || "FAILED".equals(stopStatus(stops.get(0)));
                if (done) order.addProperty("status", "COMPLETED");
                else problem = "Some stops are not done.";
            } else {
                JsonObject stop = null;
                for (JsonObject each : stops) if (each.get("id").getAsString().equals(query.get("stop"))) stop = each;
                String current = stop == null ? null : stopStatus(stop);
                boolean pickup = stop != null && "PICKUP".equals(stop.get("type").getAsString());
                if (stop == null || !ROUTE_STEPS.getOrDefault(current, List.of()).contains(status)) {
                    problem = "The stop can't go from " + current + " to " + status + ".";
                } else if (status.equals("ON_THE_WAY") && !stops.subList(0, stops.indexOf(stop)).stream()
                        .allMatch(st -> STOP_DONE.contains(stopStatus(st)))) {
                    problem = "The stops before it are not done.";
                } else if (status.equals(pickup ? "DELIVERED" : "PICKED_UP") || (pickup && status.equals("RETURNING"))) {
                    problem = "A pickup is picked up, a drop delivered.";
                } else if (status.endsWith("FAILED") && isBlank(query.get("reason"))) {
                    problem = "A failure needs a reason.";
                } else if (status.equals("PICKED_UP") && order.has("purchase") && !order.has("purchaseAmount")) {
                    problem = "Enter the purchase price first.";
                } else {
                    stop.addProperty("status", status);
                    if (query.containsKey("reason")) stop.addProperty("failReason", query.get("reason"));
                    if (!stop.has("statusHistory")) stop.add("statusHistory", new JsonArray());
                    stop.getAsJsonArray("statusHistory").add(status);
                }
            }
            if (problem != null) error(exchange, 409, "INVALID_STATUS", problem);
            else json(exchange, 200, order);
        }
    }

    private static String stopStatus(JsonObject stop) {
        return stop.has("status") ? stop.get("status").getAsString() : "";
    }

    /** The statuses an order (or, with a stop id, its stop) has been moved to, in order. */
    public List<String> getStatusHistory(String uid, String stopId) {
        JsonObject target = findOrder(uid);
        if (stopId != null) {
            for (JsonElement each : target.getAsJsonArray("stops")) {
                if (each.getAsJsonObject().get("id").getAsString().equals(stopId)) target = each.getAsJsonObject();
            }
        }
        List<String> result = new ArrayList<>();
        if (target.has("statusHistory")) target.getAsJsonArray("statusHistory").forEach(e -> result.add(e.getAsString()));
        return result;
    }

    private JsonObject findOrder(String uid) {
        for (JsonObject order : orders) {
            if (order.get("id").getAsString().equals(uid)) return order;
        }
        return null;
    }

    /** The orders assigned to the driver, newest first. */
    private void driverOrders(HttpExchange exchange) throws IOException {
        JsonObject driver = sessionDriver(exchange);
        if (driver == null) return;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : orders) {
            if (order.has("driver") && order.get("driver").getAsString().equals(driver.get("phone").getAsString())) mine.add(order);
        }
        mine.sort((a, b) -> Long.compare(b.get("orderTime").getAsLong(), a.get("orderTime").getAsLong()));
        JsonArray list = new JsonArray();
        mine.forEach(list::add);
        JsonObject result = new JsonObject();
        result.add("orderList", list);
        json(exchange, 200, result);
    }

    /**
     * The account tab's endpoints: logout (ends the session), the driver's rating summary (the
     * average of the scores clients gave), the news pages, feedback (a comment is required) and
     * the accepted terms version, proof of delivery on or off. Answers false for any other endpoint.
     */
    private boolean account(HttpExchange exchange, String method, String endpoint, Map<String, String> query) throws IOException {
        String expected = endpoint.equals("drivers/logout") || endpoint.equals("feedback") ? "POST"
                : endpoint.equals("drivers/me/terms") || endpoint.equals("drivers/me/pod") ? "PATCH" : "GET";
        if (!List.of("drivers/logout", "drivers/me/ratings", "news", "feedback", "drivers/me/terms", "drivers/me/pod").contains(endpoint)) return false;
        if (!expected.equals(method)) {
            error(exchange, 405, "method_not_allowed", method + " is not allowed on " + endpoint);
            return true;
        }
        JsonObject driver = sessionDriver(exchange);
        if (driver == null) return true;
        switch (endpoint) {
            case "drivers/logout":
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                sessions.remove(authorization.substring("Bearer ".length()).trim());
                exchange.sendResponseHeaders(204, -1);
                break;
            case "drivers/me/ratings":
                JsonArray scores = driver.has("scores") ? driver.getAsJsonArray("scores") : new JsonArray();
                double sum = 0;
                for (JsonElement score : scores) sum += score.getAsDouble();
                JsonObject all = new JsonObject();
                all.addProperty("average", scores.size() == 0 ? 0 : sum / scores.size());
                all.addProperty("count", scores.size());
                JsonObject ratings = new JsonObject();
                ratings.add("all", all);
                ratings.add("verified", driver.get("verified"));
                ratings.add("newComerStart", driver.get("joinedAt"));
                json(exchange, 200, ratings);
                break;
            case "news": json(exchange, 200, news); break;
            case "drivers/me/pod":
                String enabled = query.get("enabled");
                if (!"true".equals(enabled) && !"false".equals(enabled)) {
                    error(exchange, 422, "invalid_enabled", "enabled must be true or false.");
                    return true;
                }
                driver.addProperty("pod", Boolean.parseBoolean(enabled));
                exchange.sendResponseHeaders(204, -1);
                break;
            case "feedback":
                JsonObject body = readBody(exchange);
                if (body == null || isBlank(string(body, "comment"))) {
                    error(exchange, 422, "missing_field", "comment is required.");
                    return true;
                }
                body.add("driver", driver.get("phone"));
                feedback.add(body);
                exchange.sendResponseHeaders(204, -1);
                break;
            default:
                String version = query.get("version");
                if (version == null || !version.matches("\\d+")) {
                    error(exchange, 422, "invalid_version", "version must be a number.");
                    return true;
                }
                driver.addProperty("termsConditionsVersion", Integer.parseInt(version));
                json(exchange, 200, profileOf(driver));
        }
        return true;
    }

    /** The feedback drivers sent, oldest first. */
    public List<JsonObject> getFeedback() {
        return Collections.unmodifiableList(feedback);
    }

    /** The terms version the driver with this phone accepted last. */
    public int getTermsVersion(String phone) {
        return findDriver(phone).get("termsConditionsVersion").getAsInt();
    }

    /** Whether the driver with this phone has proof of delivery on. */
    public boolean isPodEnabled(String phone) {
        JsonElement pod = findDriver(phone).get("pod");
        return pod != null && pod.getAsBoolean();
    }

    /** Whether [token] is an open session. */
    public boolean hasSession(String token) {
        return sessions.containsKey(token);
    }

    /** The driver of the request's session; answers 401 and returns null when there is none. */
    private JsonObject sessionDriver(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring("Bearer ".length()).trim() : null;
        String phone = token == null ? null : sessions.get(token);
        JsonObject driver = phone == null ? null : findDriver(phone);
        if (driver == null) {
            error(exchange, 401, "invalid_session", "The session has expired. Please log in again.");
        }
        return driver;
    }

    // ---- wallet ----

    /** The wallet (""), its transactions and rewards, cash-out limits and cash-out, banks, bank details. */
    private void wallet(HttpExchange exchange, String method, String rest) throws IOException {
        JsonObject driver = sessionDriver(exchange);
        if (driver == null) return;
        JsonObject wallet = driver.getAsJsonObject("wallet");
        synchronized (wallet) {
            switch (method + " " + rest) {
                case "GET ": json(exchange, 200, walletOf(wallet)); break;
                case "GET /transactions": json(exchange, 200, wallet.get("transactions")); break;
                case "GET /rewards": json(exchange, 200, wallet.get("rewardHistory")); break;
                case "GET /cashout": json(exchange, 200, cashoutLimits(wallet)); break;
                case "POST /cashout": cashOut(exchange, wallet); break;
                case "GET /banks": json(exchange, 200, banks); break;
                case "GET /bank-info":
                    if (wallet.has("bankInfo")) json(exchange, 200, wallet.get("bankInfo"));
                    else error(exchange, 404, "bank_info_missing", "No bank details yet.");
                    break;
                case "PUT /bank-info": saveBankInfo(exchange, driver, wallet); break;
                default: error(exchange, 404, "not_found", "No such endpoint: " + method + " drivers/me/wallet" + rest);
            }
        }
    }

    private double rule(String key) {
        return walletRules.get(key).getAsDouble();
    }

    private JsonObject walletOf(JsonObject wallet) {
        double balance = wallet.get("balance").getAsDouble();
        JsonArray transactions = wallet.getAsJsonArray("transactions");
        JsonObject result = new JsonObject();
        result.addProperty("balance", balance);
        result.add("rewards", wallet.get("rewards"));
        result.addProperty("isLowBalance", balance < rule("lowBalance"));
        result.addProperty("lastTransactionId", transactions.size() == 0 ? 0
                : transactions.get(transactions.size() - 1).getAsJsonObject().get("id").getAsInt());
        JsonObject cashout = cashoutLimits(wallet);
        cashout.add("cutOffDate", walletRules.get("cutOffDate"));
        cashout.add("nextCashoutDate", walletRules.get("nextCashoutDate"));
        String[] info = !wallet.has("bankInfo") ? new String[] {"Bank details needed", "Add your bank details to cash out.", "BANK"}
                : balance < rule("minCashout") ? new String[] {"Not enough balance", "You can cash out from " + rule("minCashout") + ".", "BALANCE"}
                : null;
        cashout.addProperty("isAbleToCashout", info == null);
        if (info != null) {
            cashout.addProperty("infoTitle", info[0]);
            cashout.addProperty("infoMessage", info[1]);
            cashout.addProperty("infoType", info[2]);
        }
        result.add("cashout", cashout);
        return result;
    }

    private JsonObject cashoutLimits(JsonObject wallet) {
        JsonObject limits = new JsonObject();
        limits.addProperty("cashoutAmount", Math.max(0, Math.min(wallet.get("balance").getAsDouble(), rule("maxCashout"))));
        limits.add("minAmount", walletRules.get("minCashout"));
        limits.add("maxAmount", walletRules.get("maxCashout"));
        return limits;
    }

    /** Takes an amount within the limits and the balance off the wallet, to the driver's bank. */
    private void cashOut(HttpExchange exchange, JsonObject wallet) throws IOException {
        JsonObject body = readBody(exchange);
        double amount = body == null || string(body, "amount") == null ? 0 : body.get("amount").getAsDouble();
        double balance = wallet.get("balance").getAsDouble();
        if (!wallet.has("bankInfo")) {
            error(exchange, 422, "bank_info_missing", "Add your bank details to cash out.");
        } else if (amount < rule("minCashout")) {
            error(exchange, 422, "cashout_below_minimum", "The minimum cash-out is " + rule("minCashout") + ".");
        } else if (amount > rule("maxCashout")) {
            error(exchange, 422, "cashout_above_limit", "The maximum cash-out is " + rule("maxCashout") + ".");
        } else if (amount > balance) {
            error(exchange, 422, "insufficient_balance", "The balance is " + balance + ".");
        } else {
            credit(wallet, -amount, "CASHOUT", "Cash-out to bank");
            json(exchange, 200, walletOf(wallet));
        }
    }

    private void credit(JsonObject wallet, double amount, String type, String description) {
        JsonArray transactions = wallet.getAsJsonArray("transactions");
        wallet.addProperty("balance", wallet.get("balance").getAsDouble() + amount);
        JsonObject transaction = new JsonObject();
        transaction.addProperty("id", transactions.size() + 1);
        transaction.addProperty("type", type);
        transaction.addProperty("amount", amount);
        transaction.addProperty("description", description);
        transaction.addProperty("time", System.currentTimeMillis() / 1000);
        transactions.add(transaction);
    }

    /** Saves the driver's bank details when the driver's password is right and the bank is known. */
    private void saveBankInfo(HttpExchange exchange, JsonObject driver, JsonObject wallet) throws IOException {
        JsonObject body = readBody(exchange);
        String bankId = body == null ? null : string(body, "bankId");
        String holder = body == null ? null : string(body, "accountHolderName");
        String number = body == null ? null : string(body, "accountNumber");
        if (body == null || !driver.get("password").getAsString().equals(string(body, "password"))) {
            error(exchange, 403, "invalid_password", "The password is incorrect.");
            return;
        }
        boolean known = false;
        for (JsonElement bank : banks) known |= bank.getAsJsonObject().get("id").getAsString().equals(bankId);
        if (!known || isBlank(holder) || isBlank(number) || !number.matches("\\d{6,18}")) {
            error(exchange, 422, "invalid_bank_info", "The bank, account holder or account number is invalid.");
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("bankId", bankId);
        info.addProperty("accountHolderName", holder.trim());
        info.addProperty("accountNumber", number);
        wallet.add("bankInfo", info);
        json(exchange, 200, info);
    }

    /**
     * The top-up page (GET with the session's Authorization header: a form with a one-time code;
     * POST code and amount: credits the wallet) and the stats page (GET with the session token).
     */
    private void walletPage(HttpExchange exchange, String method, String path, Map<String, String> query) throws IOException {
        if (path.equals("/driver/stats")) {
            String phone = query.get("token") == null ? null : sessions.get(query.get("token"));
            JsonObject driver = phone == null ? null : findDriver(phone);
            if (driver == null) {
                error(exchange, 401, "invalid_session", "The session has expired. Please log in again.");
                return;
            }
            JsonObject wallet = driver.getAsJsonObject("wallet");
            html(exchange, "<html><body><h1>" + driver.get("name").getAsString() + "</h1><p>Balance: " + wallet.get("balance")
                    + "</p><p>Transactions: " + wallet.getAsJsonArray("transactions").size() + "</p></body></html>");
        } else if (method.equals("GET")) {
            JsonObject driver = sessionDriver(exchange);
            if (driver == null) return;
            String code = newToken();
            topUpCodes.put(code, driver.get("phone").getAsString());
            html(exchange, "<html><body><form id='f'><input id='amount' type='number' min='1'><button>Top up</button></form><script>"
                    + "document.getElementById('f').onsubmit=function(e){e.preventDefault();var a=document.getElementById('amount').value;"
                    + "fetch('/wallet/topup?code=" + code + "&amount='+a,{method:'POST'}).then(function(r){if(r.ok)Android.onTopUpComplete(a);});};"
                    + "</script></body></html>");
        } else {
            String phone = query.get("code") == null ? null : topUpCodes.remove(query.get("code"));
            double amount;
            try {
                amount = Double.parseDouble(query.getOrDefault("amount", ""));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (phone == null || amount <= 0) {
                error(exchange, 422, "invalid_top_up", "The top-up code or amount is invalid.");
                return;
            }
            JsonObject wallet = findDriver(phone).getAsJsonObject("wallet");
            synchronized (wallet) {
                credit(wallet, amount, "TOPUP", "Top-up");
                json(exchange, 200, walletOf(wallet));
            }
        }
    }

    private void passwordReset(HttpExchange exchange, Map<String, String> query) throws IOException {
        String phone = query.get("phone");
        if (isBlank(phone)) {
            error(exchange, 422, "missing_field", "phone is required.");
            return;
        }
        if (findDriver(phone.trim()) == null) {
            error(exchange, 404, "unknown_phone", "No driver has this phone number.");
            return;
        }
        passwordResets.add(phone.trim());
        exchange.sendResponseHeaders(204, -1);
    }

    // ---- helpers ----

    private JsonObject findDriver(String phone) {
        for (JsonObject driver : drivers) {
            if (driver.get("phone").getAsString().equals(phone)) return driver;
        }
        return null;
    }

    /** The driver as the app's DriverProfile and DriverGetAttr read it: no phone/password. */
    private static JsonObject profileOf(JsonObject driver) {
        JsonObject profile = new JsonObject();
        for (String key : new String[] {"id", "name", "telephone", "verified", "vehicleType", "termsConditionsVersion",
                "vehicleNumber", "fans", "master", "pod", "referralCode", "freshchatEnabled"}) {
            profile.add(key, driver.get(key));
        }
        profile.add("isAvailable", driver.get("available"));
        return profile;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        return token.toString();
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement element = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.putIfAbsent(key, value);
        }
        return query;
    }

    private void error(HttpExchange exchange, int status, String code, String detail) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("status", String.valueOf(status));
        error.addProperty("code", code);
        error.addProperty("detail", detail);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject document = new JsonObject();
        document.add("errors", errors);
        json(exchange, status, document);
    }

    private static void html(HttpExchange exchange, String page) throws IOException {
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void json(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- background reports: push token, position, heartbeat, geofence transitions, logs ----

    /**
     * What the app sends in the background, each for the session's driver: the push token
     * (form field token; each registration kept), the position (lat, lng; only on duty), the
     * heartbeat (only on duty) and geofence transitions (transitions: a JSON list of requestId
     * "orderUid/stopId" of an order assigned to the driver, and ENTER or EXIT). Answers false for
     * any other endpoint.
     */
    private boolean background(HttpExchange exchange, String method, String endpoint) throws IOException {
        if (!List.of("drivers/me/push-token", "drivers/me/location", "drivers/me/heartbeat",
                "drivers/me/geofence-transitions").contains(endpoint)) return false;
        if (!method.equals("POST")) {
            error(exchange, 405, "method_not_allowed", method + " is not allowed on " + endpoint);
            return true;
        }
        JsonObject driver = sessionDriver(exchange);
        if (driver == null) return true;
        Map<String, String> form;
        try (InputStream in = exchange.getRequestBody()) {
            form = parseQuery(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        String phone = driver.get("phone").getAsString();
        boolean onDuty = driver.get("available").getAsBoolean();
        switch (endpoint) {
            case "drivers/me/push-token":
                if (isBlank(form.get("token"))) {
                    error(exchange, 422, "missing_field", "token is required.");
                    return true;
                }
                reports(pushTokens, phone).add(form.get("token"));
                break;
            case "drivers/me/location":
                double lat, lng;
                try {
                    lat = Double.parseDouble(form.getOrDefault("lat", ""));
                    lng = Double.parseDouble(form.getOrDefault("lng", ""));
                } catch (NumberFormatException e) {
                    error(exchange, 422, "invalid_position", "lat and lng must be numbers.");
                    return true;
                }
                if (!onDuty) {
                    error(exchange, 409, "off_duty", "Positions are taken on duty only.");
                    return true;
                }
                reports(positions, phone).add(lat + "," + lng);
                break;
            case "drivers/me/heartbeat":
                if (!onDuty) {
                    error(exchange, 409, "off_duty", "Heartbeats are taken on duty only.");
                    return true;
                }
                reports(heartbeats, phone).add(String.valueOf(System.currentTimeMillis()));
                break;
            default:
                List<String> accepted = new ArrayList<>();
                try {
                    for (JsonElement each : JsonParser.parseString(form.getOrDefault("transitions", "")).getAsJsonArray()) {
                        String requestId = string(each.getAsJsonObject(), "requestId");
                        String transition = string(each.getAsJsonObject(), "transition");
                        String[] ids = requestId == null ? new String[0] : requestId.split("/", 2);
                        JsonObject order = ids.length == 2 ? findOrder(ids[0]) : null;
                        boolean stop = false;
                        if (order != null && phone.equals(getOrderDriver(ids[0])) && order.has("stops")) {
                            for (JsonElement s : order.getAsJsonArray("stops")) stop |= ids[1].equals(string(s.getAsJsonObject(), "id"));
                        }
                        if (!stop || !("ENTER".equals(transition) || "EXIT".equals(transition))) {
                            error(exchange, 422, "invalid_transition", "No stop of your orders for " + requestId + " " + transition + ".");
                            return true;
                        }
                        accepted.add(requestId + " " + transition);
                    }
                } catch (RuntimeException e) {
                    error(exchange, 422, "invalid_transitions", "transitions must be a JSON list.");
                    return true;
                }
                reports(fenceTransitions, phone).addAll(accepted);
        }
        exchange.sendResponseHeaders(204, -1);
        return true;
    }

    /**
     * The addresses a route showed for an order's stops (found by uid or order id): a JSON list of
     * {id, address, lat, lng, conversion}; each names a stop of the order, whose shown address is kept.
     */
    private void addresses(HttpExchange exchange, String method, String id) throws IOException {
        if (!method.equals("PUT")) {
            error(exchange, 405, "method_not_allowed", method + " is not allowed on orders/" + id + "/addresses");
            return;
        }
        if (sessionDriver(exchange) == null) return;
        JsonObject order = null;
        for (JsonObject each : orders) {
            if (id.equals(string(each, "id")) || id.equals(string(each, "orderId"))) order = each;
        }
        if (order == null || !order.has("stops")) {
            error(exchange, 404, "unknown_order", "No order " + id + ".");
            return;
        }
        JsonArray shown;
        try (InputStream in = exchange.getRequestBody()) {
            shown = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (RuntimeException e) {
            error(exchange, 422, "invalid_addresses", "The body must be a JSON list.");
            return;
        }
        Map<String, JsonObject> stops = new HashMap<>();
        for (JsonElement stop : order.getAsJsonArray("stops")) stops.put(string(stop.getAsJsonObject(), "id"), stop.getAsJsonObject());
        for (JsonElement each : shown) {
            String stopId = each.isJsonObject() ? string(each.getAsJsonObject(), "id") : null;
            if (!stops.containsKey(stopId) || isBlank(string(each.getAsJsonObject(), "address"))) {
                error(exchange, 422, "invalid_address", "No stop " + stopId + " with an address in order " + id + ".");
                return;
            }
        }
        for (JsonElement each : shown) {
            stops.get(string(each.getAsJsonObject(), "id")).addProperty("shownAddress", string(each.getAsJsonObject(), "address"));
        }
        exchange.sendResponseHeaders(204, -1);
    }

    /** The address a route showed for stop [stopId] of order [uid], or null. */
    public String getShownAddress(String uid, String stopId) {
        for (JsonElement stop : findOrder(uid).getAsJsonArray("stops")) {
            if (stopId.equals(string(stop.getAsJsonObject(), "id"))) return string(stop.getAsJsonObject(), "shownAddress");
        }
        return null;
    }

    /** The log server (the root path): takes a body sent with its Basic credential. */
    private void submitLog(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (!("Basic " + logKey).equals(authorization)) {
            error(exchange, 401, "invalid_credentials", "The log key is wrong.");
            return;
        }
        try (InputStream in = exchange.getRequestBody()) {
            logs.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        exchange.sendResponseHeaders(204, -1);
    }

    private final Map<String, List<String>> pushTokens = new ConcurrentHashMap<>();
    private final Map<String, List<String>> positions = new ConcurrentHashMap<>();
    private final Map<String, List<String>> heartbeats = new ConcurrentHashMap<>();
    private final Map<String, List<String>> fenceTransitions = new ConcurrentHashMap<>();

    private static List<String> reports(Map<String, List<String>> byDriver, String phone) {
        return byDriver.computeIfAbsent(phone, p -> new CopyOnWriteArrayList<>());
    }

    /** The push tokens the driver with this phone registered, oldest first. */
    public List<String> getPushTokens(String phone) {
        return List.copyOf(reports(pushTokens, phone));
    }

    /** The positions ("lat,lng") the driver with this phone reported, oldest first. */
    public List<String> getPositions(String phone) {
        return List.copyOf(reports(positions, phone));
    }

    /** How many heartbeats the driver with this phone sent. */
    public int getHeartbeats(String phone) {
        return reports(heartbeats, phone).size();
    }

    /** The geofence transitions ("orderUid/stopId ENTER") of the driver with this phone, oldest first. */
    public List<String> getFenceTransitions(String phone) {
        return List.copyOf(reports(fenceTransitions, phone));
    }

    /** The log bodies the log server took, oldest first. */
    public List<String> getLogs() {
        return List.copyOf(logs);
    }

    // ---- referral ----

    /** The master driver whose referral code is [code], or null. */
    private JsonObject masterWithCode(String code) {
        for (JsonObject d : drivers) {
            if (d.has("master") && d.get("master").getAsBoolean() && code.equals(string(d, "referralCode"))) return d;
        }
        return null;
    }

    /**
     * The apprentices of [master]: the seeded ones, then the drivers who connected to it, each as
     * {studentDriver {id, name, phoneNumber}, connectedAt, reward}.
     */
    private JsonArray apprenticesOf(JsonObject master) {
        JsonArray list = master.has("apprentices") ? master.getAsJsonArray("apprentices").deepCopy() : new JsonArray();
        for (JsonObject d : drivers) {
            if (!master.get("id").equals(d.get("masterId"))) continue;
            JsonObject student = new JsonObject();
            student.add("id", d.get("id"));
            student.add("name", d.get("name"));
            student.add("phoneNumber", d.get("telephone"));
            JsonObject apprentice = new JsonObject();
            apprentice.add("studentDriver", student);
            apprentice.add("connectedAt", d.get("connectedAt"));
            apprentice.addProperty("reward", 0.0);
            list.add(apprentice);
        }
        return list;
    }

    /**
     * GET referral/masters/{code}: the master of a referral code; POST drivers/me/referral/master
     * {code}: the signed-in driver becomes that master's apprentice (once, and not their own).
     * A master's GET drivers/me/referral/apprentices and /rewards?page=N (the apprentices that
     * brought a reward, REWARD_PAGE_SIZE a page, with the next page's query).
     */
    private void referral(HttpExchange exchange, String method, String endpoint, Map<String, String> query) throws IOException {
        JsonObject driver = sessionDriver(exchange);
        if (driver == null) return;
        if (endpoint.startsWith("referral/masters/") && method.equals("GET")) {
            JsonObject master = masterWithCode(endpoint.substring("referral/masters/".length()));
            if (master == null) {
                error(exchange, 404, "unknown_referral_code", "No master has this referral code.");
                return;
            }
            JsonObject info = new JsonObject();
            info.add("id", master.get("id"));
            info.add("name", master.get("name"));
            info.add("phoneNumber", master.get("telephone"));
            json(exchange, 200, info);
        } else if ((endpoint.equals("drivers/me/referral/apprentices") || endpoint.equals("drivers/me/referral/rewards"))
                && method.equals("GET")) {
            if (!driver.has("master") || !driver.get("master").getAsBoolean()) {
                error(exchange, 403, "not_a_master", "Only a master driver has apprentices.");
                return;
            }
            JsonArray apprentices = apprenticesOf(driver);
            if (endpoint.endsWith("apprentices")) {
                json(exchange, 200, apprentices);
                return;
            }
            String pageQuery = query.getOrDefault("page", "1");
            int page = pageQuery.matches("[1-9]\\d{0,3}") ? Integer.parseInt(pageQuery) : 0;
            if (page == 0) {
                error(exchange, 422, "invalid_page", "page must be a number from 1.");
                return;
            }
            JsonArray rewarded = new JsonArray();
            for (JsonElement a : apprentices) if (a.getAsJsonObject().get("reward").getAsDouble() > 0) rewarded.add(a);
            JsonArray collection = new JsonArray();
            for (int i = (page - 1) * REWARD_PAGE_SIZE; i < Math.min(rewarded.size(), page * REWARD_PAGE_SIZE); i++) collection.add(rewarded.get(i));
            JsonObject result = new JsonObject();
            result.add("collection", collection);
            if (page * REWARD_PAGE_SIZE < rewarded.size()) {
                JsonObject next = new JsonObject();
                next.addProperty("page", String.valueOf(page + 1));
                result.add("nextPageQueryParams", next);
            }
            json(exchange, 200, result);
        } else if (endpoint.equals("drivers/me/referral/master") && method.equals("POST")) {
            JsonObject body = readBody(exchange);
            JsonObject master = body == null || isBlank(string(body, "code")) ? null : masterWithCode(string(body, "code"));
            if (master == null) {
                error(exchange, 404, "unknown_referral_code", "No master has this referral code.");
            } else if (master == driver) {
                error(exchange, 422, "own_referral_code", "A driver cannot be their own master.");
            } else if (driver.has("masterId")) {
                error(exchange, 409, "master_already_set", "The driver already has a master.");
            } else {
                driver.add("masterId", master.get("id"));
                driver.addProperty("connectedAt", System.currentTimeMillis());
                exchange.sendResponseHeaders(204, -1);
            }
        } else {
            error(exchange, 404, "not_found", "No such endpoint: " + method + " " + endpoint);
        }
    }

    // ---- campaigns ----

    /**
     * GET campaigns?driver=ID: the campaigns the signed-in driver takes part in, each with the points
     * of the missions the driver completed; GET campaigns/{id}/milestones (by points) and /missions.
     */
    private void campaigns(HttpExchange exchange, String method, String endpoint, Map<String, String> query) throws IOException {
        JsonObject driver = sessionDriver(exchange);
        if (driver == null) return;
        if (!method.equals("GET")) {
            error(exchange, 405, "method_not_allowed", method + " is not allowed on " + endpoint);
            return;
        }
        String driverId = driver.get("id").getAsString();
        if (endpoint.equals("campaigns")) {
            if (!driverId.equals(query.get("driver"))) {
                error(exchange, 403, "forbidden", "A driver sees only their own campaigns.");
                return;
            }
            JsonArray list = new JsonArray();
            for (JsonElement c : campaigns) {
                JsonObject campaign = c.getAsJsonObject();
                JsonElement done = campaign.getAsJsonObject("participants").get(driverId);
                if (done == null) continue;
                int points = 0;
                for (JsonElement m : campaign.getAsJsonArray("missions")) {
                    if (done.getAsJsonArray().contains(m.getAsJsonObject().get("id"))) points += m.getAsJsonObject().get("points").getAsInt();
                }
                JsonObject item = new JsonObject();
                for (String key : new String[] {"id", "description", "imagePath"}) item.add(key, campaign.get(key));
                item.addProperty("totalPoints", points);
                list.add(item);
            }
            json(exchange, 200, list);
            return;
        }
        String[] parts = endpoint.split("/");
        JsonObject campaign = null;
        for (JsonElement c : campaigns) {
            if (c.getAsJsonObject().get("id").getAsString().equals(parts[1])) campaign = c.getAsJsonObject();
        }
        if (campaign == null || !campaign.getAsJsonObject("participants").has(driverId) || parts.length != 3
                || !(parts[2].equals("milestones") || parts[2].equals("missions"))) {
            error(exchange, 404, "not_found", "No such campaign: " + endpoint);
            return;
        }
        json(exchange, 200, campaign.getAsJsonArray(parts[2]));
    }

    /** Starts the stand-in on args[0], else -Dkraken.port, else 8080, and prints its base URL. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("kraken.port", 8080);
        KrakenServer server = new KrakenServer(port);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Kraken stand-in listening on " + server.getBaseUrl() + " (API under " + server.getBaseUrl() + "v3/)");
        Thread.currentThread().join();
    }
}

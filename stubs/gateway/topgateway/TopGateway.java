/*
 * Stand-in for the Taobao open platform (TOP) gateway, which cannot be reached from here: a small
 * HTTP server on 127.0.0.1 (a free port) that checks each request's sign as TOP does and answers
 * the TOP methods UBuy calls, computed from the request and the catalogue in
 * stubs/gateway/catalogue.json. Item pictures are served under /img/ as solid-colour PNGs.
 */
package topgateway;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class TopGateway {

    /** App keys and their secrets: the placeholders the app's code holds. */
    private static final Map<String, String> SECRETS = new HashMap<>();

    static {
        SECRETS.put("YOUR_APP_KEY", "YOUR_APP_SECRET");
    }

    private final HttpServer server;
    private final JsonObject catalogue;
    private final Map<Long, JsonObject> items = new LinkedHashMap<>();
    private final AtomicInteger apiRequests = new AtomicInteger();
    private final String origin;

    private TopGateway(Path catalogueFile) throws IOException {
        catalogue = new Gson().fromJson(new String(Files.readAllBytes(catalogueFile), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement item : catalogue.getAsJsonArray("items")) {
            items.put(item.getAsJsonObject().get("id").getAsLong(), item.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        origin = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/router/rest", this::handleApi);
        server.createContext("/img/", this::handleImage);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static TopGateway start(Path catalogueFile) throws IOException {
        TopGateway gateway = new TopGateway(catalogueFile);
        System.out.println("TOP gateway stand-in at " + gateway.url());
        return gateway;
    }

    public String url() {
        return origin + "/router/rest";
    }

    /** How many API requests have reached the gateway. */
    public int apiRequests() {
        return apiRequests.get();
    }

    /**
     * Parameters are read only from a form-encoded request body, unlike the real TOP gateway,
     * which also takes them from the URL's query string, where its official SDKs put system
     * parameters such as method, app_key and sign.
     */
    private void handleApi(HttpExchange exchange) throws IOException {
        apiRequests.incrementAndGet();
        Map<String, String> params = new HashMap<>();
        String body = new String(readAll(exchange), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        // Every answer here is JSON, whatever format the request names, while TOP answers XML
        // unless format=json is sent.
        send(exchange, "application/json;charset=utf-8", answer(params).toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((exchange.getRequestURI().getPath().hashCode() & 0xFF) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    JsonObject answer(Map<String, String> params) {
        String secret = SECRETS.get(params.get("app_key"));
        if (secret == null) {
            return error(29, "Invalid app Key");
        }
        String sign = params.remove("sign");
        if (sign == null || !sign.equals(sign(params, secret, params.get("sign_method")))) {
            return error(25, "Invalid signature");
        }
        // No timestamp is checked here, unlike TOP, which rejects a request whose timestamp is
        // more than ten minutes away from its own clock.
        String method = String.valueOf(params.get("method"));
        switch (method) {
            case "taobao.tbk.dg.material.optional": {
                // adzone_id is neither required nor used here, while TOP refuses a
                // material.optional call that lacks it.
                String q = params.getOrDefault("q", "");
                List<JsonObject> found = select(it -> title(it).contains(q) || cat(it).equals(q), false);
                return response(method, "result_list", "map_data", page(found, params), found.size());
            }
            case "taobao.tbk.dg.optimus.material": {
                String material = String.valueOf(params.get("material_id"));
                boolean all = material.equals(catalogue.get("all_material").getAsString());
                // coupon materials: goods of the material's category that have a coupon
                List<JsonObject> found = select(it -> it.has("coupon")
                        && (all || material.equals(category(it).get("material").getAsString())), true);
                return response(method, "result_list", "map_data", page(found, params), found.size());
            }
            case "taobao.tbk.ju.tqg.get":
                return tqg(method, params);
            case "taobao.tbk.item.info.get": {
                List<JsonObject> found = new ArrayList<>();
                for (String id : String.valueOf(params.get("num_iids")).split(",")) {
                    JsonObject item = items.get(Long.parseLong(id.trim()));
                    if (item != null) {
                        found.add(item(item, true));
                    }
                }
                return response(method, "results", "n_tbk_item", found, found.size());
            }
            case "taobao.tbk.uatm.favorites.get": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement element : catalogue.getAsJsonArray("favorites")) {
                    JsonObject favorites = new JsonObject();
                    favorites.add("favorites_id", element.getAsJsonObject().get("id"));
                    favorites.add("favorites_title", element.getAsJsonObject().get("title"));
                    favorites.addProperty("type", 1);
                    found.add(favorites);
                }
                return response(method, "results", "tbk_favorites", page(found, params), found.size());
            }
            case "taobao.tbk.uatm.favorites.item.get": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement element : catalogue.getAsJsonArray("favorites")) {
                    if (element.getAsJsonObject().get("id").getAsString().equals(params.get("favorites_id"))) {
                        for (JsonElement id : element.getAsJsonObject().getAsJsonArray("items")) {
                            found.add(item(items.get(id.getAsLong()), true));
                        }
                    }
                }
                return response(method, "results", "uatm_tbk_item", page(found, params), found.size());
            }
            case "taobao.tbk.tpwd.create": {
                String url = params.get("url");
                if (url == null || url.isEmpty()) {
                    return error(41, "Missing required arguments:url");
                }
                JsonObject data = new JsonObject();
                data.addProperty("model", "￥" + hex(digest("MD5", url)).substring(0, 11) + "￥");
                return response(method, "data", data);
            }
            case "taobao.tbk.coupon.get": {
                String me = String.valueOf(params.get("me"));
                JsonObject item = me.matches("me\\d+") ? items.get(Long.parseLong(me.substring(2))) : null;
                if (item == null || !item.has("coupon")) {
                    return error(15, "Remote service error: no coupon for me=" + me);
                }
                JsonObject coupon = item(item, true);
                JsonObject data = new JsonObject();
                for (String field : new String[]{"coupon_amount", "coupon_start_fee", "coupon_total_count", "coupon_remain_count"}) {
                    data.add(field, coupon.get(field));
                }
                data.addProperty("coupon_activity_id", me);
                return response(method, "data", data);
            }
            default:
                return error(22, "Invalid method");
        }
    }

    /** Flash-sale goods of the slots whose start, on the request's date, lies in start_time..end_time. */
    private JsonObject tqg(String method, Map<String, String> params) {
        String start = String.valueOf(params.get("start_time"));
        String end = String.valueOf(params.get("end_time"));
        List<JsonObject> found = new ArrayList<>();
        for (Map.Entry<String, JsonElement> slot : catalogue.getAsJsonObject("tqg").entrySet()) {
            String slotStart = start.substring(0, Math.min(10, start.length())) + " " + slot.getKey() + ":00";
            if (slotStart.compareTo(start) >= 0 && slotStart.compareTo(end) <= 0) {
                for (JsonElement id : slot.getValue().getAsJsonArray()) {
                    JsonObject item = items.get(id.getAsLong());
                    JsonObject goods = new JsonObject();
                    goods.addProperty("num_iid", id.getAsLong());
                    goods.add("title", item.get("title"));
                    goods.addProperty("category_name", cat(item));
                    goods.addProperty("pic_url", origin + "/img/" + id + ".png");
                    goods.addProperty("click_url", "https://s.click.taobao.com/t?e=tqg" + id);
                    goods.addProperty("reserve_price", item.get("price").getAsString());
                    goods.addProperty("zk_final_price", String.format("%.2f", item.get("price").getAsDouble() * 0.8));
                    goods.add("total_amount", item.get("stock"));
                    goods.addProperty("sold_num", item.get("volume").getAsInt() % item.get("stock").getAsInt());
                    goods.addProperty("start_time", slotStart);
                    found.add(goods);
                }
            }
        }
        return response(method, "results", "results", page(found, params), found.size());
    }

    /** An item as the TOP methods answer it; fullUrls gives item_url with its scheme. */
    private JsonObject item(JsonObject it, boolean fullUrls) {
        long id = it.get("id").getAsLong();
        JsonObject item = new JsonObject();
        item.addProperty("num_iid", id);
        item.addProperty("item_id", id);
        item.addProperty("title", title(it));
        item.addProperty("pict_url", origin + "/img/" + id + ".png");
        JsonArray images = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            images.add(origin + "/img/" + id + "_" + i + ".png");
        }
        JsonObject smallImages = new JsonObject();
        smallImages.add("string", images);
        item.add("small_images", smallImages);
        item.addProperty("zk_final_price", it.get("price").getAsString());
        item.addProperty("reserve_price", String.format("%.2f", it.get("price").getAsDouble() * 1.25));
        item.add("volume", it.get("volume"));
        item.add("shop_title", category(it).get("shop"));
        item.add("nick", category(it).get("shop"));
        item.addProperty("category_name", cat(it));
        item.addProperty("level_one_category_name", cat(it));
        item.addProperty("cat_name", cat(it));
        item.addProperty("item_description", "月销" + it.get("volume").getAsInt() + "件");
        item.addProperty("item_url", (fullUrls ? "https:" : "") + "//item.taobao.com/item.htm?id=" + id);
        if (it.has("coupon")) {
            int startFee = it.getAsJsonArray("coupon").get(0).getAsInt();
            int amount = it.getAsJsonArray("coupon").get(1).getAsInt();
            item.addProperty("coupon_info", "满" + startFee + "元减" + amount + "元");
            item.addProperty("coupon_amount", String.valueOf(amount));
            item.addProperty("coupon_start_fee", String.valueOf(startFee));
            item.add("coupon_total_count", it.get("stock"));
            item.addProperty("coupon_remain_count", it.get("stock").getAsInt() - it.get("volume").getAsInt() % it.get("stock").getAsInt());
            item.addProperty("coupon_share_url", "//uland.taobao.com/coupon/edetail?e=me" + id);
            item.addProperty("coupon_click_url", "https://uland.taobao.com/coupon/edetail?e=me" + id);
        }
        return item;
    }

    private List<JsonObject> select(Predicate<JsonObject> filter, boolean fullUrls) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items.values()) {
            if (filter.test(item)) {
                found.add(item(item, fullUrls));
            }
        }
        return found;
    }

    private static List<JsonObject> page(List<JsonObject> all, Map<String, String> params) {
        int size = Integer.parseInt(params.getOrDefault("page_size", "20"));
        int from = (Integer.parseInt(params.getOrDefault("page_no", "1")) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /** {"<method>_response": {"<listKey>": {"<itemsKey>": [...]}, "total_results": n}} */
    private static JsonObject response(String method, String listKey, String itemsKey, List<JsonObject> list, int total) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        JsonObject holder = new JsonObject();
        holder.add(itemsKey, array);
        JsonObject answer = response(method, listKey, holder);
        answer.getAsJsonObject(method.substring(7).replace('.', '_') + "_response").addProperty("total_results", total);
        return answer;
    }

    private static JsonObject response(String method, String key, JsonObject value) {
        JsonObject body = new JsonObject();
        body.add(key, value);
        body.addProperty("request_id", Long.toString(System.nanoTime(), 36));
        JsonObject answer = new JsonObject();
        answer.add(method.substring(7).replace('.', '_') + "_response", body);
        return answer;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        JsonObject answer = new JsonObject();
        answer.add("error_response", body);
        return answer;
    }

    /** TOP's sign: parameters with a value sorted by name, name then value; HMAC-MD5 or MD5 with the secret around. */
    static String sign(Map<String, String> params, String secret, String signMethod) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            if (param.getValue() != null && !param.getValue().isEmpty()) {
                text.append(param.getKey()).append(param.getValue());
            }
        }
        try {
            if ("hmac".equals(signMethod)) {
                Mac mac = Mac.getInstance("HmacMD5");
                mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
                return hex(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
            }
            return hex(digest("MD5", secret + text + secret));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    private JsonObject category(JsonObject item) {
        return catalogue.getAsJsonObject("categories").getAsJsonObject(cat(item));
    }

    private static String cat(JsonObject item) {
        return item.get("cat").getAsString();
    }

    private static String title(JsonObject item) {
        return item.get("title").getAsString();
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = exchange.getRequestBody().read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

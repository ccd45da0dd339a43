// Stand-in for the shop app's HTTP server, written for this project (the real server is not available).

package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Answers the app's {@code POST /api} requests (field PostType) from in-memory tables seeded from a
 * tab-separated data file, and serves pictures ({@code GET /files/...}) and invoices
 * ({@code GET /invoices/<orderId>.pdf}). Nothing is ever written to disk.
 */
public class ShopServer {

    /** Column names of each table of the data file, in file order (also the JSON keys the app reads). */
    static final Map<String, String[]> COLS = Map.of(
            "section", new String[]{"SectionID", "SectionName", "SectionImage", "SectionType", "SectionMain"},
            "product", new String[]{"CategoryID", "CategorySection", "CategoryImage", "CategoryName",
                    "CategoryDetails", "CategoryPrice", "CategoryType"},
            "ad", new String[]{"AdsDetails", "AdsImage"},
            "customer", new String[]{"CustomerID", "CustomerName", "CustomerPhone", "CustomerAddress",
                    "CustomerPassword", "CustomerImage", "CustomerActive"},
            "order", new String[]{"OrderID", "OrderCustomer", "OrderAddress", "OrderLongitude", "OrderLatitude",
                    "OrderPayment", "OrderTotal", "OrderGet", "OrderRest", "OrderDate", "OrderTime", "OrderState",
                    "OrderNotes"},
            "item", new String[]{"OrderID", "OrderMain", "OrderItemID", "OrderItemPrice", "OrderItemQuantity",
                    "OrderItemTotal"});

    static final String[] CUSTOMER_OUT = {"CustomerID", "CustomerName", "CustomerPhone", "CustomerAddress",
            "CustomerPassword", "CustomerImage"};
    static final String[] ORDER_OUT = {"OrderID", "OrderAddress", "OrderLongitude", "OrderLatitude", "OrderPayment",
            "OrderTotal", "OrderGet", "OrderRest", "OrderDate", "OrderTime", "OrderState"};
    static final String[] ITEM_OUT = {"OrderID", "OrderMain", "OrderItemID", "CategorySection", "CategoryName",
            "CategoryDetails", "CategoryImage", "OrderItemPrice", "OrderItemQuantity", "OrderItemTotal"};

    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>(); // "files/..." -> bytes
    private final Path filesDir;
    private final HttpServer http;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String data = args.length > 1 ? args[1] : "stubs/server/shop.txt";
        if (args.length < 2 && !Files.exists(Paths.get(data))) data = "shop.txt"; // run from stubs/server
        start(port, data);
        System.out.println("Shop stand-in server on http://localhost:" + port + "/ (data " + data + ")");
    }

    /** Starts a fresh server seeded from {@code dataFile}; returns once it listens on localhost:port. */
    public static ShopServer start(int port, String dataFile) throws IOException {
        return new ShopServer(port, Paths.get(dataFile));
    }

    /** Stops the server at once and frees the port. */
    public void stop() {
        http.stop(0);
    }

    private ShopServer(int port, Path dataFile) throws IOException {
        for (String t : COLS.keySet()) tables.put(t, new ArrayList<>());
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            String[] cols = COLS.get(f[0]);
            if (cols == null) throw new IOException("unknown table in data file: " + line);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < cols.length; i++) {
                String v = i + 1 < f.length ? f[i + 1].trim() : "";
                row.put(cols[i], v.equals("-") ? "" : v);
            }
            tables.get(f[0]).add(row);
        }
        for (Map<String, String> item : tables.get("item")) copyProduct(item, find("product", "CategoryID", item.get("OrderItemID")));
        Path parent = dataFile.toAbsolutePath().getParent();
        filesDir = parent.resolve("files");
        if (Files.isDirectory(filesDir)) {
            try (Stream<Path> s = Files.walk(filesDir)) {
                for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    String rel = parent.relativize(p).toString().replace('\\', '/');
                    if (rel.endsWith(".png")) pictures.put(rel, Files.readAllBytes(p));
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("POST") && (path.equals("/api") || path.equals("/api/"))) {
                Map<String, String> fields = new HashMap<>();
                Map<String, byte[]> uploads = new HashMap<>();
                parseBody(ex, fields, uploads);
                send(ex, 200, "text/plain; charset=utf-8", api(fields, uploads).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") || method.equals("HEAD")) {
                String rel = path.startsWith("/") ? path.substring(1) : path;
                Matcher m = Pattern.compile("invoices/(\\d+)\\.pdf").matcher(rel);
                Path pdf = m.matches() ? filesDir.resolve("invoices").resolve(m.group(1) + ".pdf") : null;
                Map<String, String> order = m.matches() ? find("order", "OrderID", m.group(1)) : null;
                if (pictures.containsKey(rel)) send(ex, 200, "image/png", pictures.get(rel));
                else if (order != null && order.get("OrderState").equals("3") && Files.isRegularFile(pdf))
                    send(ex, 200, "application/pdf", Files.readAllBytes(pdf));
                else send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 200, "text/plain; charset=utf-8", "Wrong".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Reads an application/x-www-form-urlencoded or multipart/form-data body (UTF-8). */
    static void parseBody(HttpExchange ex, Map<String, String> fields, Map<String, byte[]> uploads) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
        if (!type.toLowerCase().startsWith("multipart/") || !b.find()) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return;
        }
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePat = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
        Pattern filePat = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int from = headEnd + 4, to = next;
            if (to - 2 >= from && body[to - 2] == '\r' && body[to - 1] == '\n') to -= 2;
            byte[] content = java.util.Arrays.copyOfRange(body, from, to);
            Matcher n = namePat.matcher(headers);
            if (n.find()) {
                if (filePat.matcher(headers).find()) uploads.put(n.group(1), content);
                else fields.put(n.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- API

    private String api(Map<String, String> f, Map<String, byte[]> uploads) {
        String type = f.getOrDefault("PostType", "");
        switch (type) {
            case "Register": return register(f);
            case "Login": {
                Map<String, String> c = find("customer", "CustomerPhone", f.get("CustomerPhone"));
                if (c == null || !c.get("CustomerPassword").equals(f.get("CustomerPassword"))) return "Wrong";
                if (!active(c)) return "State";
                return "[" + obj(c, CUSTOMER_OUT) + "]";
            }
            case "Forget":
                return find("customer", "CustomerPhone", f.get("CustomerPhone")) != null ? "Done" : "Wrong";
            case "Setup": return status(f.get("CustomerID"), true);
            case "CheckStatus": return status(f.get("CustomerID"), false);
            case "AddOrder": return addOrder(f);
            case "UpdateProfile": {
                Map<String, String> c = find("customer", "CustomerID", f.get("CustomerID"));
                String pass = f.get("CustomerPassword");
                if (c == null || pass == null || pass.isEmpty()) return "Wrong";
                c.put("CustomerPassword", pass);
                byte[] img = uploads.get("CustomerImage");
                if (img != null && img.length > 0) {
                    String p = c.get("CustomerImage").isEmpty() ? "files/customers/" + c.get("CustomerID") + ".png"
                            : c.get("CustomerImage");
                    pictures.put(p, img);
                    c.put("CustomerImage", p);
                }
                return "Done";
            }
            case "DeleteImage": {
                Map<String, String> c = find("customer", "CustomerID", f.get("CustomerID"));
                if (c == null) return "Wrong";
                if (!c.get("CustomerImage").isEmpty()) pictures.remove(c.get("CustomerImage"));
                c.put("CustomerImage", "");
                return "Done";
            }
            default: return "Wrong";
        }
    }

    private String register(Map<String, String> f) {
        String name = f.get("CustomerName"), phone = f.get("CustomerPhone");
        String address = f.get("CustomerAddress"), pass = f.get("CustomerPassword");
        for (String v : new String[]{name, phone, address, pass}) if (v == null || v.isBlank()) return "Wrong";
        if (find("customer", "CustomerName", name.trim()) != null) return "Name";
        if (find("customer", "CustomerPhone", phone.trim()) != null) return "Phone";
        Map<String, String> c = new LinkedHashMap<>();
        c.put("CustomerID", nextId("customer", "CustomerID"));
        c.put("CustomerName", name.trim());
        c.put("CustomerPhone", phone.trim());
        c.put("CustomerAddress", address);
        c.put("CustomerPassword", pass);
        c.put("CustomerImage", "");
        c.put("CustomerActive", "1");
        tables.get("customer").add(c);
        return "Done";
    }

    /** Setup (full = true) or CheckStatus answer for a customer. */
    private String status(String customerId, boolean full) {
        Map<String, String> c = find("customer", "CustomerID", customerId);
        String response = c == null ? "Wrong" : active(c) ? "Done" : "NotActive";
        boolean ok = response.equals("Done");
        List<Map<String, String>> orders = new ArrayList<>(), items = new ArrayList<>();
        if (ok) {
            for (Map<String, String> o : tables.get("order"))
                if (o.get("OrderCustomer").equals(customerId)) orders.add(o);
            for (Map<String, String> i : tables.get("item"))
                for (Map<String, String> o : orders) if (i.get("OrderMain").equals(o.get("OrderID"))) items.add(i);
        }
        StringBuilder sb = new StringBuilder("{\"Response\":[\"" + response + "\"]");
        if (full) {
            List<Map<String, String>> sections = new ArrayList<>();
            for (Map<String, String> s : tables.get("section")) if (s.get("SectionType").equals("1")) sections.add(s);
            for (Map<String, String> s : tables.get("section")) if (!s.get("SectionType").equals("1")) sections.add(s);
            sb.append(",\"Sections\":").append(array(ok ? sections : List.of(), COLS.get("section"), "NoSections"));
            sb.append(",\"Categories\":").append(array(ok ? tables.get("product") : List.of(), COLS.get("product"), "NoCategories"));
        }
        sb.append(",\"Orders\":").append(array(orders, ORDER_OUT, "NoOrders"));
        sb.append(",\"OrderItems\":").append(array(items, ITEM_OUT, "NoOrderItems"));
        if (full) {
            sb.append(",\"Ads\":").append(array(ok ? tables.get("ad") : List.of(), COLS.get("ad"), "NoAds"));
            sb.append(",\"Customer\":").append(array(ok ? List.of(c) : List.of(), CUSTOMER_OUT, "NoCustomer"));
        }
        return sb.append("}").toString();
    }

    private String addOrder(Map<String, String> f) {
        Map<String, String> c = find("customer", "CustomerID", f.get("OrderCustomer"));
        if (c == null || !active(c)) return "Wrong";
        Map<String, List<String>> in;
        try {
            in = new JsonReader(f.getOrDefault("OrderItems", "")).readObject();
        } catch (RuntimeException e) {
            return "Wrong";
        }
        List<String> ids = in.get("ID"), prices = in.get("Price"), qty = in.get("Quantity"), totals = in.get("Total");
        if (ids == null || prices == null || qty == null || totals == null || ids.isEmpty()
                || prices.size() != ids.size() || qty.size() != ids.size() || totals.size() != ids.size()) return "Wrong";
        for (String id : ids) if (find("product", "CategoryID", id) == null) return "Wrong";
        String orderId = nextId("order", "OrderID");
        LocalDateTime now = LocalDateTime.now();
        long sum = 0;
        for (int i = 0; i < ids.size(); i++) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("OrderID", nextId("item", "OrderID"));
            item.put("OrderMain", orderId);
            item.put("OrderItemID", ids.get(i));
            item.put("OrderItemPrice", prices.get(i));
            item.put("OrderItemQuantity", qty.get(i));
            item.put("OrderItemTotal", totals.get(i));
            copyProduct(item, find("product", "CategoryID", ids.get(i)));
            tables.get("item").add(item);
            try { sum += Math.round(Double.parseDouble(totals.get(i))); } catch (NumberFormatException ignored) { }
        }
        String total = f.getOrDefault("OrderTotal", "");
        Map<String, String> o = new LinkedHashMap<>();
        o.put("OrderID", orderId);
        o.put("OrderCustomer", c.get("CustomerID"));
        o.put("OrderAddress", f.getOrDefault("OrderAddress", ""));
        o.put("OrderLongitude", f.getOrDefault("OrderLongitude", ""));
        o.put("OrderLatitude", f.getOrDefault("OrderLatitude", ""));
        o.put("OrderPayment", "1");
        o.put("OrderTotal", total.isBlank() ? String.valueOf(sum) : total);
        o.put("OrderGet", "0");
        o.put("OrderRest", "0");
        o.put("OrderDate", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        o.put("OrderTime", now.format(DateTimeFormatter.ofPattern("HH:mm")));
        o.put("OrderState", "1");
        o.put("OrderNotes", f.getOrDefault("OrderNotes", ""));
        tables.get("order").add(o);
        return "Done";
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, String> find(String table, String key, String value) {
        if (value == null) return null;
        for (Map<String, String> row : tables.get(table)) if (row.get(key).equals(value.trim())) return row;
        return null;
    }

    private String nextId(String table, String key) {
        long max = 0;
        for (Map<String, String> row : tables.get(table)) max = Math.max(max, Long.parseLong(row.get(key)));
        return String.valueOf(max + 1);
    }

    private static boolean active(Map<String, String> customer) {
        return customer.get("CustomerActive").equals("1");
    }

    private static void copyProduct(Map<String, String> item, Map<String, String> product) {
        for (String k : new String[]{"CategorySection", "CategoryName", "CategoryDetails", "CategoryImage"})
            item.put(k, product == null ? "" : product.get(k));
    }

    private static String array(List<Map<String, String>> rows, String[] keys, String none) {
        if (rows.isEmpty()) return "[\"" + none + "\"]";
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> row : rows) sb.append(sb.length() > 1 ? "," : "").append(obj(row, keys));
        return sb.append("]").toString();
    }

    private static String obj(Map<String, String> row, String[] keys) {
        StringBuilder sb = new StringBuilder("{");
        for (String k : keys) {
            if (sb.length() > 1) sb.append(',');
            sb.append(quote(k)).append(':').append(quote(row.getOrDefault(k, "")));
        }
        return sb.append('}').toString();
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                    else sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    /** Reads JSON of the one shape AddOrder gets: an object of arrays of strings (bare numbers allowed). */
    static final class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) { this.s = s; }

        Map<String, List<String>> readObject() {
            Map<String, List<String>> out = new LinkedHashMap<>();
            expect('{');
            if (peek() == '}') { i++; return end(out); }
            while (true) {
                skip();
                String key = readString();
                expect(':');
                expect('[');
                List<String> values = new ArrayList<>();
                if (peek() == ']') i++;
                else while (true) {
                    values.add(peek() == '"' ? readString() : readBare());
                    char c = next();
                    if (c == ']') break;
                    if (c != ',') throw new IllegalArgumentException("bad JSON");
                }
                out.put(key, values);
                char c = next();
                if (c == '}') return end(out);
                if (c != ',') throw new IllegalArgumentException("bad JSON");
            }
        }

        private Map<String, List<String>> end(Map<String, List<String>> out) {
            skip();
            if (i != s.length()) throw new IllegalArgumentException("bad JSON");
            return out;
        }

        private String readString() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: sb.append(e);
                }
            }
        }

        private String readBare() {
            int start = i;
            while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            if (i == start) throw new IllegalArgumentException("bad JSON");
            return s.substring(start, i);
        }

        private void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
        private char peek() { skip(); return s.charAt(i); }
        private char next() { skip(); return s.charAt(i++); }
        private void expect(char c) { if (next() != c) throw new IllegalArgumentException("bad JSON"); }
    }
}

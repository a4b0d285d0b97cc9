/*
 * Stands in for the app's server, which cannot be had here. A small HTTP server on the JDK's
 * com.sun.net.httpserver answers the five calls of IFunc and apkupdate.IApi as BaseResponse JSON
 * (code 1 = success, msg, data), computed from each request over the data file data.json beside
 * this file. It keeps each report that it takes. It listens on 127.0.0.1 only.
 * Alone: mvn -q test-compile exec:java [-Dexec.args=PORT]   (a free port when none is given)
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    public static final Path DATA = Paths.get("stubs/server/data.json");

    /** The data file's form. */
    public static class Data {
        public List<Map<String, String>> tables = new ArrayList<>();
        /** Per tableId, the fields of its rows, each with name and the "1"/"0" flags. */
        public Map<String, List<Map<String, String>>> fields = new HashMap<>();
        /** Per tableId, its rows: the village they belong to and one value per field. */
        public Map<String, List<Row>> rows = new HashMap<>();
        public List<Town> towns = new ArrayList<>();
        public List<Build> builds = new ArrayList<>();
    }

    public static class Row {
        public String villageId;
        public List<String> values;
    }

    public static class Town {
        public String id;
        public String name;
        public List<Map<String, String>> villages = new ArrayList<>();
    }

    public static class Build {
        public String id;
        public String version;
        public String name;
        public String path;
        public boolean force_update;
    }

    public static class Attachment {
        public String name;
        public byte[] bytes;
    }

    public static class Report {
        public Map<String, String> fields;
        public List<Attachment> attachments = new ArrayList<>();
    }

    public final Data data;
    public final List<Report> reports = Collections.synchronizedList(new ArrayList<Report>());
    private final Gson gson = new Gson();
    private final HttpServer server;

    public StubServer(Data data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port over the shipped data file. */
    public static StubServer start() throws IOException {
        return start(0);
    }

    public static StubServer start(int port) throws IOException {
        String json = new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8);
        return new StubServer(new Gson().fromJson(json, Data.class), port);
    }

    /** The base URL that NetworkConfig.baseUrl is set to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server on " + stub.url());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 1);
        reply.put("msg", "成功");
        switch (path) {
            case "/getTables.json":
                reply.put("data", data.tables);
                break;
            case "/getLocation.json":
                reply.put("data", locations());
                break;
            case "/getDatasByConditions.json":
                reply.put("data", query(query));
                break;
            case "/getNewApkVersion.json":
                reply.put("data", newerBuilds(Integer.parseInt(query.get("versionName"))));
                break;
            case "/addReport.json":
                if (isEmpty(query.get("mobile"))) {
                    reply.put("code", 0);
                    reply.put("msg", "缺少联系电话");
                } else {
                    Report report = new Report();
                    report.fields = query;
                    String type = exchange.getRequestHeaders().getFirst("Content-Type");
                    if (type != null && type.startsWith("multipart/")) {
                        report.attachments = parseMultipart(readAll(exchange.getRequestBody()),
                                type.substring(type.indexOf("boundary=") + 9));
                    }
                    reports.add(report);
                }
                break;
            default:
                reply.put("code", 0);
                reply.put("msg", "没有这个接口：" + path);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Each town with its villages keyed by id. */
    private List<Map<String, Object>> locations() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Town town : data.towns) {
            Map<String, String> head = new LinkedHashMap<>();
            head.put("id", town.id);
            head.put("name", town.name);
            Map<String, Map<String, String>> villages = new LinkedHashMap<>();
            for (Map<String, String> village : town.villages) {
                Map<String, String> value = new LinkedHashMap<>();
                value.put("name", village.get("name"));
                value.put("townId", town.id);
                villages.put(village.get("id"), value);
            }
            Map<String, Object> location = new LinkedHashMap<>();
            location.put("town", head);
            location.put("villages", villages);
            list.add(location);
        }
        return list;
    }

    /**
     * The rows of tableId, kept by villageId (a village, or every village of a town, or all when
     * empty) and by search (some value contains it), cut to the page asked for.
     */
    private Map<String, Object> query(Map<String, String> query) {
        String villageId = query.get("villageId");
        String search = query.get("search");
        List<Map<String, String>> fields = data.fields.get(query.get("tableId"));
        List<List<Map<String, Object>>> kept = new ArrayList<>();
        List<Row> rows = data.rows.get(query.get("tableId"));
        for (Row row : rows == null ? Collections.<Row>emptyList() : rows) {
            if (!isEmpty(villageId) && !villageId.equals(row.villageId) && !villageId.equals(townOf(row.villageId))) {
                continue;
            }
            boolean found = isEmpty(search);
            List<Map<String, Object>> line = new ArrayList<>();
            for (int i = 0; i < row.values.size(); i++) {
                found |= !isEmpty(search) && row.values.get(i).contains(search);
                Map<String, Object> field = new LinkedHashMap<>();
                field.put("type", fields.get(i));
                field.put("value", row.values.get(i));
                line.add(field);
            }
            if (found) {
                kept.add(line);
            }
        }
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        int pageSize = query.containsKey("pageSize") ? Integer.parseInt(query.get("pageSize")) : 20;
        int from = Math.min((page - 1) * pageSize, kept.size());
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("currentPage", page);
        pagination.put("pageSize", pageSize);
        pagination.put("total", kept.size());
        pagination.put("pageCount", (kept.size() + pageSize - 1) / pageSize);
        pagination.put("datas", kept.subList(from, Math.min(from + pageSize, kept.size())));
        return pagination;
    }

    private String townOf(String villageId) {
        for (Town town : data.towns) {
            for (Map<String, String> village : town.villages) {
                if (village.get("id").equals(villageId)) {
                    return town.id;
                }
            }
        }
        return null;
    }

    /** The builds newer than versionCode, newest first. */
    private Map<String, Object> newerBuilds(int versionCode) {
        List<Build> newer = new ArrayList<>();
        for (Build build : data.builds) {
            if (Integer.parseInt(build.version) > versionCode) {
                newer.add(build);
            }
        }
        newer.sort((a, b) -> Integer.parseInt(b.version) - Integer.parseInt(a.version));
        return Collections.<String, Object>singletonMap("list", newer);
    }

    /** The parts named resources, each with its file name and bytes. */
    private static List<Attachment> parseMultipart(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so offsets in the string are offsets in body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        List<Attachment> attachments = new ArrayList<>();
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.contains("name=\"resources\"")) {
                Attachment attachment = new Attachment();
                int name = head.indexOf("filename=\"");
                attachment.name = name < 0 ? "" : head.substring(name + 10, head.indexOf('"', name + 10));
                attachment.bytes = new byte[next - headEnd - 4];
                System.arraycopy(body, headEnd + 4, attachment.bytes, 0, attachment.bytes.length);
                attachments.add(attachment);
            }
            start = next + 2;
        }
        return attachments;
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

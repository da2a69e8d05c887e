package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in server (see StubServer).
 * What the stand-in server stores: tables of rows (each a map with an "id"), loaded from the seed
 * file and grown by what the app posts, and the files it hands out (PDFs, pictures).
 */
public final class Store {
    public static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final Map<String, List<Map<String, Object>>> TABLES = new ConcurrentHashMap<>();
    private static final Map<String, StoredFile> FILES = new ConcurrentHashMap<>();

    /** A file the server hands out at https://portal.example/files/name. */
    public static final class StoredFile {
        public final byte[] bytes;
        public final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private Store() {
    }

    static void load(String seedFile) throws Exception {
        try (Reader reader = new FileReader(seedFile)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                List<Map<String, Object>> rows = table(table.getKey());
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = (Map<String, Object>) plain(row);
                    rows.add(map);
                }
            }
        }
    }

    private static Object plain(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new ConcurrentHashMap<>();
            Map<String, Object> ordered = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                Object value = plain(e.getValue());
                if (value != null) {
                    ordered.put(e.getKey(), value);
                }
            }
            map.putAll(ordered);
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : (JsonArray) element) {
                list.add(plain(e));
            }
            return list;
        }
        if (element.isJsonNull()) {
            return null;
        }
        if (element.getAsJsonPrimitive().isNumber()) {
            BigDecimal number = element.getAsBigDecimal();
            return number.scale() <= 0 || number.stripTrailingZeros().scale() <= 0 ? (Object) number.longValueExact() : number.doubleValue();
        }
        return element.getAsJsonPrimitive().isBoolean() ? element.getAsBoolean() : element.getAsString();
    }

    /** The rows of a table (made empty on first use). */
    public static List<Map<String, Object>> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    /** The first row whose field equals value (compared as text), or null. */
    public static Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(field), value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose field equals value (compared as text). */
    public static List<Map<String, Object>> filter(String table, String field, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(field), value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    /** Adds a row with the next id and a created_at stamp (unless the row has one), and returns it. */
    public static synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        long next = 1;
        for (Map<String, Object> existing : table(table)) {
            next = Math.max(next, Long.parseLong(String.valueOf(existing.get("id"))) + 1);
        }
        Map<String, Object> stored = new ConcurrentHashMap<>();
        row.forEach((k, v) -> {
            if (v != null) {
                stored.put(k, v);
            }
        });
        stored.put("id", next);
        stored.putIfAbsent("created_at", now());
        table(table).add(stored);
        return stored;
    }

    public static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    /** Stores a file and returns the URL at which the server hands it out. */
    public static String putFile(String name, byte[] bytes, String contentType) {
        FILES.put(name, new StoredFile(bytes, contentType));
        return "https://portal.example/files/" + name;
    }

    /** A stored file, else one of the seed files in stubs/files (pictures), else null. */
    static StoredFile file(String name) throws java.io.IOException {
        java.nio.file.Path seeded = java.nio.file.Path.of(System.getProperty("stub.dir", "stubs"), "files", name);
        if (FILES.get(name) == null && !name.contains("/") && java.nio.file.Files.isRegularFile(seeded)) {
            return new StoredFile(java.nio.file.Files.readAllBytes(seeded), name.endsWith(".png") ? "image/png" : "image/jpeg");
        }
        return FILES.get(name);
    }
}

/*
 * Stand-in for the app's backend (test support, not the real service): the fixed data of
 * mhrstub.StubServer, read from /mhrstub/data.json, with the class list generated from its
 * compact "courses" description.
 */
package mhrstub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {

    /** One generated class. ordinal is its place in the schedule of its typeId (0-based). */
    static final class Clazz {
        int classId;
        String clzId;
        String typeId;
        String level;
        int levelNum;
        int week;
        int day;
        int sortNo;
        int ordinal;
        String title;
        String weekTitle;
        String desc;
        int words;
        int lessions;
        String resUrl;
        boolean free;
    }

    final JsonNode root;
    final List<Clazz> classes = new ArrayList<>();
    final Map<String, Clazz> byClzId = new LinkedHashMap<>();

    Catalog(ObjectMapper mapper, String base) throws IOException {
        InputStream in = Catalog.class.getResourceAsStream("/mhrstub/data.json");
        if (in == null) {
            throw new IOException("/mhrstub/data.json not on the class path");
        }
        String text;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
        root = mapper.readTree(text.replace("{base}", base));
        buildClasses();
    }

    private void buildClasses() {
        JsonNode defs = root.path("classDefaults");
        Map<String, Integer> ordinals = new LinkedHashMap<>();
        int nextId = 101; // above any sortNo, so the app's findPosition never confuses the two
        for (JsonNode c : root.path("courses")) {
            String typeId = c.path("typeId").asText();
            String level = c.path("level").asText();
            int weeks = c.path("weeks").asInt(1);
            int perWeek = c.path("perWeek").asInt(5);
            JsonNode titles = c.path("titles");
            for (int w = 1; w <= weeks; w++) {
                for (int d = 1; d <= perWeek; d++) {
                    Clazz k = new Clazz();
                    k.classId = nextId++;
                    k.clzId = String.valueOf(k.classId);
                    k.typeId = typeId;
                    k.level = level;
                    k.levelNum = levelNum(level);
                    k.week = w;
                    k.day = d;
                    k.sortNo = (w - 1) * perWeek + d;
                    Integer ord = ordinals.get(typeId);
                    k.ordinal = ord == null ? 0 : ord;
                    ordinals.put(typeId, k.ordinal + 1);
                    k.title = k.sortNo <= titles.size() ? titles.get(k.sortNo - 1).asText()
                            : level + " 第" + k.sortNo + "篇";
                    k.weekTitle = c.path("weekTitle").asText("第{w}周").replace("{w}", String.valueOf(w));
                    k.desc = c.path("desc").asText(defs.path("desc").asText(""));
                    k.words = c.path("words").asInt(defs.path("words").asInt(0));
                    k.lessions = c.path("lessions").asInt(defs.path("lessions").asInt(1));
                    k.resUrl = c.path("resUrl").asText(defs.path("resUrl").asText(""));
                    k.free = c.path("free").asBoolean(false);
                    classes.add(k);
                    byClzId.put(k.clzId, k);
                }
            }
        }
    }

    /** "Lv.3" gives 3; anything unparsable gives 0. */
    static int levelNum(String level) {
        try {
            return Integer.parseInt(level.substring(level.indexOf('.') + 1).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    List<Clazz> select(String typeId, String level) {
        List<Clazz> out = new ArrayList<>();
        for (Clazz k : classes) {
            if (k.typeId.equals(typeId) && (level == null || k.level.equalsIgnoreCase(level))) {
                out.add(k);
            }
        }
        return out;
    }

    /** The scheduled class of a type at the given day index, clamped to the last one. */
    Clazz scheduled(String typeId, long dayIndex) {
        List<Clazz> all = select(typeId, null);
        if (all.isEmpty()) {
            return null;
        }
        return all.get((int) Math.max(0, Math.min(dayIndex, all.size() - 1)));
    }
}

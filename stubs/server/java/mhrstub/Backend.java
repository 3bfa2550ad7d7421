/*
 * Stand-in for the app's backend (test support, not the real service): the state of
 * mhrstub.StubServer (codes, users, tokens, profiles, uploads, study logs, class progress, free-class
 * claims) and one method per MHRService call. Every answer carries result (1 = success),
 * description and systemTime; the payload is info.
 */
package mhrstub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Backend {

    static final int OK = 1;
    static final int FAIL = 0;
    /** Bad or missing uid/token on a call that needs a login. */
    static final int AUTH_FAILED = 2;

    static final class User {
        String uid;
        String token;
        String phone;
        String alias;
        String headThumb;
        long birthday;
        int sex;
        boolean profileSaved;
        long registered;
        long claimedAt; // 0 = free class not claimed
        /** Study logs as uploaded, keyed so that a repeated upload of one record is kept once. */
        final Map<String, Map<String, String>> logCls = new LinkedHashMap<>();
        final Map<String, Map<String, String>> logCh = new LinkedHashMap<>();
        final Map<String, Map<String, String>> logErrs = new LinkedHashMap<>();
        /** Class progress: cls keyed by u_cls_id, ch by u_cls_id/u_ch_id; later uploads merge in. */
        final Map<String, Map<String, String>> progCls = new LinkedHashMap<>();
        final Map<String, Map<String, String>> progCh = new LinkedHashMap<>();
    }

    private final ObjectMapper mapper;
    private final Catalog data;
    private final String base;
    private final Random random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byUid = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUid = 10001;
    private int nextFile = 1;

    Backend(ObjectMapper mapper, Catalog data, String base) {
        this.mapper = mapper;
        this.data = data;
        this.base = base;
    }

    /** Answers one API call; null means the path is unknown. */
    synchronized Map<String, Object> call(String path, Map<String, String> p, byte[] upload) {
        switch (path) {
            case "/user/anon/getVerificationCode": return sendCode(p.get("phone"));
            case "/user/anon/check/loginOrRegister": return answer(FAIL, "不支持一键登录");
            case "/user/vcode/register": return login(p.get("phone"), p.get("verificationCode"));
            case "/user/anon/getDictionaryById": return found(data.root.path("dictionary").path(str(p.get("id"))), "字典不存在");
            case "/user/updateUserInfo": return updateUserInfo(p);
            case "/common/anon/file/fileUpload": return upload(upload);
            case "/book/anon/getAppHome": return home(user(p));
            case "/book/getAppClassDate": return today(p);
            case "/common/anon/mytApp/checkAppUpdate": return checkUpdate(p.get("versions"));
            case "/book/anon/findCoverByPop": return found(data.root.path("splash").path(str(p.get("pkgName"))), "暂无广告");
            case "/common/popup/anon/getPopupWindow": return found(data.root.path("popups").path(str(p.get("actionId"))), "暂无弹窗");
            case "/book/getExtListByPopId": return user(p) == null ? authFailed() : found(data.root.path("experience"), "暂无内容");
            case "/store/order/getFreeClass": return claimFreeClass(p);
            case "/das/uploadClassStudyLog": return uploadStudyLog(p);
            case "/das/getClassProgress": return classProgress(p);
            case "/das/updateClassProgress": return updateClassProgress(p);
            case "/book/findIntroductionByClzId": return details(p);
            case "/book/getAppClassInfo":
            case "/book/getExperienceClassList": {
                User u = user(p);
                return u == null ? authFailed() : classList(u, p.get("typeId"), p.get("level"));
            }
            case "/book/anon/getTakeTheLeadClass": return classList(user(p), p.get("typeId"), p.get("level"));
            case "/book/getCommentClassInfo": return comments(p);
            case "/book/getStudyProcess": return studyProcess(p);
            case "/book/anon/getUserAgreement": return agreement(p);
            default: return null;
        }
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    synchronized List<Map<String, String>> studyLogs(String uid) {
        User u = byUid.get(uid);
        return u == null ? new ArrayList<Map<String, String>>() : copy(u.logCls);
    }

    synchronized Map<String, List<Map<String, String>>> progress(String uid) {
        User u = byUid.get(uid);
        Map<String, List<Map<String, String>>> out = new LinkedHashMap<>();
        out.put("cls", u == null ? new ArrayList<Map<String, String>>() : copy(u.progCls));
        out.put("ch", u == null ? new ArrayList<Map<String, String>>() : copy(u.progCh));
        return out;
    }

    // ---- accounts ----

    private Map<String, Object> sendCode(String phone) {
        if (!validPhone(phone)) {
            return answer(FAIL, "请输入正确的11位手机号");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        // The code goes only to standard output and to codes, where login and lastCode read it;
        // unlike the real service, this stub sends nothing to the phone.
        System.out.println("[mhrstub] verification code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    private Map<String, Object> login(String phone, String code) {
        if (!validPhone(phone)) {
            return answer(FAIL, "请输入正确的11位手机号");
        }
        if (code == null || !code.equals(codes.get(phone))) {
            return answer(FAIL, "验证码错误");
        }
        User u = byPhone.get(phone);
        if (u == null) {
            u = new User();
            u.uid = String.valueOf(nextUid++);
            u.token = UUID.randomUUID().toString().replace("-", "");
            u.phone = phone;
            u.alias = "用户" + phone.substring(7);
            u.headThumb = data.root.path("defaultHead").asText();
            u.registered = System.currentTimeMillis();
            byPhone.put(phone, u);
            byUid.put(u.uid, u);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userInfo", userInfo(u));
        info.put("needComplementInfo", u.profileSaved ? 0 : 1);
        info.put("uid", u.uid);
        info.put("token", u.token);
        info.put("phone", u.phone);
        return ok("登录成功", info);
    }

    private static Map<String, Object> userInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("token", u.token);
        m.put("phone", u.phone);
        m.put("alias", u.alias);
        m.put("headThumb", u.headThumb);
        m.put("birthday", u.birthday);
        m.put("sex", u.sex);
        m.put("status", 1);
        return m;
    }

    private Map<String, Object> updateUserInfo(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return authFailed();
        }
        String alias = p.containsKey("alias") ? p.get("alias").trim() : u.alias;
        long birthday;
        int sex;
        try {
            birthday = p.containsKey("birthday") ? Long.parseLong(p.get("birthday").trim()) : u.birthday;
            sex = p.containsKey("sex") ? Integer.parseInt(p.get("sex").trim()) : u.sex;
        } catch (NumberFormatException e) {
            return answer(FAIL, "生日或性别格式错误");
        }
        if (alias.isEmpty() || (sex != 0 && sex != 1)) {
            return answer(FAIL, "昵称或性别无效");
        }
        u.alias = alias;
        u.birthday = birthday;
        u.sex = sex;
        if (p.containsKey("headThumb") && !p.get("headThumb").trim().isEmpty()) {
            u.headThumb = p.get("headThumb").trim();
        }
        u.profileSaved = true;
        return ok("保存成功");
    }

    private Map<String, Object> upload(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return answer(FAIL, "未收到文件");
        }
        String path = "/files/" + (nextFile++) + ".jpg";
        files.put(path, bytes);
        Map<String, Object> r = ok("上传成功");
        r.put("url", base + path);
        return r;
    }

    // ---- home, claim, today ----

    private Map<String, Object> home(User u) {
        JsonNode home = data.root.path("home");
        Map<String, Object> display = tree(home.path("appDisplay"));
        display.put("pay", u != null && u.claimedAt != 0);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("appDisplay", display);
        info.put("rollTimeConfigCommand", tree(home.path("rollTimeConfigCommand")));
        return ok("成功", info);
    }

    private Map<String, Object> claimFreeClass(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return authFailed();
        }
        String confId = data.root.path("home").path("appDisplay").path("confId").asText();
        if (!confId.equals(str(p.get("skuConfId")).trim())) {
            return answer(FAIL, "课程不存在");
        }
        if (u.claimedAt != 0) {
            return ok("已报名");
        }
        u.claimedAt = System.currentTimeMillis();
        return ok("报名成功");
    }

    private Map<String, Object> today(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return authFailed();
        }
        String typeId = p.containsKey("typeId") ? p.get("typeId") : "316";
        Catalog.Clazz k = data.scheduled(typeId, dayIndex(u, typeId));
        if (k == null) {
            return answer(FAIL, "课程列表为空");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", u.uid);
        info.put("level", k.level);
        info.put("sortNo", k.sortNo);
        info.put("week", k.week);
        Map<String, Object> r = ok("成功", info);
        r.put("uid", u.uid);
        return r;
    }

    /** Days since registration (316) or since the free-class claim (317); -1 when not started. */
    private static long dayIndex(User u, String typeId) {
        long start = "317".equals(typeId) ? u.claimedAt : u.registered;
        if (start == 0) {
            return -1;
        }
        ZoneId zone = ZoneId.systemDefault();
        return ChronoUnit.DAYS.between(Instant.ofEpochMilli(start).atZone(zone).toLocalDate(), LocalDate.now(zone));
    }

    // ---- classes ----

    /**
     * 320 (lead classes) are open to everyone, paid once the free class is claimed; 317 (experience)
     * needs the claim and opens one class a day from it; 316 opens one class a day from
     * registration. State: 0 not open, 4 open, 3 read (a study log names its clzId).
     */
    private Map<String, Object> classList(User u, String typeId, String level) {
        List<Catalog.Clazz> list = data.select(str(typeId), str(level));
        if (list.isEmpty()) {
            return answer(FAIL, "课程列表为空");
        }
        boolean claimed = u != null && u.claimedAt != 0;
        if ("317".equals(typeId) && !claimed) {
            return answer(FAIL, "未开课");
        }
        long day = u == null ? -1 : dayIndex(u, typeId);
        Catalog.Clazz current = u == null || "320".equals(typeId) ? null : data.scheduled(typeId, day);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Catalog.Clazz k : list) {
            boolean open = "320".equals(typeId) || k.ordinal <= day;
            Map<String, Object> c = classInfo(k);
            c.put("state", !open ? 0 : lastRead(u, k.clzId) > 0 ? 3 : 4);
            c.put("isPay", "316".equals(typeId) || claimed ? 1 : 0);
            c.put("currentDay", k == current);
            out.add(c);
        }
        return ok("成功", classInfo(list.get(0), weeks(list, out)));
    }

    /** Only the classes this user has read, each with state 11 and the time it was last read. */
    private Map<String, Object> comments(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return authFailed();
        }
        List<Catalog.Clazz> list = data.select(str(p.get("typeId")), str(p.get("level")));
        if (list.isEmpty()) {
            return answer(FAIL, "课程列表为空");
        }
        List<Catalog.Clazz> read = new ArrayList<>();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Catalog.Clazz k : list) {
            long at = lastRead(u, k.clzId);
            if (at > 0) {
                Map<String, Object> c = classInfo(k);
                c.put("state", 11);
                c.put("isPay", 1);
                c.put("studyTime", at);
                read.add(k);
                out.add(c);
            }
        }
        return ok("成功", classInfo(list.get(0), weeks(read, out)));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> weeks(List<Catalog.Clazz> list, List<Map<String, Object>> items) {
        List<Map<String, Object>> weeks = new ArrayList<>();
        Map<String, Object> week = null;
        int last = -1;
        for (int i = 0; i < list.size(); i++) {
            Catalog.Clazz k = list.get(i);
            if (k.week != last) {
                last = k.week;
                week = new LinkedHashMap<>();
                week.put("week", k.week);
                week.put("title", k.weekTitle);
                week.put("isFreshLessons", "320".equals(k.typeId));
                week.put("isExperienceLessons", "317".equals(k.typeId));
                week.put("dayList", new ArrayList<Object>());
                weeks.add(week);
            }
            ((List<Object>) week.get("dayList")).add(items.get(i));
        }
        return weeks;
    }

    /** ClassResponseInfoBean for a list: level data from its first class plus the weeks. */
    private static Map<String, Object> classInfo(Catalog.Clazz first, List<Map<String, Object>> weeks) {
        Map<String, Object> levels = new LinkedHashMap<>();
        levels.put("level", first.level);
        levels.put("levelNum", first.levelNum);
        levels.put("type", Integer.parseInt(first.typeId));
        Map<String, Object> info = new LinkedHashMap<>(levels);
        info.put("weekList", weeks);
        info.put("levels", levels);
        return info;
    }

    private Map<String, Object> classInfo(Catalog.Clazz k) {
        Map<String, Object> c = new LinkedHashMap<>();
        int lesson = ((k.week - 1) * 5 + k.day) % 20;
        c.put("classId", k.classId);
        c.put("clzId", k.clzId);
        c.put("sortNo", k.sortNo);
        c.put("className", k.title);
        c.put("title", k.title);
        c.put("classNameFormat", "320".equals(k.typeId) ? "尝鲜课  " + k.title
                : "第" + (lesson == 0 ? 20 : lesson) + "课  " + k.title);
        c.put("imgUrl", base + "/img/class/" + k.clzId + ".png");
        c.put("classCover", base + "/img/class/" + k.clzId + ".png");
        c.put("description", k.desc);
        c.put("readNum", readCount(k.clzId));
        c.put("resUrl", k.resUrl);
        c.put("lessions", k.lessions);
        c.put("free", k.free);
        c.put("week", k.week);
        c.put("day", k.day);
        c.put("classType", k.typeId);
        c.put("isFreshLessons", "320".equals(k.typeId));
        c.put("isExperienceLessons", "317".equals(k.typeId));
        c.put("studyTime", 0L);
        return c;
    }

    private Map<String, Object> details(Map<String, String> p) {
        if (user(p) == null) {
            return authFailed();
        }
        Catalog.Clazz k = data.byClzId.get(str(p.get("clzId")).trim());
        if (k == null) {
            return answer(FAIL, "课程不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", k.classId);
        info.put("clzId", Integer.parseInt(k.clzId));
        info.put("clzName", k.title);
        info.put("courseCover", base + "/img/class/" + k.clzId + ".png");
        info.put("readNum", readCount(k.clzId));
        info.put("status", 1);
        Iterator<Map.Entry<String, JsonNode>> it = data.root.path("details").fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> e = it.next();
            info.put(e.getKey(), e.getValue().asText().replace("{title}", k.title));
        }
        return ok("成功", info);
    }

    /** Time (ms) this user last read the class according to the uploaded logs; 0 = never. */
    private static long lastRead(User u, String clzId) {
        long at = 0;
        if (u != null) {
            for (Map<String, String> r : u.logCls.values()) {
                if (clzId.equals(r.get("u_cls_id"))) {
                    at = Math.max(at, Math.max(1, time(r)));
                }
            }
        }
        return at;
    }

    /** Class log records of all users naming the class. */
    private int readCount(String clzId) {
        int n = 0;
        for (User u : byUid.values()) {
            for (Map<String, String> r : u.logCls.values()) {
                if (clzId.equals(r.get("u_cls_id"))) {
                    n++;
                }
            }
        }
        return n;
    }

    // ---- study logs and progress ----

    private Map<String, Object> uploadStudyLog(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return authFailed();
        }
        JsonNode d = parse(p.get("data"));
        if (d == null) {
            return answer(FAIL, "数据格式错误");
        }
        store(u, d.path("cls"), u.logCls, "play_id", "u_cls_id");
        store(u, d.path("ch"), u.logCh, "play_id", "u_cls_id", "u_ch_id");
        store(u, d.path("errs"), u.logErrs, "play_id", "u_cls_id", "u_ch_id", "study_id");
        return ok("成功");
    }

    private Map<String, Object> updateClassProgress(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return authFailed();
        }
        JsonNode d = parse(p.get("data"));
        if (d == null) {
            return answer(FAIL, "数据格式错误");
        }
        store(u, d.path("cls"), u.progCls, "u_cls_id");
        store(u, d.path("ch"), u.progCh, "u_cls_id", "u_ch_id");
        return ok("成功");
    }

    /**
     * The app sends clzTypes ["cd","td","qt"]; the records carry no such type, so all of the
     * user's progress is returned, in the StudyLogResponseBean shape {"cls": [...], "ch": [...]}.
     */
    private Map<String, Object> classProgress(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return authFailed();
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("cls", copy(u.progCls));
        info.put("ch", copy(u.progCh));
        return ok("成功", info);
    }

    /**
     * readNum: distinct classes in the logs; studyDays: distinct days with a log; readCount: words
     * read, the class's word count summed over the class records (unknown classes count 0).
     */
    private Map<String, Object> studyProcess(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            return authFailed();
        }
        Set<String> classes = new HashSet<>();
        Set<LocalDate> days = new HashSet<>();
        long words = 0;
        List<Map<String, String>> all = new ArrayList<>(u.logCls.values());
        all.addAll(u.logCh.values());
        for (Map<String, String> r : all) {
            if (r.get("u_cls_id") != null) {
                classes.add(r.get("u_cls_id"));
            }
            days.add(Instant.ofEpochMilli(time(r)).atZone(ZoneId.systemDefault()).toLocalDate());
        }
        for (Map<String, String> r : u.logCls.values()) {
            Catalog.Clazz k = data.byClzId.get(str(r.get("u_cls_id")));
            words += k == null ? 0 : k.words;
        }
        Map<String, Object> count = new LinkedHashMap<>();
        count.put("readNum", classes.size());
        count.put("studyDays", days.size());
        count.put("readCount", words);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("allCount", count);
        return ok("成功", info);
    }

    /** Stores each record under the joined key fields; the local-only _id and is_need_sync go. */
    private static void store(User u, JsonNode list, Map<String, Map<String, String>> into, String... keys) {
        for (JsonNode rec : list) {
            Map<String, String> r = new LinkedHashMap<>();
            Iterator<Map.Entry<String, JsonNode>> it = rec.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> e = it.next();
                if (!"_id".equals(e.getKey()) && !"is_need_sync".equals(e.getKey()) && !e.getValue().isNull()) {
                    r.put(e.getKey(), e.getValue().asText());
                }
            }
            r.put("uid", u.uid);
            StringBuilder key = new StringBuilder();
            for (String k : keys) {
                key.append(str(r.get(k))).append('/');
            }
            Map<String, String> old = into.get(key.toString());
            if (old == null) {
                into.put(key.toString(), r);
            } else {
                old.putAll(r);
            }
        }
    }

    /** When a record happened: u_be_start_time, else time, else now. */
    private static long time(Map<String, String> r) {
        for (String f : new String[] {"u_be_start_time", "time"}) {
            try {
                long t = Long.parseLong(str(r.get(f)).trim());
                if (t > 0) {
                    return t;
                }
            } catch (NumberFormatException ignored) {
                // try the next field
            }
        }
        return System.currentTimeMillis();
    }

    // ---- update check, agreement ----

    /** A version published after start, over the data file's. */
    volatile Integer latestVersion;

    private Map<String, Object> checkUpdate(String versions) {
        int v;
        try {
            v = Integer.parseInt(str(versions).trim());
        } catch (NumberFormatException e) {
            return answer(FAIL, "版本号错误");
        }
        Map<String, Object> info = tree(data.root.path("appUpdate"));
        int latest = latestVersion != null ? latestVersion : ((Number) info.get("appVersion")).intValue();
        info.put("appVersion", latest);
        int forceBelow = ((Number) info.remove("forceBelow")).intValue();
        info.put("needUpdate", v < latest);
        info.put("forceUpdate", v < latest && v < forceBelow ? 1 : 0);
        return ok(v < latest ? "发现新版本" : "已是最新版本", info);
    }

    private Map<String, Object> agreement(Map<String, String> p) {
        JsonNode a = data.root.path("agreement");
        if (!a.path("appNames").asText().equals(p.get("appNames"))) {
            return answer(FAIL, "协议不存在");
        }
        return ok("成功", tree(a));
    }

    // ---- helpers ----

    /** The user whose uid and token match, or null (the /anon/ calls then answer anonymously). */
    private User user(Map<String, String> p) {
        User u = byUid.get(str(p.get("uid")));
        return u != null && u.token.equals(p.get("token")) ? u : null;
    }

    private Map<String, Object> found(JsonNode node, String missing) {
        return node.isMissingNode() || node.isNull() ? answer(FAIL, missing) : ok("成功", mapper.convertValue(node, Object.class));
    }

    private JsonNode parse(String json) {
        try {
            JsonNode n = json == null ? null : mapper.readTree(json);
            return n != null && n.isObject() ? n : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> tree(JsonNode node) {
        return mapper.convertValue(node, LinkedHashMap.class);
    }

    private static List<Map<String, String>> copy(Map<String, Map<String, String>> m) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : m.values()) {
            out.add(new LinkedHashMap<>(r));
        }
        return out;
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("\\d{11}");
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    static Map<String, Object> answer(int result, String description) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("result", result);
        r.put("description", description);
        r.put("systemTime", System.currentTimeMillis());
        return r;
    }

    private static Map<String, Object> authFailed() {
        return answer(AUTH_FAILED, "登录已失效，请重新登录");
    }

    private static Map<String, Object> ok(String description) {
        return answer(OK, description);
    }

    private static Map<String, Object> ok(String description, Object info) {
        Map<String, Object> r = ok(description);
        r.put("info", info);
        return r;
    }
}

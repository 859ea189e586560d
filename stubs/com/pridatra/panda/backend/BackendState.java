package com.pridatra.panda.backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Backend stand-in (the real server is not available): the in-memory state of {@link PandaBackend}
 * and the data file it loads. The whole state is one {@link Data} object; {@code load} replaces it.
 *
 * Data file (JSON, every key optional; lists in the file are oldest first, answers list newest first):
 * <pre>
 * { "check": false,                                   review flag (getCheckStatus, getHomeIndex, getGoodsDetail)
 *   "version": {"isUpdate": 0, "content": "", "url": ""},
 *   "channels": [{"id", "name", "categories": [{"id", "name", "iconUrl"}]}],
 *   "banners": [{"id", "name", "url" (picture), "link"}],
 *   "goods": [{"id", "name", "brief", "picUrl", "gallery": [urls], "detail" (HTML), "link" (buy page),
 *              "counterPrice", "retailPrice" (points price), "categoryId", "integral" (points goods),
 *              "isNew", "addTime" ("yyyy-MM-dd HH:mm:ss"), "products": [{"id", "number" (stock)}]}],
 *   "shareInfos": [{"name", "content", "link"}],
 *   "posts": [{"id", "nickname", "avatar", "content", "picUrls" (comma-separated), "addTime", "goodsId",
 *              "parseCount" (likes in all), "likedBy": [user ids among them]}],
 *   "openCodes": {"yyyyMMdd": "1234567"},             open codes; a missing due one is drawn at random
 *   "settled": ["yyyyMMdd"],                          draws whose winners were already credited
 *   "nextId": 10000,                                  ids made at run time start here (keep file ids below)
 *   "users": [{"id", "nickname", "avatar", "mobile", "wxCode", "inviteCode", "inviterId", "tokens": [],
 *              "points", "codes": [{"goodsId", "date", "code", "addTime"}],
 *              "pointsRecords" / "moneyRecords": [{"id", "amount" ("+10"), "remark", "addTime"}],
 *              "addresses": [{"id", "name", "tel", "province", "city", "county", "addressDetail", "isDefault"}],
 *              "orders": [{"orderId", "orderSn", "goodsId", "productId", "price", "goodsName", "picUrl",
 *                          "consignee", "mobile", "address", "message", "addTime"}],
 *              "collections": [{"id", "valueId", "addTime"}],
 *              "redPackets": [{"rpkId", "money", "wdMoney", "exMoney", "coin", "gold", "workType", "coinConversion",
 *                          "goldConversion", "open"}],
 *              "withdrawals": [{"id", "amount", "account", "realName", "addTime", "status"}],
 *              "invites": [{"userId", "nickname", "avatar", "add_time", "amount"}]}] }
 * </pre>
 */
public class BackendState {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int MAX_CODES = 6;
    static final int[] LEVEL_POINTS = {0, 1000, 100, 10};

    Data data = new Data();
    Clock clock = Clock.systemDefaultZone();
    final Random random = new Random();
    private final Gson gson = new Gson();

    public static class Data {
        public boolean check;
        public Version version = new Version();
        public List<Channel> channels = new ArrayList<>();
        public List<Banner> banners = new ArrayList<>();
        public List<Goods> goods = new ArrayList<>();
        public List<Share> shareInfos = new ArrayList<>();
        public List<Post> posts = new ArrayList<>();
        public TreeMap<String, String> openCodes = new TreeMap<>();
        public List<String> settled = new ArrayList<>();
        public int nextId = 10000;
        public List<User> users = new ArrayList<>();
    }

    public static class Version {
        public int isUpdate;
        public String content = "", url = "";
    }

    public static class Channel {
        public int id;
        public String name;
        public List<Category> categories = new ArrayList<>();
    }

    public static class Category {
        public int id;
        public String name, iconUrl;
    }

    public static class Banner {
        public int id;
        public String name, url, link;
    }

    public static class Share {
        public String name, content, link;
    }

    public static class Goods {
        public int id, categoryId;
        public String name, picUrl;
        public String brief = "", detail = "", link = "", addTime = "";
        public List<String> gallery = new ArrayList<>();
        public BigDecimal counterPrice = BigDecimal.ZERO, retailPrice = BigDecimal.ZERO;
        public boolean integral, isNew;
        public List<Product> products = new ArrayList<>();
    }

    public static class Product {
        public int id, number;
    }

    public static class Post {
        public int id;
        public String nickname, avatar, content, addTime;
        public String picUrls = "";
        public int goodsId, parseCount;
        public List<Integer> likedBy = new ArrayList<>();
    }

    public static class User {
        public int id, inviterId, points;
        public String nickname, avatar, wxCode, inviteCode;
        public String mobile = "";
        public List<String> tokens = new ArrayList<>();
        public List<Code> codes = new ArrayList<>();
        public List<Record> pointsRecords = new ArrayList<>(), moneyRecords = new ArrayList<>();
        public List<Addr> addresses = new ArrayList<>();
        public List<Order> orders = new ArrayList<>();
        public List<Collect> collections = new ArrayList<>();
        public List<RedPacket> redPackets = new ArrayList<>();
        public List<Withdrawal> withdrawals = new ArrayList<>();
        public List<Invite> invites = new ArrayList<>();

        /** The open red packet, or null. */
        public RedPacket openPacket() {
            return redPackets.stream().filter(p -> p.open).findFirst().orElse(null);
        }
    }

    public static class Code {
        public int goodsId;
        public String date, code, addTime;
    }

    /** A points or money record (JifenInfo / MoneyInfo keys). */
    public static class Record {
        public int id;
        public String amount, remark, addTime;
    }

    /** An address (AddrInfo keys). */
    public static class Addr {
        public int id;
        public String name, tel;
        public String province = "", city = "", county = "", addressDetail = "";
        public boolean isDefault;
    }

    public static class Order {
        public int orderId;
        public String orderSn;
        public int goodsId, productId, price;
        public String goodsName, picUrl, consignee, mobile, address, message, addTime;
    }

    public static class Collect {
        public int id, valueId;
        public String addTime;
    }

    public static class RedPacket {
        public int rpkId;
        public BigDecimal money = BigDecimal.ZERO, wdMoney = BigDecimal.ZERO, exMoney = BigDecimal.ZERO;
        public int coin, gold, workType = 1;
        public boolean coinConversion, goldConversion, open = true;
    }

    /** A withdrawal (WithDrawDetailInfo keys, plus realName). */
    public static class Withdrawal {
        public int id;
        public String amount, account, realName, addTime, status;
    }

    /** A user who entered this user's invite code (InviteInfo2 keys, plus userId). */
    public static class Invite {
        public int userId;
        public String nickname, avatar, add_time, amount;
    }

    void load(File file) {
        try (Reader r = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            Data loaded = gson.fromJson(r, Data.class);
            data = loaded == null ? new Data() : loaded;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        data.users.stream().filter(u -> u.inviteCode == null).forEach(u -> u.inviteCode = newInviteCode());
    }

    int nextId() {
        return data.nextId++;
    }

    LocalDateTime now() {
        return LocalDateTime.now(clock);
    }

    String today() {
        return now().format(DAY);
    }

    String time() {
        return now().format(TIME);
    }

    /** The latest day whose draw is due: day D is drawn at 10:00 on D+1. */
    String lastDueDay() {
        LocalDateTime now = now();
        LocalDate day = now.toLocalDate().minusDays(now.toLocalTime().isBefore(LocalTime.of(10, 0)) ? 2 : 1);
        return day.format(DAY);
    }

    /** Draws every due day that has codes or an open code, and credits each draw's winners once. */
    void settle() {
        String lastDue = lastDueDay();
        TreeSet<String> days = new TreeSet<>(data.openCodes.keySet());
        for (User u : data.users) {
            for (Code c : u.codes) {
                days.add(c.date);
            }
        }
        for (String day : days.headSet(lastDue, true)) {
            data.openCodes.putIfAbsent(day, randomCode());
            if (data.settled.contains(day)) {
                continue;
            }
            data.settled.add(day);
            String open = data.openCodes.get(day);
            for (User u : data.users) {
                for (Code c : u.codes) {
                    int level = c.date.equals(day) ? level(c.code, open) : 0;
                    if (level > 0) {
                        addPoints(u, LEVEL_POINTS[level], "中奖（" + day + "期" + levelName(level) + "）");
                    }
                }
            }
        }
    }

    /** Draws already made, newest first: date to open code. */
    NavigableMap<String, String> draws() {
        return data.openCodes.headMap(lastDueDay(), true).descendingMap();
    }

    /** The level of a code against an open code: 7 matching positions 1, 6 → 2, 5 → 3, else 0. */
    static int level(String code, String open) {
        if (open == null || code == null || code.length() != 7 || open.length() != 7) {
            return 0;
        }
        int same = 0;
        for (int i = 0; i < 7; i++) {
            if (code.charAt(i) == open.charAt(i)) {
                same++;
            }
        }
        return same == 7 ? 1 : same == 6 ? 2 : same == 5 ? 3 : 0;
    }

    static String levelName(int level) {
        return level == 1 ? "一等奖" : level == 2 ? "二等奖" : "三等奖";
    }

    String randomCode() {
        return String.valueOf(1000000 + random.nextInt(9000000));
    }

    String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(chars.charAt(random.nextInt(chars.length())));
            }
            if (userByInviteCode(sb.toString()) == null) {
                return sb.toString();
            }
        }
    }

    void addPoints(User u, int amount, String remark) {
        u.points += amount;
        u.pointsRecords.add(record((amount >= 0 ? "+" : "") + amount, remark));
    }

    Record record(String amount, String remark) {
        Record r = new Record();
        r.id = nextId();
        r.amount = amount;
        r.remark = remark;
        r.addTime = time();
        return r;
    }

    User userByToken(String token) {
        return token == null ? null : data.users.stream().filter(u -> u.tokens.contains(token)).findFirst().orElse(null);
    }

    User userByInviteCode(String code) {
        return data.users.stream().filter(u -> code.equalsIgnoreCase(u.inviteCode)).findFirst().orElse(null);
    }

    Goods goods(int id) {
        return data.goods.stream().filter(g -> g.id == id).findFirst().orElse(null);
    }

    Post post(int id) {
        return data.posts.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    /** The channel a category belongs to, 0 when none. */
    int channelOf(int categoryId) {
        return data.channels.stream().filter(ch -> ch.categories.stream().anyMatch(c -> c.id == categoryId))
                .mapToInt(ch -> ch.id).findFirst().orElse(0);
    }

    /** Users holding codes for a goods, in user order. */
    List<User> holders(int goodsId) {
        return data.users.stream().filter(u -> u.codes.stream().anyMatch(c -> c.goodsId == goodsId)).collect(Collectors.toList());
    }
}

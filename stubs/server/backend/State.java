// Stand-in for the app's backend: its in-memory state, loaded from seed.json, and the JSON shapes the app's models read.
package backend;

import com.google.gson.JsonArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the stand-in knows. The fields that seed.json names are read from it (data that only
 * an administrator could create, plus seeded members); the rest is created by the app's requests.
 * Tests read these public fields; requests are served while holding this object's lock.
 */
public class State {

    public static class User {
        public long id, referrerUserId, stickAllianceId;
        public String loginName, password, xiangyouName, avatar, ancestorsAddr, nowAddr, introduce, picturesUir,
                phonenumber, referralCode, createTime, updateTime;
        public int sex, numberVisible, contribution;
        public double longitude, latitude;
        /** Ids of the users this user collected, in the order collected. */
        public Set<Long> collects = new LinkedHashSet<>();
        /** Per-friend phone visibility under numberVisible 2: 0 visible, 1 hidden (the default). */
        public Map<Long, Integer> visibleTo = new HashMap<>();
    }

    public static class Company {
        public long id, companyAlliance;
        public String companyName, companyLogo, companyTrade, companyEmail, companyUir, companyAddr, companyIntroduce,
                companyPictures, unifiedCode, companyNumber, createTime;
        public int recommendation, joinAlliance;
        public double longitude, latitude;
    }

    /** A user bound to a company with a duty. */
    public static class Binding {
        public long userId, companyId;
        public String duty, createTime;
    }

    public static class Chamber {
        public long id;
        public String allianceName, allianceLogo, allianceIntroduce;
    }

    /** A place in a chamber's organisational structure. */
    public static class OrgMember {
        public long allianceId, userId;
        public String duty;
    }

    public static class News {
        public long id, allianceId;
        public String pictureUir, activityTitle, activitySketch, activityContent, createTime;
    }

    /** A supply (in {@link #supplies}) or demand (in {@link #demands}) item. */
    public static class Item {
        public long id, issuerUserId, pv;
        public String title, content, pictures, contacts, contactNumber, contactAddr, createTime, updateTime;
        public int price, upperLower = 1;
    }

    public static class Guestbook {
        public long id, createUserId, receiveUserId;
        public String content, createTime;
        public int readerStatus;
    }

    /** messageType 1 = report notice, else system; receiveUserId 0 = every user. */
    public static class Message {
        public long id, receiveUserId;
        public String title, content, createTime;
        public int messageType, receiveType = 1;
    }

    public static class Contribution {
        public long id, userId, inviteeUserId;
        public int type, add;
        public String log, createTime;
    }

    public static class Invitation {
        public long userId, inviteeUserId;
        public String remark, inviteeTime;
    }

    public static class Feedback {
        public long userId;
        public String content, createTime;
    }

    public static class Report {
        public long userId, reportedUserId;
        public String content, createTime;
    }

    public static class CallRecord {
        public long contactUserId, receiveUserId, infoId;
        public String contactNumber, infoType, createTime;
    }

    /** A contribution rule: on event ("register", "invite", "release") add points with this type and log. */
    public static class Rule {
        public String event, log;
        public int type, add;
    }

    public static class Article {
        public String title, body;
    }

    public static class Release {
        public String version, updateContent, apk;
        public int isMust;
    }

    // Seeded (administrator's) data.
    public List<User> users = new ArrayList<>();
    public List<Company> companies = new ArrayList<>();
    public List<Binding> bindings = new ArrayList<>();
    public List<Chamber> chambers = new ArrayList<>();
    public List<OrgMember> orgMembers = new ArrayList<>();
    public List<News> news = new ArrayList<>();
    public List<Item> supplies = new ArrayList<>();
    public List<Item> demands = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Rule> contributionRules = new ArrayList<>();
    public Map<String, Article> articles = new HashMap<>();
    public Map<String, String> advert = new HashMap<>();
    /** Placeholder images made at start: path → "#RRGGBB WxH". */
    public Map<String, String> images = new HashMap<>();
    public JsonArray industries = new JsonArray();
    public Release release;
    /** HTML of the invitation page; {name} and {code} are filled in. */
    public String invitationPage;

    // Created by the app's requests.
    public List<Guestbook> guestbooks = new ArrayList<>();
    public List<Contribution> contributions = new ArrayList<>();
    public List<Invitation> invitations = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    public List<Report> reports = new ArrayList<>();
    public List<CallRecord> calls = new ArrayList<>();
    /** Served files (uploads, placeholder images, the release APK): path → bytes. */
    public Map<String, byte[]> files = new HashMap<>();
    /** Verification codes sent: mobile + "|" + type → code, and mobile → last code. */
    public Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    public Map<String, Long> tokens = new HashMap<>();
    private long nextId = 1000;

    public synchronized long nextId() {
        return nextId++;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public User user(long id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByLogin(String loginName) {
        for (User u : users) if (u.loginName != null && u.loginName.equals(loginName)) return u;
        return null;
    }

    public Company company(long id) {
        for (Company c : companies) if (c.id == id) return c;
        return null;
    }

    public Chamber chamber(long id) {
        for (Chamber c : chambers) if (c.id == id) return c;
        return null;
    }

    public Binding binding(long userId, long companyId) {
        for (Binding b : bindings) if (b.userId == userId && b.companyId == companyId) return b;
        return null;
    }

    public List<Binding> bindingsOf(long userId) {
        List<Binding> list = new ArrayList<>();
        for (Binding b : bindings) if (b.userId == userId) list.add(b);
        return list;
    }

    /** Adds the points of the rule for this event to the user, with its record. */
    void award(User u, String event, User invitee) {
        for (Rule rule : contributionRules) {
            if (!rule.event.equals(event)) continue;
            Contribution c = new Contribution();
            c.id = nextId();
            c.userId = u.id;
            c.inviteeUserId = invitee == null ? 0 : invitee.id;
            c.type = rule.type;
            c.add = rule.add;
            c.log = rule.log;
            c.createTime = now();
            contributions.add(c);
            u.contribution += rule.add;
        }
    }

    /** A new member joins: register points, and an invitation record plus points for the referrer. */
    void joined(User u) {
        award(u, "register", null);
        User referrer = user(u.referrerUserId);
        if (referrer != null) {
            Invitation inv = new Invitation();
            inv.userId = referrer.id;
            inv.inviteeUserId = u.id;
            inv.remark = "通过邀请码 " + referrer.referralCode + " 注册";
            inv.inviteeTime = now();
            invitations.add(inv);
            award(referrer, "invite", u);
        }
    }

    // ---- JSON shapes of the app's models ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<String> split(String commaJoined) {
        List<String> list = new ArrayList<>();
        if (commaJoined != null) for (String s : commaJoined.split(",")) if (!s.trim().isEmpty()) list.add(s.trim());
        return list;
    }

    /** 0 when the owner's phone is visible to the viewer, 1 when it is hidden. */
    int phoneHidden(User owner, User viewer) {
        if (viewer != null && viewer.id == owner.id) return 0;
        if (owner.numberVisible == 0) return 0;
        if (owner.numberVisible == 2 && viewer != null) return owner.visibleTo.getOrDefault(viewer.id, 1);
        return 1;
    }

    /** LocalFriendBean of u as the viewer sees it; deep adds the first company. */
    Map<String, Object> friend(User u, User viewer, boolean deep) {
        int hidden = phoneHidden(u, viewer);
        User referrer = user(u.referrerUserId);
        List<Binding> own = bindingsOf(u.id);
        Binding first = own.isEmpty() ? null : own.get(0);
        boolean self = viewer != null && viewer.id == u.id;
        return map("id", u.id, "loginName", u.loginName, "xiangyouName", u.xiangyouName, "sex", u.sex,
                "avatar", u.avatar, "ancestorsAddr", u.ancestorsAddr, "nowAddr", u.nowAddr, "introduce", u.introduce,
                "picturesUir", u.picturesUir, "picturesUirList", split(u.picturesUir),
                "phonenumber", hidden == 0 ? u.phonenumber : null, "numberVisible", u.numberVisible,
                "numberVisibleOfLocalUser", hidden, "stickAllianceId", u.stickAllianceId,
                "contribution", u.contribution, "referrerUserId", u.referrerUserId,
                "referrerUserName", referrer == null ? null : referrer.xiangyouName,
                "referralCode", self ? u.referralCode : null, "longitude", u.longitude, "latitude", u.latitude,
                "isCollect", viewer != null && viewer.collects.contains(u.id) ? 1 : 0, "companyTotal", own.size(),
                "xiangyouFirstCompany", deep && first != null ? company(company(first.companyId), viewer, u, false) : null,
                "orgCompanyId", first == null ? 0 : first.companyId, "companyDuty", first == null ? null : first.duty,
                "createTime", u.createTime, "updateTime", u.updateTime);
    }

    Map<String, Object> login(User u, String token) {
        return map("id", u.id, "loginName", u.loginName, "xiangyouName", u.xiangyouName, "sex", u.sex,
                "ancestorsAddr", u.ancestorsAddr, "nowAddr", u.nowAddr, "avatar", u.avatar, "phonenumber", u.phonenumber,
                "numberVisible", u.numberVisible, "referralCode", u.referralCode, "referrerUserId", u.referrerUserId,
                "longitude", u.longitude, "latitude", u.latitude, "stickAllianceId", u.stickAllianceId,
                "token", token, "contribution", u.contribution);
    }

    /** CompanyBean; companyDutyName is dutyOf's duty there (else the first bound user's); deep adds the bound users. */
    Map<String, Object> company(Company c, User viewer, User dutyOf, boolean deep) {
        List<Object> dutyUsers = new ArrayList<>();
        String dutyName = null;
        for (Binding b : bindings) {
            if (b.companyId != c.id) continue;
            if (dutyName == null || dutyOf != null && b.userId == dutyOf.id) dutyName = b.duty;
            User u = user(b.userId);
            if (deep && u != null) dutyUsers.add(friend(u, viewer, false));
        }
        Chamber chamber = c.joinAlliance == 1 ? chamber(c.companyAlliance) : null;
        return map("id", c.id, "companyName", c.companyName, "companyLogo", c.companyLogo,
                "recommendation", c.recommendation, "companyTrade", c.companyTrade, "companyDutyName", dutyName,
                "companyAlliance", chamber == null ? 0 : chamber.id,
                "allianceLogo", chamber == null ? null : chamber.allianceLogo,
                "allianceName", chamber == null ? null : chamber.allianceName, "companyEmail", c.companyEmail,
                "companyUir", c.companyUir, "companyAddr", c.companyAddr, "companyIntroduce", c.companyIntroduce,
                "companyPictures", c.companyPictures, "companyPictureslist", split(c.companyPictures),
                "companyDutyUserList", dutyUsers, "unifiedCode", c.unifiedCode, "companyNumber", c.companyNumber,
                "joinAlliance", c.joinAlliance, "longitude", c.longitude, "latitude", c.latitude);
    }

    Map<String, Object> chamber(Chamber c, User viewer) {
        return map("id", c.id, "allianceName", c.allianceName, "allianceLogo", c.allianceLogo,
                "allianceIntroduce", c.allianceIntroduce, "isTop", viewer != null && viewer.stickAllianceId == c.id ? 1 : 0);
    }

    /** SupplyInfoBean (supply) or DemandInfoBean; the view count is "provisionInfoPv" in both. */
    Map<String, Object> item(Item i, boolean supply, User viewer) {
        String p = supply ? "provision" : "consume";
        User issuer = user(i.issuerUserId);
        return map("id", i.id, p + "Title", i.title, p + "Content", i.content, p + "Pictures", i.pictures,
                "picturesUirList", split(i.pictures), "price", i.price, "contacts", i.contacts,
                "contactNumber", i.contactNumber, "contactAddr", i.contactAddr, "issuerUserId", i.issuerUserId,
                "issuerUser", issuer == null ? null : friend(issuer, viewer, false), "provisionInfoPv", i.pv,
                "activityStatus", 1, "upperLower", i.upperLower, "updateTime", i.updateTime, "createTime", i.createTime);
    }

    Map<String, Object> guestbook(Guestbook g, User viewer) {
        User from = user(g.createUserId), to = user(g.receiveUserId);
        return map("id", g.id, "leaveWordContent", g.content, "readerStatus", g.readerStatus, "createTime", g.createTime,
                "createUser", from == null ? null : friend(from, viewer, false),
                "receiveUser", to == null ? null : friend(to, viewer, false));
    }

    static Map<String, Object> message(Message m) {
        return map("id", m.id, "title", m.title, "content", m.content, "createTime", m.createTime,
                "messageType", m.messageType);
    }
}

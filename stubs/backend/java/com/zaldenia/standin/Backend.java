/*
 * Stand-in for the campaign's backend server, which cannot be had. It serves the app's API
 * (https://<any host>/apis/1/user/<endpoint>), the image paths the app builds, uploaded profile
 * pictures and Google's geocoding call (/maps/api/geocode/json) over HTTPS on 127.0.0.1:443.
 * Content comes from stubs/backend/seed.json; accounts, sessions, cards, donations, contact
 * messages, volunteers and counters live in memory, readable by tests through the public fields.
 * Replies: HTTP 200, JSON, ReturnCode "1" on success, "0" with a ReturnMessage on failure.
 * Card numbers are kept masked and CVCs are dropped; neither is ever printed.
 */
package com.zaldenia.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    public static final String SEED = "stubs/backend/seed.json", PLACEHOLDER = "stubs/backend/placeholder.png",
            KEYSTORE = "target/test-tls.p12";
    /** Events farther than this from the follower's location (when known) are not listed. */
    public static final double EVENT_RADIUS_MILES = 100;

    static final String[] PROFILE = {"FirstName", "MI", "LastName", "Email", "MobileNumber", "ISDCode", "CountryId",
            "StateId", "CityName", "AddressLine1", "AddressLine2", "Zipcode", "BirthMonth", "BirthDayName",
            "Accupation", "Employer", "AddressId", "Latitude", "Longitude", "ProfilePic"};
    static final String[] FLAGS = {"IsHeadlineNotify", "IsNewsNotify", "IsEventNotify", "IsSkip", "IsEmailVerified"};
    static final String[] CARD = {"PaymentMethodId", "CardNumber", "CardType", "ExpiryYear", "ExpiryMonth",
            "CustomerProfileId", "CustomerPaymentProfileId", "IsPrimary"};
    static final String[] EVENT = {"EventId", "Title", "Content", "Location", "EventTime", "InvitationType"};
    static final String[] VOLUNTEER = {"FirstName", "MI", "LastName", "Email", "Mobile", "ISDCode", "Countryid",
            "Stateid", "CityName", "AddressLine1", "AddressLine2", "ZipCode"};
    static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM-dd-yyyy");

    private static Backend instance;
    static boolean log;

    /** Seed content; headlines and news carry ViewCount/ShareCount, messages ShareCount and OpenedBy (follower ids). */
    public final JSONObject seed;
    /** EncryptedFollowerId → follower (PROFILE and FLAGS keys, EncryptedFollowerId, PasswordHash, Device*). */
    public final JSONObject followers = new JSONObject();
    /** EncryptedSessionToken → EncryptedFollowerId, for every session not yet ended. */
    public final JSONObject sessions = new JSONObject();
    /** EncryptedFollowerId → JSONArray of cards (CARD keys plus holder and billing address). */
    public final JSONObject cards = new JSONObject();
    public final JSONArray donations = new JSONArray(), contacts = new JSONArray(), volunteers = new JSONArray();
    /** Mails the backend "sent": {To, Subject, Link} (e-mail validation, password reset). */
    public final JSONArray mails = new JSONArray();
    /** Uploaded pictures by path, e.g. "uploads/<follower id>/cropped.jpg". */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Set by tests: the next call of an endpoint fails as a broken server's would ("500": HTTP 500, "text": not JSON). */
    public final Map<String, String> faults = new java.util.concurrent.ConcurrentHashMap<>();
    /** When a request last came in or was answered (System.currentTimeMillis()). */
    public volatile long lastCall;

    private final Set<String> seedImages = new HashSet<>();
    private final byte[] placeholder;
    private final LocalDate today = LocalDate.now();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000;
    private HttpsServer server;

    /**
     * Starts the stand-in once per JVM on port 443 of the address that the hosts file gives the app's
     * host names (127.0.0.1 unless the build sets STANDIN_IP), with the seed data; later calls return it.
     */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                Backend b = new Backend();
                b.listen();
                instance = b;
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        log = true;
        start();
        System.out.println("Backend stand-in on https://" + InetAddress.getByName("api.example").getHostAddress() + ":443");
        Thread.currentThread().join();
    }

    Backend() throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        placeholder = Files.readAllBytes(Paths.get(PLACEHOLDER));
        for (String list : new String[]{"headlines", "news"})
            for (JSONObject o : items(list)) o.put("ViewCount", 0).put("ShareCount", 0);
        for (JSONObject o : items("messages")) o.put("ShareCount", 0).put("OpenedBy", new JSONArray());
        collectImages(seed);
    }

    private void listen() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; }));
        Thread starter = new Thread(server::start);   // the dispatcher thread inherits daemon: a test JVM can exit
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    // ------------------------------------------------------------------ accessors for tests

    /** The follower with this e-mail (any case), or null. */
    public synchronized JSONObject follower(String email) {
        for (JSONObject f : values(followers)) if (!email.isEmpty() && f.optString("Email").equalsIgnoreCase(email)) return f;
        return null;
    }

    public synchronized boolean sessionActive(String token) { return sessions.has(token); }

    public synchronized boolean passwordMatches(String email, String password) {
        JSONObject f = follower(email);
        return f != null && f.optString("PasswordHash").equals(hash(f.optString("EncryptedFollowerId"), password));
    }

    /** The cards of a follower (empty when none). */
    public synchronized JSONArray cardsOf(String followerId) {
        JSONArray a = cards.optJSONArray(followerId);
        return a == null ? new JSONArray() : a;
    }

    /** A seed item with its counters: item("headlines", "101").optInt("ViewCount"); lists: headlines, news, messages, events, offices. */
    public synchronized JSONObject item(String list, String id) {
        for (JSONObject o : items(list)) if (id.equals(itemId(o))) return o;
        return null;
    }

    public synchronized boolean opened(String messageId, String followerId) {
        JSONObject m = item("messages", messageId);
        return m != null && contains(m.optJSONArray("OpenedBy"), followerId);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) {
        lastCall = System.currentTimeMillis();
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/apis/1/user/")) {
                String fault = faults.remove(path.substring(13).trim());
                if ("500".equals(fault)) { ex.sendResponseHeaders(500, -1); return; }
                if ("text".equals(fault)) { send(ex, "text/html; charset=utf-8", "<html>Bad gateway</html>".getBytes(StandardCharsets.UTF_8)); return; }
                JSONObject reply;
                synchronized (this) { reply = api(path.substring(13).trim(), params(ex, body), ex, body); }
                if (log) System.out.println(ex.getRequestMethod() + " " + path + " -> " + reply.optString("ReturnCode"));
                send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/maps/api/geocode/json")) {
                JSONObject reply;
                // Only the address parameter is read; the key and any other query parameters are
                // ignored, whereas Google's Geocoding API answers REQUEST_DENIED when no valid key
                // is sent.
                synchronized (this) { reply = geocode(query(ex).getOrDefault("address", "").trim()); }
                send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] file;
                synchronized (this) { file = files.containsKey(path.substring(1)) ? files.get(path.substring(1)) : seedImages.contains(path.substring(1)) ? placeholder : null; }
                if (file == null) { ex.sendResponseHeaders(404, -1); return; }
                send(ex, path.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "image/png", file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            ex.close();
            lastCall = System.currentTimeMillis();
        }
    }

    private JSONObject api(String name, Map<String, String> p, HttpExchange ex, byte[] body) throws Exception {
        switch (name) {   // endpoints that need no session
            case "getcommondata":
                return ok("success").put("Countries", seed.getJSONArray("countries")).put("donationURL", seed.getString("donationURL"))
                        .put("DonationTypes", seed.getJSONArray("donationTypes")).put("RecurringTypes", seed.getJSONArray("recurringTypes"));
            case "signup": return signup(p);
            case "login": {
                JSONObject f = follower(v(p, "Email").trim());
                if (f == null || !passwordMatches(v(p, "Email").trim(), v(p, "Password"))) return fail("Invalid e-mail or password");
                for (String k : new String[]{"DeviceToken", "DeviceType", "DeviceId"}) f.put(k, v(p, k));
                return ok("Logged in successfully").put("UserDetail", userDetail(f, newSession(f)));
            }
            case "forgotpassword": {
                JSONObject f = follower(v(p, "Email").trim());
                if (f == null) return fail("No account found for this e-mail");
                mail(f, "Reset your password", "https://web.example/reset?code=" + token());
                return ok("Password reset instructions sent successfully to your e-mail");
            }
            case "profilepicupload": return upload(followers.optJSONObject(v(p, "FollowerId")), ex, body);
        }
        JSONObject f = session(p);
        if (f == null) return fail("Your session has ended, please log in again");
        String fid = f.getString("EncryptedFollowerId");
        switch (name) {
            case "logout":
                sessions.remove(v(p, "SessionToken"));
                return ok("Logged out successfully");
            case "validateemail":
                if (f.optString("Email").isEmpty()) return fail("No e-mail address to validate");
                mail(f, "Confirm your e-mail address", "https://web.example/validate?fid=" + fid + "&code=" + token());
                return ok("Validation e-mail sent successfully, please check your inbox");
            case "changepassword":
                if (v(p, "Password").isEmpty()) return fail("Please enter a new password");
                f.put("PasswordHash", hash(fid, v(p, "Password")));
                return ok("Password changed successfully");
            case "deleteaccount": {
                if (!"true".equalsIgnoreCase(v(p, "IsDelete"))) return fail("Account not deleted");
                followers.remove(fid);
                cards.remove(fid);
                for (String t : keys(sessions)) if (fid.equals(sessions.optString(t))) sessions.remove(t);
                return ok("Your account has been deleted successfully");
            }
            case "getfollowerinfo":
                return ok("success").put("UserDetail", userDetail(f, v(p, "SessionToken")));
            case "profileupdate": {
                JSONObject other = follower(v(p, "Email").trim());
                if (other != null && other != f) return fail("This e-mail is already registered");
                for (String k : PROFILE) if (p.containsKey(k)) f.put(k, k.equals("Email") ? p.get(k).trim() : p.get(k));
                return ok("Profile updated successfully").put("UserDetail", userDetail(f, v(p, "EncryptedSessionToken")));
            }
            case "notificationsetting": {
                String[][] wire = {{"IsHeadLineNotify", "IsHeadlineNotify"}, {"IsnewsNotify", "IsNewsNotify"}, {"IsEventNotify", "IsEventNotify"}};
                for (String[] w : wire) if (v(p, w[0]).matches("(?i)true|false")) f.put(w[1], v(p, w[0]).toLowerCase());
                return ok("Notification settings saved successfully");
            }
            case "exclusiveheadlines": return ok("success").put("HeadlineList", slice(seed.getJSONArray("headlines"), p));
            case "newslist": return ok("success").put("newsApiModel", slice(seed.getJSONArray("news"), p));
            case "headlinedetail": {
                JSONObject h = item("headlines", v(p, "HeadlineId"));
                return h == null ? fail("Headline not found") : ok("success").put("HeadlineDetail", h);
            }
            case "newsdetail": {
                JSONObject n = item("news", v(p, "NewsId"));
                return n == null ? fail("News not found") : ok("success").put("newsApiDetailModel", n);
            }
            case "headlineviewercount": return count("headlines", v(p, "HeadlineId"), "ViewCount");
            case "headlinesharecount": return count("headlines", v(p, "HeadlineId"), "ShareCount");
            case "newsviewercount": return count("news", v(p, "NewsId"), "ViewCount");
            case "newssharecount": return count("news", v(p, "NewsId"), "ShareCount");
            case "sharemessagecount": return count("messages", v(p, "MessageId"), "ShareCount");
            case "getinboxmessages": {
                JSONArray out = new JSONArray();
                for (JSONObject m : items("messages")) out.put(message(m, fid));
                return ok("success").put("InboxApiModel", out);
            }
            case "getmessagedetail": {
                JSONObject m = item("messages", v(p, "MessageId"));
                return m == null ? fail("Message not found") : ok("success").put("MessageDetail", message(m, fid));
            }
            case "openinboxmessage": {
                JSONObject m = item("messages", v(p, "MessageId"));
                if (m == null) return fail("Message not found");
                if (!contains(m.getJSONArray("OpenedBy"), fid)) m.getJSONArray("OpenedBy").put(fid);
                return ok("success");
            }
            case "getevents": return events(p);
            case "getcampaignlocations": return ok("success").put("officeLocationModel", seed.getJSONArray("offices"));
            case "getaboutdetail": return ok("success").put("aboutApiModel", seed.getJSONObject("about"));
            case "contactus": {
                if (v(p, "Message").trim().isEmpty() || v(p, "Email").trim().isEmpty()) return fail("Please enter your e-mail and a message");
                JSONObject c = pick(p, "FirstName", "MI", "LastName", "Email", "Mobile", "IsdCode", "IsEmailRespnse", "Message", "FollowerId");
                contacts.put(c.put("ContactId", next()).put("CreateDate", today.format(MDY)));
                return ok("Your message was sent successfully");
            }
            case "getinvolvedadd": {
                if (v(p, "Email").trim().isEmpty()) return fail("Please enter your e-mail");
                JSONObject vol = volunteer(v(p, "Email").trim());
                if (vol == null) volunteers.put(vol = new JSONObject().put("InvolvedId", next()).put("CreateDate", today.format(MDY)).put("Status", "Active"));
                for (String k : VOLUNTEER) vol.put(k, k.equals("Email") ? v(p, k).trim() : v(p, k));
                vol.put("FollowerId", fid);
                return ok("Thank you for getting involved, you are registered successfully");
            }
            case "getinvolvebyemail": {
                JSONObject vol = volunteer(v(p, "Email").trim());
                if (vol == null) return fail("No volunteer record for this e-mail");
                JSONObject m = new JSONObject(vol.toString()).put("CountryName", "").put("stateName", "");
                for (JSONObject c : items("countries")) {
                    if (c.getString("CountryId").equals(vol.optString("Countryid"))) m.put("CountryName", c.getString("CountryName"));
                    for (JSONObject s : list(c.getJSONArray("States")))
                        if (s.getString("StateId").equals(vol.optString("Stateid"))) m.put("stateName", s.getString("StateName"));
                }
                return ok("success").put("involvedApiModel", m);
            }
            case "getpaymentmethods": {
                JSONArray out = new JSONArray();
                for (JSONObject c : list(cardsOf(fid))) out.put(pick(c, CARD));
                return ok("success").put("PaymentMethods", out);
            }
            case "paymentmethodinsert": return addCard(f, p);
            case "paymentmethodsetprimary": {
                JSONObject card = card(fid, v(p, "PaymentMethodId"));
                if (card == null) return fail("Payment method not found");
                for (JSONObject c : list(cardsOf(fid))) c.put("IsPrimary", c == card ? "true" : "false");
                return ok("Primary payment method updated successfully");
            }
            case "paymentmethoddelete": {
                JSONObject card = card(fid, v(p, "PaymentMethodId"));
                if (card == null) return fail("Payment method not found");
                JSONArray all = cardsOf(fid);
                for (int i = 0; i < all.length(); i++) if (all.get(i) == card) { all.remove(i); break; }
                if (card.getString("IsPrimary").equals("true") && all.length() > 0) all.getJSONObject(0).put("IsPrimary", "true");
                return ok("Payment method deleted successfully");
            }
            case "donate": {
                JSONObject card = card(fid, v(p, "PaymentMethodId"));
                if (card == null) return fail("Please select a valid payment method");
                BigDecimal amount;
                try { amount = new BigDecimal(v(p, "Amount").trim()); } catch (NumberFormatException e) { amount = BigDecimal.ZERO; }
                if (amount.signum() <= 0) return fail("Please enter a valid amount");
                JSONObject d = pick(p, "Amount", "DonationTypeId", "RecurringTypeId", "TransactionDate", "IsRecurring",
                        "Employer", "Accupation", "IsVolunteer", "IsHostingEvent", "SpouseName", "PaymentMethodId", "FollowerId");
                String txn = "TXN" + next();
                donations.put(d.put("DonationId", next()).put("TransactionId", txn).put("CardNumber", card.getString("CardNumber")));
                return ok("Thank you, your donation was received successfully").put("TransactionId", txn);
            }
        }
        return fail("Unknown request " + name);
    }

    // ------------------------------------------------------------------ endpoint helpers

    private JSONObject signup(Map<String, String> p) throws Exception {
        boolean skip = "true".equalsIgnoreCase(v(p, "IsSkip"));
        String email = v(p, "Email").trim();
        if (!skip && (email.isEmpty() || v(p, "Password").isEmpty())) return fail("Please enter your e-mail and a password");
        if (!skip && follower(email) != null) return fail("This e-mail is already registered");
        String fid = token();
        JSONObject f = new JSONObject().put("EncryptedFollowerId", fid);
        for (String k : PROFILE) f.put(k, skip ? "" : v(p, k));
        f.put("Email", skip ? "" : email).put("IsHeadlineNotify", "true").put("IsNewsNotify", "true").put("IsEventNotify", "true")
                .put("IsSkip", skip ? "true" : "false").put("IsEmailVerified", "false")
                .put("PasswordHash", skip ? "" : hash(fid, v(p, "Password")));
        for (String k : new String[]{"DeviceToken", "DeviceType", "DeviceId"}) f.put(k, v(p, k));
        followers.put(fid, f);
        return ok(skip ? "Welcome, guest" : "Signed up successfully").put("UserDetail", userDetail(f, newSession(f)));
    }

    private JSONObject addCard(JSONObject f, Map<String, String> p) throws Exception {
        String digits = v(p, "CardNumber").replaceAll("\\D", "");
        if (digits.length() < 12 || digits.length() > 19 || !luhn(digits)) return fail("Invalid card number");
        int month, year;
        try { month = Integer.parseInt(v(p, "ExpiryMonth").trim()); year = Integer.parseInt(v(p, "ExpiryYear").trim()); }
        catch (NumberFormatException e) { return fail("Invalid expiry date"); }
        if (year < 100) year += 2000;
        if (month < 1 || month > 12 || YearMonth.of(year, month).isBefore(YearMonth.now())) return fail("The card has expired");
        String fid = f.getString("EncryptedFollowerId");
        if (f.optString("CustomerProfileId").isEmpty()) f.put("CustomerProfileId", "CP" + next());
        JSONArray all = cardsOf(fid);
        cards.put(fid, all);
        JSONObject card = pick(p, "CardType", "CardHolderName", "Email", "FirstName", "LastName", "Mobile", "CountryId",
                "Country", "StateId", "State", "City", "Address1", "Address2", "Zipcode")
                .put("PaymentMethodId", next()).put("CustomerProfileId", f.getString("CustomerProfileId"))
                .put("CustomerPaymentProfileId", "CPP" + next())
                .put("CardNumber", "XXXX XXXX XXXX " + digits.substring(digits.length() - 4))
                .put("ExpiryMonth", String.valueOf(month)).put("ExpiryYear", String.valueOf(year))
                .put("IsPrimary", all.length() == 0 ? "true" : "false");
        all.put(card);
        return ok("Payment method added successfully").put("PaymentMethodInfo", pick(card, CARD));
    }

    private JSONObject events(Map<String, String> p) throws Exception {
        LocalDate day = today;
        try { day = LocalDate.parse(v(p, "RequestDate").substring(0, 10), MDY); } catch (RuntimeException ignored) { }
        double lat = num(v(p, "Latitude")), lng = num(v(p, "Longitude"));
        boolean located = !Double.isNaN(lat) && !Double.isNaN(lng) && (lat != 0 || lng != 0);
        JSONArray out = new JSONArray();
        List<JSONObject> byDate = items("events");
        byDate.sort((a, b) -> b.optInt("DayOffset") - a.optInt("DayOffset"));   // latest first: the app reverses the list
        for (JSONObject e : byDate) {
            LocalDate date = today.plusDays(e.getInt("DayOffset"));
            long left = ChronoUnit.DAYS.between(day, date);
            if (left < 0 || located && miles(lat, lng, e.getDouble("Latitude"), e.getDouble("Longitude")) > EVENT_RADIUS_MILES) continue;
            out.put(pick(e, EVENT).put("EventDate", date.format(MDY)).put("EventDayLeft", String.valueOf(left)));
        }
        return ok("success").put("eventApiModel", out);
    }

    private JSONObject upload(JSONObject f, HttpExchange ex, byte[] body) throws Exception {
        if (f == null) return fail("Unknown follower, please log in again");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!b.find()) return fail("No picture received");
        byte[] open = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, open, 0), head = start < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int end = head < 0 ? -1 : indexOf(body, ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1), head + 4);
        Matcher n = Pattern.compile("filename=\"([^\"/\\\\]+)\"").matcher(head < 0 ? "" : new String(body, start, head - start, StandardCharsets.ISO_8859_1));
        if (end < 0 || !n.find() || n.group(1).startsWith(".") || end == head + 4) return fail("No picture received");
        String dir = "uploads/" + f.getString("EncryptedFollowerId") + "/";
        files.put(dir + n.group(1), Arrays.copyOfRange(body, head + 4, end));
        return ok("Picture uploaded successfully").put("FilePath", dir);
    }

    private JSONObject geocode(String zip) throws Exception {
        // A result is returned only when the whole address is exactly one of the seed zip codes;
        // any other text, including a full street address, gives ZERO_RESULTS. Google's Geocoding
        // API resolves free-form addresses.
        JSONObject z = seed.getJSONObject("zipcodes").optJSONObject(zip);
        JSONArray results = new JSONArray();
        if (z != null) results.put(new JSONObject()
                .put("address_components", new JSONArray().put(new JSONObject().put("long_name", zip).put("short_name", zip)
                        .put("types", new JSONArray().put("postal_code"))))
                .put("formatted_address", z.getString("City") + ", " + z.getString("State") + " " + zip + ", USA")
                .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", z.getDouble("lat")).put("lng", z.getDouble("lng")))
                        .put("location_type", "APPROXIMATE"))
                .put("place_id", "zip-" + zip).put("types", new JSONArray().put("postal_code")));
        return new JSONObject().put("results", results).put("status", z == null ? "ZERO_RESULTS" : "OK");
    }

    private JSONObject userDetail(JSONObject f, String token) throws Exception {
        JSONObject u = pick(f, PROFILE);
        for (String k : FLAGS) u.put(k, f.optString(k));
        return u.put("EncryptedSessionToken", token).put("EncryptedFollowerId", f.getString("EncryptedFollowerId"));
    }

    /** The follower of a live session; logout/validateemail/most send SessionToken+FollowerId, changepassword/profileupdate the Encrypted* names. */
    private JSONObject session(Map<String, String> p) {
        String token = v(p, "SessionToken"), fid = v(p, "FollowerId");
        if (token.isEmpty()) { token = v(p, "EncryptedSessionToken"); fid = v(p, "EncryptedFollowerId"); }
        return !token.isEmpty() && fid.equals(sessions.optString(token, null)) ? followers.optJSONObject(fid) : null;
    }

    private String newSession(JSONObject f) throws Exception {
        String token = token();
        sessions.put(token, f.getString("EncryptedFollowerId"));
        return token;
    }

    private JSONObject message(JSONObject m, String fid) throws Exception {
        JSONObject out = new JSONObject(m.toString()).put("IsOpen", contains(m.getJSONArray("OpenedBy"), fid) ? "true" : "false");
        out.remove("OpenedBy");
        return out;
    }

    private JSONObject count(String list, String id, String field) throws Exception {
        JSONObject o = item(list, id);
        if (o == null) return fail("Item not found");
        o.put(field, o.getInt(field) + 1);
        return ok("success").put(field, String.valueOf(o.getInt(field)));
    }

    private JSONObject card(String fid, String id) throws Exception {
        for (JSONObject c : list(cardsOf(fid))) if (c.getString("PaymentMethodId").equals(id)) return c;
        return null;
    }

    private JSONObject volunteer(String email) throws Exception {
        for (JSONObject o : list(volunteers)) if (!email.isEmpty() && o.getString("Email").equalsIgnoreCase(email)) return o;
        return null;
    }

    private void mail(JSONObject f, String subject, String link) throws Exception {
        mails.put(new JSONObject().put("To", f.getString("Email")).put("Subject", subject).put("Link", link));
    }

    private void collectImages(Object o) throws Exception {
        if (o instanceof JSONArray) for (int i = 0; i < ((JSONArray) o).length(); i++) collectImages(((JSONArray) o).get(i));
        if (!(o instanceof JSONObject)) return;
        JSONObject j = (JSONObject) o;
        for (String k : keys(j)) if (k.equals("ImagePath")) seedImages.add(j.getString(k)); else collectImages(j.get(k));
    }

    // ------------------------------------------------------------------ small helpers

    private static JSONObject ok(String message) throws Exception {
        return new JSONObject().put("ReturnCode", "1").put("ReturnMessage", message);
    }

    private static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("ReturnCode", "0").put("ReturnMessage", message);
    }

    private static String v(Map<String, String> p, String key) { return p.containsKey(key) ? p.get(key) : ""; }

    /** New object with the given keys, "" for those missing (source: a JSONObject or the request params). */
    @SuppressWarnings("unchecked")
    private static JSONObject pick(Object from, String... keys) throws Exception {
        JSONObject r = new JSONObject();
        for (String k : keys) r.put(k, from instanceof JSONObject ? ((JSONObject) from).optString(k) : v((Map<String, String>) from, k));
        return r;
    }

    /** Form fields (UTF-8) or a JSON body, plus the query string. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) throws Exception {
        Map<String, String> p = query(ex);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) return p;
        if (type.contains("json") || text.trim().startsWith("{")) {
            JSONObject j = new JSONObject(text);
            for (String k : keys(j)) p.put(k, j.optString(k));
        } else {
            decode(text, p);
        }
        return p;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        return p;
    }

    private static void decode(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), val = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private List<JSONObject> items(String list) { return list(seed.optJSONArray(list)); }

    private static String itemId(JSONObject o) {
        for (String k : new String[]{"HeadlineId", "NewsId", "MessageId", "EventId", "OfficeId", "CountryId"}) if (o.has(k)) return o.optString(k);
        return null;
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> r = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) r.add(a.optJSONObject(i));
        return r;
    }

    private static List<JSONObject> values(JSONObject o) {
        List<JSONObject> r = new ArrayList<>();
        for (String k : keys(o)) r.add(o.optJSONObject(k));
        return r;
    }

    private static List<String> keys(JSONObject o) {
        List<String> r = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) r.add(it.next());
        return r;
    }

    private static boolean contains(JSONArray a, String s) {
        for (int i = 0; a != null && i < a.length(); i++) if (s.equals(a.optString(i))) return true;
        return false;
    }

    /** Items StartIndex..EndIndex (1-based, inclusive; the whole list when absent). */
    private static JSONArray slice(JSONArray a, Map<String, String> p) {
        double from = num(v(p, "StartIndex")), to = num(v(p, "EndIndex"));
        JSONArray r = new JSONArray();
        for (int i = Double.isNaN(from) ? 1 : Math.max(1, (int) from); i <= (Double.isNaN(to) ? a.length() : Math.min(a.length(), (int) to)); i++) r.put(a.opt(i - 1));
        return r;
    }

    private static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return Double.NaN; }
    }

    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(a));
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String hash(String salt, String password) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (byte x : h) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private String next() { return String.valueOf(++seq); }
}

/*
 * Each request enters handle, which splits the raw path into decoded segments, reads the query, a
 * form or JSON body and the sid cookie, logs the request and, holding the server's lock, calls
 * route. route sets currentUser from the session, so lists and details can mark favourites, then
 * picks a handler by first segment, method and exact segment count. Handlers return a JSON body or
 * a Res, or throw HttpError, which becomes a status error body with its code; other runtime
 * exceptions become 500. Data, accounts, sessions, photos, short links and recorded requests all
 * live in this instance, and tests read them through synchronized accessors.
 */
package server;

/*
 * Stands in for the app's own REST API and for the Mapbox geocoding service: a small working
 * server written from the app's callers alone (FavoritesDataManager, LocationDataSource and the
 * model containers). It listens on 127.0.0.1 only, serves a small data set of Austin TX listings
 * from stubs/server/data and keeps what reaches it so that tests can check it.
 *
 * Paths (reads are GET with query parameters; writes are POST with form fields unless noted):
 *
 * | App call (ApiService)               | Method + path                              | Params                                  | Returns                        |
 * |-------------------------------------|--------------------------------------------|-----------------------------------------|--------------------------------|
 * | searchApartments(Map)               | GET  /apartments/search                    | query map (see README-paths.md)         | apartment list {total,listings}|
 * | searchHomes(Map)                    | GET  /homes/search                         | query map                               | home list {total,listings}     |
 * | getApartmentDetails(id)             | GET  /apartments/{apartmentid}             |                                         | apartment details              |
 * | getHomeDetails(mls)                 | GET  /homes/{mlsnum}                       |                                         | home details                   |
 * | getSimilarHomes(mls)                | GET  /homes/{mlsnum}/similar               |                                         | home list                      |
 * | getAgentDetails(key)                | GET  /agents/{agentkey}                    | key or member number                    | agent                          |
 * | getBrokerDetails(key)               | GET  /brokers/{officekey}                  |                                         | broker                         |
 * | getBrokerAgentRoster(key)           | GET  /brokers/{officekey}/agents           |                                         | {agents:[...]}                 |
 * | getApartmentCommunities()           | GET  /communities                          |                                         | [{apartmentid,name}]           |
 * | getManagementCompanies()            | GET  /companies                            |                                         | [{ManagementName}]             |
 * | getFavoriteApartments()             | GET  /favorites/apartments                 | session cookie                          | apartment list                 |
 * | getFavoriteHomes()                  | GET  /favorites/homes                      | session cookie                          | home list                      |
 * | add/removeApartmentFavorite(s)      | POST /favorites/apartments/add or /remove  | id (one id or csv)                      | HarResponse                    |
 * | add/removeHomeFavorite(s)           | POST /favorites/homes/add or /remove       | id (one mlsnum or csv)                  | HarResponse                    |
 * | login(email,password,type)          | POST /account/login                        | email, password (md5 hex), type         | UserContainer + cookie         |
 * | socialSignIn(@Body data)            | POST /account/social                       | JSON body SocialSignInData              | {status,message,userinfo}      |
 * | signUp(Map)                         | POST /account/signup                       | firstname,lastname,phone,screenname,... | {userid,status,message,userinfo}|
 * | updateUser(id, Map)                 | POST /users/{userid}                       | profile fields or password              | HarResponse                    |
 * | confirmEmail(email)                 | POST /account/password/forgot              | email                                   | HarResponse                    |
 * | resetPassword(email, token)         | POST /account/password/reset               | email, token                            | HarResponse                    |
 * | deleteAccount(token)                | POST /account/delete                       | token = md5(userid + salt)              | HarResponse                    |
 * | getPhotoUrl(kind, id)               | GET  /photos/{member|user}/{id}/url        |                                         | HarResponse (url)              |
 * | (S3 stand-in upload)                | PUT or POST /photos/{member|agent}/{id}    | bucket member = user id, agent = member number | HarResponse (url)       |
 * | (photo served)                      | GET  /photos/{member|user}/{id}.jpg        |                                         | image bytes                    |
 * | sendContactRequest(type, id, Map)   | POST /contact/{type}/{id}                  | firstname,...,message[,mlnum]           | HarResponse                    |
 * | requestTour(Map)                    | POST /tour                                 | firstname,...,message                   | HarResponse                    |
 * | shortenUrl(HttpUrl)                 | GET  /shorten                              | url                                     | {result:{status,value}}        |
 * | (short link)                        | GET  /s/{code}                             |                                         | 302 to the long URL            |
 * | postTrackingAction(type, Map)       | POST /track/{actiontype}                   | id,itemtype,mlsnum,listingid,mlsorgid,zip| HarResponse                   |
 * | (listing photos)                    | GET  /img/{file}                           |                                         | image bytes                    |
 * | Mapbox geocoding client             | GET  /geocoding/v5/{mode}/{query}.json     | access_token,country,bbox,autocomplete,types,limit | GeocodingResponse   |
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class ApiServer {
    /**
     * Port main uses when no argument is given; start itself takes any port, and 0 lets the system
     * choose one.
     */
    public static final int DEFAULT_PORT = 8089;
    /** Same placeholder salt the app hashes with for the account-delete token. */
    public static final String TOKEN_SALT = "YOUR_TOKEN_SALT";
    /** The app's own web host: share links and short-URL inputs point at it. */
    static final String SITE = "https://www.listings.example";
    /**
     * Name of the session cookie: withSession sets it to a fresh random id and cookie() reads it
     * back from the request's Cookie headers.
     */
    static final String COOKIE = "sid";

    /**
     * HTML escaping is off so that characters such as = and & in URLs, for example the ?v= of
     * photo links, are written as they are instead of as Unicode escapes.
     */
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final Path dataDir;

    /**
     * Loaded once at start from the data files and only read afterwards; each element is the
     * file's JSON object as it stands, and the response builders copy fields out of it.
     */
    private final List<JsonObject> apartments, homes, agents, offices, companies, schools, places;
    /**
     * Parsed from accounts.json into a mutable list: sign-up and social sign-in append to it and
     * account deletion removes from it, so changes last only as long as this server runs.
     */
    private final List<Account> accounts;
    /**
     * Maps a session id to a user id. An entry is added on each sign-in and removed only when its
     * account is deleted, so one user can have several live sessions at once.
     */
    private final Map<String, Integer> sessions = new HashMap<>();
    /**
     * Uploaded photos keyed "user/ID" or "member/ID" as photoKey builds them; a new upload to a
     * key replaces the bytes and raises the version.
     */
    private final Map<String, Photo> photos = new LinkedHashMap<>();
    /**
     * Short code to long URL, in insertion order; nothing is ever removed, so the map's size gives
     * each new code in shorten.
     */
    private final Map<String, String> shortUrls = new LinkedHashMap<>();
    private final List<Map<String, String>> contactRequests = new ArrayList<>();
    private final List<Map<String, String>> tourRequests = new ArrayList<>();
    private final List<Map<String, String>> trackingActions = new ArrayList<>();
    private final List<Map<String, String>> mails = new ArrayList<>();
    private final List<Map<String, String>> searchQueries = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    /**
     * Reset token per lower-cased e-mail; a new forgot-password request replaces the older token
     * and a successful reset removes it.
     */
    private final Map<String, String> resetTokens = new HashMap<>();
    /** The signed-in user of the request being handled; lists and details mark its favourites. */
    private Account currentUser;

    /** Starts a server on 127.0.0.1:port with freshly loaded data. Port 0 picks a free port. */
    public static ApiServer start(int port) {
        // Binding failures from HttpServer.create and unreadable data files arrive as IOException
        // and are rethrown unchecked; a missing data directory or malformed JSON already throws
        // unchecked from the constructor.
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("API server could not start on port " + port, e);
        }
    }

    public static void main(String[] args) {
        // The optional first argument is the port; a value that is not a number ends main with
        // NumberFormatException before any server starts.
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("API server on " + server.baseUrl() + " with data from " + server.dataDir);
    }

    private ApiServer(int port) throws IOException {
        // dataDir has to be set before the load calls below, which all resolve their file names
        // against it.
        dataDir = findDataDir();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Taken from the bound address rather than the argument, so with port 0 the base URL and
        // every image and photo link built from it carry the port actually chosen.
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        apartments = load("apartments.json");
        homes = load("homes.json");
        agents = load("agents.json");
        offices = load("offices.json");
        companies = load("companies.json");
        schools = load("schools.json");
        places = load("places.json");
        // The anonymous TypeToken keeps the element type so Gson builds Account objects; fields
        // absent from the file keep their initial values, such as an empty member_number and empty
        // favourites.
        accounts = gson.fromJson(read("accounts.json"), new TypeToken<List<Account>>() {}.getType());
        // Daemon worker threads, so the pool's workers do not keep the JVM alive.
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        // A single context at the root receives every path; route does all the dispatching,
        // including the 404 for unknown paths.
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public void stop() {
        // stop(0) closes the listener without waiting for exchanges in progress, and shutdownNow
        // then interrupts the pool's workers.
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- What tests may look at ----
    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return base; }
    /**
     * Each accessor returns a copy taken under the lock, so a test's list does not change while
     * later requests arrive; the maps inside were stored unmodifiable.
     */
    public synchronized List<Map<String, String>> contactRequests() { return List.copyOf(contactRequests); }
    public synchronized List<Map<String, String>> tourRequests() { return List.copyOf(tourRequests); }
    public synchronized List<Map<String, String>> trackingActions() { return List.copyOf(trackingActions); }
    public synchronized List<Map<String, String>> mails() { return List.copyOf(mails); }
    public synchronized List<Map<String, String>> searchQueries() { return List.copyOf(searchQueries); }
    public synchronized Map<String, String> lastSearchQuery() {
        // The newest recorded search, including the _kind entry that withKind adds, or null when
        // no search has been made.
        return searchQueries.isEmpty() ? null : searchQueries.get(searchQueries.size() - 1);
    }
    /** Every request as "METHOD /path?query", oldest first. */
    public synchronized List<String> requests() { return List.copyOf(requests); }
    /** Uploaded photos by "member/ID" or "user/ID". */
    public synchronized Map<String, byte[]> uploadedPhotos() {
        Map<String, byte[]> out = new LinkedHashMap<>();
        // Only the bytes of each photo are exposed, keyed as stored; the version numbers stay
        // internal.
        photos.forEach((k, v) -> out.put(k, v.bytes));
        return out;
    }
    public synchronized Map<String, String> shortUrls() { return Map.copyOf(shortUrls); }
    /** The account's user id, or -1 when no account has this e-mail. */
    public synchronized int userId(String email) {
        Account a = byEmail(email);
        return a == null ? -1 : a.userid;
    }
    /** The account as the server keeps it (password as md5 hex), or null. */
    public synchronized Map<String, Object> account(String email) {
        Account a = byEmail(email);
        // The account goes through Gson to JSON and back into a map so a test sees the field
        // names; numbers come back as Double, so a userid of 7 reads 7.0.
        return a == null ? null : gson.fromJson(gson.toJson(a), new TypeToken<Map<String, Object>>() {}.getType());
    }
    public synchronized Set<String> favoriteApartments(String email) {
        Account a = byEmail(email);
        // Set.copyOf returns an unordered snapshot, so the insertion order the favourites keep
        // internally is lost here.
        return a == null ? Set.of() : Set.copyOf(a.favorites.apartments);
    }
    public synchronized Set<String> favoriteHomes(String email) {
        Account a = byEmail(email);
        return a == null ? Set.of() : Set.copyOf(a.favorites.homes);
    }

    // ---- Data ----
    private static final class Account {
        /**
         * One user as stored in accounts.json and changed by sign-up, profile updates and password
         * resets. A non-empty member_number marks a realtor for login and picks the member photo
         * key, and password holds md5 hex.
         */
        int userid;
        String email, password, firstname, lastname, screenname, phone;
        String member_number = "", officeid, officename, photo, social;
        int office_number, mls_premium, tos;
        Favorites favorites = new Favorites();
    }

    private static final class Favorites {
        /**
         * Ordered sets: adding an id twice keeps one copy at its first position, and the favourite
         * lists come back in the order ids were first added.
         */
        @SerializedName("apartments") Set<String> apartments = new LinkedHashSet<>();
        @SerializedName("homes") Set<String> homes = new LinkedHashSet<>();
    }

    private static final class Photo {
        final byte[] bytes;
        /**
         * Starts at 1 and grows by one per upload to the same key; links append it as ?v= so a
         * client sees a new URL after each upload.
         */
        final int version;
        Photo(byte[] bytes, int version) { this.bytes = bytes; this.version = version; }
    }

    private static Path findDataDir() {
        // The apiserver.data system property, when set, is used as it is, without checking that
        // the files exist.
        String prop = System.getProperty("apiserver.data");
        if (prop != null) return Paths.get(prop);
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            // The location of the compiled classes or jar is a second start, so the data is found
            // even when the working directory lies outside the project.
            starts.add(Paths.get(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the working directory is the only start
        }
        for (Path start : starts) {
            // Walks from each start up to the filesystem root. For a start of
            // /w/stubs/server/build the candidates are /w/stubs/server/build/stubs/server/data,
            // then /w/stubs/server/stubs/server/data, and so on until /w/stubs/server/data, which
            // is taken because it holds apartments.json.
            for (Path p = start; p != null; p = p.getParent()) {
                Path candidate = p.resolve("stubs/server/data");
                if (Files.isRegularFile(candidate.resolve("apartments.json"))) return candidate;
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dapiserver.data=DIR");
    }

    private String read(String name) throws IOException {
        return Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8);
    }

    private List<JsonObject> load(String name) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        // Each file must hold a JSON array of objects; anything else throws an unchecked Gson
        // exception that start does not catch, so the server never comes up.
        for (JsonElement e : JsonParser.parseString(read(name)).getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    // ---- HTTP plumbing ----
    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        /**
         * Carries the HTTP status a handler wants; handle catches it and answers with that code
         * and the message in a status body.
         */
        final int code;
        HttpError(int code, String message) { super(message); this.code = code; }
    }

    /**
     * Parsed request as handle builds it: seg holds the decoded non-empty path segments, form gets
     * urlencoded fields and the primitive members of a JSON object body, and cookieSid is the sid
     * value or null.
     */
    private static final class Req {
        String method, path;
        List<String> seg;
        Map<String, String> query, form;
        byte[] body;
        String cookieSid;
        Req(String method, String path) { this.method = method; this.path = path; }
        String q(String name) { return query.get(name); }
        String f(String name) { return form.get(name); }
    }

    /**
     * Response defaults are 200, the JSON content type and an empty body, which handle sends as no
     * body at all; handlers that serve images or redirects overwrite these.
     */
    private static final class Res {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        Map<String, String> headers = new LinkedHashMap<>();
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try (InputStream in = ex.getRequestBody()) {
            // The raw path is split before decoding, so an encoded slash inside an id stays within
            // its segment.
            Req req = new Req(ex.getRequestMethod().toUpperCase(Locale.ROOT), ex.getRequestURI().getRawPath());
            req.seg = new ArrayList<>();
            // Empty pieces are dropped, so /homes/123/ and //homes/123 both give [homes, 123] and
            // count two segments in route.
            for (String s : req.path.split("/")) if (!s.isEmpty()) req.seg.add(decodePath(s));
            req.query = parseForm(ex.getRequestURI().getRawQuery());
            req.body = in.readAllBytes();
            // String.valueOf turns a missing header into the text "null", so both prefix checks
            // simply fail instead of throwing.
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            req.form = ctype.startsWith("application/x-www-form-urlencoded")
                    ? parseForm(new String(req.body, StandardCharsets.UTF_8)) : new LinkedHashMap<>();
            // A JSON object body also fills form, with each string, number or boolean member as
            // text and nested objects, arrays and nulls left out, so handlers can read fields with
            // r.f either way; socialSignIn parses the raw body itself.
            if (ctype.startsWith("application/json")) {
                JsonElement body = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8));
                if (body.isJsonObject())
                    for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet())
                        if (e.getValue().isJsonPrimitive()) req.form.put(e.getKey(), e.getValue().getAsString());
            }
            req.cookieSid = cookie(ex.getRequestHeaders().get("Cookie"));
            // Everything from logging the request through routing runs under the server's monitor,
            // so only one request at a time touches accounts, sessions and the recorded lists, and
            // currentUser stays that request's user.
            synchronized (this) {
                String raw = ex.getRequestURI().getRawQuery();
                // Logged before routing, so requests that end in 400, 404 or 500 are in requests()
                // too.
                requests.add(req.method + " " + req.path + (raw == null ? "" : "?" + raw));
                try {
                    res = route(req);
                } catch (HttpError e) {
                    res = json(e.code, status("error", e.getMessage()));
                } catch (RuntimeException e) {
                    // Any other runtime failure becomes a 500 whose message holds the exception's
                    // class and text.
                    res = json(500, status("error", "Server error: " + e));
                }
            }
        }
        // Headers and the body are written after the lock is released, so a slow client does not
        // hold up other requests.
        res.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().set("Content-Type", res.type);
        // An empty body or a HEAD request is sent with length -1, which HttpServer takes as no
        // body; the 302 from redirect goes out this way.
        boolean noBody = res.body.length == 0 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(res.code, noBody ? -1 : res.body.length);
        if (!noBody) try (OutputStream out = ex.getResponseBody()) { out.write(res.body); }
        ex.close();
    }

    private static String decodePath(String s) {
        // URLDecoder would turn + into a space, which form encoding needs but a path does not, so
        // + is escaped first: "a+b" stays "a+b" while "a%20b" becomes "a b".
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        // A pair without = keeps its name with an empty value, and a repeated name keeps the last
        // value at its first position: "a=1&b&a=2" gives {a=2, b=}. Here + does decode to a space.
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            out.put(k, v);
        }
        return out;
    }

    private static String cookie(List<String> headers) {
        if (headers == null) return null;
        // Looks through every Cookie header and each ;-separated part and returns the first sid
        // value: "theme=dark; sid=ab12" gives "ab12", and no sid gives null.
        for (String h : headers)
            for (String part : h.split(";")) {
                String p = part.trim();
                if (p.startsWith(COOKIE + "=")) return p.substring(COOKIE.length() + 1);
            }
        return null;
    }

    private Res json(int code, Object body) {
        Res r = new Res();
        r.code = code;
        r.body = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private Res ok(Object body) { return json(200, body); }

    private static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /**
     * Returned rather than thrown, so callers write throw bad(...); the code is always 400.
     */
    private static HttpError bad(String message) { return new HttpError(400, message); }

    /**
     * Both the method and the exact number of segments must match, so a GET to /homes/123/x is not
     * taken as a details request.
     */
    private static boolean is(Req r, String method, int size) { return r.method.equals(method) && r.seg.size() == size; }

    private Res route(Req r) {
        // currentUser is set before any dispatch and read by the list and detail builders. It is a
        // field rather than an argument, which works because route only runs under the lock in
        // handle.
        currentUser = sessionUser(r);
        List<String> s = r.seg;
        String s0 = s.isEmpty() ? "" : s.get(0);
        String s1 = s.size() > 1 ? s.get(1) : "";
        switch (s0) {
            case "apartments":
                // The search test comes before the details test, which would otherwise treat
                // "search" as an apartment id.
                if (is(r, "GET", 2) && s1.equals("search")) return ok(searchApartments(r.query, true));
                if (is(r, "GET", 2)) return ok(apartmentDetails(s1));
                break;
            case "homes":
                if (is(r, "GET", 2) && s1.equals("search")) return ok(searchHomes(r.query, true));
                if (is(r, "GET", 2)) return ok(homeDetails(s1));
                if (is(r, "GET", 3) && s.get(2).equals("similar")) return ok(similarHomes(s1));
                break;
            case "agents":
                if (is(r, "GET", 2)) return ok(agentDetails(s1));
                break;
            case "brokers":
                if (is(r, "GET", 2)) return ok(brokerDetails(s1));
                if (is(r, "GET", 3) && s.get(2).equals("agents")) return ok(roster(s1));
                break;
            case "communities":
                if (is(r, "GET", 1)) return ok(communities());
                break;
            case "companies":
                if (is(r, "GET", 1)) return ok(companyNames());
                break;
            case "favorites":
                if (is(r, "GET", 2)) return ok(favoriteList(r, s1));
                // Here s1 is the kind and the third segment the action; changeFavorites rejects
                // other kinds or actions with 404.
                if (is(r, "POST", 3)) return ok(changeFavorites(r, s1, s.get(2)));
                break;
            case "account":
                // An unknown name under /account with two segments falls through to the password
                // checks and then to the 404 below.
                if (is(r, "POST", 2)) {
                    switch (s1) {
                        case "login": return login(r);
                        case "social": return socialSignIn(r);
                        case "signup": return signUp(r);
                        case "delete": return ok(deleteAccount(r));
                    }
                }
                if (is(r, "POST", 3) && s1.equals("password")) {
                    if (s.get(2).equals("forgot")) return ok(forgotPassword(r));
                    if (s.get(2).equals("reset")) return ok(resetPassword(r));
                }
                break;
            case "users":
                if (is(r, "POST", 2)) return ok(updateUser(r, s1));
                break;
            case "photos":
                // uploads come by S3 bucket: "member" holds consumers (user id), "agent" realtors (member number)
                if ((is(r, "PUT", 3) || is(r, "POST", 3))) return ok(uploadPhoto(r, s1.equals("member") ? "user" : s1, s.get(2)));
                // Reads differ by segment count: /photos/user/5/url answers with a link, while
                // /photos/user/5.jpg serves the bytes, photoKey stripping the extension.
                if (is(r, "GET", 4) && s.get(3).equals("url")) return ok(photoUrl(s1, s.get(2)));
                if (is(r, "GET", 3)) return servePhoto(s1, s.get(2));
                break;
            case "img":
                if (is(r, "GET", 2)) return serveImage(s1);
                break;
            case "contact":
                if (is(r, "POST", 3)) return ok(contact(r, s1, s.get(2)));
                break;
            case "tour":
                if (is(r, "POST", 1)) return ok(tour(r));
                break;
            case "shorten":
                if (is(r, "GET", 1) || is(r, "POST", 1)) return ok(shorten(r));
                break;
            case "s":
                if (is(r, "GET", 2)) return redirect(s1);
                break;
            case "track":
                if (is(r, "POST", 2)) return ok(track(r, s1));
                break;
            case "geocoding":
                // Matches only /geocoding/v5/{mode}/{query}.json; the query segment arrives
                // decoded, so austin%20tx.json reaches geocode as "austin tx.json".
                if (is(r, "GET", 4) && s1.equals("v5")) return geocode(r, s.get(2), s.get(3));
                break;
        }
        // Every path, method or segment count not handled above ends here; handle turns the
        // HttpError into a 404 status body.
        throw new HttpError(404, "No such path: " + r.method + " " + r.path);
    }

    // ---- Helpers on data ----
    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        // Missing and JSON null fields read as 0, so filters and counts treat absent numbers as
        // zero; string values that hold a number also parse.
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static int intOf(JsonObject o, String k) { return (int) num(o, k); }

    /**
     * True only for a numeric value equal to 1; 0, 2 or a missing field give false.
     */
    private static boolean flag(JsonObject o, String k) { return num(o, k) == 1; }

    private static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(k);
        // A field that is missing or not an array gives an empty list; number elements come back
        // as their text, so 12 reads "12".
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    private static double[] gps(JsonObject o) {
        // Apartments, homes and schools store gps as [latitude, longitude]: bounds compares index
        // 0 with the north and south edges. This differs from the [longitude, latitude] center of
        // the places used by geocode.
        JsonArray a = o.getAsJsonArray("gps");
        return new double[] {a.get(0).getAsDouble(), a.get(1).getAsDouble()};
    }

    private static double km(double[] a, double[] b) {
        // Flat-earth approximation used only to rank by distance: a degree of longitude is 111.32
        // km shrunk by the cosine of the mean latitude, and a degree of latitude is 110.57 km.
        // Points 0.01 degrees of latitude apart thus come out about 1.1 km apart.
        double dx = (a[1] - b[1]) * 111.32 * Math.cos(Math.toRadians((a[0] + b[0]) / 2));
        double dy = (a[0] - b[0]) * 110.57;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * A null file name stays null, so a listing without photos sends a JSON null rather than a
     * link.
     */
    private String img(String file) { return file == null ? null : base + "/img/" + file; }

    /**
     * Rounds to whole units with US grouping: 1234.5 becomes "$1,235" and 950 becomes "$950".
     */
    private static String money(double v) { return String.format(Locale.US, "$%,d", Math.round(v)); }

    /** A price with a metric suffix and at most one tenth below 100 units: 950, 3.2k, 12k, 1.5M. */
    private static String compact(long v) {
        if (v < 1000) return Long.toString(v);
        long unit = v < 1_000_000 ? 1000 : 1_000_000;
        // Counts tenths of the unit. 3250 gives 32 tenths of a thousand, printed "3.2k"; 3000
        // gives 30 tenths, and the zero tenth is dropped to "3k". From 100 tenths on, as for 12000
        // or 15400000, only the whole part is kept: "12k" or "15M".
        long tenths = v / (unit / 10);
        String n = tenths < 100 && tenths % 10 != 0 ? tenths / 10 + "." + tenths % 10 : Long.toString(tenths / 10);
        return n + (unit == 1000 ? "k" : "M");
    }

    private static String plain(double v) {
        // Whole numbers print without a decimal point, 2.0 as "2" and 1.5 as "1.5"; searchHomes
        // relies on this to match a lease_term of 12 against the text "12".
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static JsonArray arr(Object... values) {
        // Numbers stay JSON numbers, JsonElements are added as they are, and anything else becomes
        // text, with null as JSON null.
        JsonArray a = new JsonArray();
        for (Object v : values) {
            if (v instanceof JsonElement) a.add((JsonElement) v);
            else if (v instanceof Number) a.add((Number) v);
            else a.add(v == null ? null : String.valueOf(v));
        }
        return a;
    }

    private static JsonObject kv(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    private static String yesNo(boolean b) { return b ? "Yes" : "No"; }

    private static Set<String> csv(String v) {
        Set<String> out = new LinkedHashSet<>();
        // Splits on commas, trims each piece and drops empty ones and repeats: " a, ,b,a" gives
        // [a, b]. Null gives an empty set, which callers take as no filter.
        if (v != null) for (String p : v.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    /** A number from a query value such as "1500", "$1,500" or "2.5"; 400 when it is none. */
    private static Double number(Map<String, String> q, String name) {
        // An absent or blank value gives null, meaning no limit. Otherwise $, commas, plus signs
        // and whitespace are removed before parsing, so "$1,500" is 1500.0 and "abc" ends the
        // request with 400.
        String v = q.get(name);
        if (v == null || v.trim().isEmpty()) return null;
        try {
            return Double.parseDouble(v.replaceAll("[$,+\\s]", ""));
        } catch (NumberFormatException e) {
            throw bad("Parameter " + name + " is not a number: " + v);
        }
    }

    private static boolean checked(Map<String, String> q, String name) {
        String v = q.get(name);
        // Only "1", "true" or "yes", the last two in any case, count as ticked; a missing or other
        // value means the filter is off.
        return v != null && (v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes"));
    }

    private Account sessionUser(Req r) {
        // No cookie, an unknown sid or a sid whose account is gone all give null.
        Integer id = r.cookieSid == null ? null : sessions.get(r.cookieSid);
        return id == null ? null : byId(id);
    }

    private Account byId(int id) {
        for (Account a : accounts) if (a.userid == id) return a;
        return null;
    }

    private Account byEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts) if (email.trim().equalsIgnoreCase(a.email)) return a;
        return null;
    }

    private JsonObject apartmentById(String apartmentId) {
        // Apartment ids match ignoring case, while homeByMls below compares MLS numbers exactly.
        for (JsonObject a : apartments) if (str(a, "apartmentid").equalsIgnoreCase(apartmentId)) return a;
        return null;
    }

    private JsonObject homeByMls(String mls) {
        for (JsonObject h : homes) if (str(h, "mlsnum").equals(mls)) return h;
        return null;
    }

    private JsonObject find(List<JsonObject> list, String key, String value) {
        // Returns the first element whose field equals value ignoring case, or null; value itself
        // must not be null.
        for (JsonObject o : list) if (value.equalsIgnoreCase(str(o, key))) return o;
        return null;
    }

    // ---- Search ----
    /** Bounds filter from map_tools_nwlat/nwlng/selat/selng; null when no bounds were sent. */
    private static Predicate<JsonObject> bounds(Map<String, String> q) {
        // Either all four corners or none may be sent: none gives null and no area filter, and
        // some but not all end in 400. With nwlat 30.4, nwlng -97.9, selat 30.2 and selng -97.6, a
        // point is kept when its latitude lies in 30.2..30.4 and its longitude in -97.9..-97.6,
        // edges included.
        Double n = number(q, "map_tools_nwlat"), w = number(q, "map_tools_nwlng");
        Double so = number(q, "map_tools_selat"), e = number(q, "map_tools_selng");
        if (n == null && w == null && so == null && e == null) return null;
        if (n == null || w == null || so == null || e == null) throw bad("Map bounds need all four corners");
        return o -> {
            double[] p = gps(o);
            return p[0] <= n && p[0] >= so && p[1] >= w && p[1] <= e;
        };
    }

    private static boolean inRange(double v, Double min, Double max) {
        // A null bound is open, and both bounds are inclusive: 1500 is in range for a max of 1500.
        return (min == null || v >= min) && (max == null || v <= max);
    }

    private List<JsonObject> plans(JsonObject apt) {
        List<JsonObject> out = new ArrayList<>();
        // Each plan is stored as the array [name, bed, bath, sqft, price] and turned into an
        // object with those keys; the list is rebuilt on every call.
        for (JsonElement e : apt.getAsJsonArray("plans")) {
            JsonArray p = e.getAsJsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("name", p.get(0).getAsString());
            o.addProperty("bed", p.get(1).getAsInt());
            o.addProperty("bath", p.get(2).getAsDouble());
            o.addProperty("sqft", p.get(3).getAsInt());
            o.addProperty("price", p.get(4).getAsInt());
            out.add(o);
        }
        return out;
    }

    private double planStat(JsonObject apt, String key, boolean max) {
        // Minimum or maximum of one plan field over all plans; an apartment without plans yields
        // 0.
        return plans(apt).stream().mapToDouble(p -> num(p, key)).reduce(max ? Math::max : Math::min).orElse(0);
    }

    private JsonObject searchApartments(Map<String, String> q, boolean keep) {
        // The query is recorded before any parameter is checked, so a search that ends in 400
        // still appears in searchQueries.
        if (keep) searchQueries.add(withKind(q, "apartments"));
        List<JsonObject> found = new ArrayList<>();
        // An ids list bypasses every filter and the sort: listings come in the order the ids were
        // given, and unknown ids are skipped.
        if (q.containsKey("ids")) {
            for (String id : csv(q.get("ids"))) {
                JsonObject a = apartmentById(id);
                if (a != null) found.add(a);
            }
        } else {
            Predicate<JsonObject> inBounds = bounds(q);
            Double pMin = number(q, "price_min"), pMax = number(q, "price_max");
            Double bMin = number(q, "beds_min"), bMax = number(q, "beds_max");
            Double baMin = number(q, "baths_min"), baMax = number(q, "baths_max");
            Double sMin = number(q, "sqft_min"), sMax = number(q, "sqft_max");
            Double yMin = number(q, "year_min"), yMax = number(q, "year_max");
            Set<String> features = csv(q.get("features"));
            String company = q.get("management"), name = q.get("name");
            for (JsonObject a : apartments) {
                if (inBounds != null && !inBounds.test(a)) continue;
                // one floor plan has to meet every unit filter at once
                boolean unit = plans(a).stream().anyMatch(p -> inRange(num(p, "price"), pMin, pMax)
                        && inRange(num(p, "bed"), bMin, bMax) && inRange(num(p, "bath"), baMin, baMax)
                        && inRange(num(p, "sqft"), sMin, sMax));
                // For example, plans of 1 bed at 1200 and 2 beds at 1800 fail beds_min 2 with
                // price_max 1500, though each filter alone is met by some plan.
                if (!unit || !inRange(num(a, "year"), yMin, yMax)) continue;
                // With pets ticked, allowing either dogs or cats is enough.
                if (checked(q, "pets") && !flag(a, "dog") && !flag(a, "cat")) continue;
                Set<String> has = strings(a, "features").stream().map(x -> x.toLowerCase(Locale.ROOT)).collect(Collectors.toSet());
                // Every requested feature must be present, compared without case.
                if (!features.stream().allMatch(f -> has.contains(f.toLowerCase(Locale.ROOT)))) continue;
                if (company != null && !company.isEmpty() && !company.equalsIgnoreCase(str(a, "company"))) continue;
                // management must equal the company ignoring case, and name need only be contained
                // in the apartment name; an empty value of either is ignored.
                if (name != null && !name.isEmpty() && !str(a, "name").toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) continue;
                found.add(a);
            }
            sortApartments(found, q.get("sort"));
        }
        return apartmentList(found, currentUser);
    }

    private void sortApartments(List<JsonObject> list, String sort) {
        if (sort == null || sort.isEmpty()) return;
        // The sort value is a key with an optional direction, such as "minrent" or "maxrent asc".
        // Min keys and name default to ascending and max keys to descending; a second word of desc
        // makes the order descending, any other second word ascending, and an unknown key ends in
        // 400.
        String[] p = sort.trim().toLowerCase(Locale.ROOT).split("\\s+");
        Comparator<JsonObject> c;
        boolean desc;
        switch (p[0]) {
            case "minrent": c = Comparator.comparingDouble(a -> planStat(a, "price", false)); desc = false; break;
            case "maxrent": c = Comparator.comparingDouble(a -> planStat(a, "price", true)); desc = true; break;
            case "minsize": c = Comparator.comparingDouble(a -> planStat(a, "sqft", false)); desc = false; break;
            case "maxsize": c = Comparator.comparingDouble(a -> planStat(a, "sqft", true)); desc = true; break;
            case "name": c = Comparator.comparing(a -> str(a, "name")); desc = false; break;
            default: throw bad("Unknown sort: " + sort);
        }
        if (p.length > 1) desc = p[1].equals("desc");
        list.sort(desc ? c.reversed() : c);
    }

    private JsonObject apartmentList(List<JsonObject> found, Account user) {
        // Builds the summary shape the list screens read. Rent and size ranges come from the floor
        // plans, favorited is 1 only when the signed-in user saved this apartmentid, and total is
        // the count of everything found, since no paging is applied.
        JsonArray listings = new JsonArray();
        for (JsonObject a : found) {
            JsonObject o = new JsonObject();
            o.addProperty("id", intOf(a, "id"));
            o.addProperty("apartmentid", str(a, "apartmentid"));
            for (String k : List.of("name", "address", "city", "state", "zip")) o.addProperty(k, str(a, k));
            // Rents are money strings such as "$1,200", while the bed, bath and size ranges go out
            // through plain, as "1" or "1.5".
            o.addProperty("minrent", money(planStat(a, "price", false)));
            o.addProperty("maxrent", money(planStat(a, "price", true)));
            o.addProperty("photo", img(strings(a, "photos").stream().findFirst().orElse(null)));
            o.addProperty("favorited", user != null && user.favorites.apartments.contains(str(a, "apartmentid")) ? 1 : 0);
            o.add("gps", a.get("gps"));
            o.addProperty("minbeds", plain(planStat(a, "bed", false)));
            o.addProperty("maxbeds", plain(planStat(a, "bed", true)));
            o.addProperty("minbaths", plain(planStat(a, "bath", false)));
            o.addProperty("maxbaths", plain(planStat(a, "bath", true)));
            o.addProperty("minsqft", plain(planStat(a, "sqft", false)));
            o.addProperty("maxsqft", plain(planStat(a, "sqft", true)));
            listings.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", found.size());
        out.add("listings", listings);
        return out;
    }

    /**
     * Half baths count as halves: 2 full and 1 half make 2.5, the value that baths_min and
     * baths_max are compared with.
     */
    private static double baths(JsonObject h) { return num(h, "fullbath") + 0.5 * num(h, "halfbath"); }

    private JsonObject searchHomes(Map<String, String> q, boolean keep) {
        if (keep) searchQueries.add(withKind(q, "homes"));
        List<JsonObject> found = new ArrayList<>();
        // An mlsnums list, like ids for apartments, skips all filters and the sort, keeps the
        // given order and drops unknown numbers.
        if (q.containsKey("mlsnums")) {
            for (String id : csv(q.get("mlsnums"))) {
                JsonObject h = homeByMls(id);
                if (h != null) found.add(h);
            }
        } else {
            Predicate<JsonObject> inBounds = bounds(q);
            Set<String> types = csv(q.get("ptype"));
            Double pMin = number(q, "price_min"), pMax = number(q, "price_max");
            Double bMin = number(q, "beds_min"), bMax = number(q, "beds_max");
            Double baMin = number(q, "baths_min"), baMax = number(q, "baths_max");
            Double sMin = number(q, "sqft_min"), sMax = number(q, "sqft_max");
            Double yMin = number(q, "year_min"), yMax = number(q, "year_max");
            Double term = number(q, "lease_term");
            Set<String> pets = csv(q.get("pets")).stream().map(x -> x.toLowerCase(Locale.ROOT)).collect(Collectors.toSet());
            String agent = q.get("agentlistid"), office = q.get("listing_officeid");
            for (JsonObject h : homes) {
                if (inBounds != null && !inBounds.test(h)) continue;
                // Property types are matched exactly, so the ptype values must be the data's codes
                // such as single_family, not the display names in PTYPES.
                if (!types.isEmpty() && !types.contains(str(h, "ptype"))) continue;
                if (!inRange(num(h, "price"), pMin, pMax) || !inRange(num(h, "bed"), bMin, bMax)
                        || !inRange(baths(h), baMin, baMax) || !inRange(num(h, "sqft"), sMin, sMax)
                        || !inRange(num(h, "year"), yMin, yMax)) continue;
                // pets lists the accepted values, for example "yes,case by case"; a home passes
                // when its own pets text equals one of them ignoring case.
                if (!pets.isEmpty() && !pets.contains(str(h, "pets").toLowerCase(Locale.ROOT))) continue;
                boolean features = true;
                // Each ticked amenity must be flagged 1 on the home; unticked ones are not
                // checked.
                for (String f : List.of("pool", "wheelchair", "elevator", "tennis", "gated", "furnished"))
                    if (checked(q, f) && !flag(h, f)) features = false;
                if (!features) continue;
                // A lease_term of 12 or 12.0 becomes "12" through plain and must be one of the
                // home's lease terms.
                if (term != null && !strings(h, "lease_terms").contains(plain(term))) continue;
                // Unlike the apartment management and name filters, an empty agentlistid or
                // listing_officeid is not ignored; it matches only homes whose field equals the
                // empty text.
                if (agent != null && !agent.equalsIgnoreCase(str(h, "agent"))) continue;
                if (office != null && !office.equalsIgnoreCase(str(h, "office"))) continue;
                found.add(h);
            }
            sortHomes(found, q.get("sort"));
        }
        return homeList(found, currentUser);
    }

    private static void sortHomes(List<JsonObject> list, String sort) {
        if (sort == null || sort.isEmpty()) return;
        // Sorts by price, size or year, each under either of two names, ascending unless the
        // second word is desc; any other key ends in 400, and an empty or absent sort keeps the
        // data order.
        String[] p = sort.trim().toLowerCase(Locale.ROOT).split("\\s+");
        Comparator<JsonObject> c;
        switch (p[0]) {
            case "listprice": case "price": c = Comparator.comparingDouble(h -> num(h, "price")); break;
            case "bldgsqft": case "sqft": c = Comparator.comparingDouble(h -> num(h, "sqft")); break;
            case "yearbuilt": case "year": c = Comparator.comparingDouble(h -> num(h, "year")); break;
            default: throw bad("Unknown sort: " + sort);
        }
        list.sort(p.length > 1 && p[1].equals("desc") ? c.reversed() : c);
    }

    /**
     * Maps data codes to the property type names shown to the user; a code not listed is passed
     * through unchanged.
     */
    private static final Map<String, String> PTYPES = Map.of("single_family", "Single-Family",
            "townhouse", "Townhouse", "condo", "Condo", "multi_family", "Multi-Family");

    private JsonObject homeList(List<JsonObject> found, Account user) {
        JsonArray listings = new JsonArray();
        for (JsonObject h : found) {
            JsonObject o = new JsonObject();
            o.addProperty("id", intOf(h, "id"));
            for (String k : List.of("address", "city", "state", "zip")) o.addProperty(k, str(h, k));
            // price goes out as a whole number and price_label as compact text, so 1850 gives
            // "1.8k", the tenths being cut off rather than rounded.
            o.addProperty("price", intOf(h, "price"));
            // The app's home pin puts "$" before the label, as the apartment pins do before their compact prices.
            o.addProperty("price_label", compact(Math.round(num(h, "price"))));
            o.addProperty("photo", img(strings(h, "photos").stream().findFirst().orElse(null)));
            // bookmarked is keyed by mlsnum, matching how home favourites are stored.
            o.addProperty("bookmarked", user != null && user.favorites.homes.contains(str(h, "mlsnum")) ? 1 : 0);
            o.add("gps", h.get("gps"));
            for (String k : List.of("bed", "halfbath", "fullbath", "sqft")) o.addProperty(k, intOf(h, k));
            o.addProperty("propertytype", PTYPES.getOrDefault(str(h, "ptype"), str(h, "ptype")));
            o.addProperty("status_text", str(h, "status"));
            o.addProperty("mlsnum", str(h, "mlsnum"));
            // Every home is reported as a lease listing.
            o.addProperty("type", "lease");
            listings.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", found.size());
        out.add("listings", listings);
        return out;
    }

    private static Map<String, String> withKind(Map<String, String> q, String kind) {
        // Copies the query and adds _kind (apartments or homes) so tests can tell searches apart;
        // a query parameter named _kind is overwritten, and the copy is unmodifiable.
        Map<String, String> m = new LinkedHashMap<>(q);
        m.put("_kind", kind);
        return Collections.unmodifiableMap(m);
    }

    // ---- Details ----
    private List<JsonObject> nearest(List<JsonObject> list, double[] from, JsonObject self, int limit) {
        // Sorted by km from the given point and cut to limit. self is left out by identity, and
        // callers pass null when the list cannot contain the subject.
        return list.stream().filter(o -> o != self)
                .sorted(Comparator.comparingDouble(o -> km(gps(o), from))).limit(limit).collect(Collectors.toList());
    }

    private JsonObject schoolsNear(double[] at) {
        JsonObject out = new JsonObject();
        // For each level E, M and S, picks the nearest school of that level; a level with no
        // school is left out of the object rather than sent empty. The rating maxima of 5 and 3
        // are fixed.
        for (String level : List.of("E", "M", "S")) {
            schools.stream().filter(s -> level.equals(str(s, "level")))
                    .min(Comparator.comparingDouble(s -> km(gps(s), at))).ifPresent(s -> {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", intOf(s, "id"));
                        for (String k : List.of("name", "address", "grades")) o.addProperty(k, str(s, k));
                        o.addProperty("url", SITE + "/schools/" + intOf(s, "id"));
                        JsonObject rating = new JsonObject();
                        rating.addProperty("index", intOf(s, "index"));
                        rating.addProperty("indexmax", 5);
                        rating.addProperty("destinctive", intOf(s, "destinctive"));
                        rating.addProperty("destinctivemax", 3);
                        o.add("rating", rating);
                        out.add(level, o);
                    });
        }
        return out;
    }

    /**
     * Map feature codes to amenity labels; insertion order fixes the order the labels appear in
     * details, whatever order the apartment lists its features in.
     */
    private static final Map<String, String> COMMUNITY = new LinkedHashMap<>();
    private static final Map<String, String> UNIT = new LinkedHashMap<>();
    static {
        COMMUNITY.put("Pool", "Swimming Pool");
        COMMUNITY.put("Fitness", "Fitness Center");
        COMMUNITY.put("TennisCourt", "Tennis Court");
        COMMUNITY.put("GatedEntrance", "Gated Entrance");
        COMMUNITY.put("Elevator", "Elevator");
        COMMUNITY.put("Garage", "Garage Parking");
        UNIT.put("WasherDryer", "Washer/Dryer Connections");
        UNIT.put("Dishwasher", "Dishwasher");
        UNIT.put("Balcony", "Balcony or Patio");
        UNIT.put("HandicapUnit", "Wheelchair Accessible Units");
    }

    /**
     * 0 gives "Studio", 1 gives "1 Bedroom" and 3 gives "3 Bedrooms"; these labels group the floor
     * units.
     */
    private static String bedsLabel(int bed) { return bed == 0 ? "Studio" : bed == 1 ? "1 Bedroom" : bed + " Bedrooms"; }

    /**
     * Builds the full apartment page. Prices, bed and size ranges come from the floor plans again,
     * the schools are the nearest per level, and the page ends with the four nearest homes and the
     * four nearest other apartments.
     */
    private JsonObject apartmentDetails(String apartmentId) {
        JsonObject a = apartmentById(apartmentId);
        if (a == null) throw new HttpError(404, "No apartment " + apartmentId);
        Account user = currentUser;
        String share = SITE + "/apartments/" + str(a, "apartmentid");
        List<String> features = strings(a, "features");
        JsonObject o = new JsonObject();
        o.addProperty("id", str(a, "apartmentid"));
        for (String k : List.of("name", "address", "city", "state", "zip")) o.addProperty(k, str(a, k));
        o.addProperty("description", str(a, "desc"));
        // The int casts cut the plan values toward zero; baths stay doubles so 1.5 survives.
        o.addProperty("price_min", (int) planStat(a, "price", false));
        o.addProperty("price_max", (int) planStat(a, "price", true));
        JsonArray photoUrls = new JsonArray();
        for (String p : strings(a, "photos")) photoUrls.add(img(p));
        o.add("photos", photoUrls);
        o.add("gps", a.get("gps"));
        o.add("schools", schoolsNear(gps(a)));
        o.addProperty("favorited", user != null && user.favorites.apartments.contains(str(a, "apartmentid")) ? 1 : 0);
        o.addProperty("shareurl", share);
        JsonObject general = new JsonObject();
        general.addProperty("Number of Units", plain(num(a, "units")));
        general.addProperty("Year Built", plain(num(a, "year")));
        o.add("general", general);
        o.addProperty("unittype_min", (int) planStat(a, "bed", false));
        o.addProperty("unittype_max", (int) planStat(a, "bed", true));
        o.addProperty("baths_min", planStat(a, "bath", false));
        o.addProperty("baths_max", planStat(a, "bath", true));
        o.addProperty("unitsize_min", (int) planStat(a, "sqft", false));
        o.addProperty("unitsize_max", (int) planStat(a, "sqft", true));
        o.addProperty("dogallowed", intOf(a, "dog"));
        o.addProperty("catallowed", intOf(a, "cat"));
        o.add("fees", a.get("fees"));
        JsonObject floorUnits = new JsonObject();
        // Floor units are grouped under their bed label, each group appearing at the first plan
        // with that bed count.
        for (JsonObject p : plans(a)) {
            String group = bedsLabel(intOf(p, "bed"));
            if (!floorUnits.has(group)) floorUnits.add(group, new JsonArray());
            JsonObject u = p.deepCopy();
            // The floor-plan picture cycles through three files by bed count: 0 beds give p1.png,
            // 1 gives p2, 2 gives p3 and 3 wraps back to p1.
            u.addProperty("floor_plan", img("p" + (1 + intOf(p, "bed") % 3) + ".png"));
            // Baths are rounded up for the unit type, so 2 beds with 1.5 baths read "2x2".
            u.addProperty("unittype", intOf(p, "bed") + "x" + plain(Math.ceil(num(p, "bath"))));
            // The washer/dryer text comes from the apartment's features and is the same for all
            // its units.
            u.addProperty("washer_dryer", features.contains("WasherDryer") ? "Connections" : "None");
            u.addProperty("share_url", share + "#" + str(p, "name"));
            floorUnits.getAsJsonArray(group).add(u);
        }
        o.add("floor_units", floorUnits);
        JsonArray community = new JsonArray(), unit = new JsonArray();
        COMMUNITY.forEach((k, v) -> { if (features.contains(k)) community.add(v); });
        UNIT.forEach((k, v) -> { if (features.contains(k)) unit.add(v); });
        o.add("unit_amenities", unit);
        o.add("community_amenities", community);
        JsonObject contact = new JsonObject();
        contact.addProperty("name", str(a, "company"));
        contact.addProperty("phone", str(a, "phone"));
        JsonArray hours = new JsonArray();
        // Every apartment gets these same three office-hour rows.
        for (String[] h : new String[][] {{"Mon-Fri", "9:00 AM - 6:00 PM"}, {"Saturday", "10:00 AM - 5:00 PM"}, {"Sunday", "Closed"}}) {
            JsonObject x = new JsonObject();
            x.addProperty("dispDay", h[0]);
            x.addProperty("dispHours", h[1]);
            hours.add(x);
        }
        contact.add("office_hours_list", hours);
        o.add("contact", contact);
        // Homes never contain the apartment, so no self is excluded there; the apartment itself is
        // left out of its nearby apartments.
        o.add("similar_listings", homeList(nearest(homes, gps(a), null, 4), user));
        o.add("nearby_apartments", apartmentList(nearest(apartments, gps(a), a, 4), user));
        return o;
    }

    private JsonObject homeDetails(String mls) {
        JsonObject h = homeByMls(mls);
        if (h == null) throw new HttpError(404, "No home " + mls);
        Account user = currentUser;
        // Agent and office are looked up by the keys the home names, ignoring case; when either is
        // not found, its block is left out.
        JsonObject agent = find(agents, "agentkey", str(h, "agent"));
        JsonObject office = find(offices, "officekey", str(h, "office"));
        JsonObject o = new JsonObject();
        if (agent != null) {
            JsonObject realtor = new JsonObject();
            realtor.addProperty("agentkey", str(agent, "agentkey"));
            realtor.addProperty("agentname", str(agent, "firstname") + " " + str(agent, "lastname"));
            realtor.addProperty("photo", img(str(agent, "photo")));
            realtor.addProperty("rating", num(agent, "rating"));
            realtor.addProperty("agentphone", str(agent, "phone"));
            realtor.addProperty("agentemail", str(agent, "email"));
            o.add("realtor", realtor);
        }
        if (office != null) {
            JsonObject broker = new JsonObject();
            broker.addProperty("officename", str(office, "name"));
            broker.addProperty("officekey", str(office, "officekey"));
            broker.addProperty("officephoto", img(str(office, "photo")));
            o.add("broker", broker);
        }
        o.addProperty("id", intOf(h, "id"));
        o.addProperty("regionid", 1);
        JsonArray titles = new JsonArray(), urls = new JsonArray();
        List<String> photoNames = strings(h, "photos");
        String[] rooms = {"Front", "Living Room", "Kitchen", "Bedroom", "Back Yard"};
        for (int i = 0; i < photoNames.size(); i++) {
            // Photo titles repeat through the five room names, so a sixth photo is titled Front
            // again.
            titles.add(rooms[i % rooms.length]);
            urls.add(img(photoNames.get(i)));
        }
        JsonObject photosObj = new JsonObject();
        photosObj.add("titles", titles);
        photosObj.add("urls", urls);
        o.add("photos", photosObj);
        o.addProperty("mlsorgid", 1);
        o.addProperty("mlsnum", str(h, "mlsnum"));
        o.add("schools", schoolsNear(gps(h)));
        String ptype = PTYPES.getOrDefault(str(h, "ptype"), str(h, "ptype"));
        JsonObject detail = new JsonObject();
        for (String k : List.of("address", "city", "state", "zip")) detail.addProperty(k, str(h, k));
        detail.addProperty("desc", str(h, "desc"));
        for (String k : List.of("price", "bed", "halfbath", "fullbath", "sqft")) detail.addProperty(k, intOf(h, k));
        detail.add("gps", h.get("gps"));
        JsonObject items = new JsonObject();
        // titles and values pair up by position, so adding an item means adding to both lists at
        // the same index.
        items.add("titles", arr("Status", "Rent", "Property Type", "Bedrooms", "Baths", "Sq. Ft.", "Year Built", "MLS #"));
        items.add("values", arr(str(h, "status"), money(num(h, "price")) + "/mo", ptype, plain(num(h, "bed")),
                plain(num(h, "fullbath")) + " full, " + plain(num(h, "halfbath")) + " half",
                String.format(Locale.US, "%,d", intOf(h, "sqft")), plain(num(h, "year")), str(h, "mlsnum")));
        detail.add("detailitems", items);
        o.add("detail", detail);
        o.addProperty("share_url", SITE + "/homes/" + str(h, "mlsnum"));
        o.addProperty("status_text", str(h, "status"));
        String pets = str(h, "pets");
        // Only "yes" and "case by case", in any case, have their own texts; any other value, a
        // missing one included, reads as not allowed.
        String petsText = "yes".equalsIgnoreCase(pets) ? "Yes Allowed"
                : "case by case".equalsIgnoreCase(pets) ? "Case By Case Basis" : "Not Allowed";
        o.add("rooms", arr(kv("Bedrooms", plain(num(h, "bed"))), kv("Full Baths", plain(num(h, "fullbath"))),
                kv("Half Baths", plain(num(h, "halfbath")))));
        o.add("interior", arr(kv("Pets", petsText), kv("Furnished", yesNo(flag(h, "furnished"))),
                kv("Elevator", yesNo(flag(h, "elevator"))), kv("Wheelchair Access", yesNo(flag(h, "wheelchair")))));
        o.add("exterior", arr(kv("Pool", yesNo(flag(h, "pool"))), kv("Tennis Court", yesNo(flag(h, "tennis"))),
                kv("Controlled Access", yesNo(flag(h, "gated")))));
        // Lease terms are joined with commas before one unit, so [6, 12] reads "6, 12 months".
        o.add("general", arr(kv("Property Type", ptype), kv("Year Built", plain(num(h, "year"))),
                kv("Lease Terms", String.join(", ", strings(h, "lease_terms")) + " months")));
        o.addProperty("bookmarked", user != null && user.favorites.homes.contains(str(h, "mlsnum")) ? 1 : 0);
        return o;
    }

    /** Homes of the same property type first, then the nearest; at most four. */
    private JsonObject similarHomes(String mls) {
        // Sorts first by a boolean that is false for the same property type, false sorting first,
        // and then by distance. The home itself is excluded, so a home with three others of its
        // type gets those three plus the nearest of the rest.
        JsonObject h = homeByMls(mls);
        if (h == null) throw new HttpError(404, "No home " + mls);
        double[] at = gps(h);
        String type = str(h, "ptype");
        List<JsonObject> similar = homes.stream().filter(o -> o != h)
                .sorted(Comparator.comparing((JsonObject o) -> !type.equals(str(o, "ptype")))
                        .thenComparingDouble(o -> km(gps(o), at)))
                .limit(4).collect(Collectors.toList());
        return homeList(similar, currentUser);
    }

    private JsonObject agentDetails(String key) {
        // The key is tried as agentkey first and then as member_number, both ignoring case, so a
        // realtor's member number also opens the profile.
        JsonObject a = find(agents, "agentkey", key);
        if (a == null) a = find(agents, "member_number", key);
        if (a == null) throw new HttpError(404, "No agent " + key);
        String agentKey = str(a, "agentkey");
        JsonObject office = find(offices, "officekey", str(a, "office"));
        JsonObject o = new JsonObject();
        o.addProperty("agentkey", agentKey);
        o.addProperty("biourl", SITE + "/agents/" + agentKey + "/bio");
        JsonObject off = new JsonObject();
        off.addProperty("officekey", str(office, "officekey"));
        off.addProperty("name", str(office, "name"));
        off.addProperty("photo", img(str(office, "photo")));
        o.add("office", off);
        o.addProperty("bio", str(a, "bio"));
        for (String k : List.of("email", "firstname", "lastname", "phone")) o.addProperty(k, str(a, k));
        JsonObject lcd = new JsonObject();
        // The culture list and the social links below are the same fixed values for every agent,
        // with the links built from the agent key.
        lcd.add("culture", arr("Pet friendly", "First-time renters"));
        JsonArray designations = new JsonArray();
        // Designations are stored as [shortname, name] pairs, and all get the same logo image.
        for (JsonElement e : a.getAsJsonArray("designations")) {
            JsonObject d = new JsonObject();
            d.addProperty("shortname", e.getAsJsonArray().get(0).getAsString());
            d.addProperty("name", e.getAsJsonArray().get(1).getAsString());
            d.addProperty("logo", img("p1.png"));
            designations.add(d);
        }
        lcd.add("designation", designations);
        lcd.add("language", a.get("languages"));
        o.add("lcd", lcd);
        o.add("link", kv("blog", SITE + "/agents/" + agentKey + "/blog"));
        JsonObject count = new JsonObject();
        // Counts homes whose agent field equals the key exactly, case included, while the lookup
        // above ignored case.
        count.addProperty("for_rent", homes.stream().filter(h -> agentKey.equals(str(h, "agent"))).count());
        o.add("listings", count);
        // member_number goes out as a number, while mlsorgid is sent as text.
        o.addProperty("member_number", intOf(a, "member_number"));
        o.addProperty("mlsorgid", "1");
        o.addProperty("photo", img(str(a, "photo")));
        o.addProperty("rating", num(a, "rating"));
        JsonArray social = new JsonArray();
        for (String n : List.of("facebook", "linkedin")) {
            JsonObject l = new JsonObject();
            l.addProperty("name", n);
            l.addProperty("url", "https://" + n + ".example/" + agentKey.toLowerCase(Locale.ROOT));
            social.add(l);
        }
        o.add("social_links", social);
        o.addProperty("status_text", "Active");
        o.addProperty("website", SITE + "/agents/" + agentKey);
        return o;
    }

    private JsonObject rosterAgent(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("agentkey", str(a, "agentkey"));
        for (String k : List.of("firstname", "lastname", "phone", "email")) o.addProperty(k, str(a, k));
        o.addProperty("photourl", img(str(a, "photo")));
        o.addProperty("rating", num(a, "rating"));
        return o;
    }

    private List<JsonObject> officeAgents(String officeKey) {
        // Returns the agents whose office matches ignoring case, in data order; brokerDetails and
        // roster both use it.
        return agents.stream().filter(a -> officeKey.equalsIgnoreCase(str(a, "office"))).collect(Collectors.toList());
    }

    private JsonObject brokerDetails(String key) {
        // The designated agent is looked up by agentkey and sent as an empty object when missing;
        // total is the number of office agents, all of whom are listed in all.
        JsonObject b = find(offices, "officekey", key);
        if (b == null) throw new HttpError(404, "No broker " + key);
        String officeKey = str(b, "officekey");
        JsonObject o = new JsonObject();
        o.addProperty("officekey", officeKey);
        for (String k : List.of("name", "address", "city", "state", "zip", "phone", "email", "website")) o.addProperty(k, str(b, k));
        List<JsonObject> staff = officeAgents(officeKey);
        JsonObject agent = new JsonObject();
        JsonObject designate = find(agents, "agentkey", str(b, "designate"));
        agent.add("designate", designate == null ? new JsonObject() : rosterAgent(designate));
        JsonArray all = new JsonArray();
        staff.forEach(a -> all.add(rosterAgent(a)));
        agent.add("all", all);
        agent.addProperty("total", staff.size());
        o.add("agent", agent);
        o.addProperty("mlsorgid", "1");
        o.addProperty("photo", img(str(b, "photo")));
        o.addProperty("desc", str(b, "desc"));
        o.addProperty("biourl", SITE + "/brokers/" + officeKey + "/bio");
        JsonObject count = new JsonObject();
        // The lease count compares office keys exactly, unlike officeAgents, which ignores case.
        count.addProperty("lease", homes.stream().filter(h -> officeKey.equals(str(h, "office"))).count());
        o.add("listingcount", count);
        o.add("link", kv("blog", SITE + "/brokers/" + officeKey + "/blog"));
        return o;
    }

    private JsonObject roster(String key) {
        // An unknown office is 404, even though officeAgents would simply return no agents.
        if (find(offices, "officekey", key) == null) throw new HttpError(404, "No broker " + key);
        JsonArray list = new JsonArray();
        officeAgents(key).forEach(a -> list.add(rosterAgent(a)));
        JsonObject o = new JsonObject();
        o.add("agents", list);
        return o;
    }

    private JsonArray communities() {
        JsonArray out = new JsonArray();
        // Sorted by name for the community picker; companyNames below keeps file order.
        apartments.stream().sorted(Comparator.comparing(a -> str(a, "name"))).forEach(a -> {
            JsonObject o = new JsonObject();
            o.addProperty("apartmentid", str(a, "apartmentid"));
            o.addProperty("name", str(a, "name"));
            out.add(o);
        });
        return out;
    }

    private JsonArray companyNames() {
        JsonArray out = new JsonArray();
        companies.forEach(c -> out.add(kv("ManagementName", str(c, "name"))));
        return out;
    }

    // ---- Favourites ----
    private Account requireUser(Req r) {
        // A request with no live session gets 401 and a please-sign-in message. Favourites use
        // this, while updateUser answers the same case with a 200 status error.
        Account a = sessionUser(r);
        if (a == null) throw new HttpError(401, "Please sign in.");
        return a;
    }

    private Object favoriteList(Req r, String kind) {
        // Saved ids whose listing is no longer in the data are skipped, and the rest come in the
        // order they were first saved.
        Account user = requireUser(r);
        if (kind.equals("apartments")) {
            List<JsonObject> list = new ArrayList<>();
            for (String id : user.favorites.apartments) { JsonObject a = apartmentById(id); if (a != null) list.add(a); }
            return apartmentList(list, user);
        }
        if (kind.equals("homes")) {
            List<JsonObject> list = new ArrayList<>();
            for (String id : user.favorites.homes) { JsonObject h = homeByMls(id); if (h != null) list.add(h); }
            return homeList(list, user);
        }
        throw new HttpError(404, "No favourites of kind " + kind);
    }

    private JsonObject changeFavorites(Req r, String kind, String action) {
        // Checks run in a fixed order: an unknown kind or action is 404, no session is 401, no id
        // is 400, and any unknown listing is 400 before anything changes. One bad id in a list
        // therefore leaves the favourites untouched.
        boolean apartment = kind.equals("apartments");
        if (!apartment && !kind.equals("homes")) throw new HttpError(404, "No favourites of kind " + kind);
        if (!action.equals("add") && !action.equals("remove")) throw new HttpError(404, "No action " + action);
        Account user = requireUser(r);
        // The id field wins over ids; either may hold one id or a comma list.
        Set<String> ids = csv(r.f("id") != null ? r.f("id") : r.f("ids"));
        if (ids.isEmpty()) throw bad("No id given");
        for (String id : ids)
            if ((apartment ? apartmentById(id) : homeByMls(id)) == null) throw bad("Unknown listing " + id);
        Set<String> target = apartment ? user.favorites.apartments : user.favorites.homes;
        for (String id : ids) {
            // Apartments are saved under the data's own spelling of the id, since ids match
            // ignoring case; homes are saved as given because MLS numbers already matched exactly.
            String canonical = apartment ? str(apartmentById(id), "apartmentid") : id;
            // Adding an id already saved or removing one that was not saved is not an error.
            if (action.equals("add")) target.add(canonical); else target.remove(canonical);
        }
        JsonObject o = status("ok", action.equals("add") ? "Saved to favorites" : "Removed from favorites");
        o.addProperty("id", String.join(",", ids));
        return o;
    }

    // ---- Accounts ----
    static String md5(String s) {
        try {
            // Lower-case hex of the MD5 of the UTF-8 bytes, always 32 characters; this is the same
            // form isMd5 recognises and accounts store.
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isMd5(String s) { return s != null && s.matches("[0-9a-fA-F]{32}"); }

    private Res withSession(Res res, Account a) {
        // Each sign-in gets a new random 32-character id, valid for this server's lifetime unless
        // the account is deleted; earlier sessions of the same user stay valid.
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, a.userid);
        res.headers.put("Set-Cookie", COOKIE + "=" + sid + "; Path=/; HttpOnly");
        return res;
    }

    private String photoUrl(Account a) {
        // Realtors, who have a member number, use the member key and everyone else the user key.
        // An uploaded photo wins over the stored photo field and carries its version, for example
        // /photos/user/7.jpg?v=2.
        String key = a.member_number != null && !a.member_number.isEmpty() ? "member/" + a.member_number : "user/" + a.userid;
        Photo p = photos.get(key);
        return p == null ? a.photo : base + "/photos/" + key + ".jpg?v=" + p.version;
    }

    /** The UserContainer shape: login, social sign-in. */
    private JsonObject userContainer(Account a) {
        // The login and social sign-in shape, with camel-case screenName and mls_premium as a
        // number; userInfo below gives the same account with other key names and mls_premium as a
        // boolean.
        JsonObject o = new JsonObject();
        o.addProperty("userid", a.userid);
        o.addProperty("member_number", a.member_number);
        o.addProperty("username", a.email);
        o.addProperty("email", a.email);
        o.addProperty("firstname", a.firstname);
        o.addProperty("lastname", a.lastname);
        o.addProperty("screenName", a.screenname);
        o.addProperty("phone", a.phone);
        o.addProperty("photo", photoUrl(a));
        o.addProperty("photo_large", photoUrl(a));
        o.addProperty("officeid", a.officeid);
        o.addProperty("office_number", a.office_number);
        o.addProperty("officename", a.officename);
        o.add("pref", kv("phone", a.phone));
        o.addProperty("mls_premium", a.mls_premium);
        return o;
    }

    /** The User shape: sign-up userinfo. */
    private JsonObject userInfo(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.userid);
        o.addProperty("member_number", a.member_number);
        o.addProperty("user_name", a.email);
        o.addProperty("email", a.email);
        o.addProperty("first_name", a.firstname);
        o.addProperty("last_name", a.lastname);
        o.addProperty("screenname", a.screenname);
        o.addProperty("phone_number", a.phone);
        o.addProperty("photo", photoUrl(a));
        o.addProperty("photo_large", photoUrl(a));
        o.addProperty("office_id", a.officeid);
        o.addProperty("office_number", a.office_number);
        o.addProperty("office_name", a.officename);
        o.addProperty("mls_premium", a.mls_premium > 0);
        return o;
    }

    private Res login(Req r) {
        // Errors come in this order: a missing e-mail or password is 400, a type other than
        // realtor or consumer is 400, and an unknown e-mail or wrong password is 401. The password
        // is compared with the stored md5 hex ignoring case, so the client sends the hash, not the
        // plain password.
        String email = r.f("email"), password = r.f("password"), type = r.f("type");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) throw bad("E-mail and password are required.");
        if (!"realtor".equals(type) && !"consumer".equals(type)) throw bad("Type must be realtor or consumer.");
        Account a = byEmail(email);
        if (a == null || a.password == null || !a.password.equalsIgnoreCase(password))
            throw new HttpError(401, "The e-mail or password is not correct.");
        boolean realtor = a.member_number != null && !a.member_number.isEmpty();
        // A consumer-type login checks any account's password; a realtor-type login takes realtor
        // accounts only.
        if (type.equals("realtor") && !realtor)
            throw new HttpError(401, "This account is not a realtor account.");
        // On success the user container is sent with a new session cookie.
        return withSession(ok(userContainer(a)), a);
    }

    private Account newAccount(String email) {
        Account a = new Account();
        // The new id is one above the highest current id, or 1 when there are no accounts;
        // deleting the highest account lets its id be given out again.
        a.userid = accounts.stream().mapToInt(x -> x.userid).max().orElse(0) + 1;
        a.email = email;
        accounts.add(a);
        return a;
    }

    /** Reads the claims of a JWT id token; an empty object when it is no JWT. */
    private static JsonObject claims(String idToken) {
        try {
            // Takes the part between the first and second dots, decodes it as base64url and parses
            // it as a JSON object; a token with no second part, bad base64 or JSON that is not an
            // object all give an empty object.
            String[] parts = idToken.split("\\.");
            byte[] json = java.util.Base64.getUrlDecoder().decode(parts[1]);
            return JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private Res socialSignIn(Req r) {
        JsonObject body;
        try {
            // Reads the raw body as JSON itself; a body that is not a JSON object is 400.
            body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw bad("A JSON body is required.");
        }
        String access = str(body, "access_token"), idToken = str(body, "id_token");
        if ((access == null || access.isEmpty()) && (idToken == null || idToken.isEmpty()))
            throw bad("access_token or id_token is required.");
        JsonObject c = idToken == null ? new JsonObject() : claims(idToken);
        // The subject is the token's sub claim. Without one, as for an access token alone, it is
        // the md5 of the id token or of the access token.
        String subject = c.has("sub") ? c.get("sub").getAsString() : md5(idToken != null ? idToken : access);
        // Without an email claim, the address is made from the subject with everything but letters
        // and digits removed, at social.example.
        String email = c.has("email") ? c.get("email").getAsString() : subject.replaceAll("[^A-Za-z0-9]", "") + "@social.example";
        Account a = null;
        // The loop keeps the last account bound to the subject; only when there is none is the
        // e-mail tried.
        for (Account x : accounts) if (subject.equals(x.social)) a = x;
        if (a == null) a = byEmail(email);
        // tos counts as accepted when it is 1, as a number or as the text "1".
        boolean tos = body.has("tos") && num(body, "tos") == 1;
        // A new user, or one who has not accepted the terms, must send tos=1; otherwise the answer
        // is 200 with status tos_require, and no account or session is made.
        if ((a == null || a.tos != 1) && !tos) {
            JsonObject o = status("tos_require", "Please accept the Terms of Use to continue.");
            return ok(o);
        }
        if (a == null) {
            a = newAccount(email);
            // Names and photo come from the token claims when present; the screen name falls back
            // to the part of the e-mail before @.
            a.firstname = c.has("given_name") ? c.get("given_name").getAsString() : (c.has("name") ? c.get("name").getAsString() : "");
            a.lastname = c.has("family_name") ? c.get("family_name").getAsString() : "";
            a.screenname = c.has("nickname") ? c.get("nickname").getAsString() : email.substring(0, email.indexOf('@'));
            a.photo = c.has("picture") ? c.get("picture").getAsString() : null;
        }
        // The account is bound to the subject even when it was found by e-mail, so later sign-ins
        // find it directly.
        a.social = subject;
        a.tos = 1;
        JsonObject o = status("success", "Signed in.");
        o.add("userinfo", userContainer(a));
        return withSession(ok(o), a);
    }

    private Res signUp(Req r) {
        String email = r.f("email"), password = r.f("password");
        // The e-mail needs one @ and a dot after it, with no spaces; an address already in use,
        // compared ignoring case, is 409.
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw bad("A valid e-mail is required.");
        if (password == null || password.isEmpty()) throw bad("A password is required.");
        if (byEmail(email) != null) throw new HttpError(409, "An account with this e-mail already exists.");
        Account a = newAccount(email.trim());
        // A 32-digit hex password is taken as an md5 already and lower-cased; anything else is
        // hashed here, so either form of the same password logs in alike.
        a.password = isMd5(password) ? password.toLowerCase(Locale.ROOT) : md5(password);
        a.firstname = r.f("firstname");
        a.lastname = r.f("lastname");
        a.screenname = r.f("screenname");
        a.phone = r.f("phone");
        a.tos = 1;
        JsonObject o = status("ok", "Your account was created.");
        o.addProperty("userid", a.userid);
        o.add("userinfo", userInfo(a));
        return withSession(ok(o), a);
    }

    private JsonObject updateUser(Req r, String idText) {
        Account a = sessionUser(r);
        // Failures here are 200 answers with status error, not HTTP errors as in most handlers;
        // the path id must be the signed-in user's own id.
        if (a == null) return status("error", "Please sign in.");
        if (!idText.equals(String.valueOf(a.userid))) return status("error", "You can only change your own account.");
        // A password field makes this a password change only: any profile fields sent with it are
        // ignored.
        if (r.form.containsKey("password")) {
            String p = r.f("password");
            if (p == null || p.isEmpty()) return status("error", "The new password must not be empty.");
            // the app may send the new password plain or as md5 hex: either way the md5 is kept
            a.password = isMd5(p) ? p.toLowerCase(Locale.ROOT) : md5(p);
            return status("ok", "Your password was changed.");
        }
        // A field that is sent, even empty, replaces the stored value; a field not sent keeps it.
        if (r.form.containsKey("firstname")) a.firstname = r.f("firstname");
        if (r.form.containsKey("lastname")) a.lastname = r.f("lastname");
        if (r.form.containsKey("screenname")) a.screenname = r.f("screenname");
        if (r.form.containsKey("phone")) a.phone = r.f("phone");
        return status("ok", "Your profile was updated.");
    }

    private JsonObject forgotPassword(Req r) {
        String email = r.f("email");
        // A missing e-mail or no such account is answered with status error at 200.
        if (email == null || email.isEmpty()) return status("error", "Please enter your e-mail.");
        Account a = byEmail(email);
        if (a == null) return status("error", "No account uses " + email + ".");
        // The token is the first 16 hex digits of a random UUID and replaces any earlier token for
        // this e-mail; the mail is recorded in mails for tests, not sent.
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        resetTokens.put(a.email.toLowerCase(Locale.ROOT), token);
        // the link's path segments 3 and 4 are the e-mail and the token, as the app's deep link reads them
        Map<String, String> mail = new LinkedHashMap<>();
        mail.put("to", a.email);
        mail.put("subject", "Reset your password");
        mail.put("token", token);
        mail.put("link", SITE + "/app/account/password/" + a.email + "/" + token);
        mails.add(Collections.unmodifiableMap(mail));
        return status("ok", "We sent a link to reset your password to " + a.email + ".");
    }

    private JsonObject resetPassword(Req r) {
        String email = r.f("email"), token = r.f("token");
        Account a = byEmail(email);
        // The token must equal the one kept for the account's e-mail; an unknown e-mail, no
        // pending reset or a wrong token all get the same error text.
        String expected = a == null ? null : resetTokens.get(a.email.toLowerCase(Locale.ROOT));
        if (expected == null || !expected.equals(token)) return status("error", "This link is not valid or has expired.");
        // The token is removed before the new password is set, so each link works once.
        resetTokens.remove(a.email.toLowerCase(Locale.ROOT));
        // The temporary password is the first ten characters of a random UUID, which include its
        // first hyphen; only its md5 is stored, and the plain text goes into the recorded mail.
        String temporary = UUID.randomUUID().toString().substring(0, 10);
        a.password = md5(temporary);
        Map<String, String> mail = new LinkedHashMap<>();
        mail.put("to", a.email);
        mail.put("subject", "Your new password");
        mail.put("password", temporary);
        mails.add(Collections.unmodifiableMap(mail));
        return status("ok", "We e-mailed a new password to " + a.email + ".");
    }

    private JsonObject deleteAccount(Req r) {
        String token = r.f("token");
        if (token == null || token.isEmpty()) throw bad("A token is required.");
        // No session is needed: the token picks the account whose md5 of user id followed by
        // TOKEN_SALT equals it, ignoring case. User 7, for example, needs the md5 of "7" followed
        // by the salt.
        Account a = accounts.stream().filter(x -> md5(x.userid + TOKEN_SALT).equalsIgnoreCase(token)).findFirst().orElse(null);
        if (a == null) throw new HttpError(404, "No account for this token.");
        accounts.remove(a);
        // All sessions of the deleted user are dropped from the session map through its values
        // view.
        sessions.values().removeIf(id -> id == a.userid);
        JsonObject o = status("ok", "Your account was deleted.");
        o.addProperty("id", String.valueOf(a.userid));
        return o;
    }

    // ---- Photos ----
    private static String photoKey(String kind, String id) {
        // Accepts member, agent (stored as member) or user in any case. The id may end in _org and
        // an extension, so "12_org.jpg" and "12.jpg" both give 12, and what remains must be digits
        // or the request is 400.
        String k = kind.toLowerCase(Locale.ROOT);
        if (k.equals("agent")) k = "member";
        if (!k.equals("member") && !k.equals("user")) throw bad("Photo kind must be member or user.");
        String clean = id.replaceAll("(_org)?(\\.[A-Za-z]+)?$", "");
        if (!clean.matches("\\d+")) throw bad("Photo id must be a number.");
        return k + "/" + clean;
    }

    private JsonObject uploadPhoto(Req r, String kind, String id) {
        String key = photoKey(kind, id);
        // An empty body is 400; the bytes are kept as sent, whatever their type.
        if (r.body.length == 0) throw bad("No image in the body.");
        Photo old = photos.get(key);
        // The version continues from the previous photo under this key, so a second upload gives
        // ?v=2.
        photos.put(key, new Photo(r.body, old == null ? 1 : old.version + 1));
        JsonObject o = status("ok", "Photo stored.");
        o.addProperty("url", base + "/photos/" + key + ".jpg?v=" + photos.get(key).version);
        return o;
    }

    private JsonObject photoUrl(String kind, String id) {
        String key = photoKey(kind, id);
        Photo p = photos.get(key);
        // No photo is a 200 with status error; the id returned is the part of the key after the
        // slash.
        if (p == null) return status("error", "No photo uploaded.");
        JsonObject o = status("ok", "");
        o.addProperty("id", key.substring(key.indexOf('/') + 1));
        o.addProperty("url", base + "/photos/" + key + ".jpg?v=" + p.version);
        return o;
    }

    private static String imageType(byte[] b) {
        // Chooses the content type from the first bytes by the standard signatures of PNG, JPEG
        // and WEBP files, falling back to octet-stream.
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') return "image/webp";
        return "application/octet-stream";
    }

    private Res servePhoto(String kind, String id) {
        Photo p = photos.get(photoKey(kind, id));
        if (p == null) throw new HttpError(404, "No photo.");
        Res res = new Res();
        res.type = imageType(p.bytes);
        res.body = p.bytes;
        return res;
    }

    private Res serveImage(String file) {
        // Only names made of letters, digits, _ and - and ending in .png pass, so the file is
        // always read directly from the photos folder of dataDir; anything else is 404.
        if (!file.matches("[A-Za-z0-9_-]+\\.png")) throw new HttpError(404, "No image " + file);
        Path p = dataDir.resolve("photos").resolve(file);
        if (!Files.isRegularFile(p)) throw new HttpError(404, "No image " + file);
        Res res = new Res();
        res.type = "image/png";
        try {
            res.body = Files.readAllBytes(p);
        } catch (IOException e) {
            throw new HttpError(500, "Cannot read " + file);
        }
        return res;
    }

    // ---- Contact, tour, short URLs, tracking ----
    private static final List<String> CONTACT_TYPES = List.of("emailagentlist", "emailagent", "emailbroker");

    private JsonObject contact(Req r, String type, String id) {
        // emailbroker needs an office key and emailagent an agent key or member number.
        // emailagentlist takes an MLS number whose home's agent receives the message; when no home
        // has that number, the id is tried as an agent key and then as a member number.
        if (!CONTACT_TYPES.contains(type)) throw bad("Unknown contact type " + type);
        String name;
        if (type.equals("emailbroker")) {
            JsonObject b = find(offices, "officekey", id);
            if (b == null) throw new HttpError(404, "No broker " + id);
            name = str(b, "name");
        } else {
            // emailagentlist names the listing (its MLS number): the message goes to its agent.
            JsonObject listing = type.equals("emailagentlist") ? find(homes, "mlsnum", id) : null;
            JsonObject a = find(agents, "agentkey", listing == null ? id : str(listing, "agent"));
            if (a == null) a = find(agents, "member_number", id);
            if (a == null) throw new HttpError(404, "No agent " + id);
            name = str(a, "firstname") + " " + str(a, "lastname");
        }
        // The contact forms label the message optional.
        requireFields(r, "email");
        // Only email is required. The kept request holds all form fields plus type and recipient,
        // and its id is the count of contact requests so far, starting at 1.
        Map<String, String> kept = new LinkedHashMap<>(r.form);
        kept.put("type", type);
        kept.put("recipient", id);
        contactRequests.add(Collections.unmodifiableMap(kept));
        JsonObject o = status("ok", "Your message was sent to " + name + ".");
        o.addProperty("id", String.valueOf(contactRequests.size()));
        return o;
    }

    private static void requireFields(Req r, String... names) {
        // A field that is missing or only whitespace ends the request with 400, naming the first
        // such field.
        for (String n : names) {
            String v = r.f(n);
            if (v == null || v.trim().isEmpty()) throw bad("The field " + n + " is required.");
        }
    }

    private JsonObject tour(Req r) {
        // mlnum may be a home's MLS number or an apartment id; the form is kept as sent, and the
        // returned id counts tour requests from 1.
        requireFields(r, "email", "mlnum");
        if (homeByMls(r.f("mlnum")) == null && apartmentById(r.f("mlnum")) == null) throw bad("Unknown listing " + r.f("mlnum"));
        tourRequests.add(Collections.unmodifiableMap(new LinkedHashMap<>(r.form)));
        JsonObject o = status("ok", "Your tour request was sent.");
        o.addProperty("id", String.valueOf(tourRequests.size()));
        return o;
    }

    private JsonObject shorten(Req r) {
        String url = r.q("url") != null ? r.q("url") : r.f("url");
        if (url == null || !url.matches("https?://\\S+")) throw bad("A http(s) url is required.");
        String code = null;
        for (Map.Entry<String, String> e : shortUrls.entrySet()) if (e.getValue().equals(url)) code = e.getKey();
        if (code == null) {
            // A URL already shortened gets its old code; a new one gets 1295 + 7 × count written
            // in base 36, so the first code is "zz", the second "106" and the third "10d".
            code = Integer.toString(1295 + shortUrls.size() * 7, 36);
            shortUrls.put(code, url);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", "ok");
        // The short link points back at this server's /s/ path, which redirect answers.
        result.addProperty("value", base + "/s/" + code);
        JsonObject o = new JsonObject();
        o.add("result", result);
        return o;
    }

    private Res redirect(String code) {
        // A known code is a 302 with the long URL in Location and no body; an unknown code is 404.
        String url = shortUrls.get(code);
        if (url == null) throw new HttpError(404, "No short url " + code);
        Res res = new Res();
        res.code = 302;
        res.type = "text/plain";
        res.headers.put("Location", url);
        return res;
    }

    private JsonObject track(Req r, String action) {
        // The action must be lower-case letters only; it is stored first under action, and a form
        // field named action would overwrite it.
        if (!action.matches("[a-z]+")) throw bad("Bad action type " + action);
        Map<String, String> kept = new LinkedHashMap<>();
        kept.put("action", action);
        kept.putAll(r.form);
        trackingActions.add(Collections.unmodifiableMap(kept));
        return status("ok", "");
    }

    // ---- Geocoding (Mapbox response shape) ----
    private Res geocode(Req r, String mode, String file) {
        if (!file.endsWith(".json")) throw new HttpError(404, "Not found");
        // Any non-empty access_token is accepted; without one the answer is 401 with a message
        // object.
        if (r.q("access_token") == null || r.q("access_token").isEmpty()) {
            Res res = json(401, kv("message", "Not Authorized - No Token"));
            return res;
        }
        // The query is the decoded file name without .json, trimmed and lower-cased: "Austin
        // TX.json" becomes "austin tx".
        String query = file.substring(0, file.length() - 5).trim().toLowerCase(Locale.ROOT);
        // Autocomplete is on unless the parameter says false.
        boolean autocomplete = !"false".equalsIgnoreCase(r.q("autocomplete"));
        Set<String> countries = csv(r.q("country")).stream().map(c -> c.toLowerCase(Locale.ROOT)).collect(Collectors.toSet());
        Set<String> types = csv(r.q("types"));
        double[] bbox = null;
        if (r.q("bbox") != null) {
            Set<String> parts = csv(r.q("bbox"));
            // bbox is minLng,minLat,maxLng,maxLat. It goes through csv, which drops repeats, so
            // "1,1,2,3" counts three numbers and is 422, like any count other than four.
            if (parts.size() != 4) return json(422, kv("message", "bbox must have four numbers"));
            try {
                bbox = parts.stream().mapToDouble(Double::parseDouble).toArray();
            } catch (NumberFormatException e) {
                return json(422, kv("message", "bbox must have four numbers"));
            }
        }
        int limit = 5;
        if (r.q("limit") != null) {
            // limit defaults to 5; a non-number is 422, and a limit of zero or less returns no
            // features.
            try { limit = Integer.parseInt(r.q("limit")); } catch (NumberFormatException e) { return json(422, kv("message", "bad limit")); }
        }
        String[] words = query.split("[\\s,]+");
        // best first: the place's own name starts with the query, then its full name, then each word matches
        List<JsonObject> ranked = new ArrayList<>();
        List<Integer> rank = new ArrayList<>();
        for (JsonObject p : places) {
            // An empty query matches nothing.
            if (query.isEmpty()) break;
            // Every place is taken as being in the US, so a country filter without us excludes all
            // places.
            if (!countries.isEmpty() && !countries.contains("us")) continue;
            if (!types.isEmpty() && !types.contains(str(p, "type"))) continue;
            JsonArray c = p.getAsJsonArray("center");
            double lng = c.get(0).getAsDouble(), lat = c.get(1).getAsDouble();
            // Place centers are [longitude, latitude], the order bbox uses.
            if (bbox != null && (lng < bbox[0] || lat < bbox[1] || lng > bbox[2] || lat > bbox[3])) continue;
            List<String> nameWords = new ArrayList<>(Arrays.asList(str(p, "name").toLowerCase(Locale.ROOT).split("[\\s,]+")));
            // Adding tx lets a query such as "austin tx" match a place named with Texas.
            if (nameWords.contains("texas")) nameWords.add("tx");
            // Score 0 when the place's text starts with the query, 1 when its full name does, else
            // 2. With score 2, every query word must equal a word of the name, except that with
            // autocomplete the last word need only start one. For "austin tx" and Austin, Texas,
            // United States, the score is 2 and it matches: austin equals a word, and tx starts
            // the added tx.
            int score = str(p, "text").toLowerCase(Locale.ROOT).startsWith(query) ? 0
                    : str(p, "name").toLowerCase(Locale.ROOT).startsWith(query) ? 1 : 2;
            boolean match = score < 2;
            if (!match) {
                match = true;
                for (int i = 0; i < words.length; i++) {
                    String w = words[i];
                    boolean last = i == words.length - 1;
                    if (nameWords.stream().noneMatch(n -> autocomplete && last ? n.startsWith(w) : n.equals(w))) match = false;
                }
            }
            if (match) {
                ranked.add(p);
                rank.add(score);
            }
        }
        JsonArray features = new JsonArray();
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) order.add(i);
        // The stable sort orders by score and keeps data order within a score; then at most limit
        // features are built.
        order.sort(Comparator.comparing(rank::get));
        for (int i : order) if (features.size() < limit) features.add(feature(ranked.get(i)));
        JsonObject out = new JsonObject();
        out.addProperty("type", "FeatureCollection");
        // query echoes the split words, as text.
        out.add("query", arr((Object[]) words));
        out.add("features", features);
        out.addProperty("attribution", "Local place data for tests.");
        return ok(out);
    }

    private JsonObject feature(JsonObject p) {
        JsonObject f = new JsonObject();
        f.addProperty("id", str(p, "id"));
        f.addProperty("type", "Feature");
        f.add("place_type", arr(str(p, "type")));
        // relevance is fixed at 1 and properties is empty for every feature.
        f.addProperty("relevance", 1);
        f.add("properties", new JsonObject());
        f.addProperty("text", str(p, "text"));
        f.addProperty("place_name", str(p, "name"));
        if (p.has("bbox")) f.add("bbox", p.get("bbox"));
        f.add("center", p.get("center"));
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "Point");
        geometry.add("coordinates", p.get("center"));
        f.add("geometry", geometry);
        // context: the city (for parts of it), the state and the country, from the place name
        JsonArray context = new JsonArray();
        // Each part of the place name after the first becomes a context entry. For "Downtown,
        // Austin, Texas 78701, United States", Austin is a place, "Texas 78701" adds a postcode
        // 78701 and then a region Texas with US-TX, and United States gives the country entry with
        // code us.
        String[] parts = str(p, "name").split(",\\s*");
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i];
            JsonObject c = new JsonObject();
            if (part.equals("United States")) {
                c.addProperty("id", "country.9053");
                c.addProperty("short_code", "us");
            } else if (part.matches("[A-Za-z ]+ \\d{5}")) {
                String zip = part.substring(part.length() - 5);
                JsonObject pc = new JsonObject();
                pc.addProperty("id", "postcode." + zip);
                pc.addProperty("text", zip);
                context.add(pc);
                part = part.substring(0, part.length() - 6);
                // Region and place ids come from the text's hashCode modulo 100000 made
                // non-negative, so the same text always gets the same id.
                c.addProperty("id", "region." + Math.abs(part.hashCode() % 100000));
                c.addProperty("short_code", "US-TX");
            } else if (i == parts.length - 2) {
                c.addProperty("id", "region." + Math.abs(part.hashCode() % 100000));
                // A region without a ZIP, found as the second-to-last part, gets US-TX only when
                // it is Texas.
                c.addProperty("short_code", part.equals("Texas") ? "US-TX" : "US");
            } else {
                c.addProperty("id", "place." + Math.abs(part.hashCode() % 100000));
            }
            c.addProperty("text", part);
            context.add(c);
        }
        f.add("context", context);
        return f;
    }
}

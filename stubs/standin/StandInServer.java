/*
 * Stand-in for the backend the app talks to (its REST APIs, RPC, chat websocket and uploads), which
 * cannot be had. A small working server on okhttp's mockwebserver, bound to 127.0.0.1, with in-memory
 * state that does the real work: what a request creates or changes is in the answers that follow.
 * Billing answers unpaid: a page is created unpaid and nothing here makes it paid.
 * start() points the app's server setting (com.garririx.api.Server) at it.
 */
package standin;

import com.garririx.api.Server;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StandInServer {

    /**
     * One request as a route sees it: the recorded request, the path's groups, the caller.
     */
    public static class Call {
        public final RecordedRequest request;
        public final Matcher path;
        public final JsonObject user;
        public final JsonObject page;

        public final HttpUrl url;

        Call(RecordedRequest request, HttpUrl url, Matcher path, JsonObject user, JsonObject page) {
            this.request = request;
            this.url = url;
            this.path = path;
            this.user = user;
            this.page = page;
        }

        public JsonObject body() {
            final String text = request.getBody().clone().readUtf8();
            return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        }

        public String query(String name) {
            return url.queryParameter(name);
        }
    }

    public interface Route {
        MockResponse answer(Call call) throws IOException;
    }

    private static class Entry {
        final String method;
        final Pattern path;
        final boolean signedIn;
        final Route route;

        Entry(String method, Pattern path, boolean signedIn, Route route) {
            this.method = method;
            this.path = path;
            this.signedIn = signedIn;
            this.route = route;
        }
    }

    public final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final List<Entry> routes = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(100);
    /** Users by their chat-app token. */
    private final Map<String, JsonObject> usersByToken = new LinkedHashMap<>();
    /** Pages by id; each page names its owner ("owner_id") and its admins ("admin_ids"). */
    private final Map<String, JsonObject> pages = new LinkedHashMap<>();
    /** Posts of each page, newest first. */
    private final Map<String, List<JsonObject>> posts = new LinkedHashMap<>();
    private JsonObject user;
    /** What the server asks for a new page, in cents. */
    public static final int PAGE_FEE_CENTS = 9900;

    /** Listens on 127.0.0.1 from the start, so that seed data may name the server's address. */
    public StandInServer() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        seed();
    }

    /**
     * Forgets everything and starts again from the first state, on the same address.
     */
    public synchronized void reset() {
        routes.clear();
        usersByToken.clear();
        pages.clear();
        posts.clear();
        seed();
    }

    private void seed() {
        user = addUser("Ada Stone", "ada.stone@example.com");
        addPage(user, "Ada's Bakery", "Fresh bread every morning", "Business");
        addPage(user, "Ada Sings", "Songs and tours", "Artist");
        routes();
        NewPageRoutes.install(this);
        TimelineRoutes.install(this);
        PostsRoutes.install(this);
        AdminsRoutes.install(this);
        BlastsRoutes.install(this);
        InsightsRoutes.install(this);
        BillingRoutes.install(this);
        SettingsRoutes.install(this);
        ChatRoutes.install(this);
    }

    /**
     * Starts answering and points the app's server setting here.
     */
    public StandInServer start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    return StandInServer.this.dispatch(request);
                } catch (RuntimeException | IOException e) {
                    return error(500, String.valueOf(e));
                }
            }
        });
        System.setProperty(Server.SERVER_PROPERTY, rootUrl());
        return this;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public String rootUrl() {
        return server.url("/").toString();
    }

    /** The user that the companion chat app is signed in as. */
    public JsonObject user() {
        return user;
    }

    /** The live state of a page (its JSON as the API gives it). */
    public synchronized JsonObject page(String id) {
        return pages.get(id);
    }

    /** The live state of the pages that a user manages, in creation order. */
    public List<JsonObject> pagesOf(JsonObject user) {
        final List<JsonObject> list = new ArrayList<>();
        for (JsonObject page : pages.values()) {
            if (isAdmin(page, user)) {
                list.add(page);
            }
        }
        return list;
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public JsonObject addUser(String name, String email) {
        final JsonObject user = new JsonObject();
        final String id = newId();
        user.addProperty("id", id);
        user.addProperty("name", name);
        user.addProperty("email", email);
        user.addProperty("jid", id + "@chat.example");
        user.addProperty("token", UUID.randomUUID().toString());
        final JsonObject avatar = new JsonObject();
        avatar.addProperty("url", "");
        user.add("avatar", avatar);
        usersByToken.put(user.get("token").getAsString(), user);
        return user;
    }

    public JsonObject addPage(JsonObject owner, String name, String bio, String accountType) {
        final JsonObject page = new JsonObject();
        page.addProperty("id", newId());
        page.addProperty("name", name);
        page.addProperty("bio", bio);
        page.addProperty("account_type", accountType);
        page.addProperty("location", "");
        page.addProperty("website", "");
        page.addProperty("email", owner.get("email").getAsString());
        page.addProperty("phone", "");
        page.addProperty("active", true);
        page.addProperty("credits", "0");
        page.addProperty("paid_account", false);
        page.addProperty("auth_token", UUID.randomUUID().toString());
        page.addProperty("role", "owner");
        // No picture yet: no address (null), as the app's readers take a missing picture.
        page.addProperty("avatar_url", (String) null);
        page.addProperty("cover_url", (String) null);
        page.addProperty("followers_count", 0);
        page.addProperty("referral", "REF" + page.get("id").getAsString());
        page.addProperty("owner_id", owner.get("id").getAsString());
        final JsonArray admins = new JsonArray();
        admins.add(owner.get("id"));
        page.add("admin_ids", admins);
        pages.put(page.get("id").getAsString(), page);
        return page;
    }

    private static boolean isAdmin(JsonObject page, JsonObject user) {
        for (JsonElement id : page.getAsJsonArray("admin_ids")) {
            if (id.getAsString().equals(user.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A route of the API; "signedIn" routes answer 401 without a known X-AUTH-TOKEN.
     */
    public void route(String method, String pathRegex, boolean signedIn, Route route) {
        routes.add(new Entry(method, Pattern.compile(pathRegex), signedIn, route));
    }

    /** The live list of a page's posts, newest first. */
    public synchronized List<JsonObject> posts(String pageId) {
        List<JsonObject> list = posts.get(pageId);
        if (list == null) {
            list = new ArrayList<>();
            posts.put(pageId, list);
        }
        return list;
    }

    /** Ends the user's session: the token stops working and the user has none. */
    public synchronized void endSession(JsonObject user) {
        usersByToken.remove(user.get("token").getAsString());
        user.addProperty("token", "");
    }

    /** The signed-in user that a chat-app token names, or null. */
    public synchronized JsonObject userOf(String token) {
        return usersByToken.get(token);
    }

    private synchronized MockResponse dispatch(RecordedRequest request) throws IOException {
        final HttpUrl url = server.url(request.getPath());
        final String path = url.encodedPath();
        for (Entry entry : routes) {
            final Matcher matcher = entry.path.matcher(path);
            if (!entry.method.equals(request.getMethod()) || !matcher.matches()) {
                continue;
            }
            final JsonObject caller = usersByToken.get(String.valueOf(request.getHeader("X-AUTH-TOKEN")));
            if (entry.signedIn && caller == null) {
                return error(401, "Unauthorized");
            }
            return entry.route.answer(new Call(request, url, matcher, caller, pageOf(request, caller)));
        }
        return error(404, "Not found: " + request.getMethod() + " " + path);
    }

    private JsonObject pageOf(RecordedRequest request, JsonObject caller) {
        final String token = request.getHeader("X-SUPER-AUTH-TOKEN");
        for (JsonObject page : pages.values()) {
            if (caller != null && page.get("auth_token").getAsString().equals(token) && isAdmin(page, caller)) {
                return page;
            }
        }
        return null;
    }

    public MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody(body instanceof JsonElement ? body.toString() : gson.toJson(body));
    }

    public static MockResponse error(int code, String message) {
        final JsonArray errors = new JsonArray();
        errors.add(message);
        final JsonObject body = new JsonObject();
        body.add("errors", errors);
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(body.toString());
    }

    /** The page of the call, or 404 when X-SUPER-AUTH-TOKEN names none of the caller's pages. */
    public static MockResponse noPage() {
        return error(404, "Page not found");
    }

    public JsonObject wrap(String name, JsonElement element) {
        final JsonObject object = new JsonObject();
        object.add(name, element);
        return object;
    }

    private void routes() {
        // The signed-in user.
        route("GET", "/api/v1/user", true, new Route() {
            @Override
            public MockResponse answer(Call call) {
                return json(wrap("user", call.user));
            }
        });
        // Data the app needs to start with: the fee of a new page.
        route("GET", "/api/v1/superuser/bootstrap", true, new Route() {
            @Override
            public MockResponse answer(Call call) {
                final JsonObject body = new JsonObject();
                body.addProperty("su_account_payment", PAGE_FEE_CENTS);
                return json(body);
            }
        });
        // The pages the user manages.
        route("GET", "/api/v1/superuser/accounts", true, new Route() {
            @Override
            public MockResponse answer(Call call) {
                final JsonArray list = new JsonArray();
                for (JsonObject page : pagesOf(call.user)) {
                    list.add(page);
                }
                return json(wrap("superusers", list));
            }
        });
        // The current page.
        route("GET", "/api/v1/superuser/account", true, new Route() {
            @Override
            public MockResponse answer(Call call) {
                return call.page == null ? noPage() : json(wrap("superuser", call.page));
            }
        });
    }
}

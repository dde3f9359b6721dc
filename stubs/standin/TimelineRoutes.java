/*
 * Part of the stand-in server (see StandInServer): the page's timeline, its posts, comments, likes, shares and the media uploads of posts.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

public final class TimelineRoutes {

    private TimelineRoutes() {
    }

    static void install(final StandInServer server) {
        for (JsonObject page : new ArrayList<>(server.pagesOf(server.user()))) {
            final String name = page.get("name").getAsString();
            addPost(server, page, "Welcome to " + name + "!");
            addPost(server, page, name + " has news this week.");
            addPost(server, page, "Thank you for following " + name + ".");
        }
        // The page's own timeline, newest first, "count" posts at a time; next_token is where the
        // next page starts, absent after the last one.
        server.route("GET", "/api/v1/timeline", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                if (call.page == null) {
                    return StandInServer.noPage();
                }
                final List<JsonObject> posts = server.posts(call.page.get("id").getAsString());
                final String token = call.query("next_token");
                final String count = call.query("count");
                final int from = token == null ? 0 : Integer.parseInt(token);
                final int to = Math.min(posts.size(), from + (count == null ? 30 : Integer.parseInt(count)));
                final JsonArray list = new JsonArray();
                for (JsonObject post : posts.subList(Math.min(from, to), to)) {
                    list.add(post);
                }
                final JsonObject feed = new JsonObject();
                feed.add("posts", list);
                feed.add("superusers", new JsonArray());
                feed.add("tags", new JsonArray());
                feed.add("next_token", to < posts.size() ? server.gson.toJsonTree(String.valueOf(to)) : JsonNull.INSTANCE);
                return server.json(server.wrap("feed", feed));
            }
        });
        // The pages the signed-in user follows: none here.
        server.route("GET", "/api/v1/superusers", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                return server.json(server.wrap("superusers", new JsonArray()));
            }
        });
    }

    /**
     * A page's person as a post names it (owner and actor).
     */
    public static JsonObject person(JsonObject page) {
        final JsonObject person = new JsonObject();
        person.add("id", page.get("id"));
        person.add("name", page.get("name"));
        final JsonObject avatar = new JsonObject();
        avatar.add("url", page.get("avatar_url"));
        person.add("avatar", avatar);
        person.add("avatar_url", page.get("avatar_url"));
        person.add("account_type", page.get("account_type"));
        person.addProperty("is_superuser", true);
        person.add("followers_count", page.get("followers_count"));
        return person;
    }

    /**
     * Puts a new text post of the page on top of its timeline.
     */
    public static JsonObject addPost(StandInServer server, JsonObject page, String body) {
        final JsonObject post = new JsonObject();
        final String id = server.newId();
        post.addProperty("id", id);
        post.addProperty("verb", "post");
        post.addProperty("published_at", System.currentTimeMillis() / 1000);
        post.addProperty("body", body);
        for (String counter : new String[]{"likes_count", "comments_count", "shares_count", "forward_count",
                "commenters_count", "sharers_count"}) {
            post.addProperty(counter, 0);
        }
        for (String flag : new String[]{"liked", "commented", "shared", "forwarded", "reposted", "is_author_friend"}) {
            post.addProperty(flag, false);
        }
        post.add("owner", person(page));
        post.add("actor", person(page));
        post.add("attachments", new JsonArray());
        post.addProperty("web_url", "https://share.example/posts/" + id);
        server.posts(page.get("id").getAsString()).add(0, post);
        return post;
    }
}

/*
 * Part of the stand-in server (see StandInServer): creating, publishing, editing and deleting posts,
 * their uploads, comments, likes and shares, and who liked, shared and commented.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class PostsRoutes {

    private static final String UPLOAD_PATH = "/uploads/timeline/(photo|thumbnail|video)/([^/]+)";

    private PostsRoutes() {
    }

    /**
     * One presigned upload: the signature its URL carries and, once sent, the file.
     */
    private static final class Upload {
        final String type;
        final String signature = UUID.randomUUID().toString();
        Buffer file;
        String contentType;

        Upload(String type) {
            this.type = type;
        }
    }

    static void install(final StandInServer server) {
        // Posts created with attachments wait here until their files are uploaded and they are
        // published.
        final Map<String, JsonObject> unpublished = new HashMap<>();
        final Map<String, Upload> uploads = new HashMap<>();
        // By post id: the comments (newest first), and who liked and who shared, by user id.
        final Map<String, List<JsonObject>> comments = new HashMap<>();
        final Map<String, Map<String, JsonObject>> likers = new HashMap<>();
        final Map<String, Map<String, JsonObject>> sharers = new HashMap<>();

        // A new post of the page: one without attachments is published at once, one with
        // attachments gets a presigned upload URL for each and waits to be published.
        server.route("POST", "/api/v1/timeline", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                if (call.page == null) {
                    return StandInServer.noPage();
                }
                final JsonObject request = call.body().getAsJsonObject("post");
                final String body = request == null || !present(request, "body") ? "" : request.get("body").getAsString();
                final JsonArray stubs = request == null || !present(request, "attachments")
                        ? new JsonArray() : request.getAsJsonArray("attachments");
                if (body.isEmpty() && stubs.size() == 0) {
                    return StandInServer.error(422, "A post needs text or attachments");
                }
                final JsonObject post = TimelineRoutes.addPost(server, call.page, body);
                if (present(request, "verb")) {
                    post.add("verb", request.get("verb"));
                }
                if (stubs.size() > 0) {
                    server.posts(call.page.get("id").getAsString()).remove(post);
                    final JsonArray attachments = post.getAsJsonArray("attachments");
                    for (JsonElement element : stubs) {
                        final JsonObject stub = element.getAsJsonObject();
                        final String type = present(stub, "type") ? stub.get("type").getAsString() : "photo";
                        final String assetId = server.newId();
                        final Upload upload = new Upload(type);
                        uploads.put(assetId, upload);
                        final String url = server.rootUrl() + "uploads/timeline/" + type + "/" + assetId;
                        final JsonObject attachment = new JsonObject();
                        attachment.addProperty("type", type);
                        attachment.addProperty("public_url", url);
                        attachment.addProperty("presigned_url", url + "?X-Amz-Signature=" + upload.signature);
                        attachment.add("width", stub.get("width"));
                        attachment.add("height", stub.get("height"));
                        attachment.addProperty("duration", present(stub, "duration") ? stub.get("duration").getAsInt() : 0);
                        attachments.add(attachment);
                    }
                    unpublished.put(post.get("id").getAsString(), post);
                }
                return server.json(server.wrap("post", post));
            }
        });
        // Publishes a post once every one of its files is uploaded.
        server.route("PUT", "/api/v1/timeline/([^/]+)/publish", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final JsonObject post = unpublished.get(call.path.group(1));
                if (call.page == null || post == null || !ownedBy(post, call.page)) {
                    return StandInServer.error(404, "Post not found");
                }
                for (JsonElement attachment : post.getAsJsonArray("attachments")) {
                    final String url = attachment.getAsJsonObject().get("public_url").getAsString();
                    if (uploads.get(url.substring(url.lastIndexOf('/') + 1)).file == null) {
                        return StandInServer.error(422, "Not every file is uploaded");
                    }
                }
                unpublished.remove(call.path.group(1));
                post.addProperty("published_at", System.currentTimeMillis() / 1000);
                server.posts(call.page.get("id").getAsString()).add(0, post);
                return server.json(server.wrap("post", post));
            }
        });
        // Edits the text of one of the page's posts.
        server.route("PUT", "/api/v1/timeline/([^/]+)", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final JsonObject post = findPost(server, call.path.group(1));
                if (call.page == null || post == null || !ownedBy(post, call.page)) {
                    return StandInServer.error(404, "Post not found");
                }
                final JsonObject request = call.body().getAsJsonObject("post");
                if (request == null || !present(request, "body") || request.get("body").getAsString().trim().isEmpty()) {
                    return StandInServer.error(422, "A post needs text");
                }
                post.add("body", request.get("body"));
                return server.json(server.wrap("post", post));
            }
        });
        // Deletes one of the page's posts with its comments, likes and shares.
        server.route("DELETE", "/api/v1/timeline/([^/]+)", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final String id = call.path.group(1);
                final JsonObject post = findPost(server, id);
                if (call.page == null || post == null || !ownedBy(post, call.page)) {
                    return StandInServer.error(404, "Post not found");
                }
                server.posts(call.page.get("id").getAsString()).remove(post);
                comments.remove(id);
                likers.remove(id);
                sharers.remove(id);
                return server.json(new JsonObject());
            }
        });

        // Presigned uploads: the file is kept when the URL's signature is the one handed out.
        server.route("PUT", UPLOAD_PATH, false, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final Upload upload = uploads.get(call.path.group(2));
                if (upload == null || !upload.type.equals(call.path.group(1))) {
                    return StandInServer.error(404, "No such upload");
                }
                // The upload is accepted when the X-Amz-Signature value matches the random string
                // handed out for it, and the URL never expires. Amazon S3 instead recomputes a
                // signature over the request and refuses presigned URLs that lack the other
                // required query values or have expired.
                if (!upload.signature.equals(call.query("X-Amz-Signature"))) {
                    return StandInServer.error(403, "Bad signature");
                }
                upload.file = call.request.getBody().clone();
                upload.contentType = call.request.getHeader("Content-Type");
                return new MockResponse();
            }
        });
        // An uploaded file, served back at its public URL.
        server.route("GET", UPLOAD_PATH, false, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final Upload upload = uploads.get(call.path.group(2));
                if (upload == null || upload.file == null || !upload.type.equals(call.path.group(1))) {
                    return StandInServer.error(404, "No such file");
                }
                final MockResponse response = new MockResponse().setBody(upload.file.clone());
                return upload.contentType == null ? response : response.setHeader("Content-Type", upload.contentType);
            }
        });

        // One post, as the caller sees it.
        server.route("GET", "/api/v1/posts/([^/]+)", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final String id = call.path.group(1);
                final JsonObject post = findPost(server, id);
                if (post == null) {
                    return StandInServer.error(404, "Post not found");
                }
                final JsonObject seen = new JsonParser().parse(post.toString()).getAsJsonObject();
                seen.addProperty("liked", users(likers, id).containsKey(call.user.get("id").getAsString()));
                seen.addProperty("shared", users(sharers, id).containsKey(call.user.get("id").getAsString()));
                seen.addProperty("commented", commenters(comments, id).containsKey(author(call).get("id").getAsString()));
                return server.json(server.wrap("post", seen));
            }
        });
        // Likes and shares, by the signed-in user.
        for (final String action : new String[]{"like", "unlike", "share", "unshare"}) {
            server.route("PUT", "/api/v1/posts/([^/]+)/" + action, true, new StandInServer.Route() {
                @Override
                public MockResponse answer(StandInServer.Call call) {
                    final String id = call.path.group(1);
                    final JsonObject post = findPost(server, id);
                    if (post == null) {
                        return StandInServer.error(404, "Post not found");
                    }
                    final Map<String, JsonObject> users = users(action.endsWith("like") ? likers : sharers, id);
                    if (action.startsWith("un")) {
                        users.remove(call.user.get("id").getAsString());
                    } else {
                        users.put(call.user.get("id").getAsString(), person(call.user));
                    }
                    if (action.endsWith("like")) {
                        post.addProperty("likes_count", users.size());
                    } else {
                        post.addProperty("shares_count", users.size());
                        post.addProperty("sharers_count", users.size());
                    }
                    return server.json(new JsonObject());
                }
            });
        }
        // Who liked, shared and commented a post.
        server.route("GET", "/api/v1/posts/([^/]+)/(likers|sharers|commenters)", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final String id = call.path.group(1);
                if (findPost(server, id) == null) {
                    return StandInServer.error(404, "Post not found");
                }
                final String list = call.path.group(2);
                final Map<String, JsonObject> users = list.equals("likers") ? users(likers, id)
                        : list.equals("sharers") ? users(sharers, id) : commenters(comments, id);
                final JsonArray array = new JsonArray();
                for (JsonObject user : users.values()) {
                    array.add(user);
                }
                return server.json(server.wrap("users", array));
            }
        });

        // A post's comments, newest first, "count" a page (pages count from 1).
        server.route("GET", "/api/v1/posts/([^/]+)/comments", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final String id = call.path.group(1);
                if (findPost(server, id) == null) {
                    return StandInServer.error(404, "Post not found");
                }
                final List<JsonObject> all = comments(comments, id);
                final int count = call.query("count") == null ? 20 : Integer.parseInt(call.query("count"));
                final int page = call.query("page") == null ? 1 : Integer.parseInt(call.query("page"));
                final JsonArray list = new JsonArray();
                for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
                    list.add(all.get(i));
                }
                final JsonObject response = server.wrap("comments", list);
                response.addProperty("page", page);
                return server.json(response);
            }
        });
        // Comments by the page the caller acts for (or by the caller), never empty.
        server.route("POST", "/api/v1/posts/([^/]+)/comments", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final String id = call.path.group(1);
                final JsonObject post = findPost(server, id);
                if (post == null) {
                    return StandInServer.error(404, "Post not found");
                }
                final JsonObject request = call.body().getAsJsonObject("comment");
                if (request == null || !present(request, "body") || request.get("body").getAsString().trim().isEmpty()) {
                    return StandInServer.error(422, "A comment needs text");
                }
                final JsonObject comment = new JsonObject();
                comment.addProperty("id", server.newId());
                comment.add("body", request.get("body"));
                comment.addProperty("created_at", System.currentTimeMillis() / 1000);
                comment.add("user", author(call));
                comment.addProperty("pending", false);
                comments(comments, id).add(0, comment);
                countComments(post, comments, id);
                return server.json(server.wrap("comment", comment));
            }
        });
        // Deletes a comment: its author, or the page that owns the post, may.
        server.route("DELETE", "/api/v1/posts/([^/]+)/comments/([^/]+)", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final String id = call.path.group(1);
                final JsonObject post = findPost(server, id);
                JsonObject comment = null;
                for (JsonObject each : comments(comments, id)) {
                    if (each.get("id").getAsString().equals(call.path.group(2))) {
                        comment = each;
                    }
                }
                if (post == null || comment == null) {
                    return StandInServer.error(404, "Comment not found");
                }
                final String authorId = comment.getAsJsonObject("user").get("id").getAsString();
                if (!authorId.equals(author(call).get("id").getAsString())
                        && !(call.page != null && ownedBy(post, call.page))) {
                    return StandInServer.error(403, "Not yours");
                }
                comments(comments, id).remove(comment);
                countComments(post, comments, id);
                return server.json(new JsonObject());
            }
        });
    }

    /**
     * A published post of any page, or null.
     */
    private static JsonObject findPost(StandInServer server, String postId) {
        // Pages, users and posts share one id sequence, so every page id lies below the next id.
        final int next = Integer.parseInt(server.newId());
        for (int id = 0; id < next; id++) {
            final JsonObject page = server.page(String.valueOf(id));
            if (page != null) {
                for (JsonObject post : server.posts(page.get("id").getAsString())) {
                    if (post.get("id").getAsString().equals(postId)) {
                        return post;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Whether a request names the field with a value (the app's JSON writes absent values as null).
     */
    private static boolean present(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull();
    }

    private static boolean ownedBy(JsonObject post, JsonObject page) {
        return post.getAsJsonObject("owner").get("id").getAsString().equals(page.get("id").getAsString());
    }

    /**
     * A user as the lists show them, without the private fields.
     */
    private static JsonObject person(JsonObject user) {
        final JsonObject person = new JsonObject();
        person.add("id", user.get("id"));
        person.add("name", user.get("name"));
        // A user without a picture has none, rather than an empty one.
        final JsonObject avatar = user.getAsJsonObject("avatar");
        if (avatar != null && present(avatar, "url") && !avatar.get("url").getAsString().isEmpty()) {
            person.add("avatar", avatar);
        }
        return person;
    }

    /**
     * Who writes a comment: the page the caller acts for, else the caller.
     */
    private static JsonObject author(StandInServer.Call call) {
        if (call.page == null) {
            return person(call.user);
        }
        final JsonObject author = TimelineRoutes.person(call.page);
        final JsonObject superUser = new JsonObject();
        for (String key : new String[]{"id", "name", "location", "website", "bio", "account_type",
                "followers_count", "avatar_url", "cover_url"}) {
            superUser.add(key, call.page.get(key));
        }
        superUser.addProperty("superuser", true);
        author.add("superuser", superUser);
        return author;
    }

    private static Map<String, JsonObject> users(Map<String, Map<String, JsonObject>> byPost, String postId) {
        if (!byPost.containsKey(postId)) {
            byPost.put(postId, new LinkedHashMap<String, JsonObject>());
        }
        return byPost.get(postId);
    }

    private static List<JsonObject> comments(Map<String, List<JsonObject>> byPost, String postId) {
        if (!byPost.containsKey(postId)) {
            byPost.put(postId, new ArrayList<JsonObject>());
        }
        return byPost.get(postId);
    }

    /**
     * The authors of a post's comments, each once, first commenter first.
     */
    private static Map<String, JsonObject> commenters(Map<String, List<JsonObject>> byPost, String postId) {
        final Map<String, JsonObject> commenters = new LinkedHashMap<>();
        final List<JsonObject> list = comments(byPost, postId);
        for (int i = list.size() - 1; i >= 0; i--) {
            final JsonObject user = list.get(i).getAsJsonObject("user");
            if (!commenters.containsKey(user.get("id").getAsString())) {
                commenters.put(user.get("id").getAsString(), person(user));
            }
        }
        return commenters;
    }

    private static void countComments(JsonObject post, Map<String, List<JsonObject>> byPost, String postId) {
        post.addProperty("comments_count", comments(byPost, postId).size());
        post.addProperty("commenters_count", commenters(byPost, postId).size());
    }
}

/*
 * Part of the stand-in server (see StandInServer): the blasts (protobuf RPC, BlastsRpcService) and the
 * media uploads they carry (KarolService: "api/media", then a PUT to the signed URL). A sent blast costs
 * the page one credit per follower, taken from the page's "credits"; it is in the page's next list.
 * setOnline(false) makes these routes drop the connection, as an unreachable server would.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.protobuf.InvalidProtocolBufferException;
import com.qualarel.chat.model.blast.Blast;
import com.qualarel.chat.model.blast.RpcCreateBlastClientRequest;
import com.qualarel.chat.model.blast.RpcCreateBlastServerResponse;
import com.qualarel.chat.model.blast.RpcGetBlastsServerResponse;
import com.qualarel.chat.model.messages.BodyTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import okio.ByteString;

public final class BlastsRoutes {

    private static volatile boolean online = true;
    /** The blasts of each page, oldest first. */
    private static final Map<String, List<Blast>> blasts = new HashMap<>();
    /** Uploaded media by id. */
    private static final Map<String, byte[]> media = new HashMap<>();

    private BlastsRoutes() {
    }

    /** Whether the blast and upload routes answer at all (a fresh server is online). */
    public static void setOnline(boolean online) {
        BlastsRoutes.online = online;
    }

    static void install(final StandInServer server) {
        online = true;
        blasts.clear();
        media.clear();

        // Sends a blast for the page whose token the call carries.
        server.route("POST", "/superuser/api/blasts", false, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                if (!online) {
                    return offline();
                }
                final JsonObject page = pageOfToken(server, call.request.getHeader("X-SUPER-AUTH-TOKEN"));
                if (page == null) {
                    return StandInServer.error(401, "Unauthorized");
                }
                final RpcCreateBlastClientRequest request;
                try {
                    request = RpcCreateBlastClientRequest.parseFrom(call.request.getBody().clone().readByteArray());
                } catch (InvalidProtocolBufferException e) {
                    return StandInServer.error(400, "Not a blast");
                }
                if (request.getBody().getBodyCase() == BodyTypes.BodyCase.BODY_NOT_SET) {
                    return StandInServer.error(422, "A blast needs a body");
                }
                final int price = page.get("followers_count").getAsInt();
                final int credits = Integer.parseInt(page.get("credits").getAsString());
                if (credits < price) {
                    return StandInServer.error(402, "Not enough credits");
                }
                page.addProperty("credits", String.valueOf(credits - price));
                final String pageId = page.get("id").getAsString();
                final Blast blast = Blast.newBuilder()
                        .setBlastId(server.newId())
                        .setSuperuserId(pageId)
                        .setBody(request.getBody())
                        .setCreatedAtMillis(System.currentTimeMillis())
                        .build();
                blastsOf(blasts, pageId).add(blast);
                return protobuf(RpcCreateBlastServerResponse.newBuilder().setBlast(blast).build().toByteArray());
            }
        });
        // A page's blasts, newest first, fetch_count at a time, older than last_message_id.
        server.route("GET", "/api/superusers/([^/]+)/blasts", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                if (!online) {
                    return offline();
                }
                final JsonObject page = server.page(call.path.group(1));
                if (page == null || !server.pagesOf(call.user).contains(page)) {
                    return StandInServer.noPage();
                }
                final List<Blast> list = blastsOf(blasts, page.get("id").getAsString());
                final String last = call.query("last_message_id");
                int end = list.size();
                if (last != null) {
                    end = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getBlastId().equals(last)) {
                            end = i;
                        }
                    }
                }
                final String count = call.query("fetch_count");
                final int start = Math.max(0, end - (count == null ? 30 : Integer.parseInt(count)));
                final RpcGetBlastsServerResponse.Builder response = RpcGetBlastsServerResponse.newBuilder()
                        .setHasMore(start > 0);
                for (int i = end - 1; i >= start; i--) {
                    response.addBlasts(list.get(i));
                }
                return protobuf(response.build().toByteArray());
            }
        });
        // An image in one request (multipart), or a signed URL for anything else.
        server.route("POST", "/api/media", false, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) throws IOException {
                if (!online) {
                    return offline();
                }
                final String id = server.newId();
                final JsonObject answer = new JsonObject();
                answer.addProperty("public_url", server.rootUrl() + "media/" + id);
                answer.addProperty("presigned_url", server.rootUrl() + "uploads/media/" + id);
                final String type = String.valueOf(call.request.getHeader("Content-Type"));
                if (type.startsWith("multipart/")) {
                    media.put(id, firstPart(type, call.request.getBody().clone()));
                }
                return server.json(answer);
            }
        });
        server.route("PUT", "/uploads/media/([^/]+)", false, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                if (!online) {
                    return offline();
                }
                media.put(call.path.group(1), call.request.getBody().clone().readByteArray());
                return new MockResponse();
            }
        });
        server.route("GET", "/media/([^/]+)", false, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final byte[] bytes = media.get(call.path.group(1));
                return bytes == null ? StandInServer.error(404, "No such media")
                        : new MockResponse().setBody(new Buffer().write(bytes));
            }
        });
    }

    /** A copy of the blasts of a page, oldest first, as the server holds them. */
    public static List<Blast> blasts(StandInServer server, JsonObject page) {
        synchronized (server) {
            return new ArrayList<>(blastsOf(blasts, page.get("id").getAsString()));
        }
    }

    /** A blast that the page sent earlier, as the server stores one. */
    public static Blast addBlast(StandInServer server, JsonObject page, BodyTypes body, long createdAtMillis) {
        final Blast blast = Blast.newBuilder()
                .setBlastId(server.newId())
                .setSuperuserId(page.get("id").getAsString())
                .setBody(body)
                .setCreatedAtMillis(createdAtMillis)
                .build();
        synchronized (server) {
            blastsOf(blasts, page.get("id").getAsString()).add(blast);
        }
        return blast;
    }

    private static List<Blast> blastsOf(Map<String, List<Blast>> blasts, String pageId) {
        List<Blast> list = blasts.get(pageId);
        if (list == null) {
            list = new ArrayList<>();
            blasts.put(pageId, list);
        }
        return list;
    }

    /**
     * The page whose token the call carries, among the pages of the signed-in user (the blasts RPC
     * carries the page's token alone).
     */
    private static JsonObject pageOfToken(StandInServer server, String token) {
        for (JsonObject page : server.pagesOf(server.user())) {
            if (page.get("auth_token").getAsString().equals(token)) {
                return page;
            }
        }
        return null;
    }

    /** The content of the first part of a multipart body. */
    private static byte[] firstPart(String contentType, Buffer body) throws IOException {
        final ByteString boundary = ByteString.encodeUtf8("\r\n--" + contentType.substring(contentType.indexOf("boundary=") + 9));
        final long start = body.indexOf(ByteString.encodeUtf8("\r\n\r\n")) + 4;
        final long end = body.indexOf(boundary, start);
        body.skip(start);
        return body.readByteArray(end - start);
    }

    private static MockResponse protobuf(byte[] bytes) {
        return new MockResponse().setHeader("Content-Type", "application/x-protobuf")
                .setBody(new Buffer().write(bytes));
    }

    private static MockResponse offline() {
        return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
    }
}

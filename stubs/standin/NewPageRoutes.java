/*
 * Part of the stand-in server (see StandInServer): creating and verifying a page, its avatar and cover uploads, the page fee and coupons.
 * Billing answers unpaid: a page is created unpaid, and every coupon is refused unless a test has put its code in VALID_COUPONS.
 */
package standin;

import com.google.common.base.Strings;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public final class NewPageRoutes {

    /** Coupon codes the server takes, each once; empty after every reset, and only tests add to it. */
    public static final Set<String> VALID_COUPONS = Collections.synchronizedSet(new HashSet<String>());

    private static final String[] REQUIRED = {"name", "account_type", "location", "bio", "email", "phone"};

    private NewPageRoutes() {
    }

    static void install(final StandInServer server) {
        VALID_COUPONS.clear();
        // Assets by name ("page-asset-ID"): the asset's JSON, its upload signature, and its bytes once uploaded.
        final Map<String, JsonObject> assets = new LinkedHashMap<>();
        final Map<String, String> signatures = new LinkedHashMap<>();
        final Map<String, Buffer> files = new LinkedHashMap<>();
        final Map<String, String> types = new LinkedHashMap<>();

        // A new asset, to be uploaded to its presigned URL.
        server.route("POST", "/api/v1/assets", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final String id = server.newId();
                final String name = "page-asset-" + id;
                final String signature = UUID.randomUUID().toString();
                final String url = server.rootUrl() + "uploads/assets/" + name;
                final JsonObject asset = new JsonObject();
                asset.addProperty("id", id);
                asset.addProperty("state", "pending");
                asset.addProperty("kind", "image");
                asset.addProperty("public_url", url);
                asset.addProperty("presigned_url", url + "?X-Amz-Expires=3600&X-Amz-Signature=" + signature);
                asset.add("urls", new JsonArray());
                assets.put(name, asset);
                signatures.put(name, signature);
                return server.json(server.wrap("asset", asset));
            }
        });
        // The upload of an asset's file, under any upload path, with its presigned URL's signature.
        server.route("PUT", "/uploads/.+/(page-asset-\\d+)", false, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final String name = call.path.group(1);
                if (!assets.containsKey(name)) {
                    return StandInServer.error(404, "Unknown asset");
                }
                if (!signatures.get(name).equals(call.query("X-Amz-Signature"))) {
                    return StandInServer.error(403, "Bad signature");
                }
                files.put(name, call.request.getBody().clone());
                final String type = call.request.getHeader("Content-Type");
                types.put(name, type == null ? "application/octet-stream" : type);
                assets.get(name).addProperty("state", "uploaded");
                return new MockResponse();
            }
        });
        // An uploaded file, served back.
        server.route("GET", "/uploads/assets/(page-asset-\\d+)", false, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final String name = call.path.group(1);
                final Buffer file = files.get(name);
                return file == null ? StandInServer.error(404, "Not found")
                        : new MockResponse().setHeader("Content-Type", types.get(name)).setBody(file.clone());
            }
        });
        // Checks a new page's data before it is paid for.
        server.route("POST", "/api/v1/superuser/accounts/verify", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final String problem = problem(call.body().getAsJsonObject("superuser"), assets);
                return problem != null ? StandInServer.error(422, problem) : server.json(new JsonObject());
            }
        });
        // Creates a page, owned by the caller; its fee is not paid.
        server.route("POST", "/api/v1/superuser/accounts", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final JsonObject body = call.body().getAsJsonObject("superuser");
                final String problem = problem(body, assets);
                if (problem != null) {
                    return StandInServer.error(422, problem);
                }
                final JsonObject page = server.addPage(call.user, text(body, "name"), text(body, "bio"),
                        text(body, "account_type"));
                for (String key : new String[]{"location", "website", "email", "phone"}) {
                    page.addProperty(key, text(body, key));
                }
                page.addProperty("avatar_url", Strings.emptyToNull(assetUrl(assets, text(body, "avatar_id"))));
                page.addProperty("cover_url", Strings.emptyToNull(assetUrl(assets, text(body, "cover_id"))));
                return server.json(server.wrap("superuser", page));
            }
        });
        // Applies a coupon to the page that X-SUPER-AUTH-TOKEN names: a coupon pays for the page.
        server.route("POST", "/api/v1/superuser/coupons/([^/]+)", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final String code = call.url.pathSegments().get(call.url.pathSize() - 1);
                if (call.page == null) {
                    return StandInServer.error(404, "Page not found");
                }
                if (!VALID_COUPONS.remove(code)) {
                    return StandInServer.error(422, "Coupon " + code + " is not valid");
                }
                call.page.addProperty("paid_account", true);
                final JsonObject coupon = new JsonObject();
                coupon.addProperty("code", code);
                coupon.addProperty("type", "page");
                coupon.addProperty("amount", "1");
                coupon.addProperty("state", "redeemed");
                final JsonArray coupons = new JsonArray();
                coupons.add(coupon);
                return server.json(server.wrap("coupons", coupons));
            }
        });
    }

    /** What is wrong with a page's data, or null. */
    private static String problem(JsonObject body, Map<String, JsonObject> assets) {
        if (body == null) {
            return "No page data";
        }
        for (String key : REQUIRED) {
            if (text(body, key).trim().isEmpty()) {
                return key.replace('_', ' ') + " is required";
            }
        }
        for (String key : new String[]{"avatar_id", "cover_id"}) {
            final String id = text(body, key);
            if (!id.isEmpty() && assetUrl(assets, id).isEmpty()) {
                return key.replace("_id", "") + " is not uploaded";
            }
        }
        return null;
    }

    /** The public URL of an uploaded asset, or "". */
    private static String assetUrl(Map<String, JsonObject> assets, String id) {
        final JsonObject asset = assets.get("page-asset-" + id);
        return asset != null && "uploaded".equals(asset.get("state").getAsString())
                ? asset.get("public_url").getAsString() : "";
    }

    private static String text(JsonObject body, String key) {
        final JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}

/*
 * Part of the stand-in server (see StandInServer): editing, activating and deactivating the page, the referral code and log out.
 * The referral code is the page's own "referral" (set when StandInServer adds a page). Assets, their uploads (AvatarsService's
 * too) and their files are NewPageRoutes' (POST /api/v1/assets, PUT /uploads/.../page-asset-ID, GET /uploads/assets/page-asset-ID):
 * a new avatar or cover is the file that NewPageRoutes serves for its asset.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import okhttp3.mockwebserver.MockResponse;

final class SettingsRoutes {

    /** What an edit may change on a page; its id, tokens, referral code and billing stay the server's. */
    private static final String[] EDITABLE = {"name", "account_type", "location", "website", "bio", "email", "phone"};

    private SettingsRoutes() {
    }

    static void install(final StandInServer server) {
        // Edits the current page's profile.
        server.route("PUT", "/api/v1/superuser/account", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                if (call.page == null) {
                    return StandInServer.noPage();
                }
                final JsonObject edit = call.body().getAsJsonObject("superuser");
                for (String field : EDITABLE) {
                    final JsonElement value = edit == null ? null : edit.get(field);
                    if (value != null && !value.isJsonNull()) {
                        call.page.addProperty(field, value.getAsString());
                    }
                }
                return page(server, call.page);
            }
        });
        // Points the page's avatar or cover at an uploaded asset.
        for (final String image : new String[]{"avatar", "cover"}) {
            server.route("PUT", "/api/v1/superuser/account/" + image, true, new StandInServer.Route() {
                @Override
                public MockResponse answer(StandInServer.Call call) {
                    if (call.page == null) {
                        return StandInServer.noPage();
                    }
                    final JsonObject edit = call.body().getAsJsonObject("superuser");
                    final JsonElement assetId = edit == null ? null : edit.get(image + "_id");
                    if (assetId == null || assetId.isJsonNull() || assetId.getAsString().isEmpty()) {
                        return StandInServer.error(422, "No " + image + " given");
                    }
                    call.page.addProperty(image + "_url", server.rootUrl() + "uploads/assets/page-asset-" + assetId.getAsString());
                    return page(server, call.page);
                }
            });
        }
        for (final String state : new String[]{"activate", "deactivate"}) {
            server.route("PUT", "/api/v1/superuser/account/" + state, true, new StandInServer.Route() {
                @Override
                public MockResponse answer(StandInServer.Call call) {
                    if (call.page == null) {
                        return StandInServer.noPage();
                    }
                    call.page.addProperty("active", state.equals("activate"));
                    return page(server, call.page);
                }
            });
        }

        // Ends the caller's session: the token stops working, and the companion app's login service
        // (LoginServiceStandIn) hands back no user.
        server.route("POST", "/api/v1/user/logout", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                server.endSession(call.user);
                return new MockResponse();
            }
        });
    }

    private static MockResponse page(StandInServer server, JsonObject page) {
        return server.json(server.wrap("superuser", page));
    }
}

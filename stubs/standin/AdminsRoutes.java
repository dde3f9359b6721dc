/*
 * Part of the stand-in server (see StandInServer): the page's admins and the contacts the add-admins search looks in.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class AdminsRoutes {

    private AdminsRoutes() {
    }

    static void install(final StandInServer server) {
        // Users the server knows by id: the signed-in user and the people in their contacts.
        final Map<String, JsonObject> users = new LinkedHashMap<>();
        users.put(server.user().get("id").getAsString(), server.user());
        final JsonArray contacts = new JsonArray();
        for (String name : new String[]{"Ben Carter", "Cleo Park", "Dan Reyes"}) {
            final JsonObject contact = server.addUser(name, name.toLowerCase().replace(' ', '.') + "@example.com");
            users.put(contact.get("id").getAsString(), contact);
            contacts.add(contact(contact, null));
        }
        server.user().add("contacts", contacts);

        // The page's admins, its owner first.
        server.route("GET", "/api/v1/superuser/admins", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                return call.page == null ? StandInServer.noPage() : server.json(admins(call.page, users));
            }
        });
        // Makes one of the caller's contacts an admin of the page.
        server.route("POST", "/api/v1/superuser/admins", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                if (call.page == null) {
                    return StandInServer.noPage();
                }
                final JsonElement contactId = call.body().get("contact_id");
                if (contactId == null || !isContact(call.user, contactId.getAsString())) {
                    return StandInServer.error(422, "Not a contact");
                }
                final JsonArray adminIds = call.page.getAsJsonArray("admin_ids");
                if (!adminIds.contains(contactId)) {
                    adminIds.add(contactId);
                }
                return server.json(admins(call.page, users));
            }
        });
        // Takes an admin off the page; the owner stays.
        server.route("DELETE", "/api/v1/superuser/admins/([^/]+)", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                if (call.page == null) {
                    return StandInServer.noPage();
                }
                final String id = call.path.group(1);
                if (id.equals(call.page.get("owner_id").getAsString())) {
                    return StandInServer.error(422, "The owner cannot be removed");
                }
                final JsonArray adminIds = call.page.getAsJsonArray("admin_ids");
                if (!adminIds.remove(server.gson.toJsonTree(id))) {
                    return StandInServer.error(404, "Not an admin");
                }
                return server.json(admins(call.page, users));
            }
        });
    }

    private static boolean isContact(JsonObject user, String id) {
        final JsonArray contacts = user.getAsJsonArray("contacts");
        if (contacts != null) {
            for (JsonElement contact : contacts) {
                if (contact.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject admins(JsonObject page, Map<String, JsonObject> users) {
        final JsonArray list = new JsonArray();
        final String ownerId = page.get("owner_id").getAsString();
        for (JsonElement id : page.getAsJsonArray("admin_ids")) {
            final JsonObject user = users.get(id.getAsString());
            if (user != null) {
                list.add(contact(user, id.getAsString().equals(ownerId) ? "owner" : "admin"));
            }
        }
        final JsonObject body = new JsonObject();
        body.add("users", list);
        return body;
    }

    /** A user as a contact or an admin names them; role is null for a plain contact. */
    private static JsonObject contact(JsonObject user, String role) {
        final JsonObject contact = new JsonObject();
        contact.add("id", user.get("id"));
        contact.add("name", user.get("name"));
        contact.addProperty("hash", Integer.toHexString(user.get("email").getAsString().hashCode()));
        contact.add("user_jid", user.get("jid"));
        // No avatar object for a user without a picture: the app shows its placeholder then.
        if (!user.getAsJsonObject("avatar").get("url").getAsString().isEmpty()) {
            contact.add("avatar", user.get("avatar"));
        }
        if (role != null) {
            contact.addProperty("role", role);
        }
        return contact;
    }
}

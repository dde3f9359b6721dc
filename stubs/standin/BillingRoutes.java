/*
 * Part of the stand-in server (see StandInServer): billing plans, transaction history and the card payment (answers unpaid).
 * Stand-in for Stripe too (its tokens, customers and their cards, at "/v1/..."), for the stripe libraries once
 * com.stripe.Stripe.overrideApiBase points them here; it saves cards and charges nothing. A plan's purchase
 * (TransactionService) is refused as unpaid and kept in the history as failed, unless a test has set PAID.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.MockResponse;

/**
 * Keeps plans, history, Stripe tokens and customers in maps made anew by each install. The Stripe
 * answers are shorter objects than Stripe's own, and nothing here ever charges a card saved to a
 * customer.
 */
public final class BillingRoutes {

    /** Whether plan purchases are paid; false after every reset, and only tests set it. */
    public static final AtomicBoolean PAID = new AtomicBoolean();

    private static final int TRANSACTIONS_PER_PAGE = 20;

    private BillingRoutes() {
    }

    static void install(final StandInServer server) {
        PAID.set(false);
        // The plans on sale: credits and price in cents.
        final Map<String, JsonObject> plans = new LinkedHashMap<>();
        for (int[] offer : new int[][]{{100, 999}, {500, 3999}, {1000, 6999}}) {
            final JsonObject plan = new JsonObject();
            plan.addProperty("id", "plan-" + offer[0]);
            plan.addProperty("icon_url", "");
            plan.addProperty("credits", offer[0]);
            plan.addProperty("price", offer[1]);
            plans.put(plan.get("id").getAsString(), plan);
        }
        // Each page's transactions, newest first.
        final Map<String, List<JsonObject>> history = new HashMap<>();
        // Stripe: tokens not used yet (their cards) and customers.
        final Map<String, JsonObject> tokens = new HashMap<>();
        final Map<String, JsonObject> customers = new HashMap<>();

        server.route("GET", "/api/v1/superuser/billing/plans", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final JsonArray list = new JsonArray();
                for (JsonObject plan : plans.values()) {
                    list.add(plan);
                }
                return server.json(server.wrap("plans", list));
            }
        });
        // The page's transactions, newest first, a page at a time.
        server.route("GET", "/api/v1/superuser/billing/history", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                if (call.page == null) {
                    return StandInServer.noPage();
                }
                final List<JsonObject> all = transactions(history, call.page);
                final int page = call.query("page") == null ? 1 : Integer.parseInt(call.query("page"));
                final int from = Math.min(all.size(), (page - 1) * TRANSACTIONS_PER_PAGE);
                final JsonArray list = new JsonArray();
                for (JsonObject transaction : all.subList(from, Math.min(all.size(), from + TRANSACTIONS_PER_PAGE))) {
                    list.add(transaction);
                }
                final JsonObject body = server.wrap("transactions", list);
                body.addProperty("total_count", all.size());
                body.addProperty("next_page", page + 1);
                return server.json(body);
            }
        });
        // Buys a plan with a customer's card: refused as unpaid (402) unless PAID, when the plan's
        // credits go to the page. Either way the attempt is in the history.
        server.route("POST", "/api/v1/superuser/transactions", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                if (call.page == null) {
                    return StandInServer.noPage();
                }
                final JsonObject request = call.body();
                final JsonObject plan = request.has("plan_id") ? plans.get(request.get("plan_id").getAsString()) : null;
                if (plan == null || !request.has("stripe_customer") || !request.has("stripe_source")) {
                    return StandInServer.error(422, "A plan, a customer and a card are needed");
                }
                final boolean paid = PAID.get();
                final JsonObject transaction = new JsonObject();
                transaction.addProperty("transaction_id", server.newId());
                transaction.addProperty("kind", "purchase");
                transaction.addProperty("type", "card");
                transaction.addProperty("topic", plan.get("credits").getAsInt() + " credits");
                transaction.add("amount", plan.get("price"));
                transaction.addProperty("state", paid ? "succeeded" : "failed");
                transaction.addProperty("failure_reason", paid ? null : "The payment was not completed.");
                transaction.addProperty("transaction_description", paid ? "Credits bought" : "The payment was not completed.");
                final JsonObject bought = new JsonObject();
                bought.add("id", plan.get("id"));
                bought.add("credits", plan.get("credits"));
                bought.add("price", plan.get("price"));
                transaction.add("plan", bought);
                transaction.add("user", buyer(call.user));
                transaction.addProperty("created_at", System.currentTimeMillis() / 1000);
                if (paid) {
                    call.page.addProperty("credits", String.valueOf(
                            Integer.parseInt(call.page.get("credits").getAsString()) + plan.get("credits").getAsInt()));
                }
                final JsonObject superuser = new JsonObject();
                for (String key : new String[]{"id", "name", "avatar_url"}) {
                    superuser.add(key, call.page.get(key));
                }
                transaction.add("superuser", superuser);
                transactions(history, call.page).add(0, transaction);
                return paid ? server.json(server.wrap("superuser", call.page))
                        : StandInServer.error(402, "The payment was not completed.");
            }
        });

        // Stripe: a card token.
        server.route("POST", "/v1/tokens", false, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                if (!hasKey(call)) {
                    return stripeError(401, "No API key provided.");
                }
                final Map<String, String> form = form(call);
                final String number = form.get("card[number]");
                // Only the digit count is checked, so a number that fails the Luhn checksum still
                // gets a token here, whereas Stripe refuses it with a card error.
                if (number == null || number.replaceAll("\\D", "").length() < 12) {
                    return stripeError(402, "Your card number is incorrect.");
                }
                final JsonObject card = new JsonObject();
                card.addProperty("id", "card_" + server.newId());
                card.addProperty("object", "card");
                card.addProperty("brand", brand(number.replaceAll("\\D", "")));
                card.addProperty("last4", number.substring(number.length() - 4));
                // The expiry is taken as given, without Stripe's checks for a valid month or a
                // past date; a missing or non-numeric value throws here instead of giving a Stripe
                // error.
                card.addProperty("exp_month", Integer.parseInt(form.get("card[exp_month]")));
                card.addProperty("exp_year", Integer.parseInt(form.get("card[exp_year]")));
                // Every card reports credit funding, where Stripe reports the card's real funding,
                // such as debit or prepaid.
                card.addProperty("funding", "credit");
                final JsonObject token = new JsonObject();
                token.addProperty("id", "tok_" + UUID.randomUUID().toString().replace("-", ""));
                token.addProperty("object", "token");
                token.addProperty("type", "card");
                token.addProperty("livemode", false);
                token.addProperty("used", false);
                token.addProperty("created", System.currentTimeMillis() / 1000);
                token.add("card", card);
                tokens.put(token.get("id").getAsString(), card);
                return server.json(token);
            }
        });
        // Stripe: a new customer, with no cards.
        server.route("POST", "/v1/customers", false, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                if (!hasKey(call)) {
                    return stripeError(401, "No API key provided.");
                }
                final JsonObject customer = new JsonObject();
                final String id = "cus_" + server.newId();
                customer.addProperty("id", id);
                customer.addProperty("object", "customer");
                customer.addProperty("livemode", false);
                customer.addProperty("created", System.currentTimeMillis() / 1000);
                customer.addProperty("description", form(call).get("description"));
                final JsonObject sources = new JsonObject();
                sources.addProperty("object", "list");
                sources.add("data", new JsonArray());
                sources.addProperty("has_more", false);
                sources.addProperty("total_count", 0);
                sources.addProperty("url", "/v1/customers/" + id + "/sources");
                customer.add("sources", sources);
                customers.put(id, customer);
                return server.json(customer);
            }
        });
        // Stripe: a customer with the cards saved to it.
        server.route("GET", "/v1/customers/([^/]+)", false, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                final JsonObject customer = customers.get(call.path.group(1));
                return !hasKey(call) ? stripeError(401, "No API key provided.")
                        : customer == null ? stripeError(404, "No such customer") : server.json(customer);
            }
        });
        // Stripe: saves a token's card to a customer; each token once.
        server.route("POST", "/v1/customers/([^/]+)/cards", false, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                if (!hasKey(call)) {
                    return stripeError(401, "No API key provided.");
                }
                final JsonObject customer = customers.get(call.path.group(1));
                final JsonObject card = tokens.remove(String.valueOf(form(call).get("card")));
                if (customer == null || card == null) {
                    return stripeError(404, customer == null ? "No such customer" : "No such token");
                }
                card.add("customer", customer.get("id"));
                final JsonObject sources = customer.getAsJsonObject("sources");
                sources.getAsJsonArray("data").add(card);
                sources.addProperty("total_count", sources.getAsJsonArray("data").size());
                return server.json(card);
            }
        });
    }

    private static List<JsonObject> transactions(Map<String, List<JsonObject>> history, JsonObject page) {
        List<JsonObject> list = history.get(page.get("id").getAsString());
        if (list == null) {
            list = new ArrayList<>();
            history.put(page.get("id").getAsString(), list);
        }
        return list;
    }

    private static JsonObject buyer(JsonObject user) {
        final JsonObject buyer = new JsonObject();
        buyer.add("id", user.get("id"));
        buyer.add("name", user.get("name"));
        // A user without a picture has no avatar.
        final boolean pictured = !user.getAsJsonObject("avatar").get("url").getAsString().isEmpty();
        buyer.add("avatar", pictured ? user.get("avatar") : com.google.gson.JsonNull.INSTANCE);
        buyer.add("user_jid", user.get("jid"));
        buyer.addProperty("phone_hash", "");
        buyer.addProperty("posts_count", 0);
        buyer.addProperty("private_account", false);
        return buyer;
    }

    /** Stripe takes any key that is sent; the libraries send none when they have none. */
    private static boolean hasKey(StandInServer.Call call) {
        final String authorization = call.request.getHeader("Authorization");
        // Any non-empty bearer value passes, unlike Stripe, which answers 401 to a key it does not
        // know.
        return authorization != null && authorization.startsWith("Bearer ") && authorization.length() > 7;
    }

    private static Map<String, String> form(StandInServer.Call call) {
        final Map<String, String> form = new HashMap<>();
        final String body = call.request.getBody().clone().readUtf8();
        for (String pair : body.isEmpty() ? new String[0] : body.split("&")) {
            final int equals = pair.indexOf('=');
            try {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return form;
    }

    private static String brand(String number) {
        // Brands beyond these three, such as Discover or JCB, and MasterCard's 2-series numbers
        // come out as Unknown here, though Stripe names them.
        return number.startsWith("4") ? "Visa" : number.matches("5[1-5].*") ? "MasterCard"
                : number.matches("3[47].*") ? "American Express" : "Unknown";
    }

    private static MockResponse stripeError(int code, String message) {
        final JsonObject error = new JsonObject();
        // The error has no code field, which Stripe adds to card errors such as an incorrect
        // number.
        error.addProperty("type", code == 402 ? "card_error" : "invalid_request_error");
        error.addProperty("message", message);
        final JsonObject body = new JsonObject();
        body.add("error", error);
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}

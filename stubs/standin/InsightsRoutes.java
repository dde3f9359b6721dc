/*
 * Part of the stand-in server (see StandInServer): the page's insights: rank list and chart series.
 * The ranking orders every page by its followers. The charts count the page's insight events (a new
 * follower, a referral, an impression, a reach, an engagement; record() adds one) in equal buckets
 * of the chosen period: the last day by hour, the last week or month by day, or the page's whole
 * life in twelve steps; total followers are the running count that ends at the page's followers.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

public final class InsightsRoutes {

    private static final int RANKS_PER_PAGE = 20;
    private static final String TOTAL_FOLLOWERS = "total_followers";
    private static final String NEW_FOLLOWERS = "new_followers";

    /** Event times (unix seconds) by page id and insight type; empty after every reset. */
    private static final Map<String, Map<String, List<Long>>> EVENTS = new HashMap<>();

    private InsightsRoutes() {
    }

    /**
     * One insight event of a page at the given time: "new_followers" (which also adds a follower),
     * "new_referrals", "total_impressions", "post_reach" or "people_engaged".
     */
    public static synchronized void record(JsonObject page, String type, long atSeconds) {
        if (TOTAL_FOLLOWERS.equals(type)) {
            throw new IllegalArgumentException("total_followers is counted from new_followers");
        }
        events(page.get("id").getAsString(), type).add(atSeconds);
        if (NEW_FOLLOWERS.equals(type)) {
            page.addProperty("followers_count", page.get("followers_count").getAsInt() + 1);
        }
    }

    private static List<Long> events(String pageId, String type) {
        Map<String, List<Long>> byType = EVENTS.get(pageId);
        if (byType == null) {
            byType = new HashMap<>();
            EVENTS.put(pageId, byType);
        }
        List<Long> list = byType.get(type);
        if (list == null) {
            list = new ArrayList<>();
            byType.put(type, list);
        }
        return list;
    }

    static void install(final StandInServer server) {
        synchronized (InsightsRoutes.class) {
            EVENTS.clear();
        }
        // Every page by followers (most first), RANKS_PER_PAGE at a time, with the caller's place.
        server.route("GET", "/api/v1/superuser/insights/ranks", true, new StandInServer.Route() {
            @Override
            public MockResponse answer(StandInServer.Call call) {
                if (call.page == null) {
                    return StandInServer.noPage();
                }
                final List<JsonObject> ranked = ranked(server);
                final String page = call.query("page");
                final int from = Math.min(ranked.size(), (page == null ? 0 : Integer.parseInt(page) - 1) * RANKS_PER_PAGE);
                final int to = Math.min(ranked.size(), from + RANKS_PER_PAGE);
                final JsonArray list = new JsonArray();
                for (JsonObject each : ranked.subList(from, to)) {
                    list.add(publicPart(each));
                }
                final JsonObject rank = new JsonObject();
                rank.addProperty("superuser_rank", ranked.indexOf(call.page) + 1);
                rank.add("superusers", list);
                rank.addProperty("total_count", ranked.size());
                final JsonObject body = server.wrap("rank", rank);
                body.addProperty("next_page", (page == null ? 1 : Integer.parseInt(page)) + 1);
                return server.json(body);
            }
        });
        // One chart of the page: [bucket start, value] pairs for the filter's period, the period's
        // total and its growth over the period before.
        server.route("GET", "/api/v1/superuser/insights/(total_followers|new_followers|new_referrals|total_impressions|post_reach|people_engaged)",
                true, new StandInServer.Route() {
                    @Override
                    public MockResponse answer(StandInServer.Call call) {
                        if (call.page == null) {
                            return StandInServer.noPage();
                        }
                        final String filter = call.query("filter");
                        if (filter == null || !filter.matches("lifetime|day|week|month")) {
                            return StandInServer.error(422, "Unknown filter: " + filter);
                        }
                        synchronized (InsightsRoutes.class) {
                            return server.json(graph(call.page, call.path.group(1), filter));
                        }
                    }
                });
    }

    private static List<JsonObject> ranked(StandInServer server) {
        // Every page of the server: ids are issued in sequence by newId(), so the pages are found
        // by id up to the next one.
        final List<JsonObject> pages = new ArrayList<>();
        final int last = Integer.parseInt(server.newId());
        for (int id = 1; id < last; id++) {
            final JsonObject page = server.page(String.valueOf(id));
            if (page != null) {
                pages.add(page);
            }
        }
        Collections.sort(pages, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("followers_count").getAsInt() - a.get("followers_count").getAsInt();
            }
        });
        return pages;
    }

    /** What every user may see of a page. */
    private static JsonObject publicPart(JsonObject page) {
        final JsonObject part = new JsonObject();
        for (String key : new String[]{"id", "name", "account_type", "avatar_url", "followers_count"}) {
            part.add(key, page.get(key));
        }
        return part;
    }

    private static JsonObject graph(JsonObject page, String type, String filter) {
        final String pageId = page.get("id").getAsString();
        final boolean running = TOTAL_FOLLOWERS.equals(type);
        final List<Long> times = events(pageId, running ? NEW_FOLLOWERS : type);
        final long end = System.currentTimeMillis() / 1000 + 1;
        final int buckets;
        final long length;
        switch (filter) {
            case "day":
                buckets = 24;
                length = TimeUnit.HOURS.toSeconds(1);
                break;
            case "week":
                buckets = 7;
                length = TimeUnit.DAYS.toSeconds(1);
                break;
            case "month":
                buckets = 30;
                length = TimeUnit.DAYS.toSeconds(1);
                break;
            default:
                buckets = 12;
                long first = end - TimeUnit.DAYS.toSeconds(1);
                for (List<Long> list : EVENTS.get(pageId).values()) {
                    for (long time : list) {
                        first = Math.min(first, time);
                    }
                }
                length = (end - first + buckets - 1) / buckets;
                break;
        }
        final long start = end - buckets * length;
        final int followers = page.get("followers_count").getAsInt();
        final JsonArray data = new JsonArray();
        for (int i = 0; i < buckets; i++) {
            final long from = start + i * length;
            final JsonArray point = new JsonArray();
            point.add(from);
            point.add(running ? followers - count(times, from + length, Long.MAX_VALUE) : count(times, from, from + length));
            data.add(point);
        }
        final int total;
        final int before;
        if (running) {
            total = followers;
            before = followers - count(times, start, Long.MAX_VALUE);
        } else {
            total = count(times, start, end);
            before = count(times, start - buckets * length, start);
        }
        final JsonObject graph = new JsonObject();
        graph.add("data", data);
        graph.addProperty("total", total);
        graph.addProperty("growth", "lifetime".equals(filter) ? 0.0
                : before == 0 ? (total > 0 ? 1.0 : 0.0) : (total - before) / (double) before);
        return graph;
    }

    /** How many of the times lie in [from, to). */
    private static int count(List<Long> times, long from, long to) {
        int count = 0;
        for (long time : times) {
            if (time >= from && time < to) {
                count++;
            }
        }
        return count;
    }
}

/*
 * Part of the stand-in server (see StandInServer): the page's insights: rank list and chart series.
 */
package standin;

final class InsightsRoutes {

    private InsightsRoutes() {
    }

    static void install(final StandInServer server) {
    }
}

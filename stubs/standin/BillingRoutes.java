/*
 * Part of the stand-in server (see StandInServer): billing plans, transaction history and the card payment (answers unpaid).
 */
package standin;

final class BillingRoutes {

    private BillingRoutes() {
    }

    static void install(final StandInServer server) {
    }
}

/*
 * Part of the stand-in server (see StandInServer): the chat RPC and websocket exchange.
 */
package standin;

final class ChatRoutes {

    private ChatRoutes() {
    }

    static void install(final StandInServer server) {
    }
}

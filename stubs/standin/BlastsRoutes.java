/*
 * Part of the stand-in server (see StandInServer): the blasts (protobuf RPC) and the media uploads they carry.
 */
package standin;

final class BlastsRoutes {

    private BlastsRoutes() {
    }

    static void install(final StandInServer server) {
    }
}

/* Backend replacement: share info and callbacks, third-party sign-in and binding, anonymous SMS. */
package backend;

class ShareApi {

    static void register(ApiServer server) {
    }
}

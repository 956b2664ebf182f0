/* Backend replacement: private letters, message centre, device tokens and push reports. */
package backend;

class LetterApi {

    static void register(ApiServer server) {
    }
}

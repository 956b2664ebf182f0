/* Backend replacement: the home feed, Discover, praise, unread counts. */
package backend;

class FeedApi {

    static void register(ApiServer server) {
    }
}

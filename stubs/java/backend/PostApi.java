/* Backend replacement: publishing posts, post detail, comments and replies, reports, deletes, my posts, topics, simulcasts, moods. */
package backend;

class PostApi {

    static void register(ApiServer server) {
    }
}

/* Backend replacement: company info and feed, follows, company search and its history, industries. */
package backend;

class CompanyApi {

    static void register(ApiServer server) {
    }
}

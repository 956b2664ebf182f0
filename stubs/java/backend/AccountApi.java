/* Backend replacement: register, log in, reset password, SMS codes, phone binding, identity (company or school). */
package backend;

class AccountApi {

    static void register(ApiServer server) {
    }
}

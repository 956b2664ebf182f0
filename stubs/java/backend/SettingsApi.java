/* Backend replacement: user settings, push settings, web token, the find page, feedback, batch reports. */
package backend;

class SettingsApi {

    static void register(ApiServer server) {
    }
}

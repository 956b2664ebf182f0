/* Backend replacement: app configuration. */
package backend;

import com.cytavo.toastcorp.app.ApiUrls;

class AppApi {

    static void register(ApiServer server) {
        server.openRoute(ApiUrls.appConfigUrl, new ApiServer.Handler() {
            public Object handle(Call call) {
                return ApiServer.ok();
            }
        });
    }
}

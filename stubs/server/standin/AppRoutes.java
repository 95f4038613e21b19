/*
 * Backend stand-in routes of the app's start: the institute's permission and configuration call that SplashScreen
 * makes (WebInterface.API_GET_APP_PERMISSION1).
 */
package standin;

public class AppRoutes implements StandInServer.Area {

    @Override
    public void register(StandInServer s) {
        s.route("/index.php/data_model/App_data/app_permission_v1", req -> {
            Store.Institute i = s.store.institutes.get(req.p("app_id"));
            if (i == null) return s.fail("Institute not found");
            return s.ok(s.store.permissionData(i));
        });
    }
}

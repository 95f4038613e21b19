/*
 * Backend stand-in routes of daily dose and study.
 */
package standin;

public class DoseStudyRoutes implements StandInServer.Area {

    @Override
    public void register(StandInServer s) {
    }
}

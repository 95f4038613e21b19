/*
 * Backend stand-in routes of practice, test series and exam preparation.
 */
package standin;

public class PracticeRoutes implements StandInServer.Area {

    @Override
    public void register(StandInServer s) {
    }
}

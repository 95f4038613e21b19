/*
 * Backend stand-in routes of settings, help and feedback, share and earn, notes, rewards and coins.
 */
package standin;

public class ProfileRoutes implements StandInServer.Area {

    @Override
    public void register(StandInServer s) {
    }
}

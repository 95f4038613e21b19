/*
 * Backend stand-in routes of videos, live classes and video files.
 */
package standin;

public class VideoRoutes implements StandInServer.Area {

    @Override
    public void register(StandInServer s) {
    }
}

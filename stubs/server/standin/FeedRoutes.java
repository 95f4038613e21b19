/*
 * Backend stand-in routes of the main screen, home, the discussion feed, posts, comments, likes, follows, notifications and profile.
 */
package standin;

public class FeedRoutes implements StandInServer.Area {

    @Override
    public void register(StandInServer s) {
    }
}

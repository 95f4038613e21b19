/*
 * Backend stand-in routes of batches and their timings, students, faculty, attendance, assignments and announcements.
 */
package standin;

public class BatchRoutes implements StandInServer.Area {

    @Override
    public void register(StandInServer s) {
    }
}

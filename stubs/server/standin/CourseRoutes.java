/*
 * Backend stand-in routes of courses, curriculum, free enrolment and purchase.
 */
package standin;

public class CourseRoutes implements StandInServer.Area {

    @Override
    public void register(StandInServer s) {
    }
}

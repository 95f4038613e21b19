/*
 * Backend stand-in routes of enquiries and their follow-ups.
 */
package standin;

public class EnquiryRoutes implements StandInServer.Area {

    @Override
    public void register(StandInServer s) {
    }
}

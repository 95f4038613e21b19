/*
 * Backend stand-in routes of sign-in, sign-up, OTP, passwords, partner id, exam choice.
 */
package standin;

public class LoginRoutes implements StandInServer.Area {

    @Override
    public void register(StandInServer s) {
    }
}

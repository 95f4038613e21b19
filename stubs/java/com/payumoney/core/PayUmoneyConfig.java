// Stand-in for the PayUmoney plug-n-play SDK (com.payumoney), which the course invoice screens use to
// take payment. PayUmoney is a billing service and its SDK is served by no registry here; this
// stand-in takes no money and answers every payment UNPAID (a FAILED transaction), so the app's own
// failure path runs.
package com.payumoney.core;

/** Look of the payment screens: button text, title, exit confirmation. */
public class PayUmoneyConfig {

    private static PayUmoneyConfig instance;

    private String doneButtonText;
    private String payUmoneyActivityTitle;
    private boolean exitConfirmationDisabled;

    private PayUmoneyConfig() {
    }

    public static synchronized PayUmoneyConfig getInstance() {
        if (instance == null) {
            instance = new PayUmoneyConfig();
        }
        return instance;
    }

    public String getDoneButtonText() {
        return doneButtonText;
    }

    public void setDoneButtonText(String doneButtonText) {
        this.doneButtonText = doneButtonText;
    }

    public String getPayUmoneyActivityTitle() {
        return payUmoneyActivityTitle;
    }

    public void setPayUmoneyActivityTitle(String payUmoneyActivityTitle) {
        this.payUmoneyActivityTitle = payUmoneyActivityTitle;
    }

    public void disableExitConfirmation(boolean disable) {
        this.exitConfirmationDisabled = disable;
    }

    public boolean isExitConfirmationDisabled() {
        return exitConfirmationDisabled;
    }
}

package com.cybevan.main.app.Model;

public class CashBack {

    private String on_refer_cash;
    private String on_first_txn_cash;
    private String min_cash_for_redeem;
    private String current_cash_bal;
    private String earned_cash_bal;
    private String redeemed_cash_bal;


    /**
     * @return The on_refer_cash
     */
    public String getOn_refer_cash() {
        return on_refer_cash;
    }

    /**
     * @param on_refer_cash The on_refer_cash
     */
    public void setOn_refer_cash(String on_refer_cash) {
        this.on_refer_cash = on_refer_cash;
    }

    /**
     * @return The on_first_txn_cash
     */
    public String getOn_first_txn_cash() {
        return on_first_txn_cash;
    }

    /**
     * @param on_first_txn_cash The on_first_txn_cash
     */
    public void setOn_first_txn_cash(String on_first_txn_cash) {
        this.on_first_txn_cash = on_first_txn_cash;
    }

    /**
     * @return The min_cash_for_redeem
     */
    public String getMin_cash_for_redeem() {
        return min_cash_for_redeem;
    }

    /**
     * @param min_cash_for_redeem The min_cash_for_redeem
     */
    public void setMin_cash_for_redeem(String min_cash_for_redeem) {
        this.min_cash_for_redeem = min_cash_for_redeem;
    }

    /**
     * @return The current_cash_bal
     */
    public String getCurrent_cash_bal() {
        return current_cash_bal;
    }

    /**
     * @param current_cash_bal The current_cash_bal
     */
    public void setCurrent_cash_bal(String current_cash_bal) {
        this.current_cash_bal = current_cash_bal;
    }

    /**
     * @return The earned_cash_bal
     */
    public String getEarned_cash_bal() {
        return earned_cash_bal;
    }

    /**
     * @param earned_cash_bal The earned_cash_bal
     */
    public void setEarned_cash_bal(String earned_cash_bal) {
        this.earned_cash_bal = earned_cash_bal;
    }

    /**
     * @return The redeemed_cash_bal
     */
    public String getRedeemed_cash_bal() {
        return redeemed_cash_bal;
    }

    /**
     * @param redeemed_cash_bal The redeemed_cash_bal
     */
    public void setRedeemed_cash_bal(String redeemed_cash_bal) {
        this.redeemed_cash_bal = redeemed_cash_bal;
    }
}

/*
 * Plain holder for one wallet transaction. Every field starts null, and the list adapter passes
 * each getter's value straight to setText, which shows null as empty text.
 */
package com.valreza.ticketing.model;

/** One wallet transaction: its date, its amount (already formatted) and its status. */
public class Wallet_Item {
    private String T_Date;
    private String T_Amount;
    private String T_Status;

    public String getT_Date() {
        return T_Date;
    }

    public void setT_Date(String t_Date) {
        T_Date = t_Date;
    }

    public String getT_Amount() {
        return T_Amount;
    }

    public void setT_Amount(String t_Amount) {
        T_Amount = t_Amount;
    }

    public String getT_Status() {
        return T_Status;
    }

    public void setT_Status(String t_Status) {
        T_Status = t_Status;
    }
}

/*
 * Holds one saved payment entry, with every value set by the constructor. Only the default marker
 * can change afterwards. The constructor derives that marker from the numeric default code.
 */
package com.valreza.ticketing.model;

/** A saved payment entry of the user: a card or a JazzCash account. ISDEFAULT 5 marks one that can't be changed. */
public class Card_Info {
    private String _Card_Number;
    private String CARDTYPE;
    private int ISDEFAULT;
    private boolean _IS_Default_Card_Or_Not;
    private String _RECURRENCE_ID;
    private String _member_id;

    public Card_Info(String cardNumber, String cardType, int isDefault, String recurrenceId, String memberId) {
        _Card_Number = cardNumber;
        CARDTYPE = cardType;
        ISDEFAULT = isDefault;
        // For example, a code of 1 gives true, while 0 or 5 give false. ISDEFAULT keeps the raw
        // code.
        _IS_Default_Card_Or_Not = isDefault == 1;
        _RECURRENCE_ID = recurrenceId;
        _member_id = memberId;
    }

    public String get_Card_Number() {
        return _Card_Number;
    }

    public String getCARDTYPE() {
        return CARDTYPE;
    }

    public int getISDEFAULT() {
        return ISDEFAULT;
    }

    public boolean is_IS_Default_Card_Or_Not() {
        return _IS_Default_Card_Or_Not;
    }

    /**
     * Changes only the marker and leaves ISDEFAULT at its constructor value, so the two can
     * disagree after a call.
     */
    public void set_IS_Default_Card_Or_Not(boolean isDefault) {
        _IS_Default_Card_Or_Not = isDefault;
    }

    public String get_RECURRENCE_ID() {
        return _RECURRENCE_ID;
    }

    public String get_member_id() {
        return _member_id;
    }
}

package com.valreza.ticketing.ui;

/** The payment gateway's page for a ticket ("web_url"), shown inside the app as the card top-up page is. */
public class Pay_Ticket_Amount_WebView_Activity extends Card_WebView_Activity {
}

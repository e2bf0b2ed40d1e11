package com.valreza.ticketing.ui

import android.os.Bundle
import com.valreza.ticketing.R

/** The dashboard's "Payment Options": the user's saved cards and JazzCash accounts, the Credit_Card_List screen. */
class PaymentOptionActivity : Credit_Card_List() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.payment_options)
    }
}

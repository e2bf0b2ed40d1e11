/*
 * An activity that sets its title to the refund-by-mobile string and sets no content view.
 */
package com.valreza.ticketing.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valreza.ticketing.R

class Initial_Refunds_Activity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.refund_by_mobile)
    }
}

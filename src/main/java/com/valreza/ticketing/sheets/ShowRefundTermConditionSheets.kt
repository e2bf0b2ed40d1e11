/*
 * Shows the refund terms layout as a dialog fragment; it inflates that layout and adds no
 * behaviour of its own.
 */
package com.valreza.ticketing.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.valreza.ticketing.R

/** The sheet with the refund terms and conditions. */
class ShowRefundTermConditionSheets : DialogFragment() {

    /**
     * Passes attachToRoot false because the fragment attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.refund_terms_sheet, container, false)
}

/*
 * Turns a PrettyDialog button click into a call to MainDashboardActivity.onDialogClick, passing
 * along the dialog, the activity and the seven strings from construction unchanged.
 */
package com.valreza.ticketing.ui

import libs.mjn.prettydialog.PrettyDialog
import libs.mjn.prettydialog.PrettyDialogCallback

class MainDashboardDialogCallback(
    val dialog: PrettyDialog,
    val activity: MainDashboardActivity,
    val s: String,
    val s1: String,
    val s2: String,
    val s3: String,
    val s4: String,
    val s5: String,
    val s6: String
) : PrettyDialogCallback {
    override fun onClick() {
        MainDashboardActivity.onDialogClick(
            dialog,
            activity,
            s,
            s1,
            s2,
            s3,
            s4,
            s5,
            s6
        )
    }
}

/*
 * Runs the dashboard. onCreate registers a local receiver for the settings broadcast, starts
 * SettingsService, and fills a three-column grid with menu items chosen from the user stored in
 * shared preferences. The receiver copies the broadcast's BK_MSG into Config.BK_MSG, where other
 * screens can read it, and it stays registered from onCreate to onDestroy. Grid taps come back
 * through onItemClick, and the options menu opens the change-password screen.
 */
package com.valreza.ticketing.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valreza.ticketing.R
import com.valreza.ticketing.SettingsService
import com.valreza.ticketing.adapter.Show_Main_List_Adapter2
import com.valreza.ticketing.interfaces.ItemClickListener
import com.valreza.ticketing.model.Item
import com.valreza.ticketing.model.User
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.Utils
import libs.mjn.prettydialog.PrettyDialog

/** The dashboard: the menu for the stored user's state, with the app's settings fetched behind it. */
class MainDashboardActivity : AppCompatActivity(), ItemClickListener {

    /**
     * Kept as a field so the same instance can be unregistered in onDestroy.
     */
    private val settingsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Overwrites Config.BK_MSG on each broadcast; a broadcast without the extra sets it to
            // null.
            Config.BK_MSG = intent.getStringExtra("BK_MSG")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.dashboard)
        setContentView(R.layout.activity_main_dashboard)
        // Registered before the service starts, so the receiver is in place whenever the service
        // sends.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(settingsReceiver, IntentFilter("com.app.daewoo.miles.booking.settings"))
        startService(Intent(this, SettingsService::class.java))
        val list = findViewById<RecyclerView>(R.id.dashboard_list)!!
        list.layoutManager = GridLayoutManager(this, 3)
        // The menu is built once from the user saved at sign-in; a later change to the stored user
        // shows only when the activity is created again.
        list.adapter = Show_Main_List_Adapter2(this, menu(Utils.GET_USER_FROM_SHARED_PREFS(this)))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item is added with no id, so only its title identifies it.
        menu.add(R.string.change_password)
        return super.onCreateOptionsMenu(menu)
    }

    /** The menu's one item: "Change Password", which returns to the dashboard once the password is changed. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        startActivity(Intent(this, ChangePasswordActivity::class.java))
        return true
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // with the LocalBroadcastManager singleton after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingsReceiver)
        super.onDestroy()
    }

    /** The titles that the menu's adapter dispatches on, for an active user, another stored user, or none. */
    private fun menu(user: User?): ArrayList<Item> {
        val items = ArrayList<Item>()
        if (user != null && user.getActive() == "Active") {
            items.add(Item("Book Seats", R.drawable.ic_book))
            items.add(Item("Buy Tickets", R.drawable.ic_buy))
            items.add(Item("Buy Pre-Booked", R.drawable.ic_prebook))
            items.add(Item("My Bookings", R.drawable.ic_bookings))
            items.add(Item("My Tickets", R.drawable.ic_tickets))
            // A USER_TYPE of "M" labels the wallet in miles; any other type, empty included,
            // labels it in PKR.
            items.add(Item(if (user.getUSER_TYPE() == "M") "Wallet (Miles)" else "Wallet ( PKR )", R.drawable.ic_wallet))
            items.add(Item("Payment Options", R.drawable.ic_payment))
            items.add(Item("Traveling History", R.drawable.ic_history))
            items.add(Item("Refund", R.drawable.ic_refund))
            items.add(Item("Refund Status", R.drawable.ic_refund_status))
            items.add(Item("Fastex Tracking", R.drawable.ic_fastex))
            items.add(Item("Complaint", R.drawable.ic_complaint))
        } else {
            items.add(Item("Book-Buy Seats", R.drawable.ic_book))
            items.add(Item("Buy Pre-Booked Seats", R.drawable.ic_prebook))
            items.add(Item("My Bookings", R.drawable.ic_bookings))
            items.add(Item("My Tickets", R.drawable.ic_tickets))
        }
        return items
    }

    /** "Refund Status": the refund screen by booking number, where a refund is followed. */
    override fun onItemClick(position: Int) {
        startActivity(Intent(this, Initial_Refunds_Activity2::class.java))
    }

    companion object {
        fun onDialogClick(
            dialog: PrettyDialog, activity: MainDashboardActivity,
            s: String, s1: String, s2: String, s3: String, s4: String, s5: String, s6: String
        ) {
            dialog.dismiss()
        }
    }
}

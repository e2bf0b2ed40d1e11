/*
 * Binds a list of menu items, each with a title and an icon, to RecyclerView rows and turns a tap
 * on a row into navigation, a dialog or a toast. The row's title string picks the action.
 * onBindViewHolder attaches a click handler that carries the row position, and Apply_Operation
 * then reads the stored user, its active status, the shared settings list in Volley_Controller and
 * the network state before it acts. The same context is used as an Activity for transitions, as an
 * AppCompatActivity for dialogs and sheets, and as an ItemClickListener for the Refund Status tap,
 * so it must be all three. Refund taps go through refundDialog, which offers two refund screens
 * and a terms sheet.
 */
package com.valreza.ticketing.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.valreza.ticketing.R
import com.valreza.ticketing.Volley_Controller
import com.valreza.ticketing.interfaces.ItemClickListener
import com.valreza.ticketing.model.Item
import com.valreza.ticketing.model.User
import com.valreza.ticketing.sheets.ShowRefundTermConditionSheets
import com.valreza.ticketing.ui.Buy_Pre_Book_Seat_Activity
import com.valreza.ticketing.ui.CargoActivity
import com.valreza.ticketing.ui.HistoryActivity
import com.valreza.ticketing.ui.Initial_Refunds_Activity
import com.valreza.ticketing.ui.Initial_Refunds_Activity2
import com.valreza.ticketing.ui.NewComplainActivity
import com.valreza.ticketing.ui.PaymentOptionActivity
import com.valreza.ticketing.ui.PurchasedTicketsActivity
import com.valreza.ticketing.ui.SelectDepartureArrivalActivity
import com.valreza.ticketing.ui.Upcoming_Booking_Activity
import com.valreza.ticketing.ui.WalletActivity
import com.valreza.ticketing.utils.Config
import com.valreza.ticketing.utils.Utils

import es.dmoral.toasty.Toasty

import java.util.ArrayList

import libs.mjn.prettydialog.PrettyDialog

import me.drakeet.materialdialog.MaterialDialog

/**
 * Callers must pass a non-null item list. Binding, counting and dispatch all dereference it with
 * !!, so a null list throws as soon as the RecyclerView asks for the item count.
 */
class Show_Main_List_Adapter2(context: Context, item: ArrayList<Item>?) : RecyclerView.Adapter<Show_Main_List_Adapter2.ViewHolder>() {
    /**
     * Public and mutable. Assigning a new list does not notify the RecyclerView, so a caller that
     * swaps it must call a notify method itself.
     */
    var items: ArrayList<Item>?
    private val context: Context
    /**
     * Set in the init block by casting the context. Only the Refund Status entry uses it.
     */
    private var mListener: ItemClickListener? = null
    /**
     * Resolved once at construction from R.color.white_color into a packed color int.
     */
    var newColor = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Because the parent is null, the layout width and height declared on the row's root are
        // not resolved against the RecyclerView, and the RecyclerView supplies its own default
        // layout params when it adds the row.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.main_category_row3, null)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The title shown here is the same exact string Apply_Operation matches on, so changing a
        // title in the data changes which branch runs, or makes none run.
        holder.textView.text = items!![position].title
        holder.imageView.setImageResource(items!![position].image)
        // The position is captured when the row is bound, and Apply_Operation looks up the item at
        // that index when the row is tapped.
        holder.relativeLayout.setOnClickListener { Apply_Operation(position) }
    }

    override fun getItemCount(): Int {
        // Throws if items is null, the same as the !! reads used in binding.
        return items!!.size
    }

    /**
     * Dispatches on the tapped item's title in three tiers. A stored user whose getActive() equals
     * "Active" gets the full menu, any other stored user gets a guest subset, and no stored user
     * gets a guest subset without settings checks. A title that matches no branch does nothing.
     * Settings gates read a fixed slot of Volley_Controller.arraylist and need both the expected
     * setting id and a setting value of 1 there. Otherwise they show that slot's setting message.
     */
    private fun Apply_Operation(position: Int) {
        // The cast throws ClassCastException unless the context is an Activity. The Activity is
        // needed for overridePendingTransition after each launch.
        val activity = context as Activity
        val user: User? = Utils.GET_USER_FROM_SHARED_PREFS(context)
        if (user != null) {
            // Reset on every tap by a stored user, before any branch runs, even when the title
            // matches nothing.
            Utils._IS_PAY_CLICK = false
            // The comparison is exact and case-sensitive. A status such as "active" falls through
            // to the guest subset below.
            if (user.getActive() == "Active") {
              when (items!![position].title) {
                  "Complain" -> {
                      val i = Intent(context, NewComplainActivity::class.java)
                      context.startActivity(i)
                      activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                  }

                  "Book Seats" -> if (Utils.DETECT_INTERNET_CONNECTION(context)) {
                      // A null settings list is answered by the Please Wait toast below. An empty
                      // list passes this test but fails the size test, so the tap then does
                      // nothing.
                      if (Volley_Controller.arraylist != null) {
                          if (Volley_Controller.arraylist.size > 0) {
                              // Slot 0 opens booking only when its id is 1 and its value is 1. For
                              // example, id 1 with value 0 takes the else path, which shows a
                              // toast or a dialog.
                              if (Volley_Controller.arraylist[0].getSettingId() == 1 && Volley_Controller.arraylist[0].getSettingValue() == 1) {
                                  if (Utils.DETECT_INTERNET_CONNECTION(context)) {
                                      val mIntent = Intent(context, SelectDepartureArrivalActivity::class.java)
                                      mIntent.putExtra("value", 0)
                                      mIntent.putExtra("guest", 1)
                                      // Book Seats and Buy Tickets open the same screen with the
                                      // same value and guest extras. They differ only in bookseat,
                                      // which is "book" here and "buy" below.
                                      mIntent.putExtra("bookseat","book")
                                      context.startActivity(mIntent)
                                      activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                                  } else {
                                      Toasty.error(context, "Please check your internet connection and try again.").show()
                                  }
                              } else {
                                  // Whether a toast or a dialog appears depends on Config.BK_MSG,
                                  // while the dialog's text comes from slot 0's setting message.
                                  if (TextUtils.isEmpty(Config.BK_MSG)) {
                                      Toasty.error(context, "Sorry!!! . For time being booking is not available.").show()
                                  } else {
                                      val message = Volley_Controller.arraylist[0].getSettingMessage()
                                      val dialog = MaterialDialog(context)
                                      dialog.setTitle("Alert.")
                                      dialog.setMessage(message)
                                      // The OK button only closes the dialog, and nothing else
                                      // happens on this path.
                                      dialog.setPositiveButton(context.resources.getString(R.string.ok)) { dialog.dismiss() }
                                      dialog.show()
                                  }
                              }
                          }
                      } else {
                          Toasty.info(context, "Please Wait...").show()
                      }
                  } else {
                      Toasty.error(context, "Please check your internet connection and try again.").show()
                  }
                  "Buy Pre-Booked" -> if (Volley_Controller.arraylist != null) {
                      // The size check makes sure that slot 5, read below, exists. A list whose
                      // flag is off shows that slot's server message in a dialog.
                      if (Volley_Controller.arraylist.size > 5) {
                          // Slot 5 must carry id 14 and value 1. The network is checked only after
                          // this setting passes, so a user who is offline still sees the server
                          // message when the setting is off.
                          if (Volley_Controller.arraylist[5].getSettingId() == 14 && Volley_Controller.arraylist[5].getSettingValue() == 1) {
                              if (Utils.DETECT_INTERNET_CONNECTION(context)) {
                                  val i = Intent(context, Buy_Pre_Book_Seat_Activity::class.java)
                                  i.putExtra("value", 0)
                                  i.putExtra("guest", 1)
                                  context.startActivity(i)
                                  activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                              } else {
                                  Toasty.error(context, "Please check your internet connection and try again.").show()
                              }
                          } else {
                              val message = Volley_Controller.arraylist[5].getSettingMessage()
                              val dialog = MaterialDialog(context)
                              dialog.setTitle("Alert.")
                              dialog.setMessage(message)
                              dialog.setPositiveButton(context.resources.getString(R.string.ok)) { dialog.dismiss() }
                              dialog.show()
                          }
                      }
                  } else {
                      Toasty.info(context, "Please Wait...").show()
                  }
                  //  Buy Tickets
                  "Buy Tickets" -> if (Utils.DETECT_INTERNET_CONNECTION(context)) {
                      if (Volley_Controller.arraylist != null) {
                          // Slot 1 must exist, so a list with only one entry does nothing here.
                          if (Volley_Controller.arraylist.size > 1) {
                              // Slot 1 must carry id 6 and value 1. Unlike Book Seats, there is no
                              // second network check inside this branch.
                              if (Volley_Controller.arraylist[1].getSettingId() == 6 && Volley_Controller.arraylist[1].getSettingValue() == 1) {
                                  val mIntent = Intent(context, SelectDepartureArrivalActivity::class.java)
                                  mIntent.putExtra("value", 0)
                                  mIntent.putExtra("guest", 1)
                                  mIntent.putExtra("bookseat","buy")
                                  context.startActivity(mIntent)
                                  activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                              } else {
                                  val message = Volley_Controller.arraylist[1].getSettingMessage()
                                  val dialog = MaterialDialog(context)
                                  dialog.setTitle("Alert.")
                                  dialog.setMessage(message)
                                  dialog.setPositiveButton(context.resources.getString(R.string.ok)) { dialog.dismiss() }
                                  dialog.show()
                              }
                          }
                      } else {
                          Toasty.info(context, "Please Wait...").show()
                      }
                  } else {
                      Toasty.error(context, "Please check your internet connection and try again.").show()
                  }
                  // Both Fastex entries open the cargo screen
                  "Fastex Tracking", "Daewoo Fastex" -> try {
                      if (Volley_Controller.arraylist != null && Volley_Controller.arraylist.size > 0) {
                          // Slot 3 must carry id 10 and value 1. When the list holds one to three
                          // entries, reading slot 3 throws and control moves to the catch below.
                          if (Volley_Controller.arraylist[3].getSettingId() == 10 && Volley_Controller.arraylist[3].getSettingValue() == 1) {
                              val cargoIntent = Intent(context, CargoActivity::class.java)
                              context.startActivity(cargoIntent)
                              activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                          } else {
                              val message = Volley_Controller.arraylist[3].getSettingMessage()
                              val dialog = MaterialDialog(context)
                              dialog.setTitle("Alert.")
                              dialog.setMessage(message)
                              dialog.setPositiveButton(context.resources.getString(R.string.ok)) { dialog.dismiss() }
                              dialog.show()
                          }
                      }
                  } catch (e: Exception) {
                      e.message
                      // Any exception in this branch ends in this toast, including one from
                      // starting the activity or showing the dialog. The exception message is read
                      // and discarded.
                      Toasty.info(context, "Please Wait").show()
                  }

                  "Refund" -> refundDialog()

                  "Refund Status" -> {
                      // The tap is handed to the hosting context assigned in init. The adapter
                      // itself opens nothing for this entry.
                      if (mListener != null) {
                          mListener!!.onItemClick(position)
                      }
                  }

                  //  Payment Options
                  "Payment Options" -> {
                      val mPayIntent = Intent(context, PaymentOptionActivity::class.java)
                      context.startActivity(mPayIntent)
                      activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                  }

                  "Traveling History" -> if (Utils.DETECT_INTERNET_CONNECTION(context)) {
                      // Opened only when DETECT_INTERNET_CONNECTION reports a connection.
                      val mIntent = Intent(context, HistoryActivity::class.java)
                      context.startActivity(mIntent)
                      activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                  } else {
                      Toasty.error(context, "Please check your internet connection and try again.").show()
                  }

                  "My Tickets" -> {
                      val intent = Intent(context, PurchasedTicketsActivity::class.java)
                      // value is 1 here, while the booking and pre-booked screens receive 0.
                      intent.putExtra("value", 1)
                      intent.putExtra("guest", 1)
                      context.startActivity(intent)
                      activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                  }

                  "My Bookings" -> {
                      if (Volley_Controller.arraylist != null) {
                          // Slot 6 must exist, so the list needs at least seven entries. With
                          // fewer, the tap does nothing.
                          if (Volley_Controller.arraylist.size > 6) {
                              // Slot 6 must carry id 16 and value 1 before
                              // Upcoming_Booking_Activity opens with isFromMain set to true.
                              if (Volley_Controller.arraylist[6].getSettingId() == 16 && Volley_Controller.arraylist[6].getSettingValue() == 1) {
                                  val mMyBookingIntent = Intent(context, Upcoming_Booking_Activity::class.java)
                                  mMyBookingIntent.putExtra("isFromMain", true)
                                  context.startActivity(mMyBookingIntent)
                                  activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                              } else {
                                  val message = Volley_Controller.arraylist[6].getSettingMessage()

                                  val dialog = MaterialDialog(context)
                                  dialog.setTitle("Alert.")
                                  dialog.setMessage(message)
                                  dialog.setPositiveButton(context.resources.getString(R.string.ok)) { dialog.dismiss() }
                                  dialog.show()
                              }
                          }
                      } else {
                          Toasty.info(context, "Please Wait...").show()
                      }
                  }

                  "Wallet (Miles)", "Wallet ( PKR )" -> {
                      // Both wallet titles open the same screen with no extras and no checks.
                      val mWalletIntent = Intent(context, WalletActivity::class.java)
                      context.startActivity(mWalletIntent)
                      activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                  }

                  "Complaint" -> {
                      // "Complaint" and "Complain" both open NewComplainActivity the same way.
                      val i = Intent(context, NewComplainActivity::class.java)
                      context.startActivity(i)
                      activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
                  }
              }
            } else {
                // Users whose status is not "Active" have a different set of titles, such as "Buy
                // Pre-Booked Seats" and "Book-Buy Seats". An active-menu title like "Book Seats"
                // matches nothing here.
                when (items!![position].title) {
                    "Buy Pre-Booked Seats" -> if (Volley_Controller.arraylist != null) {
                        if (Volley_Controller.arraylist.size > 5) {
                            // Same slot 5 gate as the active branch, with two differences. A
                            // disabled setting shows its message as a toast rather than a dialog,
                            // and no transition animation follows the launch.
                            if (Volley_Controller.arraylist[5].getSettingId() == 14 && Volley_Controller.arraylist[5].getSettingValue() == 1) {
                                if (Utils.DETECT_INTERNET_CONNECTION(context)) {
                                    val i = Intent(context, Buy_Pre_Book_Seat_Activity::class.java)
                                    i.putExtra("value", 0)
                                    //Guest User value
                                    i.putExtra("guest", 2)
                                    context.startActivity(i)
                                } else Toasty.error(context, "Please check your internet connection and try again.").show()
                            } else {
                                val message = Volley_Controller.arraylist[5].getSettingMessage()
                                // The message goes straight into the toast.
                                Toasty.info(context, message).show()
                            }
                        }
                    }

                    "My Tickets" -> Utils.TOAST_ERROR_RESPONSE(context, context.resources.getString(R.string.guest_user_login))

                    "Book-Buy Seats" -> {
                        if (Utils.DETECT_INTERNET_CONNECTION(context)) {
                            val mIntent = Intent(context, SelectDepartureArrivalActivity::class.java)
                            mIntent.putExtra("value", 0)
                            // Only the value extra is set. There is no guest or bookseat extra,
                            // unlike the active user's booking entries.
                            context.startActivity(mIntent)
                        } else Toasty.error(context, "Please check your internet connection and try again.").show()
                    }

                    "My Bookings" -> Utils.TOAST_ERROR_RESPONSE(context, context.resources.getString(R.string.guest_user_login))
                }
            }
        } else {
            // With no user stored, Buy Pre-Booked Seats skips the slot 5 gate and checks only the
            // network. My Bookings and My Tickets show the guest login message.
            when (items!![position].title) {
                "Book-Buy Seats" -> {

                          if (Utils.DETECT_INTERNET_CONNECTION(context)) {
                            val mIntent = Intent(context, SelectDepartureArrivalActivity::class.java)
                            mIntent.putExtra("value", 0)
                            context.startActivity(mIntent)
                        } else Toasty.error(context, "Please check your internet connection and try again.").show()
                }

                "Buy Pre-Booked Seats" -> {
                    if (Utils.DETECT_INTERNET_CONNECTION(context)) {
                        val i = Intent(context, Buy_Pre_Book_Seat_Activity::class.java)
                        i.putExtra("value", 0)
                        //Guest User value
                        i.putExtra("guest", 2)
                        context.startActivity(i)
                    } else Toasty.error(context, "Please check your internet connection and try again.").show()
                }

                "My Bookings" ->                       Utils.TOAST_ERROR_RESPONSE(context, context.resources.getString(R.string.guest_user_login))

                "My Tickets" -> Utils.TOAST_ERROR_RESPONSE(context, context.resources.getString(R.string.guest_user_login))
            }
        }
    }

    /**
     * Shows a custom dialog with two refund routes. bookingno opens Initial_Refunds_Activity2 with
     * flage set to true, and mobileno opens Initial_Refunds_Activity with flage set to false. Each
     * button dismisses the dialog before launching. The terms link shows a sheet without closing
     * the dialog, and the close icon only dismisses.
     */
    private fun refundDialog() {

        // Create an alert builder
        val builder = AlertDialog.Builder(context)

        // set the custom layout
        val customLayout: View = (context as AppCompatActivity).layoutInflater.inflate(R.layout.dialog, null)
        builder.setView(customLayout)

        // create and show
        // the alert dialog
        val dialog: AlertDialog = builder.create()
        // The window exists once create() has run, which is why the !! here does not fail. The
        // transparent background lets the custom layout's own shape show instead of the default
        // dialog frame.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()

        // The views are looked up in the inflated layout, which is the dialog's content, so
        // listeners attached after show() still apply to the visible dialog.
        val bookingno = customLayout.findViewById<Button>(R.id.bookingno)!!
        val closeDialog = customLayout.findViewById<AppCompatImageView>(R.id.btnCloseDialog)!!
        bookingno.setOnClickListener {
            dialog.dismiss()
            val mIntent = Intent(context, Initial_Refunds_Activity2::class.java)
            mIntent.putExtra("flage",true)
            context.startActivity(mIntent)

        }
        val mobileno = customLayout.findViewById<Button>(R.id.mobileno)!!
        val btnViewTermsConditions = customLayout.findViewById<TextView>(R.id.btnViewTermsConditions)!!
        mobileno.setOnClickListener {
            dialog.dismiss()
            val mIntent = Intent(context, Initial_Refunds_Activity::class.java)
            mIntent.putExtra("flage",false)
            context.startActivity(mIntent)

        }
        btnViewTermsConditions.setOnClickListener {
            val termsSheet = ShowRefundTermConditionSheets()
            // The cast to AppCompatActivity supplies supportFragmentManager. The string is the
            // fragment tag under which the sheet is added.
            termsSheet.show((context as AppCompatActivity).supportFragmentManager, "ShowTermConditionSheets")
        }
        closeDialog.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Builds a dialog that greets the stored user by name, or uses a generic greeting when no user
     * is stored. It has an install button that opens a store listing through a market URI and a
     * cancel button.
     */
    private fun ShowInstallAppMessage(message: String) {
        val pDialog: PrettyDialog
        val mUser: User? = Utils.GET_USER_FROM_SHARED_PREFS(context)
        var username = "Dear customer,"
        if (mUser != null) username = "Dear " + mUser.get_User_Name()
        pDialog = PrettyDialog(context)
                .setTitle(username)
                .setTitleColor(R.color.colorPrimary)
                .setAnimationEnabled(false)
                .setIcon(R.drawable.ic_notification)
                .setMessage(message)
                .setTypeface(Typeface.createFromAsset(context.resources.assets, "fonts/Montserrat-Light.otf"))
        // Back presses and outside taps do not close the dialog. Only the Cancel button dismisses
        // it, and Install Now leaves it open.
        pDialog.setCancelable(false)
        pDialog.addButton("Install Now", R.color.pdlg_color_white, R.color.colorPrimary) {
            try {
                // On a device where nothing handles market URIs, startActivity throws
                // ActivityNotFoundException. The exception is swallowed, so the tap does nothing.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.app.daewoocab")))
            } catch (ex: Exception) {
            }
        }
        pDialog.addButton(
                "Cancel"  // button text
                , R.color.pdlg_color_white  // button text color
                , R.color.colorAccent  // button background color
        ) {
            try {
                pDialog.dismiss()
            } catch (ex: Exception) {
            }
        }
        pDialog.show()
    }

    /**
     * Finds the three row views once per holder, so that each bind only sets text, image and click
     * listener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView
        val imageView: ImageView
        val relativeLayout: RelativeLayout

        init {
            // These ids must exist in main_category_row3, or the !! lookups fail when the holder is
            // created.
            textView = itemView.findViewById<TextView>(R.id.txtGrid)!!
            imageView = itemView.findViewById<ImageView>(R.id.imgGrid)!!
            relativeLayout = itemView.findViewById<RelativeLayout>(R.id.two_line_item)!!
        }
    }

    init {
        // Construction throws ClassCastException unless the context implements ItemClickListener.
        mListener = context as ItemClickListener
        items = ArrayList()
        this.context = context
        // The empty list assigned above is replaced right away, so items ends up null when the
        // constructor receives null.
        items = item
        newColor = ContextCompat.getColor(context, R.color.white_color)
    }
}

/*
 * Shows a seat booking handed over through the launching Intent and takes the user through paying
 * for it. onCreate copies the extras into fields and fills the summary views. On a buy flow,
 * broadcasts from TimerService drive a countdown and cancel the booking when time runs out. The
 * pay button and the banner call CheckDiscount, whose fare response sets shared flags and amounts
 * and then opens either the discount dialog (CustomDialogClass) or a payment bottom sheet. The
 * dialog's radio buttons and those flags are read by each JSON builder to pick discountMode before
 * a payment request is posted with Volley. Each outcome ends in a dialog that leads to the
 * dashboard, to a retry, or to cancelling the booking.
 */
package com.valreza.ticketing.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.valreza.ticketing.R;
import com.valreza.ticketing.TimerService;
import com.valreza.ticketing.Volley_Controller;
import com.valreza.ticketing.adapter.AddOnAdapter;
import com.valreza.ticketing.interfaces.UpdateBox;
import com.valreza.ticketing.model.Addon;
import com.valreza.ticketing.model.BusSchedule;
import com.valreza.ticketing.model.Card_info_list;
import com.valreza.ticketing.model.PaymentGateway;
import com.valreza.ticketing.model.Seat_Info;
import com.valreza.ticketing.model.Ticket_Member_Seat_Information;
import com.valreza.ticketing.model.Ticket_Qr_Information;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.sheets.ShowPaymentSheet;
import com.valreza.ticketing.utils.AppUtils;
import com.valreza.ticketing.utils.Config;
import com.valreza.ticketing.utils.StringUtils;
import com.valreza.ticketing.utils.Utils;
import com.valreza.ticketing.webservices.WebServices;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog;
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Implements UpdateBox, so code holding this activity can push meal-box price, count and code into
 * updatebox. It also implements ShowPaymentSheet.ItemClickListener, so the option picked in the
 * payment sheet comes back through onItemClick. AddOnAdapter receives this activity as its first
 * constructor argument.
 */
public class Buy_Ticket_Confirmation_Activity extends AppCompatActivity implements UpdateBox, ShowPaymentSheet.ItemClickListener {

    @BindView(R.id.buy_ticket_pay)
    Button buy_button;
    @BindView(R.id.txt)
    TextView _txt;
    @BindView(R.id.buyTopLayout)
    RelativeLayout buyTopLayout;
    @BindView(R.id.home)
    Button home_button;
    @BindView(R.id.departure_name_full)
    TextView _departure_Name_t;
    @BindView(R.id.arrival_name_full)
    TextView _arrival_Name_t;
    @BindView(R.id.departure_time_full)
    TextView _Departure_Time_t;
    @BindView(R.id.departure_time_full_t)
    TextView _Departure_Time_f;
    @BindView(R.id.arrival_time_full)
    TextView _Arrival_Time_t;
    @BindView(R.id.arrival_time_full_t)
    TextView _Arrival_Time_f;
    @BindView(R.id.date_full)
    TextView _date_t;
    @BindView(R.id.date_t)
    TextView _date_f;
    @BindView(R.id.seat_q_full)
    TextView _seat_No_t;
    @BindView(R.id.seat_q_t)
    TextView _seat_No_f;
    @BindView(R.id.ticket_no_t)
    TextView _ticket_No_f;
    @BindView(R.id.user_name_full)
    TextView _user_Name_t;
    @BindView(R.id.user_name_full_t)
    TextView _user_Name_f;
    @BindView(R.id.addOnLayout)
    LinearLayout addOnLayout;
    @BindView(R.id.payable)
    TextView payable;
    @BindView(R.id.s_depar)
    TextView s_depar;
    @BindView(R.id.s_arrival)
    TextView s_arrival;
    @BindView(R.id.discountbanner)
    LinearLayout discountbanner;
    @BindView(R.id.llat)
    LinearLayout ll_arrival;
    @BindView(R.id.vieww)
    View ll_arrival_view;
    @BindView(R.id.txtTotalPayableAmount)
    TextView txtTotalPayableAmount;
    @BindView(R.id.txtTotalFareAmount)
    TextView txtTotalFareAmount;
    @BindView(R.id.txtDiscountedAmountFare)
    TextView txtDiscountedAmountFare;
    @BindView(R.id.txtDiscountedFare)
    TextView txtDiscountedFare;
    @BindView(R.id.txtBoxAmount)
    TextView txtBoxAmount;
    @BindView(R.id.txtTotalFare)
    TextView txtTotalFare;
    @BindView(R.id.txtDiscountedAmountLabel)
    TextView txtDiscountedAmountLabel;
    @BindView(R.id.txtTotalAmountLabel)
    TextView txtTotalAmountLabel;
    @BindView(R.id.txtActualAmountLabel)
    TextView txtActualAmountLabel;
    @BindView(R.id.centerImage)
    ImageView centerImage;
    /**
     * Replaced on each successful CheckDiscount response with a one-element list built from the
     * last gateway object. If the response array is empty, that element is built from the previous
     * Gateway* values, which are null the first time. Until a fare response arrives the list is
     * null, so code that reads index 0 throws before then.
     */
    private ArrayList<PaymentGateway> ArraylistPaymentGateway;
    /**
     * Seats from the bookinginfo extra. The same list reference goes to AddOnAdapter, and every
     * JSON builder walks it to produce seatList, with one entry per seat and each seat number
     * parsed as an int.
     */
    private ArrayList<Seat_Info> _seatinfo_new;
    private String Logout;
    private String PDMNUMBER;
    /**
     * Mostly Intent extras copied in onCreate. WalletPoints and WalletPurchaseMessage come from
     * the Data object of the fare response, and Ticket_Number from the wallet purchase response.
     * For_Checking_Points and the discount dialog parse WalletPoints with Integer.parseInt, so it
     * must be a plain integer string by the time they run.
     */
    private String _User_Name, _Seats, _Full_Departure_Name, _Full_Arrival_Name, _Departure_Time, _Arrival_Time, _Date, _Total_Fare, _Email_Address, Arrival, Cell_Number, Daewoo_Number, Ticket_Number, RECURRENCE_ID, Card_Number, Card_Type, WalletPoints, WalletPurchaseMessage, PaymentMode, Seat;
    String Info, Date_Selected, Ticket_Type_Payment;
    String _Jazz_Cash__Url;
    Card_info_list card_info_list;
    private String dbdFareAmount, Password_daewoo, _book_or_buy, daewoo, Depart;
    private ArrayList<BusSchedule> _AvaliableBuses;
    private String _Book_Code, _Book_No, _Seat_No;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ticket_no_full)
    TextView _ticket_No_t;
    String Ticket_Purches = "Ticket is already purchased.";
    String Ticket_Cancel = "Cancelled due to time elapsed.";
    private Boolean Ticket_Payment_Info = false;
    private JsonObjectRequest Card_Info_Request_To_Server = null;
    private JsonObjectRequest _Check_Code_Cell_Number_Webservice = null;
    private JsonObjectRequest _Jazz_Cash_Number_Webservice = null;
    private JsonObjectRequest _History_Webservice = null;
    private JsonObjectRequest Points_Info_Request_To_Server = null;
    /**
     * Meal-box count last reported to updatebox. Zero means no boxes. For_Checking_Points,
     * GetJazzNumberFromUser and the discount dialog multiply it by pricebox to get the meal total.
     */
    int counteraddon = 0;
    String Date_From_Server = "";
    String Time_From_Server = "";
    String Time_One = "";
    String Time_two = "";
    String Final_Time = "";
    String User_Type = "";
    String data1;
    Ticket_Qr_Information ticket_qr_information;
    Ticket_Member_Seat_Information ticket_member_seat_information;
    Typeface custom_font;
    AddOnAdapter addOnAdapter;
    GifDrawable gifFromResource;
    /**
     * Starts at "2". ShowConfirmationDialog sets it to "1" or "2" from dbdFareAmount, and
     * For_Payment_Through_Card sends it as the buyMode query parameter.
     */
    private String buyMode = "2";
    /**
     * Compared with contains rather than equals, so any Success string that holds "true" counts as
     * success.
     */
    private final String SUCCESS = "true";
    @BindView(R.id.btnBack)
    ImageView btnBack;
    /**
     * Integer value of _Total_Fare, refreshed at the start of CheckDiscount and
     * CheckJazzDiscountAvailable and passed to the bottom sheets. For_Checking_Points declares a
     * parameter with the same name.
     */
    private int fare = 0;
    User user;
    TextView error_messsage;
    LinearLayout errorLayout;
    EditText userInput;
    SweetAlertDialog pDialog;
    Button btnSubmit, btnCancel;

    RecyclerView rvAddon;
    AlertDialog alertDialog;
    @BindView(R.id.btnShowAddOn)
    Button btnShowAddOn;
    String Daewoo_For_Standard = "";
    private String GatewayId, GatewayName, GatewayImage, GatewayLoadingText, GatewayURL;

    AlertDialog.Builder builder;

    /**
     * true only when the bookseat extra equals "buy", ignoring case. It decides whether the
     * countdown shows, whether the timer receiver is registered, and whether back asks before
     * cancelling the booking.
     */
    boolean ticketBuying = false;
    private String departureId = "", arrivalId = "";
    private ArrayList<Addon> addonArrayList;
    /**
     * addOnCode and addOnQty start at "0" and are overwritten by updatebox. Both go into the
     * request body of CheckDiscount and CheckJazzDiscountAvailable, so the server prices the meal
     * boxes chosen so far.
     */
    String addOnQuantity = "0", addOnPrice = "0", addOnCode = "0", addOnQty = "0";
    private String discountval = "";
    /**
     * Amount strings copied from the fare response. CustomDialogClass displays them.
     * For_Checking_Points parses Amount_Discounted or Amount_Cashback as the payable fare, and the
     * dialog's Proceed button parses ActualAmount.
     */
    private String ActualAmount = "", Amount_Discounted = "", CashbackDiscount = "", Amount_Cashback = "", Amount_Discounted_Discount = "", coronaDiscountedAmount = "", Amount_Cashback_Cashback = "", DiscountPercentage = "";
    private String url;
    private boolean proceedToPaymentSheet = false, flag12 = false;
    /**
     * Set from the Data object of the fare response, except that isDbdDiscount is first set from
     * the isDbdDiscount extra. With every flag false and no radio buttons created yet, each
     * discountMode chain in the JSON builders ends in its final "discount" branch.
     */
    private boolean IsDiscountApplicable = false, isDbdDiscount = false;
    private String isDbdDiscountAvailable = "false";
    private boolean IsCashbackApplicable = false, isFromMain = false;
    private boolean isCoronaDiscountAvailable = false;
    private boolean IsWalletPurchaseAllowed = false;
    CustomDialogClass dialogView;
    private String alreadyToken;
    private String boxesAmount = "0";
    /**
     * Wallet balance. CheckWalletPoints sets it from the cleaned Points string.
     * For_Checking_Points and the discount dialog overwrite it with the parsed WalletPoints.
     */
    private int points = 0;
    private int Cards_Count = 0, Jazz_Count = 0;
    private int seats_size;
    private BottomSheetMenuDialog mBottomSheetDialog;
    private int icon;
    private String overAllTotalAmount, totalDiscountedFare, discountedPrice;
    private ReviewInfo reviewInfo = null;
    private JSONObject object2;
    /**
     * pricebox is the per-box price last passed to updatebox. includefare is the fare plus all
     * boxes: a fare of 1500 with 2 boxes at 250 gives 2000.
     */
    private int pricebox = 0, includefare = 0;
    Boolean Is_Default_Card_Exist = false;
    /**
     * Read from the optional fare-response keys jazz_discount_active (false when absent) and
     * jazz_discount_msg. Both are handed to ShowPaymentSheet, and onItemClick checks the flag
     * before calling CheckJazzDiscountAvailable.
     */
    private boolean isJazzCashDiscountAvailable = false;
    private String jazzCashDiscountMessage = "";
    /**
     * These stay null until CustomDialogClass.onCreate assigns them. Every reader outside the
     * dialog tests for null first, so when the dialog was never shown each option counts as
     * unchecked.
     */
    private RadioButton cashDiscountCheckBox;
    private RadioButton cashbackCheckBox;
    private RadioButton walletCheckBox;
    private RadioButton coronaCheckBox;
    private AppCompatButton proceedButton;

    /**
     * Registered in onResume only on a buy flow. A timefinished extra of true clears the countdown
     * text and cancels the booking. Any other broadcast reads spenttime in milliseconds and shows
     * it as minutes and seconds.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            if (intent.getBooleanExtra("timefinished", false)) {
                txtTime.setText("");
                Toast.makeText(Buy_Ticket_Confirmation_Activity.this, "Your booking has been expired", Toast.LENGTH_SHORT).show();
                // Uses the user loaded in onCreate. For_Delete_Booking shows a progress dialog
                // and, once the server answers, moves to the dashboard.
                For_Delete_Booking(user.getDaewoo_no(), _Book_Code, "86", true);

            } else {

                // The seconds part is the total seconds minus whole minutes. For 125000 ms that is
                // 2 minutes and 125 − 120 = 5 seconds, shown as "2 min, 5 sec". A missing extra
                // gives −1 ms, which converts to "0 min, 0 sec" because both conversions truncate
                // toward zero.
                long spentTime = intent.getLongExtra("spenttime", -1);
                txtTime.setText(String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(spentTime),
                        TimeUnit.MILLISECONDS.toSeconds(spentTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(spentTime))
                )
                );
            }
        }
    };

    /**
     * Set by CheckJazzDiscountAvailable. CheckWalletPoints resets them before it opens the payment
     * sheet, so the breakdown in GetJazzNumberFromUser appears only after a fresh successful call
     * to CheckJazzDiscountAvailable.
     */
    Boolean jDiscountApplicable = false;
    String jActualAmount = "", jDiscountAmount = "", jAmountAfterDiscount = "", jDiscountPercentage = "";
    Boolean jPaymentWithCash = false;
    @BindView(R.id.txtTime)
    TextView txtTime;

    /**
     * Reads the booking from the Intent and fills the summary views. It attaches the pay and
     * banner listeners, then starts the timer service and the review request. Last, it either runs
     * a silent fare check or shows _Total_Fare directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_ticket_confirmation2);
        // Must follow setContentView: the @BindView fields are null until bind runs, and every
        // setText below uses them.
        ButterKnife.bind(this);
        // Creates pDialog before any network method runs. Those methods call pDialog.isShowing or
        // initilizedilogue2..4 on this object.
        initilizedilogue();
        // The stored user supplies IDs, type, password and card counts for all requests. The same
        // prefs are read again for User_Type below.
        user = Utils.GET_USER_FROM_SHARED_PREFS(Buy_Ticket_Confirmation_Activity.this);
        // The returned token goes into every request's fcm-id header through getHeaders.
        alreadyToken = Send_Android_Id();
        Intent intent_Get_From_Layout = getIntent();
        shortArrival = intent_Get_From_Layout.getStringExtra("shortArrival");
        shortdepar = intent_Get_From_Layout.getStringExtra("shortDepar");
        s_depar.setText(shortdepar);
        s_arrival.setText(shortArrival);
        // dbdFareAmount decides buyMode in ShowConfirmationDialog. CheckDiscount later overwrites
        // it with Amount_Discounted.
        dbdFareAmount = intent_Get_From_Layout.getStringExtra("dbdFareAmount");
        isFromMain = intent_Get_From_Layout.getBooleanExtra("isFromMain", false);


        _Book_Code = intent_Get_From_Layout.getStringExtra("bookcode");
        _Book_No = intent_Get_From_Layout.getStringExtra("bookno");
        _Full_Departure_Name = intent_Get_From_Layout.getStringExtra("full_departure_name");
        _Full_Arrival_Name = intent_Get_From_Layout.getStringExtra("full_arrival_name");
        _Total_Fare = intent_Get_From_Layout.getStringExtra("totalfare");
        discountedPrice = intent_Get_From_Layout.getStringExtra("discountedPrice");
        departureId = intent_Get_From_Layout.getStringExtra("departureid");
        arrivalId = intent_Get_From_Layout.getStringExtra("arrivalid");
        _Departure_Time = intent_Get_From_Layout.getStringExtra("departure_time");
        _Arrival_Time = intent_Get_From_Layout.getStringExtra("arrival_time");
        _Date = intent_Get_From_Layout.getStringExtra("date");
        _Seats = intent_Get_From_Layout.getStringExtra("seats");
        // seats_size defaults to 0 when the extra is absent.
        seats_size = intent_Get_From_Layout.getIntExtra("seats_size", 0);
        Date_Selected = intent_Get_From_Layout.getStringExtra("dat_match");
        Logout = intent_Get_From_Layout.getStringExtra("logout");
        _User_Name = intent_Get_From_Layout.getStringExtra("user_name");

        // isDbdDiscount is true only when the extra equals "true", ignoring case. A missing, empty
        // or other value gives false.
        isDbdDiscountAvailable = intent_Get_From_Layout.getStringExtra("isDbdDiscount");
        if (!StringUtils.isEmpty(isDbdDiscountAvailable) && isDbdDiscountAvailable.equalsIgnoreCase("true")) {
            isDbdDiscount = true;
        } else {
            isDbdDiscount = false;
        }
        Cell_Number = intent_Get_From_Layout.getStringExtra("cell_no");
        _Email_Address = intent_Get_From_Layout.getStringExtra("email");
        _book_or_buy = intent_Get_From_Layout.getStringExtra("bookseat");
        Info = intent_Get_From_Layout.getStringExtra("info");
        // On this launch path, AppUtils.saveAndShowMessage receives the info text and the booking
        // number.
        if (isFromMain) {
            AppUtils.saveAndShowMessage(this, Info, _Book_No);

        }
        _ticket_No_t.setText("" + Info);
        _seatinfo_new = intent_Get_From_Layout.getParcelableArrayListExtra("bookinginfo");

        // Volley_Controller.BoxAllowed picks the meal-box wording and total label here.
        // CustomDialogClass checks it again for its own meal rows.
        if (Volley_Controller.BoxAllowed) {
            _txt.setText("Do you want to add meal box to your tickets?");
            txtTotalAmountLabel.setText("Total Payable (Incl. Meal Boxes)");

        } else {
            txtTotalAmountLabel.setText("Total Payable");
            _txt.setText("Here are your seats list");
        }

        // Only a bookseat of "buy" shows the countdown and the top layout. "book", any other
        // value, or a missing extra shows the center image instead.
        if (!StringUtils.isEmpty(_book_or_buy)) {
            if (_book_or_buy.equalsIgnoreCase("buy")) {
                ticketBuying = true;
                txtTime.setVisibility(View.VISIBLE);
                buyTopLayout.setVisibility(View.VISIBLE);
                centerImage.setVisibility(View.GONE);
            } else {
                ticketBuying = false;
                txtTime.setVisibility(View.GONE);
                buyTopLayout.setVisibility(View.GONE);
                centerImage.setVisibility(View.VISIBLE);
            }
        } else {
            ticketBuying = false;
            txtTime.setVisibility(View.GONE);
            buyTopLayout.setVisibility(View.GONE);
            centerImage.setVisibility(View.VISIBLE);
        }


        // If _Arrival_Time is null, the equals check below throws. That check runs right after
        // these views are filled.
        _departure_Name_t.setText(_Full_Departure_Name);
        _arrival_Name_t.setText(_Full_Arrival_Name);
        _Departure_Time_t.setText(_Departure_Time);
        _Arrival_Time_t.setText(_Arrival_Time);
        // The arrival_time extra must be present. "Nil" (from the pre-booking screen) or "Nill"
        // hides the arrival row and its divider.
        if (_Arrival_Time.equals("Nill") || _Arrival_Time.equals("Nil")) {
            ll_arrival.setVisibility(View.GONE);
            ll_arrival_view.setVisibility(View.GONE);
        }
        // A positive discountedPrice replaces the fare. With totalfare "1500" and discountedPrice
        // "1350", "Rs. 1500" is struck through, "Rs. 1350" appears, and _Total_Fare becomes "1350"
        // for every later calculation. Zero or negative hides the discount views. A null or
        // non-numeric value throws NumberFormatException, which the empty catch absorbs, leaving
        // the views as the layout defines them.
        try {
            if (Integer.parseInt(discountedPrice) > 0) {
                txtTotalFareAmount.setText("Rs. " + _Total_Fare,
                        TextView.BufferType.SPANNABLE);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                // The cast holds only because the text was set with BufferType.SPANNABLE one
                // statement earlier.
                Spannable spannable = (Spannable) txtTotalFareAmount.getText();
                spannable.setSpan(strikethroughSpan, 0, txtTotalFareAmount.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtTotalFareAmount.setText(spannable);

                txtDiscountedFare.setVisibility(View.VISIBLE);
                txtDiscountedFare.setText("Rs. " + discountedPrice);
                txtTotalFareAmount.setVisibility(View.VISIBLE);
                _Total_Fare = discountedPrice;
            } else {
                txtTotalFareAmount.setText(_Total_Fare);
                txtTotalFareAmount.setVisibility(View.VISIBLE);
                txtDiscountedFare.setVisibility(View.GONE);
                txtDiscountedAmountLabel.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        // Removes each "%20" without putting a space back, so "A%20B" shows as "AB". _User_Name
        // must not be null.
        _user_Name_t.setText(_User_Name.replace("%20", ""));
        _date_t.setText(_Date);
        _seat_No_t.setText(_Seats);
        // Reassigns user from prefs and keeps its type. "M" selects the member wallet label and
        // the points buttons in the dialogs below.
        User_Type = (user = Utils.GET_USER_FROM_SHARED_PREFS(Buy_Ticket_Confirmation_Activity.this)).getUSER_TYPE();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(mDividerItemDecoration);
        // The adapter receives the same list reference that the JSON builders later iterate.
        addOnAdapter = new AddOnAdapter(this, _seatinfo_new);

        recyclerView.setAdapter(addOnAdapter);

        // For a "guest" logout extra, PDMNUMBER stays null, and that null is what the click
        // handlers pass on. The logout extra must be present, or equals throws.
        if (!(Logout.equals("guest"))) {
            PDMNUMBER = user.getPDNUMBER_FOR_LOGIN();
        }

        // Listeners are attached only if a connection is detected at creation time. Each click
        // checks again before calling CheckDiscount.
        if (Utils.DETECT_INTERNET_CONNECTION(this)) {

            home_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                    // On a buy flow, onBackPressed only opens the confirmation dialog, so this
                    // flag is set whether or not the user then leaves.
                    Utils._IS_SEAT_BOOK = true;
                }
            });

            buy_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (Utils.DETECT_INTERNET_CONNECTION(Buy_Ticket_Confirmation_Activity.this)) {

                        // isShowDialog true means the fare response opens the discount dialog or
                        // the payment sheet, and failures are toasted.
                        CheckDiscount(PDMNUMBER, _Book_Code, Cell_Number, true);
                    } else {
                        Toast.makeText(Buy_Ticket_Confirmation_Activity.this, "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // The discount banner runs the same interactive fare check as the pay button.
            discountbanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.DETECT_INTERNET_CONNECTION(Buy_Ticket_Confirmation_Activity.this)) {

                        CheckDiscount(PDMNUMBER, _Book_Code, Cell_Number, true);
                    } else {
                        Toast.makeText(Buy_Ticket_Confirmation_Activity.this, "Please check your internet connection and try again.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Utils.TOAST_NO_INTERNET_CONNECTION(this, getResources().getString(R.string.no_internet_connection));
        }
        // Runs before any fare response, so buyMode here depends only on the dbdFareAmount extra.
        ShowConfirmationDialog();

        // The service starts on both buy and book flows. Only a buy flow registers the receiver
        // that listens to it.
        startService(new Intent(this, TimerService.class));

        askforReview();
        // On a dynamic-fare route, a silent CheckDiscount (isShowDialog false) fills the
        // discounted price views once the server answers. Otherwise _Total_Fare is shown at once.
        if (isDbdDiscount) {
            CheckDiscount(PDMNUMBER, _Book_Code, Cell_Number, false);
        } else {
            payable.setVisibility(View.VISIBLE);
            payable.setText("Rs. " + _Total_Fare);
            txtTotalPayableAmount.setText("Rs. " + _Total_Fare);
            txtTotalPayableAmount.setVisibility(View.VISIBLE);
            txtDiscountedAmountLabel.setVisibility(View.GONE);
            txtDiscountedAmountFare.setVisibility(View.GONE);
        }


    }

    /**
     * Builds a new, non-cancelable progress dialog in pDialog. Callers run this again before show,
     * so text or images set by initilizedilogue2..4 on an earlier instance do not carry over.
     */
    private void initilizedilogue() {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper()
                .setBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        pDialog.setTitleText("Please Wait ...");
        pDialog.setCancelable(false);
    }

    /**
     * Inflates the add-on list layout and keeps its RecyclerView and buttons in the activity
     * fields rvAddon, btnSubmit and btnCancel.
     */
    private void showAddsOnPopUp(ArrayList<Addon> addonArrayList) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.show_addon_list, null);
        new AlertDialog.Builder(this).setView(dialogView);
        rvAddon = dialogView.findViewById(R.id.rvAddon);
        btnSubmit = dialogView.findViewById(R.id.btnSubmit);
        btnCancel = dialogView.findViewById(R.id.btnCancel);
    }
/**
 * Short station labels from the shortArrival and shortDepar extras, shown in s_arrival and
 * s_depar.
 */
String shortArrival, shortdepar;
    /**
     * Sets buyMode to "2" only when dbdFareAmount equals that exact string. Any other value,
     * including null or empty, gives "1". In the "1" branch, a non-empty totalDiscountedFare also
     * opens a dialog whose discount is _Total_Fare minus totalDiscountedFare, for example 1500 −
     * 1350 = 150. Both strings must parse as ints.
     */
    void ShowConfirmationDialog() {
        if (StringUtils.isEmpty(dbdFareAmount) || !dbdFareAmount.equalsIgnoreCase("-99999999999999")) {
            buyMode = "1";
            String discountmessage = "";
            if (!StringUtils.isEmpty(totalDiscountedFare)) {
                discountmessage = "Buy Ticket now and get Rs. " + (Integer.parseInt(_Total_Fare) - Integer.parseInt(totalDiscountedFare)) + " discount.\n\n";
            }
            if (!StringUtils.isEmpty(discountmessage)) {

                PrettyDialog prettyDialog = new PrettyDialog(this)
                        .setTitle("Advance Ticket Discount")
                        .setTitleColor(R.color.colorPrimary)
                        .setAnimationEnabled(false)
                        .setIcon(R.drawable.ic_info_outline_white_18dp)
                        .setMessage(discountmessage + "Discount may not be available if you buy later.\n")
                        .setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/Montserrat-Light.otf"));

                prettyDialog.setCancelable(false);
                prettyDialog.addButton(
                        "Okay",
                        R.color.pdlg_color_white,
                        R.color.pdlg_color_blue,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                try {
                                    prettyDialog.dismiss();
                                } catch (Exception e) {

                                }
                            }
                        }
                );
                prettyDialog.show();
            }
        } else {
            buyMode = "2";
        }

    }

    /**
     * Goes through onBackPressed, so a buy flow still asks before the booking is dropped.
     */
    @OnClick(R.id.btnBack)
    public void onBackClick(View v) {
        onBackPressed();
    }


    /**
     * Does nothing while addonArrayList is null or empty.
     */
    @OnClick(R.id.btnShowAddOn)
    public void showAddsOnDialog(View v) {
        if (addonArrayList != null && addonArrayList.size() > 0) {
            showAddsOnPopUp(addonArrayList);
        }
    }


    /**
     * Receives the sheet's item id. 0 leads to the GetJazzNumberFromUser path, 1 to
     * GetEasyPaisaNumberFromUser, 2 to BuyTicketThroughEasyPaisaCreditCard, and any other id does
     * nothing.
     */
    @Override
    public void onItemClick(int itemId) {
        if (itemId == 0) {
            if (cashDiscountCheckBox != null && cashDiscountCheckBox.isChecked()) {
                // Only when the cash-discount radio is checked and the fare response enabled the
                // extra discount does CheckJazzDiscountAvailable run first. It opens the number
                // dialog only if the server reports the discount applies; otherwise nothing
                // follows.
                if(isJazzCashDiscountAvailable){
                    CheckJazzDiscountAvailable(PDMNUMBER, _Book_Code, Cell_Number, true);
                }else{
                    GetJazzNumberFromUser(PDMNUMBER, _Book_Code, Cell_Number, _Email_Address);
                }

            } else {
                GetJazzNumberFromUser(PDMNUMBER, _Book_Code, Cell_Number, _Email_Address);
            }

        } else if (itemId == 1) {
            GetEasyPaisaNumberFromUser(PDMNUMBER, _Book_Code, Cell_Number, _Email_Address);
        } else if (itemId == 2) {
            BuyTicketThroughEasyPaisaCreditCard(PDMNUMBER, _Book_Code, Cell_Number, _Email_Address);
        }
    }


    /**
     * Builds a three-item payment list. The icon is chosen from R.array.icons: index 0 when the
     * first gateway id trims to "5", and index 1 otherwise, including when the gateway list is
     * null or empty and the lookup throws.
     */
    private void ShowBottomSheet(final String daewoo_number, final int fare, int points, User user, final Card_info_list card_info_list, final String book_no, final String cell_number) {
        Config.BOOKING_NUMBER = book_no;
        String user_type = "";
        if (User_Type.equals("M")) {
            user_type = getResources().getString(R.string.wallet_m);
        } else {
            user_type = getResources().getString(R.string.wallet_s);
        }
        // The resource ids are copied into a plain array so the TypedArray can be recycled before
        // the ids are used.
        final TypedArray imgs = getResources().obtainTypedArray(R.array.icons);
        final int[] ids = new int[imgs.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = imgs.getResourceId(i, 0);
        }
        imgs.recycle();
        try {
            if (ArraylistPaymentGateway.get(0).getGatewayId().trim().equals("5")) {
                icon = ids[0];
            } else {
                icon = ids[1];
            }
        } catch (Exception e) {
            icon = ids[1];
        }

        // Item ids are ignored by the listener below, which dispatches on each item's title text
        // instead.
        mBottomSheetDialog = new BottomSheetBuilder(this)
                .setMode(BottomSheetBuilder.MODE_LIST)
                .addTitleItem("Choose Payment Option")
                .addDividerItem()
                .addItem(0, "Jazz Cash", R.drawable.jazz_cash_new)
                .addItem(1, "Easy Paisa Mobile Account", R.drawable.ic_new_e_icon)
                .addItem(2, "Credit/Debit Card", R.drawable.logo_alfala)
                .expandOnStart(true)
                .setItemClickListener(new BottomSheetItemClickListener() {
                    @Override
                    public void onBottomSheetItemClick(MenuItem item) {
                        // Config.Book_Code is cleared in onResume and set here just before a
                        // payment path starts.
                        Config.Book_Code = _Book_Code;
                        // Titles are compared case-insensitively. Renaming a label in addItem
                        // needs the same change here. A title that matches no branch ends in
                        // For_Checking_Points.
                        if (item.getTitle().toString().equalsIgnoreCase("Jazz Cash")) {
                            GetJazzNumberFromUser(daewoo_number, book_no, cell_number, _Email_Address);
                        } else if (item.getTitle().toString().equalsIgnoreCase("Credit Card")) {
                            ForPaymentViaNewCard(daewoo_number, RECURRENCE_ID, book_no, cell_number);
                        } else if (item.getTitle().toString().equalsIgnoreCase("Easy Paisa Mobile Account")) {
                            GetEasyPaisaNumberFromUser(daewoo_number, book_no, cell_number, _Email_Address);
                        } else if (item.getTitle().toString().equalsIgnoreCase("Credit/Debit Card")) {
                            BuyTicketThroughEasyPaisaCreditCard(daewoo_number, book_no, cell_number, _Email_Address);
                        } else if (item.getTitle().toString().equalsIgnoreCase("Add New Payment Option")) {
                            Intent credit_card_list = new Intent(Buy_Ticket_Confirmation_Activity.this, Credit_Card_List.class);
                            credit_card_list.putExtra("cell_no", cell_number);
                            credit_card_list.putExtra("book_no", book_no);
                            credit_card_list.putExtra("username", _User_Name);
                            credit_card_list.putExtra("Daewoo_no", daewoo_number);
                            credit_card_list.putExtra("email", _Email_Address);
                            startActivity(credit_card_list);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            For_Checking_Points(daewoo, _Book_No, Cell_Number, fare);
                        }
                    }
                })
                .createDialog();

        // Cancelling the sheet leaves the booking and the screen as they are.
        mBottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //Do nothing
            }
        });
        // Exceptions from show are swallowed, so a sheet that cannot be shown fails without a
        // message.
        try {
            mBottomSheetDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Same dispatch as ShowBottomSheet, plus a fourth item whose label is the wallet string for
     * the user type ("M" gets wallet_m). Any title not matched by the branches, such as that
     * label, reaches For_Checking_Points.
     */
    private void ShowBottomSheet2(final String daewoo_number, final int fare, int points, User user, final Card_info_list card_info_list, final String book_no, final String cell_number) {
        Config.BOOKING_NUMBER = book_no;
        String user_type = "";
        if (User_Type.equals("M")) {
            user_type = getResources().getString(R.string.wallet_m);
        } else {
            user_type = getResources().getString(R.string.wallet_s);
        }

        mBottomSheetDialog = new BottomSheetBuilder(this)
                .setMode(BottomSheetBuilder.MODE_LIST)
                .addTitleItem("Choose Payment Option")
                .addDividerItem()
                .addItem(0, "Jazz Cash", R.drawable.jazz_cash_new)
                .addItem(1, "Easy Paisa Mobile Account", R.drawable.ic_new_e_icon)
                .addItem(2, "Credit/Debit Card", R.drawable.logo_alfala)
                .addDividerItem()
                .addItem(3, user_type, R.drawable.ic_wallet_icon)
                .expandOnStart(true)
                .setItemClickListener(new BottomSheetItemClickListener() {
                    @Override
                    public void onBottomSheetItemClick(MenuItem item) {
                        Config.Book_Code = _Book_Code;
                        if (item.getTitle().toString().equalsIgnoreCase("Jazz Cash")) {
                            GetJazzNumberFromUser(daewoo_number, book_no, cell_number, _Email_Address);
                        } else if (item.getTitle().toString().equalsIgnoreCase("Credit Card")) {
                            ForPaymentViaNewCard(daewoo_number, RECURRENCE_ID, book_no, cell_number);
                        } else if (item.getTitle().toString().equalsIgnoreCase("Easy Paisa Mobile Account")) {
                            GetEasyPaisaNumberFromUser(daewoo_number, book_no, cell_number, _Email_Address);
                        } else if (item.getTitle().toString().equalsIgnoreCase("Credit/Debit Card")) {
                            BuyTicketThroughEasyPaisaCreditCard(daewoo_number, book_no, cell_number, _Email_Address);
                        } else if (item.getTitle().toString().equalsIgnoreCase("Add New Payment Option")) {
                            Intent credit_card_list = new Intent(Buy_Ticket_Confirmation_Activity.this, Credit_Card_List.class);
                            credit_card_list.putExtra("cell_no", cell_number);
                            credit_card_list.putExtra("book_no", book_no);
                            credit_card_list.putExtra("username", _User_Name);
                            credit_card_list.putExtra("Daewoo_no", daewoo_number);
                            credit_card_list.putExtra("email", _Email_Address);
                            startActivity(credit_card_list);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            // Uses the field daewoo, set by CheckDiscount, together with the fare
                            // passed into this sheet.
                            For_Checking_Points(daewoo, _Book_No, Cell_Number, fare);
                        }
                    }
                })
                .createDialog();

        mBottomSheetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //Do nothing
            }
        });
        try {
            mBottomSheetDialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Posts the wallet purchase body to buyTicketWalletV6. On Success it shows the server message
     * with the ticket number, and OK leads to the dashboard. On failure it shows the message in a
     * dialog and a toast and keeps the booking.
     */
    private void For_Payment_Through_Points(final String daewoo_number, final String book_no, final String cell_number) {


        final User user = Utils.GET_USER_FROM_SHARED_PREFS(Buy_Ticket_Confirmation_Activity.this);

        // The body comes from generateJsonForWalletPayment, so discountMode follows the dialog's
        // radio buttons and the fare-response flags at the moment of the call.
        JSONObject request_JSON = generateJsonForWalletPayment(daewoo_number, user.getUSER_TYPE(), cell_number, book_no);
        // Closes any current progress dialog and builds a fresh one so earlier content text does
        // not show.
        dismissDialog();
        initilizedilogue();
        pDialog.show();
        Points_Info_Request_To_Server = new JsonObjectRequest(Request.Method.POST, Config.Base_Url_Phone_API_2 + "api/ticket/v6/buyTicketWalletV6", request_JSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                try {
                    // getBoolean and getString throw JSONException when a key is missing. The
                    // catch then only prints and closes the progress dialog, with no message to
                    // the user.
                    Boolean success = jsonObject.getBoolean("Success");
                    String message = jsonObject.getString("Response");

                    if (success) {
                        if (!jsonObject.isNull("TicketNo")) {
                            Ticket_Number = jsonObject.getString("TicketNo");
                        }
                        pDialog.dismiss();
                        New_BOOKING_CONFIRMATION(Buy_Ticket_Confirmation_Activity.this, user.get_User_Name(), message + "\n" + "Your ticket number is " + Ticket_Number + "\nThank you for using Roadstar Mobile App.", true, true);
                    } else {
                        // An empty server message is replaced by a generic one, so the dialog and
                        // toast never show an empty message.
                        if (StringUtils.isEmpty(message)) {
                            message = "Unable to generate ticket. Please try again.";
                        }
                        ErrorMessageForWallet(Buy_Ticket_Confirmation_Activity.this, user.get_User_Name(), message, false);
                        Utils.TOAST_ERROR(Buy_Ticket_Confirmation_Activity.this, message);

                        dismissDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                Log.e("Roadstar Travel App", "exception in Login User Login_Activity: ");
                dismissDialog();
                // Only timeouts get a toast. Other errors close the progress dialog silently.
                if (error.toString().contains("TimeoutError")) {

                    Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, getResources().getString(R.string.slow_internet));
                }
            }
        }) {
            // Every request here carries the token from Send_Android_Id in the fcm-id header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("fcm-id", alreadyToken);
                return headers;
            }
        };

        // Volley waits 20 s on the first attempt and retries once. With backoff 1.0 the retry
        // timeout is 20000 + 20000 × 1 = 40000 ms.
        Points_Info_Request_To_Server.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        Volley_Controller.getInstance().addToRequestQueue(Points_Info_Request_To_Server);

    }

    /**
     * Opens the web view directly on the buyTicketTelenorCCV2 URL, built from the stored user,
     * book_no and buyMode, with no request made first. finish removes this screen, so back from
     * the web view does not return here.
     */
    private void For_Payment_Through_Card(final String daewoo_number, final String RECURRENCE_ID, final String book_no, final String cell_number) {


        final User user = Utils.GET_USER_FROM_SHARED_PREFS(Buy_Ticket_Confirmation_Activity.this);

        Intent goto_buy_ticket_webview = new Intent(this, Pay_Ticket_Amount_WebView_Activity.class);
        String sampleemail = user.get_User_Email();
        if (!sampleemail.equals("")) {
            if (sampleemail.equals("nil")) {
            }
        }
        // Values are concatenated without URL encoding, so they must not contain characters such
        // as & or spaces.
        goto_buy_ticket_webview.putExtra("web_url", Config.Base_Url_Phone_API_2 + "api/ticket/buyTicketTelenorCCV2?bookCode=" + book_no + "&bookMobileNo=" + user.get_Cell_Number() + "&userID=" + user.getPD_Number() + "&userType=" + user.getUSER_TYPE() + "&buyMode=" + buyMode);

        goto_buy_ticket_webview.putExtra("guest", "member");
        goto_buy_ticket_webview.putExtra("member_id", user.getDaewoo_no());
        goto_buy_ticket_webview.putExtra("member_name", user.get_User_Name());
        goto_buy_ticket_webview.putExtra("email", user.get_User_Email());

        startActivity(goto_buy_ticket_webview);
        finish();
    }

    /**
     * Posts a card purchase body to the gateway URL from the fare response, or to the fixed
     * buyTicketTelenorCCV5 URL when no fare response has set the list. On success it opens the
     * RedirectTo page in the web view and finishes this screen.
     */
    private void ForPaymentViaNewCard(final String daewoo_number, final String RECURRENCE_ID, final String book_no, final String cell_number) {
        User user = Utils.GET_USER_FROM_SHARED_PREFS(this);
        Intent goto_buy_ticket_webview = new Intent(this, Pay_Ticket_Amount_WebView_Activity.class);
        String sampleemail = user.get_User_Email();
        if (!sampleemail.equals("")) {
            if (sampleemail.equals("nil")) {
            }
        }
        String gatewayUrl;
        if (ArraylistPaymentGateway != null) {
            gatewayUrl = ArraylistPaymentGateway.get(0).getGatewayURL();
        } else {
            gatewayUrl = Config.Base_Url_Phone_API_2 + "api/ticket/v5/buyTicketTelenorCCV5";
        }

        // The body uses the fields daewoo, Cell_Number and _Book_Code, not this method's
        // parameters, so CheckDiscount must have run to set daewoo.
        JSONObject Buy_ticket_request_JSON = genrate_fornew_card(daewoo, user.getUSER_TYPE(), Cell_Number, _Book_Code);


        //Sending Data to server to get the PURCHASE TICKET information
        JsonObjectRequest _Buy_Ticket_Request_To_Server = new JsonObjectRequest(Request.Method.POST, gatewayUrl, Buy_ticket_request_JSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // Success is read as a string and tested with contains, so both true and "true" in
                // the JSON pass.
                String success = null;
                try {

                    success = response.getString("Success");
                    dismissDialog();
                    if (success.contains(SUCCESS)) {

                        url = response.getString("RedirectTo");
                        //Calling Activity to check ticket payment
                        goto_buy_ticket_webview.putExtra("web_url", url);
                        goto_buy_ticket_webview.putExtra("guest", "member");
                        goto_buy_ticket_webview.putExtra("member_id", user.getDaewoo_no());
                        goto_buy_ticket_webview.putExtra("member_name", user.get_User_Name());
                        goto_buy_ticket_webview.putExtra("email", user.get_User_Email());

                        startActivity(goto_buy_ticket_webview);
                        finish();
                    } else {
                        Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, "Unable to buy ticket. Please try again.");

                    }
                } catch (JSONException e) {
                    dismissDialog();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only timeouts get a toast.
                if (error.toString().contains("TimeoutError")) {

                    Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, getResources().getString(R.string.no_response_from_server));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("fcm-id", alreadyToken);
                return headers;
            }
        };


        //initializing Request to Server
        _Buy_Ticket_Request_To_Server.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));

        // Waits up to 25 s, then retries once with a 50 s timeout (25000 + 25000 × 1.0).
        Volley_Controller.getInstance().addToRequestQueue(_Buy_Ticket_Request_To_Server);

    }

    /**
     * Builds the confirmation text from string resources and the ticket, seat and route. OK sets
     * Utils._IS_PAY_CLICK and goes to the dashboard.
     */
    private void BOOKING_CONFIRMATION(Context context, String username, final String ticketNo, String seat, String depar, String arrival) {
        Utils._IS_SEAT_BOOK = true;
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("Roadstar Rewards");
        String message = context.getResources().getString(R.string.dear) + " " + username + " " + context.getResources().getString(R.string.your_ticket) + " " + ticketNo + " " + context.getResources().getString(R.string.Seat) + "  " + seat + "  " + context.getResources().getString(R.string.generated) + " " + depar + " to " + arrival + ".";
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton(context.getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils._IS_PAY_CLICK = true;
                mMaterialDialog.dismiss();
                Intent intent = new Intent(Buy_Ticket_Confirmation_Activity.this, MainDashboardActivity.class);
                startActivity(intent);
                finish();

            }
        });
        mMaterialDialog.show();
    }

    /**
     * What OK does depends on both flags. Success goes to the dashboard. A failure with isretry
     * closes the dialog so the user can pay again. A failure without retry cancels the booking
     * through For_Delete_Booking, which then moves to the dashboard.
     */
    private void New_BOOKING_CONFIRMATION(Context context, String username, String ticketNo, boolean success, boolean isretry) {
        Utils._IS_SEAT_BOOK = true;
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("Roadstar Travel");
        String message = context.getResources().getString(R.string.dear) + " " + username + " \n" + ticketNo;
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton(context.getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (success) {
                    Utils._IS_PAY_CLICK = true;
                    mMaterialDialog.dismiss();
                    Intent intent = new Intent(Buy_Ticket_Confirmation_Activity.this, MainDashboardActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (isretry) {
                        mMaterialDialog.dismiss();
                    } else {
                        For_Delete_Booking(user.getDaewoo_no(), _Book_Code, "86", true);
                    }

                }

            }
        });
        mMaterialDialog.show();
    }

    /**
     * Same dialog as New_BOOKING_CONFIRMATION, but a failure only closes the dialog and never
     * cancels the booking.
     */
    private void New_BOOKING_Through_Easy_Paisa(Context context, String username, String ticketNo, boolean isuccess) {
        Utils._IS_SEAT_BOOK = true;
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("Roadstar Travel");
        String message = context.getResources().getString(R.string.dear) + " " + username + " \n" + ticketNo;
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton(context.getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isuccess) {
                    Utils._IS_PAY_CLICK = true;
                    mMaterialDialog.dismiss();
                    Intent intent = new Intent(Buy_Ticket_Confirmation_Activity.this, MainDashboardActivity.class);
                    startActivity(intent);
                    finish();
                } else {

                    mMaterialDialog.dismiss();

                }

            }
        });
        mMaterialDialog.show();
    }

    /**
     * The wallet path passes isSuccess false, so OK just closes the dialog and the user stays on
     * this screen.
     */
    private void ErrorMessageForWallet(Context context, String username, String ticketNo, boolean isSuccess) {
        Utils._IS_SEAT_BOOK = true;
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("Roadstar Travel");
        String message = context.getResources().getString(R.string.dear) + " " + username + " \n" + ticketNo;
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton(context.getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSuccess) {
                    Utils._IS_PAY_CLICK = true;
                    mMaterialDialog.dismiss();
                    Intent intent = new Intent(Buy_Ticket_Confirmation_Activity.this, MainDashboardActivity.class);
                    startActivity(intent);
                    finish();
                } else {

                    mMaterialDialog.dismiss();

                }

            }
        });
        mMaterialDialog.show();
    }

    @Override
    protected void onResume() {
        // Cleared each time the screen returns. The bottom sheets set it again right before a
        // payment path starts.
        Config.Book_Code = "";
        // ticketBuying is set only in onCreate, so this and onDestroy gate on the same value when
        // registering and removing the timer receiver. A registration left from an earlier resume
        // is removed first, so each broadcast reaches the receiver once.
        if (ticketBuying) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                    new IntentFilter(TimerService.ACTION));
            // Config.IS_TO_BUY records "buy" or "book" for code elsewhere that reads it.
            // onBackPressed clears it on a book flow.
            Config.IS_TO_BUY = "buy";
        } else {
            Config.IS_TO_BUY = "book";
        }


        super.onResume();
    }

    /**
     * Removes the receiver under the same ticketBuying gate used in onResume. A progress dialog
     * still showing when the activity is destroyed would leak its window, so it is dismissed
     * first.
     */
    @Override
    protected void onDestroy() {
        if (ticketBuying) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {

        }

        super.onDestroy();
    }

    /**
     * Posts the booking, user, add-on code and quantity and the dynamic-fare flag to
     * calculateFareV6. It copies the returned flags and amounts into fields and keeps one payment
     * gateway. With isShowDialog true the result opens ShowBottomSheet2 or the discount dialog and
     * errors are toasted. With false it only updates the price views.
     */
    private void CheckDiscount(final String daewoo_number, final String book_no, final String cell_number, boolean isShowDialog) {

        // _Total_Fare must be an integer string: "1500" gives fare 1500. Anything else throws
        // before a request is made.
        fare = Integer.parseInt(_Total_Fare);

        // daewoo and Daewoo_For_Standard are set here. The payment builders read daewoo as userID,
        // so this call must come before any payment request.
        String daewooNumber = user.getDaewoo_no();
        daewoo = daewooNumber;
        Daewoo_For_Standard = daewooNumber;

        Password_daewoo = user.getPassword();
        Cards_Count = user.get_Card_Count();
        Jazz_Count = user.get_Jazz_Count();
        // A dialog already showing is left alone, so repeated taps do not stack progress dialogs.
        if (pDialog != null && !pDialog.isShowing()) {
            initilizedilogue();
            pDialog.show();
        }

        JSONObject request_JSON = new JSONObject();
        try {
            request_JSON.put("bookTerminal", Volley_Controller.BOOKM_TERMINAL);
            request_JSON.put("bookCode", _Book_Code);
            request_JSON.put("userType", user.getUSER_TYPE());
            request_JSON.put("userId", user.getPD_Number());
            request_JSON.put("addOnCode", addOnCode);
            request_JSON.put("addOnQty", addOnQty);
            // The request reports the current isDbdDiscount, and the response then overwrites it.
            request_JSON.put("isDynamicFareRoute", isDbdDiscount);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String Url = Config.Base_Url_Phone_API_2 + "api/ticket/v6/calculateFareV6";
        //Sending Data to server
        JsonObjectRequest fareCheckRequest = new JsonObjectRequest(Request.Method.POST, Url, request_JSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                try {

                    // A missing Success key throws JSONException and skips all of the updates
                    // below.
                    Boolean success = jsonObject.getBoolean("Success");
                    dismissDialog();

                    if (success) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        JSONArray _Pgw = jsonObject.getJSONArray("_Pgw");
                        // getBoolean and getString throw on a missing key. The catch then leaves
                        // the remaining fields and the gateway list as they were, and opens
                        // neither dialog nor sheet.
                        IsCashbackApplicable = data.getBoolean("IsCashbackApplicable");
                        isCoronaDiscountAvailable = data.getBoolean("IsVaccDiscountAvailable");
                        // From here on the server's value decides the discountMode "none" branch
                        // in the builders and the payable fare in For_Checking_Points.
                        isDbdDiscount = data.getBoolean("IsDBDApplicable");
                        IsDiscountApplicable = data.getBoolean("IsDiscountApplicable");
                        IsWalletPurchaseAllowed = data.getBoolean("IsWalletPurchaseAllowed");
                        ActualAmount = data.getString("ActualAmount");
                        Amount_Discounted = data.getString("Amount_Discounted");
                        coronaDiscountedAmount = data.getString("Amount_Vacc");
                        // updatebox reads dbdFareAmount on dynamic-fare routes, so meal totals are
                        // added to this discounted amount.
                        dbdFareAmount = Amount_Discounted;
                        Amount_Cashback = data.getString("Amount_Cashback");
                        Amount_Discounted_Discount = data.getString("Amount_Discounted_Discount");
                        Amount_Cashback_Cashback = data.getString("Amount_Cashback_Cashback");
                        DiscountPercentage = data.getString("DiscountPercentage");
                        CashbackDiscount = data.getString("CashbackDiscount");
                        WalletPoints = data.getString("WalletPoints");
                        WalletPurchaseMessage = data.getString("WalletPurchaseMessage");

                        // The opt methods return defaults when the keys are absent, so these two
                        // never throw.
                        isJazzCashDiscountAvailable = data.optBoolean("jazz_discount_active", false);
                        jazzCashDiscountMessage = data.optString("jazz_discount_msg");

                        if (isShowDialog) {


                            // A dynamic-fare route always goes straight to the sheet with the
                            // wallet item and never shows the discount dialog.
                            if (isDbdDiscount) {
                                ShowBottomSheet2(daewoo_number, fare, points, user, card_info_list, book_no, cell_number);
                            } else {

                                // When no discount and no cashback apply and wallet purchase is
                                // allowed, there is nothing to choose in the discount dialog: the
                                // sheet with the wallet item opens, as on dynamic-fare routes.
                                if (IsDiscountApplicable || IsCashbackApplicable || !IsWalletPurchaseAllowed) {
                                    showdiscount(PDMNUMBER, book_no, cell_number,IsWalletPurchaseAllowed);
                                } else {
                                    ShowBottomSheet2(daewoo_number, fare, points, user, card_info_list, book_no, cell_number);
                                }
                            }
                        } else {
                            // Silent path: with _Total_Fare "1500" and Amount_Discounted "1350",
                            // payable shows "Rs. 1500" struck through in gray, and the discounted
                            // and total fields show "Rs. 1350".
                            if (isDbdDiscount) {
                                discountbanner.setVisibility(View.GONE);
                                payable.setVisibility(View.VISIBLE);
                                payable.setText("Rs. " + _Total_Fare, TextView.BufferType.SPANNABLE);
                                payable.setTextColor(ContextCompat.getColor(Buy_Ticket_Confirmation_Activity.this, R.color.DarkGray));

                                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                                Spannable spannable = (Spannable) payable.getText();
                                spannable.setSpan(strikethroughSpan, 0, payable.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                payable.setText(spannable);

                                txtDiscountedAmountFare.setText("Rs. "+dbdFareAmount);
                                txtDiscountedAmountFare.setVisibility(View.VISIBLE);
                                txtDiscountedAmountLabel.setVisibility(View.VISIBLE);
                                txtTotalPayableAmount.setText("Rs. " + dbdFareAmount);
                                txtTotalPayableAmount.setVisibility(View.VISIBLE);
                                txtTotalAmountLabel.setVisibility(View.VISIBLE);

                            } else {
                                // Without a dynamic fare the banner is shown and the undiscounted
                                // fare appears in navy.
                                discountbanner.setVisibility(View.VISIBLE);
                                txtDiscountedAmountFare.setVisibility(View.GONE);
                                txtDiscountedAmountLabel.setVisibility(View.GONE);
                                payable.setVisibility(View.VISIBLE);
                                payable.setText("Rs. " + _Total_Fare);
                                payable.setTextColor(ContextCompat.getColor(Buy_Ticket_Confirmation_Activity.this, R.color.Navy));
                                txtTotalPayableAmount.setText("Rs. " + _Total_Fare);
                                txtTotalPayableAmount.setVisibility(View.VISIBLE);
                            }
                        }


                        flag12 = false;
                        // The list is rebuilt on every response. With gateways whose ids are "5"
                        // then "7", it ends as one entry with id "7", so ShowBottomSheet and
                        // initilizedilogue3 take the non-"5" branches.
                        ArraylistPaymentGateway = new ArrayList<>();
                        // Only the last gateway in the list is kept
                        for (int i = 0; i < _Pgw.length(); i++) {
                            JSONObject gateway = _Pgw.getJSONObject(i);
                            GatewayId = gateway.getString("GatewayId");
                            GatewayImage = gateway.getString("GatewayImage");
                            GatewayLoadingText = gateway.getString("GatewayLoadingText");
                            GatewayName = gateway.getString("GatewayName");
                            GatewayURL = gateway.getString("GatewayURL");
                        }
                        ArraylistPaymentGateway.add(new PaymentGateway(GatewayId, GatewayName, GatewayImage, GatewayLoadingText, GatewayURL));
                    } else {

                        // A Success of false with isShowDialog false shows nothing at all.
                        if (isShowDialog) {
                            Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, jsonObject.getString("Response"));
                        }
                    }
                } catch (
                        JSONException e1) {
                    dismissDialog();
                    e1.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                // Network errors are toasted only on the interactive path. The silent check in
                // onCreate logs them.
                if (isShowDialog) {
                    Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, "Unable to purchase ticket.Please try again.");
                }


                Log.e("Exception", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("fcm-id", alreadyToken);
                return headers;
            }
        };


        //initializing Request to Server
        fareCheckRequest.setRetryPolicy(new DefaultRetryPolicy(60000, -1, 1.0f));

        // maxNumRetries of −1 means Volley sends the request once and gives up after the 60 s
        // timeout, with no retry.
        Volley_Controller.getInstance().addToRequestQueue(fareCheckRequest);
    }

    /**
     * Sends the same body as CheckDiscount to calculateJazzdisc. On Success it stores the returned
     * j* values and opens the number dialog only when IsDiscountApplicable is true. A Success of
     * false is toasted even when isShowDialog is false.
     */
    private void CheckJazzDiscountAvailable(final String daewoo_number, final String book_no, final String cell_number, boolean isShowDialog) {

        fare = Integer.parseInt(_Total_Fare);

        String daewooNumber = user.getDaewoo_no();
        daewoo = daewooNumber;
        Daewoo_For_Standard = daewooNumber;

        Password_daewoo = user.getPassword();
        Cards_Count = user.get_Card_Count();
        Jazz_Count = user.get_Jazz_Count();
        if (pDialog != null && !pDialog.isShowing()) {
            initilizedilogue();
            pDialog.show();
        }

        JSONObject request_JSON = new JSONObject();
        try {
            request_JSON.put("bookTerminal", Volley_Controller.BOOKM_TERMINAL);
            request_JSON.put("bookCode", _Book_Code);
            request_JSON.put("userType", user.getUSER_TYPE());
            request_JSON.put("userId", user.getPD_Number());
            request_JSON.put("addOnCode", addOnCode);
            request_JSON.put("addOnQty", addOnQty);
            request_JSON.put("isDynamicFareRoute", isDbdDiscount);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String Url = Config.Base_Url_Phone_API_2 + "api/ticket/v6/calculateJazzdisc";
        //Sending Data to server
        JsonObjectRequest jazzDiscountRequest = new JsonObjectRequest(Request.Method.POST, Url, request_JSON, response -> {

            try {

                Boolean success = response.getBoolean("Success");
                dismissDialog();

                if (success) {
                    JSONObject data = response.getJSONObject("Data");

                    // These values set the discount breakdown that GetJazzNumberFromUser shows
                    // right after.
                    jDiscountApplicable = data.getBoolean("IsDiscountApplicable");
                    jActualAmount = data.getString("ActualAmount");
                    jAmountAfterDiscount = data.getString("Amount_Discounted");
                    jDiscountAmount = data.getString("Amount_Discounted_Discount");
                    jDiscountPercentage = data.getString("DiscountPercentage");
                    if (jDiscountApplicable) {
                        GetJazzNumberFromUser(PDMNUMBER, _Book_Code, Cell_Number, _Email_Address);

                    }


                } else {
                    // Inside a lambda, this is the enclosing activity, since lambdas do not bind
                    // their own this.
                    Utils.TOAST_ERROR_RESPONSE(this, response.getString("Response"));
                }
            } catch (
                    JSONException e1) {
                dismissDialog();
                e1.printStackTrace();
            }

        }, error -> {
            dismissDialog();
            if (isShowDialog) {
                Utils.TOAST_ERROR_RESPONSE(this,  "Unable to purchase ticket.Please try again.");
            }


            Log.e("Exception", error.toString());
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("fcm-id", alreadyToken);
                return headers;
            }
        };


        //initializing Request to Server
        jazzDiscountRequest.setRetryPolicy(new DefaultRetryPolicy(60000, -1, 1.0f));

        // Single attempt with a 60 s timeout, as in CheckDiscount.
        Volley_Controller.getInstance().addToRequestQueue(jazzDiscountRequest);
    }


    /**
     * Loads the saved card info and fetches the wallet points with a GET. On Success it clears the
     * j* discount values and opens ShowPaymentSheet, whose pick returns through onItemClick.
     */
    private void CheckWalletPoints(final String daewoo_number, final String book_no, final String cell_number) {
        card_info_list = Utils.GET_USER_CARD_FROM_SHARED_PREFS(this);
        String daewooNumber = user.getDaewoo_no();
        daewoo = daewooNumber;
        Daewoo_For_Standard = daewooNumber;

        Password_daewoo = user.getPassword();
        Cards_Count = user.get_Card_Count();
        Jazz_Count = user.get_Jazz_Count();
        if (pDialog != null && !pDialog.isShowing()) {
            initilizedilogue();
            pDialog.show();
        }

        // The stored user id and type are concatenated into the query string without encoding.
        String Url = Config.Base_Url_Phone_API_2 + "api/users/getPoints?pdmNo=" + user.getPD_Number() + "&userType=" + user.getUSER_TYPE();


        //Sending Data to server
        StringRequest pointsRequest = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String responseText) {
                try {
                    JSONObject response = new JSONObject(responseText);

                    String success = response.getString("Success");
                    dismissDialog();

                    // contains("true") also accepts values such as "True" only when the lowercase
                    // text appears, so a plain "TRUE" fails.
                    if (success.contains("true")) {
                        String unfilterdpoints = response.getString("Points");
                        // Strips the characters - + . ^ : and , before parsing, so "1,250" becomes
                        // 1250. Any other character left in the string makes parseInt throw
                        // NumberFormatException, which this catch of JSONException does not
                        // handle.
                        unfilterdpoints = unfilterdpoints.replaceAll("[-+.^:,]", "");

                        points = Integer.parseInt(unfilterdpoints);
                        boolean cashdiscount = cashDiscountCheckBox != null && cashDiscountCheckBox.isChecked();

                        // Reset so a discount breakdown from an earlier CheckJazzDiscountAvailable
                        // call does not appear in the next number dialog.
                        jDiscountApplicable = false;
                        jActualAmount = "";
                        jDiscountAmount = "";
                        jAmountAfterDiscount = "";
                        jDiscountPercentage = "";

                        try {
                            // The sheet receives whether the extra discount is active, whether the
                            // cash-discount radio is checked, and the message. onItemClick uses
                            // the same radio state to decide whether to check the discount first.
                            ShowPaymentSheet showPaymentSheet = new ShowPaymentSheet(isJazzCashDiscountAvailable, cashdiscount, jazzCashDiscountMessage);
                            showPaymentSheet.show(getSupportFragmentManager(), "ShowPaymentSheet");
                        } catch (Exception e) {

                            Toast.makeText(Buy_Ticket_Confirmation_Activity.this, "Unable to purchase.Please try again.", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, "Unable to buy ticket. Please try again.");
                    }

                } catch (JSONException e) {
                    dismissDialog();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog cannot be cancelled, so it is closed on every error.
                dismissDialog();

                if (error.toString().contains("TimeoutError")) {

                    Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, getResources().getString(R.string.no_response_from_server));
                }
            }
        });

        //initializing Request to Server
        pointsRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));

        // Waits up to 25 s and retries once with a 50 s timeout.
        Volley_Controller.getInstance().addToRequestQueue(pointsRequest);
    }

    @Override
    public void onBottomSheetDismiss() {

    }

    /**
     * Creates the discount dialog with the given ids and the wallet flag from the fare response.
     * Dialog creates its window in the constructor, so getWindow already works before show.
     */
    private void showdiscount(final String daewoo_number, final String book_no, final String cell_number,boolean isWalletPurchaseAllowed) {

        dialogView = new CustomDialogClass(this, R.style.MyAlertDialogTheme, daewoo_number, book_no, cell_number,isWalletPurchaseAllowed);
        // The transparent background and full-width layout let the custom layout draw its own card
        // shape.
        dialogView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogView.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogView.show();
    }

    /**
     * Asks whether to pay with the registered card. The positive button sends card type "Jazz" to
     * Call_WebService_For_JazzCash and any other type to For_Payment_Through_Card. Neutral opens
     * Credit_Card_List. Negative goes to For_Checking_Points, labeled by user type.
     */
    private void Dialog_For_Choose_Options_with_Points_And_Default_Exist(final String card_number, final String daewoo_number, final String booking_Number, final String book_no, final String cell_number, final String PDM_NUMBER, final String Email_Address, final String card_type) {

        builder = new AlertDialog.Builder(Buy_Ticket_Confirmation_Activity.this, R.style.StackedAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.payment));
        builder.setMessage(getResources().getString(R.string.card_register) + " " + card_number + ". " + getResources().getString(R.string.card_register2));

        builder.setPositiveButton(getResources().getString(R.string.defalt), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (card_type.equals("Jazz")) {
                    Call_WebService_For_JazzCash(book_no, card_number, _Email_Address, daewoo_number, _User_Name, cell_number);
                } else {

                    For_Payment_Through_Card(daewoo_number, RECURRENCE_ID, book_no, cell_number);
                }
            }
        });

        builder.setNeutralButton(getResources().getString(R.string.credit_cards), new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {
                Intent credit_card_list = new Intent(Buy_Ticket_Confirmation_Activity.this, Credit_Card_List.class);
                credit_card_list.putExtra("cell_no", cell_number);
                credit_card_list.putExtra("book_no", book_no);
                credit_card_list.putExtra("username", _User_Name);
                credit_card_list.putExtra("Daewoo_no", daewoo_number);
                credit_card_list.putExtra("email", _Email_Address);
                startActivity(credit_card_list);
            }
        });


        if (User_Type.equals("M")) {
            builder.setNegativeButton(getResources().getString(R.string.points), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    For_Checking_Points(daewoo, _Book_No, Cell_Number, fare);
                }
            });
        } else {
            builder.setNegativeButton(getResources().getString(R.string.credit), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    For_Checking_Points(daewoo, _Book_No, Cell_Number, fare);
                }
            });
        }
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Stack the dialog buttons vertically
        try {
            // The positive button's parent is the button bar, and switching it to vertical stacks
            // the three buttons. Any exception here leaves the default layout.
            LinearLayout buttonLayout = (LinearLayout) dialog.getButton(AlertDialog.BUTTON_POSITIVE).getParent();
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
        } catch (Exception e) {

        }

    }

    /**
     * Offers wallet payment or the card list when no default card is saved. The message and the
     * wallet button label depend on whether User_Type is "M".
     */
    private void Dialog_For_Choose_Options_with_Points_And_Default_Not_Exist(final String card_number, final String daewoo_number, final String booking_Number, final String book_no, final String cell_number, final String user_name, final String email_address, final String card_type) {

        final MaterialDialog mMaterialDialog = new MaterialDialog(Buy_Ticket_Confirmation_Activity.this);
        mMaterialDialog.setTitle(getResources().getString(R.string.payment));

        if (User_Type.equals("M")) {
            mMaterialDialog.setMessage(getResources().getString(R.string.not_default_option_And_Miles));
            mMaterialDialog.setPositiveButton(getResources().getString(R.string.points), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    For_Checking_Points(daewoo_number, book_no, Cell_Number, fare);
                    mMaterialDialog.dismiss();
                }
            });
        } else {
            mMaterialDialog.setMessage(getResources().getString(R.string.not_default_option_And_Miles_s));
            mMaterialDialog.setPositiveButton(getResources().getString(R.string.credit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    For_Checking_Points(daewoo_number, book_no, Cell_Number, fare);
                    mMaterialDialog.dismiss();
                }
            });
        }


        // Passes the booking and user details to Credit_Card_List, then closes this dialog.
        mMaterialDialog.setNegativeButton(getResources().getString(R.string.credit_cards), new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent credit_card_list = new Intent(Buy_Ticket_Confirmation_Activity.this, Credit_Card_List.class);
                credit_card_list.putExtra("cell_no", cell_number);
                credit_card_list.putExtra("book_no", book_no);
                credit_card_list.putExtra("username", user_name);
                credit_card_list.putExtra("Daewoo_no", daewoo_number);
                credit_card_list.putExtra("email", email_address);
                startActivity(credit_card_list);


                mMaterialDialog.dismiss();
            }
        });

        mMaterialDialog.show();
    }


    /**
     * Works out the amount owed in points, with meal boxes included. If it exceeds WalletPoints it
     * shows the shortage. Otherwise it asks for confirmation and then calls
     * For_Payment_Through_Points.
     */
    private void For_Checking_Points(String daewoo_number, String book_no, String cell_number, int fare) {
        // Same order in both outer branches: a checked, applicable cash discount gives
        // Amount_Discounted; then a checked, applicable cashback gives Amount_Cashback; then a
        // dynamic fare gives Amount_Discounted; otherwise the fare argument is used. The outer
        // test only keeps a null cash-discount radio from being read.
        String payableFare = "";
        if (cashDiscountCheckBox != null && IsDiscountApplicable) {
            if (cashDiscountCheckBox.isChecked()) {
                payableFare = Amount_Discounted;
            } else if (cashbackCheckBox != null && IsCashbackApplicable && cashbackCheckBox.isChecked()) {
                payableFare = Amount_Cashback;
            } else if (isDbdDiscount) {
                payableFare = Amount_Discounted;
            } else {
                payableFare = String.valueOf(fare);
            }
        } else if (cashbackCheckBox != null && IsCashbackApplicable && cashbackCheckBox.isChecked()) {
            payableFare = Amount_Cashback;
        } else if (isDbdDiscount) {
            payableFare = Amount_Discounted;
        } else {
            payableFare = String.valueOf(fare);
        }
        // This assigns to the parameter, which shadows the field of the same name, so the field
        // fare is left unchanged. For example, payableFare "1800" with 2 boxes at 250 makes the required
        // amount 2300.
        fare = Integer.parseInt(payableFare);

        if (counteraddon > 0) {// meal boxes are added to the booking
            try {
                // Meal boxes are added to the parsed payable fare, not to the incoming fare
                // argument, so the chosen discount still applies.
                includefare = pricebox * counteraddon + Integer.parseInt(payableFare);
                fare = includefare;
            } catch (Exception e1) {
                e1.getMessage();
            }


        }

        // points is overwritten with WalletPoints from the fare response. A required 2300 against
        // "2000" shows the shortage dialog, while "2500" shows the confirmation.
        if (fare > (points = Integer.parseInt(WalletPoints))) {

            final MaterialDialog materialDialog = new MaterialDialog(Buy_Ticket_Confirmation_Activity.this);
            materialDialog.setTitle(getResources().getString(R.string.alert));
            materialDialog.setMessage("Currently you have " +
                    points + " Points and you require " +
                    fare + " points to buy these seats.");

            materialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    materialDialog.dismiss();
                }
            });
            materialDialog.show();


        } else {
            // Cancel only closes the dialog. Nothing is sent until OK is pressed.
            final MaterialDialog mMaterialDialog = new MaterialDialog(Buy_Ticket_Confirmation_Activity.this);
            mMaterialDialog.setTitle(getResources().getString(R.string.Conirmation_booking_title));
            mMaterialDialog.setMessage("Currently you have " + points + " Credit and you require " + fare + " points to buy these seats, Are you sure you want to buy these tickets?");
            mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();

                    //Sending Request to server for purchase of ticket
                    For_Payment_Through_Points(daewoo_number, book_no, cell_number);
                }
            });
            mMaterialDialog.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.show();
        }
    }

    /**
     * Opens Payment_Type_List with the user number, booking number, cell number and email as
     * extras.
     */
    private void Call_Jazz_Cash_Option(String PD_NUMBER, String booking_no, String cell_Number, String email_address) {
        Intent ticket_buy = new Intent(Buy_Ticket_Confirmation_Activity.this, Payment_Type_List.class);
        ticket_buy.putExtra("Daewoo_no", PD_NUMBER);
        ticket_buy.putExtra("booking_no", booking_no);
        ticket_buy.putExtra("cell_no", cell_Number);
        ticket_buy.putExtra("email", email_address);
        startActivity(ticket_buy);
    }

    /**
     * Posts the mobile-account purchase to buyTicketJazzV6 and shows an MPIN prompt while waiting.
     * The server's Success and AllowRetry decide, through New_BOOKING_CONFIRMATION, whether OK
     * goes to the dashboard, closes for another try, or cancels the booking.
     */
    private void Call_WebService_For_JazzCash(final String booking_Number, final String card_number, final String email, final String daewoo_number, final String user_name, final String account_number) {

        final User mUser = Utils.GET_USER_FROM_SHARED_PREFS(Buy_Ticket_Confirmation_Activity.this);
        try {
            // initilizedilogue2 reuses the existing pDialog object rather than a new one, so this
            // relies on pDialog having been created in onCreate.
            dismissDialog();
            initilizedilogue2();
        } catch (Exception e) {

        }
        String Url = Config.Base_Url_Phone_API_2 + "api/ticket/v6/buyTicketJazzV6";

        JSONObject request_JSON = generateJSONForJazzcash(daewoo, mUser.getUSER_TYPE(), account_number, _Book_Code);

        //Sending Request To Server
        JsonObjectRequest jazzCashRequest = new JsonObjectRequest(Request.Method.POST, Url, request_JSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                String _Response = "";
                try {

                    // A missing Response key throws and lands in the catch. An empty Response is
                    // treated as a failure that still allows a retry.
                    if ((response == null || response.getString("Response").isEmpty()) || (response.getString("Response").equalsIgnoreCase(""))) {
                        New_BOOKING_CONFIRMATION(Buy_Ticket_Confirmation_Activity.this, mUser.get_User_Name(), "Unable to purchase ticket. Please try again.", false, true);

                    } else {
                        // Both keys are required. If either is missing, the catch toasts
                        // _Response, which is still empty at that point, so the generic message
                        // appears.
                        boolean Success = response.getBoolean("Success");
                        boolean retryAllow = response.getBoolean("AllowRetry");
                        _Response = response.getString("Response");


                        New_BOOKING_CONFIRMATION(Buy_Ticket_Confirmation_Activity.this, mUser.get_User_Name(), _Response, Success, retryAllow);
                    }

                    dismissDialog();

                } catch (Exception e) {
                    if (StringUtils.isEmpty(_Response)) {
                        Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, "Unable to purchase ticket.Please try again.");
                    } else {
                        Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, _Response);
                    }
                    dismissDialog();
                    Log.e("Exception", e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();

                Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, "Unable to purchase ticket.Please try again.");
                Log.e("Exception", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("fcm-id", alreadyToken);
                return headers;
            }
        };


        //initializing Request to Server
        jazzCashRequest.setRetryPolicy(new DefaultRetryPolicy(60000, -1, 1.0f));

        // Single attempt with a 60 s timeout. Volley's retry policy does not resend a payment that
        // times out.
        Volley_Controller.getInstance().addToRequestQueue(jazzCashRequest);

    }

    /**
     * Dismisses pDialog only when it exists and is showing, and swallows exceptions from dismiss.
     * Callers therefore use it without checking state themselves.
     */
    private void dismissDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Changes the text and image of the current pDialog and shows it, without building a new one.
     */
    private void initilizedilogue2() {
        pDialog.setContentText("Please verify your MPIN.\n Once MPIN successfully verified \n your transaction will be completed.  ");
        pDialog.setCustomImage(R.drawable.jazz_cash_new);
        pDialog.show();
    }

    /**
     * Reads the loading text and id of the first gateway. With a null or empty list this throws.
     * BuyTicketThroughEasyPaisaCreditCard catches that, and its request then goes out without a
     * progress dialog.
     */
    private void initilizedilogue3() {
        String message = ArraylistPaymentGateway.get(0).getGatewayLoadingText().toString();
        pDialog.setContentText(message);
        if (ArraylistPaymentGateway.get(0).getGatewayId().trim().equals("5")) {
            pDialog.setCustomImage(R.drawable.logo_alfala);
        } else {
            pDialog.setCustomImage(R.drawable.ic_new_e_icon);
        }
        pDialog.show();
    }

    /**
     * Asks the user to approve the pending request in the mobile app, since the purchase waits on
     * that approval.
     */
    private void initilizedilogue4() {
        String message = "Transaction waiting for an action.\n" +
                "To continue ticket purchase, " +
                "open your EasyPaisa mobile application and approve the pending payment request.";
        pDialog.setContentText(message);
        pDialog.setCustomImage(R.drawable.ic_new_e_icon);
        pDialog.show();
    }

    /**
     * Confirmation dialog where both buttons only close it.
     */
    private void Call_Dialog_For_back(String mesage) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(Buy_Ticket_Confirmation_Activity.this);
        mMaterialDialog.setTitle(getResources().getString(R.string.Conirmation_booking_title));
        mMaterialDialog.setMessage(mesage);
        mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mMaterialDialog.dismiss();


            }
        });
        mMaterialDialog.setNegativeButton("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    /**
     * OK cancels the booking through For_Delete_Booking, which returns to the dashboard when the
     * server answers. Cancel keeps the user here.
     */
    private void Call_Dialog_For_back_(String mesage) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(Buy_Ticket_Confirmation_Activity.this);
        mMaterialDialog.setTitle(getResources().getString(R.string.Conirmation_booking_title));
        mMaterialDialog.setMessage(mesage);
        mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                For_Delete_Booking(user.getDaewoo_no(), _Book_Code, "86", true);
                mMaterialDialog.dismiss();


            }
        });
        mMaterialDialog.setNegativeButton("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }

    @Override
    public void onBackPressed() {
        // On a buy flow, back is routed to the confirmation dialog and the activity stays until
        // the booking is cancelled.
        if (ticketBuying) {
            Call_Dialog_For_back_("Are you sure you want to go back ? Your booking will be no longer available.");
        } else {
            // A book flow clears the buy/book marker, closes the screen, and plays the slide-right
            // animation.
            Config.IS_TO_BUY = "";
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * Posts a card purchase to buyTicketAlfaCCV6. On Success it opens the RedirectTo page in the
     * web view and finishes this screen. Any other result shows a generic toast and keeps the
     * booking.
     */
    private void BuyTicketThroughEasyPaisaCreditCard(final String daewoo_number, final String book_no, final String cell_number, final String email) {
        final User user = Utils.GET_USER_FROM_SHARED_PREFS(this);
        Intent goto_buy_ticket_webview = new Intent(this, Pay_Ticket_Amount_WebView_Activity.class);
        String sampleemail = user.get_User_Email();
        if (!sampleemail.equals("")) {
            if (sampleemail.equals("nil")) {
            }
        }

        // The progress text comes from the first payment gateway, so this path expects a fare
        // response to have filled ArraylistPaymentGateway.
        try {
            dismissDialog();
            initilizedilogue3();


        } catch (Exception e) {
            e.getMessage();
        }

        String Url = Config.Base_Url_Phone_API_2 + "api/ticket/v6/buyTicketAlfaCCV6";

        // userID comes from the field daewoo, which CheckDiscount sets, and the booking from
        // _Book_Code rather than the parameters.
        JSONObject request_JSON = generateJSONForCreditCart(daewoo, user.getUSER_TYPE(), cell_number, _Book_Code);


        JsonObjectRequest _Buy_Ticket_Request_To_Server = new JsonObjectRequest(Request.Method.POST, Url, request_JSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                String success = null;
                try {
                    success = response.getString("Success");
                    dismissDialog();

                    if (success.contains(SUCCESS)) {
                        url = response.getString("RedirectTo");

                        //Calling Activity to check ticket payment
                        goto_buy_ticket_webview.putExtra("web_url", url);
                        goto_buy_ticket_webview.putExtra("guest", "member");
                        goto_buy_ticket_webview.putExtra("member_id", user.getDaewoo_no());
                        goto_buy_ticket_webview.putExtra("member_name", user.get_User_Name());
                        goto_buy_ticket_webview.putExtra("email", user.get_User_Email());

                        startActivity(goto_buy_ticket_webview);
                        finish();
                    } else {
                        Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, "Unable to buy ticket. Please try again.");
                    }
                } catch (JSONException e) {
                    dismissDialog();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog cannot be cancelled, so it is closed on every error.
                dismissDialog();

                if (error.toString().contains("TimeoutError")) {

                    Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, getResources().getString(R.string.no_response_from_server));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("fcm-id", alreadyToken);
                return headers;
            }
        };


        //initializing Request to Server
        _Buy_Ticket_Request_To_Server.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        // Waits up to 25 s and retries once with a 50 s timeout.
        Volley_Controller.getInstance().addToRequestQueue(_Buy_Ticket_Request_To_Server);
    }

    /**
     * Asks for the account number and an email, with the email prefilled from the stored user.
     * Checks run in order: empty number, number not exactly 11 characters, empty email, invalid
     * email. Only when all pass does the dialog close and the purchase request start.
     */
    private void GetEasyPaisaNumberFromUser(final String daewoo_number, final String book_no, final String cell_number, final String email) {

        View view = LayoutInflater.from(this).inflate(R.layout.easy_paisa_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setIcon(null);
        builder.setView(view);

        TextView btnCancel = view.findViewById(R.id.btnCancel);
        TextView btnDone = view.findViewById(R.id.btnDone);
        EditText edtAccountNumber = view.findViewById(R.id.edtAccountNumber);
        EditText edtEmail = view.findViewById(R.id.edtEmail);
        TextView error_messsage = view.findViewById(R.id.errorMessage);
        LinearLayout errorLayout = view.findViewById(R.id.ll_img);
        if (user != null) {
            if (!StringUtils.isEmpty(user.get_User_Email())) {
                edtEmail.setText(user.get_User_Email());
            }
        }
        try {
            gifFromResource = new GifDrawable(getResources(), R.drawable.alert_icon);
        } catch (IOException e) {
            e.printStackTrace();
        }
        errorLayout.setVisibility(View.GONE);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userInput = edtAccountNumber.getText().toString();

                String edtEmailText = edtEmail.getText().toString();
                if (StringUtils.isEmpty(userInput)) {
                    error_messsage.setText(getResources().getString(R.string.enter_phone));
                    errorLayout.setVisibility(View.VISIBLE);
                } else if (userInput.length() != 11) {
                    String err1 = getResources().getString(R.string.valid_phone);
                    err1 += ". Phone number must be in a format 034XXXXXXXX.";
                    error_messsage.setText(err1);
                    errorLayout.setVisibility(View.VISIBLE);

                } else if (StringUtils.isEmpty(edtEmailText)) {
                    error_messsage.setText("Enter email address.");
                    errorLayout.setVisibility(View.VISIBLE);
                } else if (!Utils.IS_EMAIL_VALID(edtEmailText)) {
                    error_messsage.setText("Enter valid email address.");
                    errorLayout.setVisibility(View.VISIBLE);
                } else {
                    // The typed number and email are passed on as entered, and
                    // CallWebServiceForEasyPaisa builds the rest of the body from activity fields.
                    alertDialog.dismiss();
                    CallWebServiceForEasyPaisa(book_no, userInput, edtEmailText);
                }
            }
        });

        alertDialog.show();
    }


    private void CallWebServiceForEasyPaisa(final String book_no, final String userInput, String email) {
        final User mUser = Utils.GET_USER_FROM_SHARED_PREFS(this);
        //Sending Request to server for purchase of ticket
        JSONObject request_JSON = generateJSONForEasyPaisa(daewoo, mUser.getUSER_TYPE(), userInput, _Book_Code, email);
        // Posts to buyTicketEPayMAV6 with a 60 s single attempt, while the progress dialog asks
        // the user to approve in the mobile app.
        String Url = Config.Base_Url_Phone_API_2 + "api/ticket/v6/buyTicketEPayMAV6";
        try {
            dismissDialog();
            initilizedilogue4();
        } catch (Exception e) {
            e.getMessage();
        }

        JsonObjectRequest easyPaisaRequest = new JsonObjectRequest(Request.Method.POST, Url, request_JSON, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String _Response = null;
                try {
                    dismissDialog();
                } catch (Exception e) {
                    e.getMessage();
                }
                // A TicketNo key is required. When present and non-empty it is appended to the
                // message, and a missing key throws and ends in the generic toast.
                try {
                    if (response == null) {
                        New_BOOKING_Through_Easy_Paisa(Buy_Ticket_Confirmation_Activity.this, mUser.get_User_Name(), "Unable to purchase ticket. Please try again.", false);
                    } else {
                        boolean Success = response.getBoolean("Success");
                        _Response = response.getString("Response");
                        String ticketNumber = response.getString("TicketNo");
                        if (!StringUtils.isEmpty(ticketNumber)) {
                            _Response += "\n Your ticket number is " + ticketNumber;
                        }

                        // Success decides whether OK leads to the dashboard or only closes, so a
                        // failed attempt keeps the booking for another try.
                        New_BOOKING_Through_Easy_Paisa(Buy_Ticket_Confirmation_Activity.this, mUser.get_User_Name(), _Response, Success);

                    }

                } catch (Exception e) {
                    Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, "Unable to purchase ticket.Please try again.");
                    dismissDialog();
                    Log.e("Exception", e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The extra isShowing test is redundant with dismissDialog's own check but
                // harmless.
                if (pDialog != null && pDialog.isShowing()) {

                    dismissDialog();
                }
                Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, "Unable to purchase ticket.Please try again.");
                Log.e("Exception", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("fcm-id", alreadyToken);
                return headers;
            }
        };

        //initializing Request to Server
        easyPaisaRequest.setRetryPolicy(new DefaultRetryPolicy(60000, -1, 1.0f));

        Volley_Controller.getInstance().addToRequestQueue(easyPaisaRequest);


    }


    /**
     * Asks for the mobile account number, with the CNIC prefilled when the stored one contains a
     * digit. When a discount is active it shows the breakdown. Done with at least 11 characters
     * closes the dialog and calls Call_WebService_For_JazzCash.
     */
    private void GetJazzNumberFromUser(final String daewoo_number, final String book_no, final String cell_number, final String email) {
        View view = LayoutInflater.from(this).inflate(R.layout.new_jazz_cash_dialog_ui, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setIcon(null);
        builder.setView(view);
        LinearLayout jazzDiscountLayout = view.findViewById(R.id.jazzDiscountLayout);
        TextView txtJActualAmount = view.findViewById(R.id.txtJActualAmount);
        TextView txtJDiscountAmount = view.findViewById(R.id.txtJDiscountAmount);
        TextView txtJDiscountPer = view.findViewById(R.id.txtJDiscountPer);
        TextView txtMealPrice = view.findViewById(R.id.txtMealPrice);
        TextView txtMealQty = view.findViewById(R.id.txtMealQty);
        TextView txtJTotalPayable = view.findViewById(R.id.txtJTotalPayable);
        // Meal total for the breakdown: 2 boxes at 250 show "Rs. 500". The catch falls back to 0.
        int mealPrice;
        try {
            mealPrice = pricebox * counteraddon;

        } catch (Exception e1) {
            e1.getMessage();
            mealPrice = 0;
        }

        if (jDiscountApplicable) {
            jazzDiscountLayout.setVisibility(View.VISIBLE);
            txtJActualAmount.setText("Rs. " + jActualAmount);
            txtJDiscountAmount.setText("Rs. " + jDiscountAmount);
            // The label joins DiscountPercentage from the fare response and jDiscountPercentage
            // from the discount check.
            txtJDiscountPer.setText("Discount (Roadstar " + DiscountPercentage + " + Jazz " + jDiscountPercentage + ")");
            txtJTotalPayable.setText("Rs. " + jAmountAfterDiscount);
            txtMealPrice.setText("Rs. " + mealPrice);
            txtMealQty.setText("Meal Box (" + addOnQty + ")");
        } else {
            jazzDiscountLayout.setVisibility(View.GONE);
        }
        // userInput, error_messsage and errorLayout are activity fields, so each new dialog
        // replaces the references of the previous one.
        userInput = view.findViewById(R.id.et_input);
        final EditText EdtCnic = view.findViewById(R.id.et_cnic);
        error_messsage = view.findViewById(R.id.error_mobicash);
        errorLayout = view.findViewById(R.id.ll_img);
        TextView btnCancel = view.findViewById(R.id.btnCancel);
        TextView btnDone = view.findViewById(R.id.btnDone);
        if (user != null) {
            if (!StringUtils.isEmpty(user.get_Cnic())) {
                if (Utils.isStringContainsNumber(user.get_Cnic())) {
                    EdtCnic.setText(user.get_Cnic());
                }
            }
        }
        try {
            gifFromResource = new GifDrawable(getResources(), R.drawable.alert_icon);
        } catch (IOException e) {
            e.printStackTrace();
        }
        errorLayout.setVisibility(View.GONE);
        // Tapping the field hides the error and makes it focusable again after Done turned focus
        // off.
        userInput.setOnClickListener(v -> {
            errorLayout.setVisibility(View.GONE);
            userInput.setFocusableInTouchMode(true);
        });
        AlertDialog alertDialog = builder.create();
        // Booking and contact fields in the request come from the activity fields _Book_Code,
        // Cell_Number and daewoo. mobileNumber is the only value typed here that reaches the body,
        // as accountMobileNo.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        btnDone.setOnClickListener(v -> {
            String mobileNumber = userInput.getText().toString();
            // Focus is removed on every Done press, including ones that fail validation. Tapping
            // the field restores it.
            userInput.setFocusable(false);
            if (StringUtils.isEmpty(mobileNumber)) {
                error_messsage.setText(getResources().getString(R.string.enter_phone));
                errorLayout.setVisibility(View.VISIBLE);

            } else if (mobileNumber.length() < 11) {
                // Unlike the other account dialog, only a minimum of 11 characters is required, so
                // longer input is accepted.
                error_messsage.setText(getResources().getString(R.string.valid_phone));
                errorLayout.setVisibility(View.VISIBLE);

            } else {
                alertDialog.dismiss();
                Call_WebService_For_JazzCash(book_no, Card_Number, _Email_Address, daewoo_number, _User_Name, mobileNumber);
            }

        });

        btnCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        alertDialog.show();
    }

    /**
     * Reports the cancellation through WebServices.DELETE_URL, then posts stdCancelBooking01. Any
     * parsed response, success or not, moves to the dashboard with finishAffinity.
     */
    private void For_Delete_Booking(String PD_NUMBER, String book_number, String terminal_from_booking_api, boolean isretunr) {
        //Writing Report of pressing back button to server
        WebServices.DELETE_URL(this, PD_NUMBER, book_number, terminal_from_booking_api);
        // The user number and booking code go into the query string. The overridden getParams
        // returns an empty map, so no form fields are added.
        String Url = Config.Base_Url_Phone_API_2 + "api/booking/stdCancelBooking01?pdmNO=" + PD_NUMBER + "&bookCode=" + book_number;

        // Starts a fresh progress dialog, because this can be reached from other dialogs while
        // another progress dialog is open.
        dismissDialog();
        initilizedilogue();
        pDialog.show();
        JsonObjectRequest mFor_Delete = new JsonObjectRequest(Request.Method.POST, Url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Boolean success;
                try {
                    success = response.getBoolean("Success");

                    if (success) {
                        dismissDialog();
                        Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, getResources().getString(R.string.delete_succes));

                    } else {
                        dismissDialog();
                    }
                    Intent intent = new Intent(Buy_Ticket_Confirmation_Activity.this, MainDashboardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    // finishAffinity also closes the activities below this one that share its
                    // affinity in the task, so back from the dashboard does not return into the
                    // booking flow.
                    finishAffinity();
                    Utils._IS_SEAT_BOOK = true;

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("", "exception in Login User Login_Activity: ");
                // On a timeout both toasts appear in turn, and other errors show only the second
                // one. Either way the user stays on this screen.
                dismissDialog();

                if (error.toString().contains("TimeoutError")) {
                    Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, getResources().getString(R.string.no_response_from_server));
                }

                Utils.TOAST_ERROR_RESPONSE(Buy_Ticket_Confirmation_Activity.this, getResources().getString(R.string.slow_internet));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }
        };
        mFor_Delete.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        Volley_Controller.getInstance().addToRequestQueue(mFor_Delete);
    }

    /**
     * Strips colons from the departure time, so "14:30" becomes "1430", then asks addon/setting
     * whether add-ons are active. addOnLayout is shown only when both Success and AddonActive are
     * true.
     */
    void ShowAdOnLayout(String date, String departure_time, String departure_id) {
        if (departure_time.contains(":")) {
            departure_time = departure_time.replace(":", "");

        }
        // Date, time and terminal are concatenated into the query without encoding.
        String Url = Config.Base_Url_Phone_API_2 + "api/addon/setting?depDate=" + date + "&depTime=" + departure_time + "&depTerminal=" + departure_id;

        dismissDialog();
        initilizedilogue();
        pDialog.show();
        JsonObjectRequest addOnSettingRequest = new JsonObjectRequest(Request.Method.GET, Url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Boolean success;
                Boolean addonActive;
                try {
                    success = response.getBoolean("Success");
                    addonActive = response.getBoolean("AddonActive");

                    if (success) {
                        if (addonActive) {
                            addOnLayout.setVisibility(View.VISIBLE);
                        } else {
                            addOnLayout.setVisibility(View.GONE);
                        }

                        dismissDialog();

                    } else {
                        addOnLayout.setVisibility(View.GONE);
                        dismissDialog();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    addOnLayout.setVisibility(View.GONE);
                    dismissDialog();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the add-on layout is hidden and the error is logged.
                addOnLayout.setVisibility(View.GONE);
                Log.e("", "exception in Login User Login_Activity: ");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }
        };
        addOnSettingRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        Volley_Controller.getInstance().addToRequestQueue(addOnSettingRequest);
    }

    /**
     * Stores the meal-box count, code and unit price, then shows the fare plus boxes. With
     * _Total_Fare "1500", a price of 250 and 2 boxes the total is "Rs. 2000". On a dynamic-fare
     * route dbdFareAmount is used instead.
     */
    @Override
    public void updatebox(int priceofbox, int numberofbox, String addOnCode, boolean isMealSelected) {
        try {
            // These assignments happen before the parse, so a non-numeric fare still changes what
            // later fare and payment requests send, even though the total text is not updated.
            counteraddon = numberofbox;
            this.addOnCode = addOnCode;
            addOnQty = String.valueOf(counteraddon);
            pricebox = priceofbox;
            if (isDbdDiscount) {
                includefare = Integer.valueOf(dbdFareAmount) + (pricebox * numberofbox);
            } else {
                includefare = Integer.valueOf(_Total_Fare) + (pricebox * numberofbox);
            }

            // Both branches show the same total, so removing every box shows the bare fare again.
            if (numberofbox > 0) {

                txtTotalPayableAmount.setVisibility(View.VISIBLE);
                txtTotalPayableAmount.setText("Rs. " + includefare);
            } else {
                txtTotalPayableAmount.setText("Rs. " + includefare);
                txtTotalPayableAmount.setVisibility(View.VISIBLE);
            }
        } catch (Exception e1) {
            e1.getMessage();
        }

    }


    /**
     * Builds the purchase body for Call_WebService_For_JazzCash. bookCode and bookMobileNo come
     * from fields, and book_Number is not read. A dynamic fare sends discountMode "none";
     * otherwise the radio buttons and fare-response flags decide.
     */
    private JSONObject generateJSONForJazzcash(String Daewoo_number, String user_type, String mobileNumber, String
            book_Number) {
        JSONObject _rateJsonObject_book = new JSONObject();
        try {

            _rateJsonObject_book.put("bookTerminalCode", Volley_Controller.BOOKM_TERMINAL);
            // The booking code comes from the field _Book_Code, which holds the bookcode extra.
            _rateJsonObject_book.put("bookCode", _Book_Code);
            _rateJsonObject_book.put("bookMobileNo", Cell_Number);
            _rateJsonObject_book.put("accountMobileNo", mobileNumber);
            _rateJsonObject_book.put("platform", "Android");
            _rateJsonObject_book.put("userID", Daewoo_number);
            _rateJsonObject_book.put("userType", user_type);
            _rateJsonObject_book.put("isDynamicFare", isDbdDiscount);

            if (isDbdDiscount) {
                _rateJsonObject_book.put("discountMode", "none");
            } else {
                // Order of precedence: an applicable, checked cash discount gives "discount". A
                // checked wallet with wallet purchase allowed gives an empty mode. A
                // checked cashback gives "cashback". Anything else, including no dialog having
                // been shown, gives "discount".
                if (cashDiscountCheckBox != null && IsDiscountApplicable && cashDiscountCheckBox.isChecked()) {
                    _rateJsonObject_book.put("discountMode", "discount");
                } else if (walletCheckBox != null && IsWalletPurchaseAllowed && walletCheckBox.isChecked()) {
                    _rateJsonObject_book.put("discountMode", "");
                } else if (cashbackCheckBox != null && IsCashbackApplicable && cashbackCheckBox.isChecked()) {
                    _rateJsonObject_book.put("discountMode", "cashback");
                } else {
                    _rateJsonObject_book.put("discountMode", "discount");
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();

        }
        JSONArray _seats_json_array = new JSONArray();
        for (int i = 0; i < _seatinfo_new.size(); i++) {
            JSONObject seatJson = new JSONObject();
            String seat_Number = _seatinfo_new.get(i).get_Seat_Number();
            String Gender = _seatinfo_new.get(i).get_Gender();
            // Every seat number must be numeric. This parse sits outside the try and throws out of
            // the builder.
            int seatNo = Integer.parseInt(seat_Number);
            try {

                seatJson.put("seatNo", seatNo);
                seatJson.put("seatGender", Gender);
                // A seat with a meal sends addOnQty "1" and its own box price, and every other
                // seat sends "0" for both. The per-seat meal flags therefore must agree with the
                // addOnQty sent earlier in the fare request.
                if (_seatinfo_new.get(i).is_Is_meal_required() == true) {
                    seatJson.put("addOnQty", "1");
                    seatJson.put("addOnPrice", _seatinfo_new.get(i).get_boxprice());
                } else {
                    seatJson.put("addOnQty", "0");
                    seatJson.put("addOnPrice", "0");
                }

            } catch (
                    JSONException e) {
                e.printStackTrace();
            }
            _seats_json_array.put(seatJson);
        }

        try {
            // seatList is added last. If any seat number fails to parse, the exception leaves the
            // builder before this point and no body is returned.
            _rateJsonObject_book.put("seatList", _seats_json_array);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }


        return _rateJsonObject_book;

    }


    /**
     * Builds the body for ForPaymentViaNewCard. Unlike the other builders it sends no
     * isDynamicFare and always uses the radio-button chain, so a dynamic-fare route never gets
     * discountMode "none" here.
     */
    private JSONObject genrate_fornew_card(String Daewoo_number, String user_type, String mobileNumber, String
            book_Number) {
        JSONObject _rateJsonObject_book = new JSONObject();
        try {

            _rateJsonObject_book.put("bookTerminalCode", Volley_Controller.BOOKM_TERMINAL);
            _rateJsonObject_book.put("bookCode", _Book_Code);
            _rateJsonObject_book.put("bookMobileNo", Cell_Number);
            _rateJsonObject_book.put("accountMobileNo", mobileNumber);
            _rateJsonObject_book.put("platform", "Android");
            _rateJsonObject_book.put("userID", Daewoo_number);
            _rateJsonObject_book.put("userType", user_type);
            if (cashDiscountCheckBox != null && IsDiscountApplicable && cashDiscountCheckBox.isChecked()) {
                _rateJsonObject_book.put("discountMode", "discount");
            } else if (walletCheckBox != null && IsWalletPurchaseAllowed && walletCheckBox.isChecked()) {
                _rateJsonObject_book.put("discountMode", "");
            } else if (cashbackCheckBox != null && IsCashbackApplicable && cashbackCheckBox.isChecked()) {
                _rateJsonObject_book.put("discountMode", "cashback");
            } else {
                _rateJsonObject_book.put("discountMode", "discount");
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        JSONArray _seats_json_array = new JSONArray();
        // Each seat number must be numeric, or parseInt throws out of this builder.
        for (int i = 0; i < _seatinfo_new.size(); i++) {
            JSONObject seatJson = new JSONObject();
            String seat_Number = _seatinfo_new.get(i).get_Seat_Number();
            String Gender = _seatinfo_new.get(i).get_Gender();
            int seatNo = Integer.parseInt(seat_Number);
            try {

                seatJson.put("seatNo", seatNo);
                seatJson.put("seatGender", Gender);
                if (_seatinfo_new.get(i).is_Is_meal_required() == true) {
                    seatJson.put("addOnQty", "1");
                    seatJson.put("addOnPrice", _seatinfo_new.get(i).get_boxprice());
                } else {
                    seatJson.put("addOnQty", "0");
                    seatJson.put("addOnPrice", "0");
                }

            } catch (
                    JSONException e) {
                e.printStackTrace();
            }
            _seats_json_array.put(seatJson);
        }

        try {
            _rateJsonObject_book.put("seatList", _seats_json_array);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }


        return _rateJsonObject_book;

    }


    /**
     * Builds the body for BuyTicketThroughEasyPaisaCreditCard. It has the same shape and
     * discountMode rules as generateJSONForJazzcash.
     */
    private JSONObject generateJSONForCreditCart(String Daewoo_number, String user_type, String mobileNumber, String
            book_Number) {
        JSONObject _rateJsonObject_book = new JSONObject();
        try {

            _rateJsonObject_book.put("bookTerminalCode", Volley_Controller.BOOKM_TERMINAL);
            _rateJsonObject_book.put("bookCode", _Book_Code);
            _rateJsonObject_book.put("bookMobileNo", Cell_Number);
            _rateJsonObject_book.put("accountMobileNo", mobileNumber);
            _rateJsonObject_book.put("platform", "Android");
            _rateJsonObject_book.put("userID", Daewoo_number);
            _rateJsonObject_book.put("userType", user_type);
            _rateJsonObject_book.put("isDynamicFare", isDbdDiscount);

            if (isDbdDiscount) {
                _rateJsonObject_book.put("discountMode", "none");
            } else {
                if (cashDiscountCheckBox != null && IsDiscountApplicable && cashDiscountCheckBox.isChecked()) {
                    _rateJsonObject_book.put("discountMode", "discount");
                } else if (walletCheckBox != null && IsWalletPurchaseAllowed && walletCheckBox.isChecked()) {
                    _rateJsonObject_book.put("discountMode", "");
                } else if (cashbackCheckBox != null && IsCashbackApplicable && cashbackCheckBox.isChecked()) {
                    _rateJsonObject_book.put("discountMode", "cashback");
                } else {
                    _rateJsonObject_book.put("discountMode", "discount");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

        // Seat entries are built exactly as in the other builders, with one object per Seat_Info
        // in list order.
        JSONArray _seats_json_array = new JSONArray();
        for (int i = 0; i < _seatinfo_new.size(); i++) {
            JSONObject seatJson = new JSONObject();
            String seat_Number = _seatinfo_new.get(i).get_Seat_Number();
            String Gender = _seatinfo_new.get(i).get_Gender();
            int seatNo = Integer.parseInt(seat_Number);
            try {

                seatJson.put("seatNo", seatNo);
                seatJson.put("seatGender", Gender);
                if (_seatinfo_new.get(i).is_Is_meal_required() == true) {
                    seatJson.put("addOnQty", "1");
                    seatJson.put("addOnPrice", _seatinfo_new.get(i).get_boxprice());
                } else {
                    seatJson.put("addOnQty", "0");
                    seatJson.put("addOnPrice", "0");
                }

            } catch (
                    JSONException e) {
                e.printStackTrace();
            }
            _seats_json_array.put(seatJson);
        }

        try {
            _rateJsonObject_book.put("seatList", _seats_json_array);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }


        return _rateJsonObject_book;

    }


    /**
     * Builds the body for CallWebServiceForEasyPaisa. It has the same fields as the other builders
     * plus accountEmailId, which carries the email typed in the dialog.
     */
    private JSONObject generateJSONForEasyPaisa(String PD_No, String User_Type, String EasyPaisaAccount, String
            bookingIDFromAPI, String emailadd) {
        JSONObject _rateJsonObject_book = new JSONObject();
        try {

            _rateJsonObject_book.put("bookTerminalCode", Volley_Controller.BOOKM_TERMINAL);
            _rateJsonObject_book.put("bookCode", _Book_Code);
            _rateJsonObject_book.put("bookMobileNo", Cell_Number);
            _rateJsonObject_book.put("accountMobileNo", EasyPaisaAccount);
            _rateJsonObject_book.put("platform", "Android");
            _rateJsonObject_book.put("userID", PD_No);
            _rateJsonObject_book.put("userType", User_Type);
            // The email is sent as typed after the dialog's format check.
            _rateJsonObject_book.put("accountEmailId", emailadd);
            _rateJsonObject_book.put("isDynamicFare", isDbdDiscount);

            if (isDbdDiscount) {
                _rateJsonObject_book.put("discountMode", "none");
            } else {
                if (cashDiscountCheckBox != null && IsDiscountApplicable && cashDiscountCheckBox.isChecked()) {
                    _rateJsonObject_book.put("discountMode", "discount");
                } else if (walletCheckBox != null && IsWalletPurchaseAllowed && walletCheckBox.isChecked()) {
                    _rateJsonObject_book.put("discountMode", "");
                } else if (cashbackCheckBox != null && IsCashbackApplicable && cashbackCheckBox.isChecked()) {
                    _rateJsonObject_book.put("discountMode", "cashback");
                } else {
                    _rateJsonObject_book.put("discountMode", "discount");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        JSONArray _seats_json_array = new JSONArray();
        for (int i = 0; i < _seatinfo_new.size(); i++) {
            JSONObject seatJson = new JSONObject();
            String seat_Number = _seatinfo_new.get(i).get_Seat_Number();
            String Gender = _seatinfo_new.get(i).get_Gender();
            int seatNo = Integer.parseInt(seat_Number);
            try {

                seatJson.put("seatNo", seatNo);
                seatJson.put("seatGender", Gender);
                if (_seatinfo_new.get(i).is_Is_meal_required() == true) {
                    seatJson.put("addOnQty", "1");
                    seatJson.put("addOnPrice", _seatinfo_new.get(i).get_boxprice());
                } else {
                    seatJson.put("addOnQty", "0");
                    seatJson.put("addOnPrice", "0");
                }

            } catch (
                    JSONException e) {
                e.printStackTrace();
            }
            _seats_json_array.put(seatJson);
        }

        try {
            _rateJsonObject_book.put("seatList", _seats_json_array);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        return _rateJsonObject_book;
    }


    /**
     * Builds the body for For_Payment_Through_Points. accountMobileNo receives the cell number
     * that caller passes in.
     */
    private JSONObject generateJsonForWalletPayment(String Daewoo_Number, String User_Type, String mobileNumber, String
            Book_code) {
        JSONObject _rateJsonObject_book = new JSONObject();
        try {

            _rateJsonObject_book.put("bookTerminalCode", Volley_Controller.BOOKM_TERMINAL);
            _rateJsonObject_book.put("bookCode", _Book_Code);
            _rateJsonObject_book.put("bookMobileNo", Cell_Number);
            // mobileNumber here is the booking cell number, since the wallet path has no separate
            // account number.
            _rateJsonObject_book.put("accountMobileNo", mobileNumber);
            _rateJsonObject_book.put("platform", "Android");
            _rateJsonObject_book.put("userID", Daewoo_Number);
            _rateJsonObject_book.put("userType", User_Type);
            _rateJsonObject_book.put("isDynamicFare", isDbdDiscount);

            if (isDbdDiscount) {
                _rateJsonObject_book.put("discountMode", "none");
            } else {
                if (cashDiscountCheckBox != null && IsDiscountApplicable && cashDiscountCheckBox.isChecked()) {
                    _rateJsonObject_book.put("discountMode", "discount");
                } else if (walletCheckBox != null && IsWalletPurchaseAllowed && walletCheckBox.isChecked()) {
                    _rateJsonObject_book.put("discountMode", "");
                } else if (cashbackCheckBox != null && IsCashbackApplicable && cashbackCheckBox.isChecked()) {
                    _rateJsonObject_book.put("discountMode", "cashback");
                } else {
                    _rateJsonObject_book.put("discountMode", "discount");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        JSONArray _seats_json_array = new JSONArray();
        for (int i = 0; i < _seatinfo_new.size(); i++) {
            JSONObject seatJson = new JSONObject();
            String seat_Number = _seatinfo_new.get(i).get_Seat_Number();
            String Gender = _seatinfo_new.get(i).get_Gender();
            int seatNo = Integer.parseInt(seat_Number);
            try {
                seatJson.put("seatNo", seatNo);
                seatJson.put("seatGender", Gender);
                if (_seatinfo_new.get(i).is_Is_meal_required() == true) {

                    seatJson.put("addOnQty", "1");
                    seatJson.put("addOnPrice", _seatinfo_new.get(i).get_boxprice());
                } else {
                    seatJson.put("addOnQty", "0");
                    seatJson.put("addOnPrice", "0");
                }

            } catch (
                    JSONException e) {
                e.printStackTrace();
            }
            _seats_json_array.put(seatJson);
        }

        try {

            _rateJsonObject_book.put("seatList", _seats_json_array);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }

        return _rateJsonObject_book;
    }


    /**
     * Asks the Play in-app review library for a review flow and, when that succeeds, launches it
     * over this activity. Whether a prompt actually appears is left to the library. The empty
     * listeners mean the result is never acted on.
     */
    public void askforReview() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(Buy_Ticket_Confirmation_Activity.this, reviewInfo);
                flow.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                    }

                });
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> flowTask) {
                    }
                });
            } else {
                // A failed request leaves reviewInfo null and nothing else happens.
                reviewInfo = null;
            }
        });
    }

    /**
     * Returns the stored token, first registering it with the server when it is non-empty and not
     * yet marked as sent. An empty or missing token is returned unchanged and sent as the fcm-id
     * header.
     */
    private String Send_Android_Id() {
        String token = Utils.GetUserToken(this);
        if (!StringUtils.isEmpty(token) && !Utils.isTokenSendToServer(this)) {
            Utils.sendRegistrationToServer(token, this);
        }
        return token;
    }

    /**
     * Non-static inner dialog, so it reads the activity's amounts and flags directly and writes
     * the radio-button and proceedToPaymentSheet fields that the activity's payment methods later
     * read.
     */
    public class CustomDialogClass extends Dialog {
        public Dialog d;
        private Dialog alert;
        public Activity context;
        private String PDMNUMBER, book_no, cell_number;
        private String optionTitle;
        private boolean isWalletPurchaseAllowed;

        /**
         * themeResId is not passed on; the dialog uses the default theme of the activity Context.
         */
        public CustomDialogClass(Buy_Ticket_Confirmation_Activity a, int themeResId, String PDM_NUMBER, String book_no, String cell_no,boolean isWalletPurchaseAllowed) {
            // PDMNUMBER, book_no and cell_number are kept so Proceed can pass them to
            // CheckWalletPoints.
            super(a);
            context = a;
            this.PDMNUMBER = PDM_NUMBER;
            this.book_no = book_no;
            this.cell_number = cell_no;
            this.isWalletPurchaseAllowed = isWalletPurchaseAllowed;
        }

        /**
         * Fills each option row with the amounts from the last fare response, shows or hides the
         * meal rows, wires the mutually exclusive radio buttons, and enables the wallet row only
         * when the balance covers ActualAmount.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The window feature must be requested before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.customview);
            TextView atualamount = findViewById(R.id.actual);
            // The same actual fare appears in several rows because each option shows its own
            // breakdown.
            atualamount.setText("Rs. " + ActualAmount);

            TextView atualamount2 = findViewById(R.id.actual2);
            atualamount2.setText("Rs. " + ActualAmount);

            TextView coronaactualamount = findViewById(R.id.coronaActualFare);
            coronaactualamount.setText("Rs. " + ActualAmount);

            TextView discountValue = findViewById(R.id.discount);
            discountValue.setText("Rs. " + Amount_Discounted_Discount);

            TextView discountValue2 = findViewById(R.id.discount2);
            discountValue2.setText("Rs. " + Amount_Cashback_Cashback);


            TextView coronadiscountValue = findViewById(R.id.coronaDiscount);
            coronadiscountValue.setText("Rs. 10%(N/A)");


            TextView finalValue = findViewById(R.id.Amount);
            finalValue.setText("Rs. " + Amount_Discounted);

            TextView actualwithmeal = findViewById(R.id.actual3);
            actualwithmeal.setText("Rs. " + ActualAmount);

            // With meal boxes allowed, the cashback total and the wallet total are both
            // ActualAmount plus boxes: "1500" with 2 boxes at 250 shows "Rs. 2000". Without them,
            // the cashback total shows Amount_Cashback and the wallet total shows ActualAmount.
            if (Volley_Controller.BoxAllowed) {
                _txt.setText("Do you want to add meal box to your tickets?");
                int total = 0;
                try {
                    // A non-numeric ActualAmount throws here and skips both texts in this try,
                    // leaving the layout's defaults.
                    total = Integer.parseInt(ActualAmount) + (pricebox * counteraddon);
                    TextView textView = findViewById(R.id.Amount2);
                    textView.setText("Rs. " + total);
                    TextView textView2 = findViewById(R.id.coronaPayableAmount);
                    textView2.setText("Rs. " + coronaDiscountedAmount);

                } catch (Exception e) {

                }

                // Each l* row and the corona meal row are made visible only when boxes are
                // allowed. The else branch hides them.
                LinearLayout l = findViewById(R.id.l1);
                l.setVisibility(View.VISIBLE);
                l = findViewById(R.id.l2);
                l.setVisibility(View.VISIBLE);
                l = findViewById(R.id.l3);
                l.setVisibility(View.VISIBLE);
                l = findViewById(R.id.coronaMealBoxLayout);
                l.setVisibility(View.VISIBLE);

                // Meal total shared by all four meal rows. 2 boxes at 250 give "Rs. 500".
                int mealBoxesPrice;
                try {
                    mealBoxesPrice = (pricebox * counteraddon);
                } catch (Exception e1) {
                    e1.getMessage();
                    mealBoxesPrice = 0;
                }
                TextView textView = findViewById(R.id.mealboxprice);
                textView.setText("Rs. " + mealBoxesPrice);
                textView = findViewById(R.id.mealboxprice2);
                textView.setText("Rs. " + mealBoxesPrice);
                textView = findViewById(R.id.mealboxprice3);
                textView.setText("Rs. " + mealBoxesPrice);
                textView = findViewById(R.id.coronaMealPrice);
                textView.setText("Rs. " + mealBoxesPrice);

                textView = findViewById(R.id.meal_qty);
                textView.setText("Meal (Box " + addOnQty + ")");
                textView = findViewById(R.id.meal_qty1);
                textView.setText("Meal (Box " + addOnQty + ")");
                textView = findViewById(R.id.meal_qty2);
                textView.setText("Meal (Box " + addOnQty + ")");
                textView = findViewById(R.id.coronaMealQty);
                textView.setText("Meal (Box " + addOnQty + ")");

                try {
                    // Parsed separately so a bad ActualAmount only leaves the wallet total unset.
                    int walletTotal = Integer.parseInt(ActualAmount) + mealBoxesPrice;
                    textView = findViewById(R.id.Amount_wallet);
                    textView.setText("Rs. " + walletTotal);
                } catch (Exception e4) {

                }
            } else {
                _txt.setText("Here are your seats list");
                TextView Amount2 = findViewById(R.id.Amount2);
                Amount2.setText("Rs. " + Amount_Cashback);
                TextView textView2 = findViewById(R.id.coronaPayableAmount);
                textView2.setText("Rs. " + coronaDiscountedAmount);
                LinearLayout l = findViewById(R.id.l1);
                l.setVisibility(View.GONE);
                l = findViewById(R.id.l2);
                l.setVisibility(View.GONE);
                l = findViewById(R.id.l3);
                l.setVisibility(View.GONE);
                l = findViewById(R.id.coronaMealBoxLayout);
                l.setVisibility(View.GONE);
                TextView finalValuewallet = findViewById(R.id.Amount_wallet);
                finalValuewallet.setText("Rs. " + ActualAmount);
            }

            findViewById(R.id.view3);
            // From here on the activity's JSON builders and For_Checking_Points read these radios
            // instead of seeing null.
            cashDiscountCheckBox = findViewById(R.id.chkbox);
            cashbackCheckBox = findViewById(R.id.chkbox2);
            walletCheckBox = findViewById(R.id.chkbox3);

            coronaCheckBox = findViewById(R.id.coronaCheckBox);
            proceedButton = findViewById(R.id.cancle);
            LinearLayout cashDiscountRow = findViewById(R.id.layout1);
            LinearLayout cashbackRow = findViewById(R.id.layout2);

            LinearLayout coronaRow = findViewById(R.id.coronaLayout);
            LinearLayout walletRow = findViewById(R.id.layout3);

            optionTitle = getResources().getString(R.string.wallet_s);
            // When the cash discount applies it is pre-selected, so Proceed goes to the payment
            // sheet unless the user picks the wallet.
            if (IsDiscountApplicable) {
                cashbackCheckBox.setChecked(false);
                cashDiscountCheckBox.setChecked(true);
                walletCheckBox.setChecked(false);

                proceedButton.setText("Proceed");
                proceedToPaymentSheet = true;
            }


            // If something is already checked, Proceed goes to the payment sheet. If nothing is,
            // proceedToPaymentSheet keeps whatever value it had before.
            if (!cashDiscountCheckBox.isChecked() && !cashbackCheckBox.isChecked()) {
                flag12 = true;


            } else {
                proceedToPaymentSheet = true;
            }

            // proceedToPaymentSheet is an activity field and is not reset when this dialog is built. A choice
            // made in an earlier instance of the dialog still decides where Proceed goes. true
            // opens the payment sheet through CheckWalletPoints; false pays from the wallet at
            // ActualAmount.
            proceedButton.setOnClickListener(view -> {
                // dialogView is the activity field that showdiscount set to this dialog, so this
                // closes the dialog itself.
                dialogView.dismiss();
                if (proceedToPaymentSheet) {
                    CheckWalletPoints(PDMNUMBER, book_no, cell_number);
                } else {
                    For_Checking_Points(daewoo, _Book_No, Cell_Number, Integer.parseInt(ActualAmount));
                }
            });
            // Each radio listener unchecks the other options, so at most one is checked after a
            // tap.
            cashDiscountCheckBox.setOnClickListener(view -> {

                // Returns early unless the view is in the pressed state, which filters out clicks
                // that do not come from a press.
                if (!view.isPressed()) {
                    return;

                }
                // If the discount does not apply, the radio is disabled for the rest of this
                // dialog's life and an alert explains why.
                if (!IsDiscountApplicable) {

                    cashDiscountCheckBox.setEnabled(false);
                    cashDiscountCheckBox.setSelected(false);
                    cashDiscountCheckBox.setChecked(false);
                    coronaCheckBox.setChecked(false);
                    final MaterialDialog mMaterialDialog = new MaterialDialog(Buy_Ticket_Confirmation_Activity.this);
                    mMaterialDialog.setTitle(getResources().getString(R.string.alert2));
                    mMaterialDialog.setMessage("Cash discount is not applicable today.\nThank you");
                    mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.show();
                } else {
                    // Selecting cash discount sends Proceed to the payment sheet, and the builders
                    // then send discountMode "discount".
                    proceedButton.setText("Proceed");
                    proceedToPaymentSheet = true;

                    cashbackCheckBox.setChecked(false);
                    coronaCheckBox.setChecked(false);
                    cashDiscountCheckBox.setChecked(true);
                    walletCheckBox.setChecked(false);
                }


            });
            // Same pattern as the cash-discount radio. If cashback does not apply, the radio is
            // disabled and an alert explains why. Otherwise cashback becomes the only checked
            // option and Proceed goes to the payment sheet.
            cashbackCheckBox.setOnClickListener(view -> {
                if (!view.isPressed()) {
                    return;
                }
                if (!IsCashbackApplicable) {

                    cashbackCheckBox.setEnabled(false);
                    cashbackCheckBox.setSelected(false);
                    cashbackCheckBox.setChecked(false);
                    coronaCheckBox.setChecked(false);
                    final MaterialDialog mMaterialDialog = new MaterialDialog(Buy_Ticket_Confirmation_Activity.this);
                    mMaterialDialog.setTitle(getResources().getString(R.string.alert2));
                    mMaterialDialog.setMessage("You have already earned points for today, you can earn more points tomorrow");
                    mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.show();
                } else {
                    proceedButton.setText("Proceed");
                    proceedToPaymentSheet = true;

                    cashbackCheckBox.setChecked(true);
                    cashDiscountCheckBox.setChecked(false);
                    walletCheckBox.setChecked(false);
                    coronaCheckBox.setChecked(false);
                }


            });
            // The wallet choice is gated by the isWalletPurchaseAllowed value passed to the
            // constructor, not by the activity field.
            walletCheckBox.setOnClickListener(view -> {
                if (!view.isPressed()) {
                    return;
                }

                if (!isWalletPurchaseAllowed) {

                    walletCheckBox.setEnabled(false);
                    walletCheckBox.setSelected(false);
                    coronaCheckBox.setChecked(false);
                    walletCheckBox.setChecked(false);
                    final MaterialDialog mMaterialDialog = new MaterialDialog(Buy_Ticket_Confirmation_Activity.this);
                    mMaterialDialog.setTitle(getResources().getString(R.string.alert2));
                    mMaterialDialog.setMessage(WalletPurchaseMessage);
                    mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.show();
                } else {
                    // A wallet pick makes Proceed call For_Checking_Points with ActualAmount,
                    // labeled "Purchase Now", and the builders send an empty discountMode.
                    flag12 = true;
                    proceedToPaymentSheet = false;

                    cashbackCheckBox.setChecked(false);
                    cashDiscountCheckBox.setChecked(false);
                    walletCheckBox.setChecked(true);
                    coronaCheckBox.setChecked(false);
                    proceedButton.setText("Purchase Now");


                }
            });

            // This option has no applicability check. None of the JSON builders reads
            // coronaCheckBox, so with only it checked they take their final "discount" branch.
            coronaCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    proceedToPaymentSheet = true;

                    cashbackCheckBox.setChecked(false);
                    cashDiscountCheckBox.setChecked(false);
                    walletCheckBox.setChecked(false);
                    coronaCheckBox.setChecked(true);
                    proceedButton.setText("Proceed");
                }
            });

            // Tapping the whole row has the same effect as tapping its radio.
            coronaRow.setOnClickListener(view -> {
                proceedToPaymentSheet = true;

                cashbackCheckBox.setChecked(false);
                cashDiscountCheckBox.setChecked(false);
                walletCheckBox.setChecked(false);
                coronaCheckBox.setChecked(true);
                proceedButton.setText("Proceed");
            });
            cashDiscountRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the radio's own listener, the row sets proceedToPaymentSheet before
                    // the applicability check, so tapping it when the discount does not apply
                    // still sends Proceed to the payment sheet.
                    proceedToPaymentSheet = true;

                    if (!IsDiscountApplicable) {

                        cashDiscountCheckBox.setEnabled(false);
                        cashDiscountCheckBox.setSelected(false);
                        cashDiscountCheckBox.setChecked(false);
                        coronaCheckBox.setChecked(false);
                        final MaterialDialog mMaterialDialog = new MaterialDialog(Buy_Ticket_Confirmation_Activity.this);
                        mMaterialDialog.setTitle(getResources().getString(R.string.alert2));
                        mMaterialDialog.setMessage("Cash discount is not applicable today.\nThank you");
                        mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                        mMaterialDialog.show();
                    } else {
                        proceedButton.setText("Proceed");
                        proceedToPaymentSheet = true;

                        cashbackCheckBox.setChecked(false);
                        coronaCheckBox.setChecked(false);
                        cashDiscountCheckBox.setChecked(true);
                        walletCheckBox.setChecked(false);
                    }
                }
            });
            // Row version of the cashback radio listener, without the pressed-state guard, since
            // rows are not checked programmatically.
            cashbackRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!IsCashbackApplicable) {

                        cashbackCheckBox.setEnabled(false);
                        cashbackCheckBox.setSelected(false);
                        cashbackCheckBox.setChecked(false);
                        coronaCheckBox.setChecked(false);
                        final MaterialDialog mMaterialDialog = new MaterialDialog(Buy_Ticket_Confirmation_Activity.this);
                        mMaterialDialog.setTitle(getResources().getString(R.string.alert2));
                        mMaterialDialog.setMessage("You have already earned points for today, you can earn more points tomorrow");
                        mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                        mMaterialDialog.show();
                    } else {
                        proceedButton.setText("Proceed");
                        proceedToPaymentSheet = true;

                        cashbackCheckBox.setChecked(true);
                        cashDiscountCheckBox.setChecked(false);
                        walletCheckBox.setChecked(false);
                        coronaCheckBox.setChecked(false);
                    }
                }
            });

            // Compares the wallet balance with ActualAmount. WalletPoints "1000" against "1500"
            // shows WalletPurchaseMessage in red and disables the row and radio. A parse failure
            // leaves both as the layout defines them.
            try {
                points = Integer.parseInt(WalletPoints);
                // A disabled row does not deliver clicks, so the listener below runs only when the
                // balance covers the fare or the parse failed.
                if (points < Integer.parseInt(ActualAmount)) {
                    TextView t1 = findViewById(R.id.text);
                    t1.setText(WalletPurchaseMessage);
                    TextView t2 = findViewById(R.id.text);
                    t2.setTextColor(Color.RED);
                    walletRow.setEnabled(false);
                    walletCheckBox.setEnabled(false);
                } else {
                    TextView t4 = findViewById(R.id.text);
                    t4.setTextColor(Color.BLACK);
                    walletRow.setEnabled(true);
                    walletCheckBox.setEnabled(true);
                }
            } catch (Exception e) {

            }


            // Row version of the wallet radio listener. It is again gated by the constructor's
            // isWalletPurchaseAllowed, and a successful pick switches Proceed to "Purchase Now".
            walletRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isWalletPurchaseAllowed) {

                        walletCheckBox.setEnabled(false);
                        walletCheckBox.setSelected(false);
                        coronaCheckBox.setChecked(false);
                        walletCheckBox.setChecked(false);
                        final MaterialDialog mMaterialDialog = new MaterialDialog(Buy_Ticket_Confirmation_Activity.this);
                        mMaterialDialog.setTitle(getResources().getString(R.string.alert2));
                        mMaterialDialog.setMessage(WalletPurchaseMessage);
                        mMaterialDialog.setPositiveButton(getResources().getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                        mMaterialDialog.show();
                    } else {
                        flag12 = true;
                        proceedToPaymentSheet = false;

                        cashbackCheckBox.setChecked(false);
                        cashDiscountCheckBox.setChecked(false);
                        walletCheckBox.setChecked(true);
                        coronaCheckBox.setChecked(false);
                        proceedButton.setText("Purchase Now");


                    }
                }
            });

        }
    }
}

/*
 * Shows the signed-in user's wallet balance, lets them view their transaction history, and starts
 * a top-up either by card or by phone number. The balance is first drawn from the user stored in
 * shared preferences and then refreshed by a login POST, which runs on create and again on every
 * resume. Tapping the detail area POSTs for the transaction list, and is_list_show blocks repeat
 * requests until the next resume. The Top Up button opens an action sheet, and each choice builds
 * its own input dialog. A valid card amount opens a web page activity, while a valid phone top-up
 * POSTs to the server and then refreshes the balance. All network calls share pDialog as their
 * progress indicator, so it must be built before any request.
 */
package com.valreza.ticketing.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baoyz.actionsheet.ActionSheet;
import com.valreza.ticketing.R;
import com.valreza.ticketing.Volley_Controller;
import com.valreza.ticketing.adapter.Wallet_List_Adapter;
import com.valreza.ticketing.model.User;
import com.valreza.ticketing.model.Wallet_Detail;
import com.valreza.ticketing.model.Wallet_Item;
import com.valreza.ticketing.utils.Utils;
import com.valreza.ticketing.webservices.WebServices;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

public class WalletActivity extends AppCompatActivity {

    @BindView(R.id.top_up)
    Button _Top_Up;
    @BindView(R.id.wallet_history)
    LinearLayout _Wallet_List_Ui;
    @BindView(R.id.list_wallet_history)
    ListView listView;
    @BindView(R.id.view_detail)
    LinearLayout _Wallet_View_Ui;
    @BindView(R.id.balance)
    TextView balance_Info;
    @BindView(com.app.daewoo.miles.R.id.btnBack)
    ImageView btnBack;


    /**
     * Both dialog builders reassign message, the error text, the error layout and the amount
     * field, so these point at the most recently built dialog, whose OK handler reads them. The
     * phone field and the amount title are set only by the phone dialog.
     */
    TextView message;
    TextView error_messsage;
    EditText userInput_Amount;
    EditText userInput_Number;
    LinearLayout error_Layout;
    GifDrawable gifFromResource;
    SweetAlertDialog pDialog;
    User _User;

    Wallet_Detail wallet_detail;
    Wallet_Item wallet_item;

    TextView title_amount;

    /**
     * Login number and password from the stored user. login_User resends them only to fetch a
     * fresh point balance, and they stay empty when the stored values are null.
     */
    String Daewoo_PD_Number = "";
    String Password = "";

    /**
     * "M" hides the top-up button and shows the balance without a PKR suffix. Any other value,
     * including the empty default, keeps the button and appends PKR.
     */
    String USER_Type = "";
    /**
     * Account number taken from getPD_Number. It is sent with the history request, the card top-up
     * URL and the phone top-up request.
     */
    String Daewoo_Encode_Number = "";
    /**
     * Guards the tap on the detail area: false lets the tap request history, true makes it do
     * nothing.
     */
    Boolean is_list_show = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet_layout);
        // Binding must come before the preference load below, which writes to _Top_Up and
        // balance_Info.
        ButterKnife.bind(this);
        // pDialog must exist before get_Data_From_Sheard_Pref runs, because that call may start
        // login_User, which shows it.
        Progress_Dialog_init();
        get_Data_From_Sheard_Pref();
        setTheme(R.style.ActionSheetStyleiOS7);

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.otf");
        _Top_Up.setTypeface(typeFace);

        // Only the detail area's tap is wired here. The Top Up and back buttons get their click
        // handlers from the ButterKnife binding.
        _Wallet_View_Ui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_list_show == false) {
                    Wallet_Detail(Daewoo_Encode_Number);
                }
            }
        });
    }

    /**
     * Shows the history panel and fills the list with the parsed items. The base adapter is
     * wrapped in an alpha-in animation adapter, which is given the list view before it is set as
     * that list's adapter.
     */
    private void populate_Wallet_Detail(Wallet_Detail wallet_detail) {

        _Wallet_List_Ui.setVisibility(View.VISIBLE);
        Wallet_List_Adapter wallet_list_adapter = new Wallet_List_Adapter(this, wallet_detail.getWalletItemArrayList());
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(wallet_list_adapter);
        alphaInAnimationAdapter.setAbsListView(listView);
        listView.setAdapter(alphaInAnimationAdapter);
    }

    /**
     * The back arrow goes through onBackPressed, so it gets the same finish and slide-out
     * transition as the system back key.
     */
    @OnClick(com.app.daewoo.miles.R.id.btnBack)
    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Checks connectivity before offering the payment choice; offline, only an error toast
     * appears. In the sheet, index 0 is the card option. Any other index, which with two titles
     * means index 1, opens the phone-number dialog.
     */
    @OnClick(R.id.top_up)
    public void Top_Up_Amount() {

        if(Utils.DETECT_INTERNET_CONNECTION(this)) {
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("Cancel")
                    .setOtherButtonTitles("Credit card account", "Jazz cash account")
                    .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                // Dismissal, cancelled or not, needs no action.
                @Override
                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                }

                @Override
                public void onOtherButtonClick(ActionSheet actionSheet, int index) {


                    if (index == 0) {
                        Dialog_For_Add_Amount();
                    } else {
                        Dialog_For_Add_Amount_And_JazzCash();
                    }
                }
            }).show();
        }else {
            Utils.TOAST_ERROR(WalletActivity.this,getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Builds the one shared progress dialog. It cannot be cancelled, so it stays up until a
     * response or error handler dismisses it.
     */
    private void Progress_Dialog_init() {
        pDialog = new SweetAlertDialog(WalletActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#3949AB"));
        pDialog.setTitleText("Please Wait ...");
        pDialog.setCancelable(false);
    }

    /**
     * Loads the stored user, shows a cached balance at once, then refreshes it from the server.
     * With no stored user, nothing is shown or fetched. A blank points value shows 0; otherwise
     * getpoints groups the value, so "2500" shows as "2,500".
     */
    private void get_Data_From_Sheard_Pref() {

        // Reset on every create and resume so that the detail area can request history again.
        is_list_show = false;
        _User = Utils.GET_USER_FROM_SHARED_PREFS(this);
        if (_User != null) {
            try {

                if (_User.getPDNUMBER_FOR_LOGIN() != null) {
                    Daewoo_PD_Number = _User.getPDNUMBER_FOR_LOGIN();
                }

                if (_User.getPassword() != null) {
                    Password = _User.getPassword();
                }

                if (_User.getUSER_TYPE() != null) {
                    USER_Type = _User.getUSER_TYPE();
                }

                // If get_points returns null, this call throws. The catch below then ends the
                // method quietly, which skips setting the account number and the login refresh.
                if (_User.get_points().equals("")) {

                    if (USER_Type.equals("M")) {
                        _Top_Up.setVisibility(View.GONE);
                        balance_Info.setText(getResources().getString(R.string.balance_wallet_m)  + " 0");

                    }else {
                        balance_Info.setText(getResources().getString(R.string.balance_wallet_s) + "0 PKR");
                    }

                } else {
                    String point = getpoints(_User.get_points());



                    if (USER_Type.equals("M")) {
                        _Top_Up.setVisibility(View.GONE);
                        balance_Info.setText(getResources().getString(R.string.balance_wallet_m) + " " + point );
                    }else {
                        balance_Info.setText(getResources().getString(R.string.balance_wallet_s) +point + " PKR");
                    }
                }

                // Must be set before any history tap or top-up, since those send it. It stays
                // empty if the stored value is null.
                if (_User.getPD_Number() != null) {
                    Daewoo_Encode_Number = _User.getPD_Number();
                }

                // Offline, the cached balance above stays on screen and only a toast is shown.
                if (Utils.DETECT_INTERNET_CONNECTION(WalletActivity.this)) {
                    login_User(Daewoo_PD_Number, Password);

                } else {
                    Utils.TOAST_NO_INTERNET_CONNECTION(WalletActivity.this, getResources().getString(R.string.no_internet_connection));
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Groups digits in threes with the default locale's separator. For example, "1234567" becomes
     * "1,234,567". Decimals like "12.00" and values above 2147483647 are parsed too, and shown
     * rounded to a whole number. "" shows as 0.
     */
    private String getpoints(String points) {
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        return formatter.format(points.isEmpty() ? 0 : Double.parseDouble(points));
    }

    /**
     * POSTs the stored credentials to the login endpoint only to read the current point balance.
     * When the Success text contains "true", Response[0].DM_POINTS is formatted and shown with the
     * user-type label. A false Success or unparseable JSON shows the no-response toast. The
     * progress dialog is shown here, and each branch below dismisses it.
     */
    private void login_User( final String pd_number, final String password) {

        pDialog.show();
        String url = WebServices.LOGIN_USER(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonObject = new JSONObject(response);


                            String success = jsonObject.getString("Success");

                            // contains is case-sensitive, so "true" or any text holding it passes,
                            // while "True" does not.
                            if (success.contains("true")) {

                                JSONArray jsonArray_user_profile = jsonObject.getJSONArray("Response");
                                JSONObject user_profile = jsonArray_user_profile.getJSONObject(0);

                                String point = getpoints(user_profile.getString("DM_POINTS"));



                                // Only the label changes here. The top-up button's visibility
                                // stays as the preference load set it.
                                if (USER_Type.equals("M")) {
                                    balance_Info.setText(getResources().getString(R.string.balance_wallet_m) + " " + point );
                                }else {
                                    balance_Info.setText(getResources().getString(R.string.balance_wallet_s) +point  + " PKR");
                                }

                                pDialog.dismiss();

                            } else {
                                pDialog.dismiss();
                                Utils.TOAST_ERROR_RESPONSE(WalletActivity.this, getResources().getString(R.string.no_response_from_server));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                            Utils.TOAST_ERROR_RESPONSE(WalletActivity.this, getResources().getString(R.string.no_response_from_server));
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors other than a timeout close the progress dialog without any
                        // message.
                        pDialog.dismiss();

                        if (error.toString().contains("TimeoutError")) {
                            Utils.TOAST_ERROR_RESPONSE(WalletActivity.this, getResources().getString(R.string.no_response_from_server));
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, so the credentials captured when
                // login_User was called are the ones sent.
                return WebServices.ATTRIBUTE_LOGIN_USER(pd_number, password);
            }
        };
        // 25000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley_Controller.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Card top-up dialog. It accepts a whole number of up to four digits and opens the card
     * payment page if the number is at least 500. For example, "499" or an empty field (read as 0)
     * shows the enter_top_up_valid error and keeps the dialog open, while "500" through "9999"
     * proceed.
     */
    private void Dialog_For_Add_Amount() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptsView = inflater.inflate(R.layout.custom_dialog, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setView(promptsView);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-B.ttf");
        userInput_Amount = promptsView
                .findViewById(R.id.et_input);
        message = promptsView
                .findViewById(R.id.title_mobicash);
        error_messsage = promptsView
                .findViewById(R.id.error_mobicash);
        error_Layout = promptsView.findViewById(R.id.ll_img);


        try {
            gifFromResource = new GifDrawable(getResources(), R.drawable.alert_icon);
        } catch (IOException e) {
            e.printStackTrace();
        }
        message.setTypeface(typeFace);
        error_messsage.setTypeface(typeFace);
        error_Layout.setVisibility(View.GONE);

        userInput_Amount.setHint(getResources().getString(R.string.enter_top_up));
        userInput_Amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Four digits with number-only input cap the amount at 9999, well inside int range for
        // Integer.parseInt below.
        userInput_Amount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        message.setText(getResources().getString(R.string.msg_top_up));
        // Tapping the field hides the last error and makes the field editable again after the OK
        // handler made it non-focusable.
        userInput_Amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                error_Layout.setVisibility(View.GONE);
                userInput_Amount.setFocusableInTouchMode(true);
            }
        });

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            // A positive button must be declared here for getButton to return it
                            // after show(). Its real work happens in the listener attached below.
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });

        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

        // replaced after show() so that an invalid amount keeps the dialog open
        Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int input_amount = 0;
                if (userInput_Amount.getText().toString().equals("")) {

                } else {
                    input_amount = Integer.parseInt(userInput_Amount.getText().toString());
                }

                // Made non-focusable on each OK press; the field's click listener turns focus back
                // on.
                userInput_Amount.setFocusable(false);
                // The dialog closes only once the amount reaches 500. Below that, the error row is
                // shown and the dialog stays open.
                if (input_amount < 500) {
                    error_messsage.setText(getResources().getString(R.string.enter_top_up_valid));
                    error_Layout.setVisibility(View.VISIBLE);
                } else {
                    try {
                        // error_Layout is in the dialog's window, so its token closes the keyboard
                        // opened for the dialog. Any failure here is ignored so the top-up still
                        // proceeds.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(error_Layout.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    if (Utils.DETECT_INTERNET_CONNECTION(WalletActivity.this)) {

                        Confirmation_of_Credit_Card_WebPage(input_amount);

                    } else {
                        Utils.TOAST_NO_INTERNET_CONNECTION(WalletActivity.this, getResources().getString(R.string.no_internet_connection));
                    }

                    // Dismissed whether or not the device was online, so an offline attempt needs
                    // a new dialog.
                    alertDialog.dismiss();

                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, for example after the card web page
        // closes. The balance is fetched again and history tapping is enabled again.
        get_Data_From_Sheard_Pref();

    }

    /**
     * Hands the validated amount to the card payment page. The URL is built from the account
     * number, the "Android" platform tag, the user type and the amount, and is passed to
     * Card_WebView_Activity as the "web_url" extra.
     */
    private void Confirmation_of_Credit_Card_WebPage(int amount_input) {

        String web_url = WebServices.TOP_UP_CARD(this, Daewoo_Encode_Number, "Android", USER_Type, amount_input);

        Intent intent = new Intent(this, Card_WebView_Activity.class);
        intent.putExtra("web_url", web_url);
        startActivity(intent);
    }

    /**
     * Phone top-up dialog. It checks, in order, an amount of at least 500, a non-empty phone
     * number, and a number of at least 11 characters. The first failing check shows its message
     * and the dialog stays open. For example, amount 1000 with a 10-character number shows
     * valid_phone, while amount 300 shows enter_top_up_valid even if the number is blank.
     */
    private void Dialog_For_Add_Amount_And_JazzCash() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View promptsView = inflater.inflate(R.layout.custom_dialog_jazzcash, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);
        alertDialogBuilder.setView(promptsView);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Ubuntu-B.ttf");
        userInput_Number = promptsView
                .findViewById(R.id.et_input_number);
        userInput_Amount = promptsView
                .findViewById(R.id.et_input_amount);
        message = promptsView
                .findViewById(R.id.title_mobicash);
        title_amount = promptsView
                .findViewById(R.id.title_amount);
        error_messsage = promptsView
                .findViewById(R.id.error_mobicash);
        error_Layout = promptsView.findViewById(R.id.ll_img);


        try {
            gifFromResource = new GifDrawable(getResources(), R.drawable.alert_icon);
        } catch (IOException e) {
            e.printStackTrace();
        }
        message.setTypeface(typeFace);
        error_messsage.setTypeface(typeFace);
        title_amount.setTypeface(typeFace);
        error_Layout.setVisibility(View.GONE);
        userInput_Amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                error_Layout.setVisibility(View.GONE);
                userInput_Amount.setFocusableInTouchMode(true);

            }

        });

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
        // replaced after show() so that invalid input keeps the dialog open
        Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int input_amount = 0;
                // Only the number's emptiness and length are checked below, not its characters.
                String user_number = userInput_Number.getText().toString();

                if (userInput_Amount.getText().toString().equals("")) {

                } else {
                    input_amount = Integer.parseInt(userInput_Amount.getText().toString());
                }
                userInput_Amount.setFocusable(false);

                if (input_amount < 500) {
                    error_messsage.setText(getResources().getString(R.string.enter_top_up_valid));
                    error_Layout.setVisibility(View.VISIBLE);
                } else if (user_number.equals("")) {

                    error_messsage.setText(getResources().getString(R.string.enter_phone));
                    error_Layout.setVisibility(View.VISIBLE);
                } else if (user_number.length() < 11) {
                    error_messsage.setText(getResources().getString(R.string.valid_phone));
                    error_Layout.setVisibility(View.VISIBLE);
                } else {
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(error_Layout.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    if (Utils.DETECT_INTERNET_CONNECTION(WalletActivity.this)) {

                        // Sends the phone number and amount as entered. The dialog closes right
                        // after, and the result arrives later as a toast.
                        call_webservice_for_jazz_cash_top_up(user_number, input_amount);
                    } else {
                        Utils.TOAST_NO_INTERNET_CONNECTION(WalletActivity.this, getResources().getString(R.string.no_internet_connection));
                    }

                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * POSTs a top-up request carrying the action name, phone number, account number, platform,
     * amount and user type to the base URL. The server's Info text is shown as a toast on both
     * success and failure, and on success login_User fetches the balance again. Info is read
     * before Success is checked, so a reply without Info falls into the JSONException path and
     * shows the generic no-response message.
     */
    private void call_webservice_for_jazz_cash_top_up(final String phone_number, final int amount) {

        pDialog.show();
        String url = WebServices.BASE_URL(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("Success");
                            String info = jsonObject.getString("Info");

                            if (success.contains("true")) {

                                login_User(Daewoo_PD_Number, Password);

                                pDialog.dismiss();
                                Utils.TOAST_ERROR_RESPONSE(WalletActivity.this, info);
                            } else {
                                pDialog.dismiss();
                                Utils.TOAST_ERROR_RESPONSE(WalletActivity.this, info);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                            Utils.TOAST_ERROR_RESPONSE(WalletActivity.this, getResources().getString(R.string.no_response_from_server));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As in login_User, only timeouts produce a message.
                        pDialog.dismiss();

                        if (error.toString().contains("TimeoutError")) {
                            Utils.TOAST_ERROR_RESPONSE(WalletActivity.this, getResources().getString(R.string.no_response_from_server));
                        }
                    }
                }) {


            @Override
            protected Map<String, String> getParams() {

                // This call and the history call post to the same base URL and differ in the first
                // argument passed here.
                return WebServices.ATTRIBUTE_JAZZ_CASH_TOP_UP("TopupJazz", phone_number, Daewoo_Encode_Number, "Android", amount,USER_Type);
            }
        };
        // Same 25000 ms initial timeout as the login request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley_Controller.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Fetches the transaction history for the given account number and turns each Response entry
     * into a Wallet_Item. Response is read before Success is checked, so a reply without that
     * array goes to the JSON error path. A network or JSON failure leaves is_list_show false, so
     * another tap can retry.
     */
    private void Wallet_Detail(String pd_number) {

        pDialog.show();
        String url = WebServices.BASE_URL(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("Success");
                            JSONArray jsonArray_WalletDetail = jsonObject.getJSONArray("Response");

                            if (success.contains("true")) {

                                pDialog.dismiss();
                                wallet_detail = new Wallet_Detail();
                                // Each entry becomes one item, in server order. AMT is grouped
                                // like the balance, so "12000" becomes "12,000".
                                for (int l = 0; l < jsonArray_WalletDetail.length(); l++) {

                                    JSONObject transaction = jsonArray_WalletDetail.getJSONObject(l);
                                    wallet_item = new Wallet_Item();

                                    if (!transaction.isNull("TRXDT")) {
                                        wallet_item.setT_Date(transaction.getString("TRXDT"));
                                    }
                                    if (!transaction.isNull("AMT")) {
                                        // A missing TRXDT or AMT leaves that field unset, and a
                                        // missing STATS becomes "".
                                        String amount = getpoints(transaction.getString("AMT"));
                                        wallet_item.setT_Amount(amount);
                                    }
                                    if (!transaction.isNull("STATS")) {
                                        wallet_item.setT_Status(transaction.getString("STATS"));
                                    } else {
                                        wallet_item.setT_Status("");
                                    }
                                    wallet_detail.getWalletItemArrayList().add(wallet_item);
                                }

                                // Any parsed reply, with or without items, sets is_list_show, so
                                // further taps do nothing until the next resume. Only a non-empty
                                // list opens the history panel.
                                if(wallet_detail.getWalletItemArrayList().size()>0) {
                                    is_list_show = true;
                                    populate_Wallet_Detail(wallet_detail);
                                }else{
                                    is_list_show = true;
                                    Utils.TOAST_ERROR_RESPONSE(WalletActivity.this, "You have no previous wallet detail.");
                                }
                            } else {
                                is_list_show = true;
                                pDialog.dismiss();
                                // On failure, the Response array's JSON text itself is the toast
                                // message.
                                Utils.TOAST_ERROR_RESPONSE(WalletActivity.this, "" + jsonArray_WalletDetail);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            pDialog.dismiss();
                            Utils.TOAST_ERROR_RESPONSE(WalletActivity.this, getResources().getString(R.string.no_response_from_server));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();

                        if (error.toString().contains("TimeoutError")) {
                            Utils.TOAST_ERROR_RESPONSE(WalletActivity.this, getResources().getString(R.string.no_response_from_server));
                        }
                    }
                }) {


            @Override
            protected Map<String, String> getParams() {

                return WebServices.ATTRIBUTE_WALLET_DETAIL("WalletTransactions", pd_number);
            }
        };
        // History uses a shorter 20000 ms initial timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley_Controller.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Finishes the activity and plays a slide-right transition in place of the default one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}

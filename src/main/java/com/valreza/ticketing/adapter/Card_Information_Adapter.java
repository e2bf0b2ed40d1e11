/*
 * Shows the user's saved cards as list rows, with a checkbox to pick the default entry and a long
 * press to remove an entry. Picking a default changes the in-memory Card_info_list at once and
 * then calls Save_Card, which asks the server to make it the default. On success that list is
 * written to shared preferences. On a refusal, a handling exception or a network error, _Cards is
 * swapped for the copy read back from shared preferences. Removal goes through
 * SHOW_CONFIRMATION_DIALOG and then Cancel_Card_WebService, which changes and saves the list only
 * after the server reports success; both requests go through the shared Volley_Controller queue.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valreza.ticketing.R;
import com.valreza.ticketing.Volley_Controller;
import com.valreza.ticketing.model.Card_Info;
import com.valreza.ticketing.model.Card_info_list;
import com.valreza.ticketing.utils.Utils;
import com.valreza.ticketing.webservices.WebServices;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class Card_Information_Adapter extends BaseAdapter {

    private Context context;
    private int singleRow;
    /**
     * The list every row reads from. Save_Card's failure paths replace the whole object with the
     * stored copy, so a reference to it taken earlier can stop matching what the rows show.
     */
    Card_info_list _Cards;
    /**
     * Progress dialog for Save_Card: a new one is built on every call, shown before the request is
     * queued, and dismissed in each response and error path.
     */
    SweetAlertDialog pDialog;
    /**
     * The last queued delete and default-change requests; each call overwrites its field with the
     * new request.
     */
    private JsonObjectRequest
            _Delete_Card_Json = null, Card_Info_Request_To_Server = null;

    public Card_Information_Adapter(Context context, int singleRow, Card_info_list LST_CARDS) {
        this.context = context;
        this.singleRow = singleRow;
        this._Cards = LST_CARDS;
    }

    @Override
    public int getCount()

    {
        // A null list shows as an empty list. A non-null Card_info_list has to return a non-null
        // list from get_Cards, since the count reads its size directly.
        if(_Cards == null) return 0;
        else
            return _Cards.get_Cards().size();
    }

    @Override
    public Object getItem(int position) {
        return _Cards.get_Cards().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView,final ViewGroup parent) {
        // The entry is fetched before the holder so that both branches below can read it.
        final Card_Info card = _Cards.get_Cards().get(position);
        ViewHolder holder = null;

        // Rows are inflated once from the singleRow layout and their views kept in the tag, so a
        // scrolled-in row reuses them instead of searching the layout again.
        if (convertView == null) {
            final LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(singleRow, parent, false);
            holder = new ViewHolder();
            holder._Cards_Number = convertView.findViewById(R.id.card_number);
            holder._Type = convertView.findViewById(R.id.card_type);
            holder._chk_box = convertView.findViewById(R.id.chk);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // ISDEFAULT == 5 marks an entry that cannot be set as default or deleted
        if (card.getISDEFAULT()==5) {
            holder._chk_box.setVisibility(View.GONE);
            // A reused row may carry listeners bound to the entry it showed before.
            holder._Cards_Number.setOnLongClickListener(null);
            holder._Type.setOnLongClickListener(null);
            holder._chk_box.setOnClickListener(null);
            holder._Cards_Number.setText(""+card.get_Card_Number());
            holder._Type.setText(""+card.getCARDTYPE());


        } else {
            holder._chk_box.setVisibility(View.VISIBLE);
            // The tick is set from the entry's default flag on every bind, because a reused row
            // may still show the previous entry's state.
            holder._chk_box.setChecked(card.is_IS_Default_Card_Or_Not());
            holder._Cards_Number.setText(""+card.get_Card_Number());
            holder._Type.setText(""+card.getCARDTYPE());


            holder._Cards_Number.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on the number, like one on the type, needs more than one entry.
                    if(_Cards.get_Cards().size()>1)
                    {
                        // The entry is read again by position when pressed, so the dialog gets the
                        // RECURRENCE_ID and type of whatever sits at that slot at that moment.
                        SHOW_CONFIRMATION_DIALOG(_Cards.get_Cards().get(position).get_RECURRENCE_ID(),position,_Cards.get_Cards().get(position).getCARDTYPE());
                    }
                    else
                    {
                        // Removing the only remaining entry is refused with a toast, so the list
                        // never drops below one entry through this path.
                        Utils.TOAST_ERROR(context,context.getResources().getString(R.string.not_delete));

                    }


                    return true;
                }
            });

            holder._Type.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(_Cards.get_Cards().size()>1)
                    {
                        SHOW_CONFIRMATION_DIALOG(_Cards.get_Cards().get(position).get_RECURRENCE_ID(),position,_Cards.get_Cards().get(position).getCARDTYPE());
                    }
                    else
                    {
                        Utils.TOAST_ERROR(context,context.getResources().getString(R.string.not_delete));

                    }


                    return true;
                }
            });







            // Final copy of the holder for use inside the click listener.
            final ViewHolder viewHolder = holder;
            holder._chk_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Boolean isDefaultOrNot = _Cards.get_Cards().get(position).is_IS_Default_Card_Or_Not();
                    // A click on an already-default box has just unticked it, so it is ticked
                    // again and the user is told the entry is already selected. The default can
                    // move to another entry but can never be cleared.
                    if(isDefaultOrNot){
                        viewHolder._chk_box.setChecked(true);
                        Utils.TOAST_ERROR(context,context.getResources().getString(R.string.card_selected));
                    }
                    else if(!isDefaultOrNot){




                        // Making sure that only one checkBox is selected at a single time
                        for(int i = 0;i<_Cards.get_Cards().size();i++){

                            // Any entry still flagged as default is cleared, so that after the
                            // step below exactly one entry carries the flag; notifyDataSetChanged
                            // redraws the other rows from the flags.
                            boolean is_default_or_not = _Cards.get_Cards().get(i).is_IS_Default_Card_Or_Not();
                            if(is_default_or_not){
                                                   viewHolder._chk_box.setChecked(false);
                                                   _Cards.get_Cards().get(i).set_IS_Default_Card_Or_Not(false);
                                                   notifyDataSetChanged();
                                               }

                        }


                        // For example, with three entries where the second is the default, ticking
                        // the third clears the second, flags the third, and sends the third's
                        // RECURRENCE_ID and member id to the server.
                        viewHolder._chk_box.setChecked(true);
                        _Cards.get_Cards().get(position).set_IS_Default_Card_Or_Not(true);
                        notifyDataSetChanged();
                        // The new default shows at once; Save_Card stores it once the server
                        // takes it, or else puts back the stored list.



                        Save_Card(_Cards.get_Cards().get(position).get_RECURRENCE_ID(),_Cards.get_Cards().get(position).get_member_id(),1,_Cards.get_Cards().get(position).getCARDTYPE());




                    }
                }
            });

        }

        return convertView;
    }




    protected class ViewHolder {
        TextView _Cards_Number,_Type;
        CheckBox _chk_box;
    }

    /**
     * Sends the default change for RECURRENCE_ID and MEMBER_ID as a GET to the URL built by
     * WebServices.DEFAULT_CARD_TRANS. A non-cancelable progress dialog covers the screen until a
     * reply or error arrives. CARDTYPE only picks which success message is shown.
     */
    private void Save_Card(final String RECURRENCE_ID,final String MEMBER_ID,int position,final String CARDTYPE)
    {
        pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#3949AB"));
        pDialog.setTitleText("Please Wait ...");
        pDialog.setCancelable(false);
        pDialog.show();

        String RECURRENCE_CARD_URL=WebServices.DEFAULT_CARD_TRANS(context,RECURRENCE_ID,MEMBER_ID);
        Card_Info_Request_To_Server = new JsonObjectRequest(Request.Method.GET, RECURRENCE_CARD_URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // The reply must carry a boolean Success field. True means the server took the
                    // new default, so the in-memory list, with its changed flags, becomes the
                    // stored copy.
                    if (response.getBoolean("Success")) {
                        Utils.SAVE_USER_CARD_TO_SHAREDPREFS(context,_Cards);
                        // One card type string gets its own success message; every other type
                        // shares R.string._succes.
                        if (CARDTYPE.equals("Jazz")) {
                              Utils.TOAST_ERROR(context, context.getResources().getString(R.string._succes_jazz));
                        } else {

                              Utils.TOAST_ERROR(context, context.getResources().getString(R.string._succes));
                        }

                        pDialog.dismiss();

                    }else{
                        // A false Success undoes the local change: the list last saved to shared
                        // preferences is reloaded and redrawn, so the old default is ticked again.
                        Utils.TOAST_ERROR(context,context.getResources().getString(R.string.slow_internet));
                        _Cards = Utils.GET_USER_CARD_FROM_SHARED_PREFS(context);
                        notifyDataSetChanged();
                        pDialog.dismiss();

                    }
                }
                catch (Exception Ex) {
                    // A missing Success field, or any other exception while handling the reply, is
                    // treated like a refusal, and the stored list is reloaded.
                    Ex.printStackTrace();
                    _Cards = Utils.GET_USER_CARD_FROM_SHARED_PREFS(context);
                    notifyDataSetChanged();
                    pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Daewoo Express App", "exception in Login User Login_Activity: ");

                // Only a timeout gets a toast here. Other network errors roll back without a
                // message, but the stored list is reloaded and the dialog dismissed in every case.
                if (error.toString().contains("TimeoutError")) {
                    Utils.TOAST_ERROR_RESPONSE(context, context.getResources().getString(R.string.no_response_from_server));
                }
                _Cards = Utils.GET_USER_CARD_FROM_SHARED_PREFS(context);
                notifyDataSetChanged();
                pDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Returns an empty map; the ids travel in the URL.
                HashMap<String, String> params = new HashMap<String, String>();

                return params;
            }

        };

        // Each attempt waits 37.5 seconds, with one retry whose timeout grows by Volley's default
        // backoff multiplier.
        Card_Info_Request_To_Server.setRetryPolicy(new DefaultRetryPolicy(37500, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        Volley_Controller.getInstance().addToRequestQueue(Card_Info_Request_To_Server);

    }
    /**
     * Asks for confirmation before a delete, with a message chosen by CARDTYPE. The positive
     * button is labelled R.string.no and only closes the dialog. The negative button, labelled
     * R.string.yes, closes it and starts the delete.
     */
    private void SHOW_CONFIRMATION_DIALOG(final String RECURRENC_ID,final int POSITION, String CARDTYPE) {

        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle(context.getResources().getString(R.string.alert));
        if(CARDTYPE.equals("Jazz")){
            mMaterialDialog.setMessage(context.getResources().getString(R.string.message_jazz));
        }
        else {
            mMaterialDialog.setMessage(context.getResources().getString(R.string.message_card));
        }
        mMaterialDialog.setPositiveButton(context.getResources().getString(R.string.no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        }).setNegativeButton(context.getResources().getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                mMaterialDialog.dismiss();
                Cancel_Card_WebService(RECURRENC_ID,POSITION,CARDTYPE);
                // Redraws at once, but the list itself only changes when the delete reply arrives.
                notifyDataSetChanged();

            }
        });
        mMaterialDialog.show();

    }
    /**
     * Asks the server to remove the entry with RECURRENC_ID through a GET to the URL from
     * WebServices.DELETE_CARD. No progress dialog is shown, so the list stays usable while the
     * request is out.
     */
    private void Cancel_Card_WebService(final String RECURRENC_ID,final int POSITION,final String CARDTYPE)
    {
         String DELETE_CARD_URL=WebServices.DELETE_CARD(context,RECURRENC_ID);
        _Delete_Card_Json = new JsonObjectRequest(Request.Method.GET, DELETE_CARD_URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    if (response.getBoolean("Success")) {

                        // The entry is found by its RECURRENCE_ID, since the list may have changed
                        // while the request was out.
                        for (int i = 0; i < _Cards.get_Cards().size(); i++) {
                            if (RECURRENC_ID.equals(_Cards.get_Cards().get(i).get_RECURRENCE_ID())) {
                                // Only the first match is removed before the loop stops, so the
                                // index shift caused by remove cannot skip an entry. If no entry
                                // matches, the list is saved unchanged.
                                _Cards.get_Cards().remove(i);
                                break;
                            }
                        }
                        // The shorter list becomes the stored copy, so a later rollback in
                        // Save_Card does not bring the removed entry back.
                        Utils.SAVE_USER_CARD_TO_SHAREDPREFS(context,_Cards);
                        notifyDataSetChanged();
                        if(CARDTYPE.equals("Jazz"))
                            Utils.TOAST_ERROR_RESPONSE(context, context.getResources().getString(R.string.cancel_jazz_succes));

                        else
                        Utils.TOAST_ERROR_RESPONSE(context, context.getResources().getString(R.string.cancel_card_succes));


                    } else {

                        // A false Success leaves the list untouched and shows an error message
                        // chosen by the same type check as the success message.
                        if(CARDTYPE.equals("Jazz")){
                        Utils.TOAST_ERROR_RESPONSE(context, context.getResources().getString(R.string.no_jazz_have));
                       } else {
                            Utils.TOAST_ERROR_RESPONSE(context, context.getResources().getString(R.string.no_card_have));

                         }

                    }

                } catch (JSONException e) {
                    // Only a JSONException, such as a missing Success field, is caught here, and
                    // the list is not changed.
                    e.printStackTrace();
                    Utils.TOAST_ERROR_RESPONSE(context, context.getResources().getString(R.string.slow_internet));
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Daewoo Express App", "exception in Login User Login_Activity: ");
                // Every error first shows the general no-response message, and a timeout adds a
                // second toast after it.
                Utils.TOAST_ERROR_RESPONSE(context, context.getResources().getString(R.string.no_response_from_server_again));
                if (error != null && error.toString().contains("TimeoutError")) {
                    Utils.TOAST_ERROR_RESPONSE(context, context.getResources().getString(R.string.no_response_from_server));
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        // Each attempt waits 87.5 seconds, longer than the default-change request, with one retry.
        _Delete_Card_Json.setRetryPolicy(new DefaultRetryPolicy(87500, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        Volley_Controller.getInstance().addToRequestQueue(_Delete_Card_Json);

    }
}

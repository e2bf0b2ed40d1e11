package com.valreza.ticketing.ui;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.valreza.ticketing.R;
import com.valreza.ticketing.adapter.Card_Information_Adapter;
import com.valreza.ticketing.utils.Utils;

/** The user's saved cards and JazzCash accounts: make one the default, or long-press one to delete it. */
public class Credit_Card_List extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_card_list);
        ListView list = findViewById(R.id.list_cards);
        list.setAdapter(new Card_Information_Adapter(this, R.layout.card_row, Utils.GET_USER_CARD_FROM_SHARED_PREFS(this)));
    }
}

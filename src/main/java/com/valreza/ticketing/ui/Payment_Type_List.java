package com.valreza.ticketing.ui;

import androidx.appcompat.app.AppCompatActivity;

/** The payment types of a booking; only the confirmation screen's unused JazzCash option opens it. */
public class Payment_Type_List extends AppCompatActivity {
}

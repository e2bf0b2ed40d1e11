/*
 * Lists seven departure days, starting today, in a horizontal row. onCreate builds the days once
 * into a list shared with DepartureDayAdapter, with today marked as picked. onDateClick marks the
 * clicked day, clears the rest and redraws the row.
 */
package com.valreza.ticketing.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valreza.ticketing.R
import com.valreza.ticketing.adapter.DepartureDayAdapter
import com.valreza.ticketing.interfaces.onDepartureDayClick
import com.valreza.ticketing.utils.DepartureDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The booking screen: the departure days from today, today picked first. */
class SelectDepartureArrivalActivity : AppCompatActivity(), onDepartureDayClick {

    private val days = ArrayList<DepartureDate>()
    private lateinit var dayList: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.book_seats)
        setContentView(R.layout.activity_select_departure_arrival)
        val day = Calendar.getInstance()
        // Uses the default locale, so weekday and month names follow the device language.
        val weekDay = SimpleDateFormat("EEE", Locale.getDefault())
        val weekDate = SimpleDateFormat("dd MMM", Locale.getDefault())
        // Each pass formats the calendar's current day, then moves it forward one day. Index 0 is
        // today and index 6 is six days ahead; adding to DAY_OF_MONTH carries into the next month
        // and year.
        for (i in 0 until 7) {
            days.add(DepartureDate(weekDay.format(day.time), weekDate.format(day.time), i == 0))
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        dayList = findViewById(R.id.departure_days)!!
        dayList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        dayList.adapter = DepartureDayAdapter(this, days)
    }

    override fun onDateClick(departureDate: DepartureDate) {
        for (day in days) {
            // Compared by identity with the object the adapter passes back, not by its text.
            day.setSelected(day === departureDate)
        }
        // Redraws the whole row because both the old pick and the new pick change.
        dayList.adapter!!.notifyDataSetChanged()
    }
}

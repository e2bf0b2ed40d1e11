/*
 * Checks SelectDepartureArrivalActivity's strip of departure days. The first child shows today's
 * day and month and is the only one drawn in the selection colour. Tapping the third child moves
 * that colour to it alone.
 */
package com.valreza.ticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valreza.ticketing.R;
import com.valreza.ticketing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SelectDepartureArrivalActivityTest {

    /** The indexes of the days shown as selected. */
    private List<Integer> selected(RecyclerView days) {
        // Days are recognised as selected when their background is a ColorDrawable whose colour
        // equals bg_select. The cast fails for any other kind of background.
        int color = ContextCompat.getColor(days.getContext(), R.color.bg_select);
        List<Integer> selected = new ArrayList<>();
        // Only the children currently laid out are checked, so the indexes are positions among the
        // visible days.
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView day = days.getChildAt(i).findViewById(R.id.txtDate);
            if (((ColorDrawable) day.getBackground()).getColor() == color) {
                selected.add(i);
            }
        }
        return selected;
    }

    @Test
    public void theDaysStartTodayAndATapMovesTheSelectionThere() {
        SelectDepartureArrivalActivity activity = Robolectric.buildActivity(SelectDepartureArrivalActivity.class).setup().get();
        RecyclerView days = activity.findViewById(R.id.departure_days);
        TextView today = days.getChildAt(0).findViewById(R.id.txtDate);
        // endsWith leaves room for other text before the day and month, formatted in the default
        // locale.
        assertTrue(today.getText().toString().endsWith(new SimpleDateFormat("dd MMM", Locale.getDefault()).format(new Date())));
        assertEquals(List.of(0), selected(days));

        days.getChildAt(2).findViewById(R.id.mainLayout).performClick();
        // An always-true condition, used here for the pause the call gives after the tap rather
        // than for its check.
        StandIn.await(() -> true);
        assertEquals(List.of(2), selected(days));
    }
}

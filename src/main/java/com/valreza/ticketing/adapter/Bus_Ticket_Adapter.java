/*
 * Renders a bus seat map as grid cells and turns taps into a seat selection, where each tap moves
 * a seat from open to male to female and back to open. getView binds each cell, hides gap
 * positions for the seat count, and routes taps to a handler. The handler edits the shared ticket
 * list's gender numbers, the save_Seat_Info picks and the running price and discountedPrice, which
 * reach the host through set_price. The default handler first checks the neighbouring position for
 * a booked passenger of the other gender. get_Ticket_List hands over one to four picks only when
 * none is marked invalid.
 */
package com.valreza.ticketing.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valreza.ticketing.R;
import com.valreza.ticketing.interfaces.Click_Buy_Listener;
import com.valreza.ticketing.model.BusSchedule;
import com.valreza.ticketing.model.Buy_Ticket;
import com.valreza.ticketing.model.Seat_Info;
import com.valreza.ticketing.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.apache.commons.lang3.StringUtils;

/**
 * As a BaseAdapter, the host grid calls getCount and getView on it. The same instance also keeps
 * the selection and both totals between taps. A freshly built adapter therefore starts with an
 * empty save_Seat_Info, price 0 and discountedPrice 0, and no tap on one instance affects another.
 */
public class Bus_Ticket_Adapter extends BaseAdapter {
    /**
     * Scratch copy of the Is_Updated value of the position after the tapped seat. Each
     * next-position check overwrites it, and nothing outside those check helpers reads it.
     */
    private int _Is_next_gender_updated;
    /**
     * Scratch copy of the Is_Updated value of the position before the tapped seat. The
     * previous-position helpers overwrite it on every call before testing it.
     */
    private int _Is_previous_gender_updated;
    private final Context context;
    /**
     * Seat number, compared with get_Seat_Number, that belongs to staff. Its cell gets the staff
     * overlay and its taps are ignored. When it equals 2, seat 1 is assigned the staff gender
     * through staff_Seat.
     */
    private final int staff_seat;
    /**
     * Layout resource inflated once for each new cell. Recycled cells reuse the inflated view and
     * its tagged ViewHolder.
     */
    private final int singleRow;
    /**
     * Seat count of the bus layout. It selects which positions are hidden, which click handler
     * runs, and which seat numbers get special neighbour rules. The value 5 also switches every
     * icon and label change to the cab views.
     */
    private final int _Bustype_Seats;
    /**
     * Compared case-insensitively with "M" in staff_Seat. Any other value makes seat 1 beside a
     * staff seat 2 a female pick.
     */
    private final String staffGender;
    /**
     * One entry per grid position, hidden gap positions included. A position therefore doubles as
     * a list index, and neighbours are read at index minus one and plus one. Handlers change the
     * entries' gender numbers in place, and the next getView reads those numbers to pick each
     * icon.
     */
    private final List<Buy_Ticket> _Bus_Ticket;
    /**
     * Receives every totals update and the final selection. It is the context itself cast to this
     * interface, so the context must implement it or the constructor throws ClassCastException.
     */
    private final Click_Buy_Listener click_buy_listener;
    /**
     * Scratch copy of the next position's gender number, overwritten by each next-position check.
     */
    private int next_gender;
    /**
     * Scratch copy of the previous position's gender number, overwritten by each previous-position
     * check.
     */
    private int previous_gender;
    /**
     * Running sum of full fares for the current picks. Each add or release changes it and sends it
     * to set_price as a string. Several release paths set it back to 0 once save_Seat_Info is
     * empty.
     */
    private int price = 0;
    /**
     * Fare added or refunded for one seat. On 29- and 42-seat counts it is reassigned from the
     * tapped seat's getSeatFare before use, so afterwards it holds the most recently parsed seat
     * fare.
     */
    private int Fare;
    /**
     * Fare charged instead of Fare for seat "2" when the seat count is 5. That seat adds nothing
     * to discountedPrice and refunds nothing from it.
     */
    private final int Fare_YY;
    BusSchedule _Selected_Bus;
    /**
     * Default bus type name, replaced in the constructor when the bus reports a non-empty one.
     * Only the case-insensitive value "DG-45" changes behaviour: with a 45-seat count, taps then
     * go to performLogicDG45.
     */
    private String busName = "D-45";
    /**
     * Running sum of discountedFare per pick, sent next to price on every update. Unlike price, no
     * path sets it back to 0 when the selection becomes empty.
     */
    private int discountedPrice = 0;
    int value = 0;
    /**
     * Result slot for check_previous_position_if, check_previous_position_else,
     * check_next_position_if and check_next_position_else. It is true when the checked neighbour
     * is a booked female. Callers test it straight after the call, so a check must run right
     * before the branch that reads it.
     */
    private Boolean Is_Male_Female = false;
    /**
     * The user's current picks. Each Seat_Info holds the seat number as text, a gender "M" or "F"
     * and a validity flag. place_male_on_desired_position, place_female_on_desired_position and
     * staff_Seat append entries; the release paths remove the first entry whose number matches.
     * One false flag blocks further male picks and checkout.
     */
    private final ArrayList<Seat_Info> save_Seat_Info = new ArrayList<>();

    /**
     * Discount per picked seat. It stays 0 unless the bus has IS_DYN_DISCOUNT set, in which case
     * discountedPrice also stays 0 whatever is picked.
     */
    private int discountedFare = 0;

    /**
     * Stores the layout inputs and derives the discount and bus name. The String argument after
     * the seat count is not kept in any field.
     */
    public Bus_Ticket_Adapter(Context context, ArrayList<Buy_Ticket> _bus_Ticket, int staff_seat, int _bustype_Seats, String unused, int fare, BusSchedule selectedBus, int Fare_YY, String staffGender) {
        this.context = context;
        this.singleRow = R.layout.each_seat_item;
        this._Bus_Ticket = _bus_Ticket;
        this.staff_seat = staff_seat;
        this._Bustype_Seats = _bustype_Seats;
        this.staffGender = staffGender;
        this._Selected_Bus = selectedBus;
        this.click_buy_listener = (Click_Buy_Listener) context;
        this.Fare = fare;
        this.Fare_YY = Fare_YY;

        // The discount is read only when the flag is set. Otherwise discountedFare keeps its
        // initial 0.
        if (selectedBus.isSetIS_DYN_DISCOUNT()) {
            discountedFare = _Selected_Bus.getDynDiscountAmount();
        }
        Log.e("Disocunted Fare", "" + discountedFare);

        Log.e("Daewoo Express App", "save_Seat_Info cleared");
        save_Seat_Info.clear();
        // busName stays "D-45" when the type name is empty. DG-45 routing therefore needs the bus
        // to report that exact name.
        if (selectedBus != null) {
            if (!StringUtils.isEmpty(selectedBus.getBUSTYPE_NAME())) {
                busName = selectedBus.getBUSTYPE_NAME();
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The listeners below capture this entry. Their tap guard tests the seat that was bound,
        // while the action itself uses the view id.
        final Buy_Ticket seat = _Bus_Ticket.get(position);

        // findViewById runs only for a fresh view. The holder is kept in the view tag so that
        // recycled cells skip the lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(singleRow, parent, false);
            holder = new ViewHolder();
            holder._Seat_Image = convertView.findViewById(R.id.item_image);
            holder._Seat_Number = convertView.findViewById(R.id.seat_Number);
            holder._Staff_Seat = convertView.findViewById(R.id.seat_reserved);
            holder._Seat_Layout = convertView.findViewById(R.id.RL);
            holder._Seat_Image_Cab = convertView.findViewById(R.id.item_image_cab);
            holder._Seat_Number_Cab = convertView.findViewById(R.id.seat_Number_cab);
            holder._Staff_Seat_Cab = convertView.findViewById(R.id.seat_reserved_cab);
            holder._Seat_Layout_Cab = convertView.findViewById(R.id.RLL);
            holder.txtSeatBerth = convertView.findViewById(R.id.txtSeatBerth);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position becomes the view id, and the handlers pass vv.getId() as the list index.
        // Example: tapping the cell at position 12 runs the logic with id 12, which is the same
        // index used for _Bus_Ticket.get(12).
        holder._Seat_Image.setId(position);
        holder._Seat_Number.setId(position);
        // The handlers read this label back as seat_no. The printed seat number, not the position,
        // decides which switch case applies and which Seat_Info entry is matched.
        holder._Seat_Number.setText("" + seat.get_Seat_Number());

        int id;
        // The 5-seater uses the cab layout: the RLL block is shown and RL is hidden. Its cab image
        // and number views get the same position id, so either view resolves to the same list
        // entry.
        if (_Bustype_Seats == 5) {
            holder._Seat_Layout_Cab.setVisibility(View.VISIBLE);
            holder._Seat_Layout.setVisibility(View.GONE);
            holder._Seat_Image_Cab.setId(position);
            holder._Seat_Number_Cab.setId(position);
            holder._Seat_Number_Cab.setText("" + seat.get_Seat_Number());
            id = holder._Seat_Image_Cab.getId();
        } else {
            // For every non-cab layout the image id is the position, so id equals position on both
            // branches.
            id = holder._Seat_Image.getId();
        }

        // The 41-seat check is a separate if. Since 41 matches none of the else-if branches that
        // follow, only this hide method runs for it.
        if (_Bustype_Seats == 41) {
            hide_seats_in_middle_column_For_41_Seater_Bus(id, convertView);
        }

        // Each hide method sets the whole row view either VISIBLE or GONE from the position alone.
        // Because rows are recycled, both outcomes must be written on every bind, or a reused gap
        // row would stay hidden at a seat position.
        if (_Bustype_Seats == 42) {
            hide_seats_in_middle_column_For_42_Seater_Bus(id, convertView);
        } else if (_Bustype_Seats == 40) {
            hide_seats_in_middle_column_For_40_Seater_Bus(id, convertView);
        } else if (_Bustype_Seats == 45) {
            hide_seats_in_middle_column_for_45_Seater_Bus(id, convertView);
        } else if (_Bustype_Seats == 49) {
            hide_seats_in_middle_column_for_49_Seater_Bus(id, convertView);
        } else if (_Bustype_Seats == 23) {
            hide_seats_in_middle_column_for_23_Seater_Bus(id, convertView);
        } else if (_Bustype_Seats == 37) {
            hide_seats_in_middle_column_For_37_Seater_Bus(id, convertView);
        } else if (_Bustype_Seats == 31) {
            hide_seats_in_middle_column_For_31_Seater_Bus(id, convertView);
        } else if (_Bustype_Seats == 30) {
            hide_seats_in_middle_column_For_30_Seater_Bus(id, convertView);
        } else if (_Bustype_Seats == 34) {
            hide_seats_in_middle_column_For_34_Seater_Bus(id, convertView);
        } else if (_Bustype_Seats == 33) {
            hide_seats_in_middle_column_For_33_Seater_Bus(id, convertView);
        } else if (_Bustype_Seats == 22) {
            hide_seats_in_middle_column_For_22_Seater_Bus(id, convertView);
        } else if (_Bustype_Seats == 5) {
            hide_seats_in_middle_column_For_5_Seater_Bus(id, convertView);
        } else if (_Bustype_Seats == 29) {
            hide_seats_in_middle_column_For_29_Seater_Bus(id, convertView);
        } else if (_Bustype_Seats == 15) {
            hide_seats_in_middle_column_For_15_Seater_Bus(id, convertView);
        } else if (_Bustype_Seats == 8) {
            hide_seats_in_middle_column_For_8_Seater_Bus(id, convertView);
        }

        // The staff seat gets the staff overlay, and this takes precedence over the gender images.
        // The overlay is hidden first, since the row may have shown the staff seat before.
        holder._Staff_Seat.setVisibility(View.GONE);
        holder._Staff_Seat_Cab.setVisibility(View.GONE);
        // id equals the position on both layouts, so this reads the same entry as seat.
        if (_Bus_Ticket.get(id).get_Seat_Number() == staff_seat) {
            if (_Bustype_Seats == 5) {
                holder._Staff_Seat_Cab.setImageResource(R.drawable.staff_c);
                holder._Staff_Seat_Cab.setVisibility(View.VISIBLE);
            } else {
                holder._Staff_Seat.setImageResource(R.drawable.staff_c);
                holder._Staff_Seat.setVisibility(View.VISIBLE);
            }
        }


        else if (seat.get_Gender_Number() == 0) {
            holder._Seat_Image.setImageResource(R.drawable.opnseats);
            if (_Bustype_Seats == 5) {
                holder._Seat_Image_Cab.setImageResource(R.drawable.opnseats);

            }
        } else if (seat.get_Gender_Number() == 1) {
            // For states 1 and 2, Is_Updated 1 marks a seat picked in this session and gets the
            // open-style icon. Is_Updated 0 gets the taken icon of a booked passenger. Example:
            // gender 1 with Is_Updated 0 shows takenm_c.
            if (seat.get_Is_Updated() == 1) {
                holder._Seat_Image.setImageResource(R.drawable.openmm);
                if (_Bustype_Seats == 5) {
                    holder._Seat_Image_Cab.setImageResource(R.drawable.openmm);
                }
            } else {
                holder._Seat_Image.setImageResource(R.drawable.takenm_c);
                if (_Bustype_Seats == 5) {
                    holder._Seat_Image_Cab.setImageResource(R.drawable.takenm_c);
                }
            }
        } else if (seat.get_Gender_Number() == 2) {
            {
                if (seat.get_Is_Updated() == 1) {
                    holder._Seat_Image.setImageResource(R.drawable.openff);
                    if (_Bustype_Seats == 5) {
                        holder._Seat_Image_Cab.setImageResource(R.drawable.openff);
                    }
                } else {
                    holder._Seat_Image.setImageResource(R.drawable.takenf_c);
                    if (_Bustype_Seats == 5) {
                        holder._Seat_Image_Cab.setImageResource(R.drawable.takenf_c);
                    }
                }
            }
        } else if (seat.get_Gender_Number() == 5) {
            // State 5 only changes the icon. Whether the seat can be tapped is decided by the
            // SEATS and SEATQUOTA_SEAT guard in the listeners.
            holder._Seat_Image.setImageResource(R.drawable.resrve);
            if (_Bustype_Seats == 5) {
                holder._Seat_Image_Cab.setImageResource(R.drawable.resrve);
            }
        }

        // set on click listener for every imageview to set icons
        holder._Seat_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv) {
                // Taps are ignored on seats whose SEATS is "M" or "F", on the staff seat, and on
                // quota seats (SEATQUOTA_SEAT "1"). The guard reads seat captured at bind time,
                // and the action uses vv.getId(). Both refer to the same position because of the
                // setId calls above.
                if (!seat.getSEATS().equals("M") && !seat.getSEATS().equals("F") && seat.get_Seat_Number() != staff_seat && !seat.getSEATQUOTA_SEAT().equals("1")) {
                    // Routing by seat count. The 29, 15 and 8, 22 and 23, DG-45, 49, 42 and 33
                    // handlers cycle the seat with no neighbour lookup. Every other count uses
                    // perform_logic_on_click and afterwards marks the entry Is_Updated 1.
                    if (_Bustype_Seats == 29) {
                        performLogicFor29(vv.getId(), holder);
                    } else if (_Bustype_Seats == 15 || _Bustype_Seats == 8) {
                        performLogicFor15(vv.getId(), holder);
                    } else if (_Bustype_Seats == 23 || _Bustype_Seats == 22) {
                        performLogicFor22And23(vv.getId(), holder);
                    } else if (_Bustype_Seats == 45 && busName.equalsIgnoreCase("DG-45")) {
                        performLogicDG45(vv.getId(), holder);
                    } else if (_Bustype_Seats == 49) {
                        performLogicForBus49(vv.getId(), holder);
                    } else if (_Bustype_Seats == 42) {
                        performLogicForBus49(vv.getId(), holder);
                    } else if (_Bustype_Seats == 33) {
                        performLogicForBus49(vv.getId(), holder);
                    } else {
                        perform_logic_on_click(vv.getId(), holder);
                        // Setting Is_Updated after the logic lets the neighbour checks inside it
                        // still see the old value. From then on this seat counts as the user's own
                        // pick and never triggers a warning for a neighbour, even after it is
                        // released, since code here only ever sets the value to 1.
                        _Bus_Ticket.get(vv.getId()).set_Is_Updated(1);
                    }
                }
            }
        });


        // Same guard and routing as the image listener, so a tap on the number label behaves
        // exactly like a tap on the icon.
        holder._Seat_Number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv) {
                if (!seat.getSEATS().equals("M") && !seat.getSEATS().equals("F") && seat.get_Seat_Number() != staff_seat && !seat.getSEATQUOTA_SEAT().equals("1")) {
                    if (_Bustype_Seats == 29) {
                        performLogicFor29(vv.getId(), holder);
                    } else if (_Bustype_Seats == 15 || _Bustype_Seats == 8) {
                        performLogicFor15(vv.getId(), holder);
                    } else if (_Bustype_Seats == 23 || _Bustype_Seats == 22) {
                        performLogicFor22And23(vv.getId(), holder);
                    } else if (_Bustype_Seats == 45 && busName.equalsIgnoreCase("DG-45")) {
                        performLogicDG45(vv.getId(), holder);
                    } else if (_Bustype_Seats == 49) {
                        performLogicForBus49(vv.getId(), holder);
                    } else if (_Bustype_Seats == 42) {
                        performLogicForBus49(vv.getId(), holder);
                    } else if (_Bustype_Seats == 33) {
                        performLogicForBus49(vv.getId(), holder);
                    } else {
                        perform_logic_on_click(vv.getId(), holder);
                        _Bus_Ticket.get(vv.getId()).set_Is_Updated(1);
                    }
                }
            }
        });


        // The cab listeners skip the seat-count routing and always use perform_logic_on_click,
        // then mark the entry Is_Updated 1. They are attached to the cab views that getView shows
        // for the 5-seat count.
        holder._Seat_Image_Cab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv) {
                if (!seat.getSEATS().equals("M") && !seat.getSEATS().equals("F") && seat.get_Seat_Number() != staff_seat && !seat.getSEATQUOTA_SEAT().equals("1")) {
                    perform_logic_on_click(vv.getId(), holder);
                    _Bus_Ticket.get(vv.getId()).set_Is_Updated(1);
                }
            }
        });


        // The cab number label gets the same handling as the cab icon, using the id set from the
        // position.
        holder._Seat_Number_Cab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv) {
                if (!seat.getSEATS().equals("M") && !seat.getSEATS().equals("F") && seat.get_Seat_Number() != staff_seat && !seat.getSEATQUOTA_SEAT().equals("1")) {
                    perform_logic_on_click(vv.getId(), holder);
                    _Bus_Ticket.get(vv.getId()).set_Is_Updated(1);
                }
            }
        });

        // Only the 29-seat layout shows a berth label. Other counts hide the label and clear its
        // text, so a recycled cell cannot show an old berth.
        if (_Bustype_Seats == 29) {
            holder.txtSeatBerth.setVisibility(View.VISIBLE);
            holder.txtSeatBerth.setText(seat.getSeatBerth() + "");
        } else {
            holder.txtSeatBerth.setVisibility(View.GONE);
            holder.txtSeatBerth.setText("");
        }

        return convertView;
    }

    /**
     * Open-male-female-open cycle for the 29-seat count, with no neighbour lookups. Each seat
     * carries its own fare: both the male placement and the release parse getSeatFare into Fare.
     * Example: picking seats with fares "1200" and "1500" gives price 2700, and releasing the 1500
     * seat leaves 1200.
     */
    void performLogicFor29(int id, final ViewHolder holder) {
        int gender = _Bus_Ticket.get(id).get_Gender_Number();
        String seat_no;

        // The seat label comes from the cab view only on a 5-seat count. Otherwise the normal
        // number view supplies seat_no.
        if (_Bustype_Seats == 5) {
            seat_no = holder._Seat_Number_Cab.getText().toString();
        } else {
            seat_no = holder._Seat_Number.getText().toString();
        }

        if (gender == 0) {
            // false is passed, but place_male_on_desired_position forces validity to true for a
            // 29-seat count, so this pick can never block checkout.
            place_male_on_desired_position(holder, id, seat_no, false);
        } else if (gender == 1) {
            // Only the normal icon changes here. The "M" entry created on the first tap is
            // rewritten to "F" by place_female_on_desired_position, which leaves the totals alone
            // because the seat was already charged.
            holder._Seat_Image.setImageResource(R.drawable.openff);
            _Bus_Ticket.get(id).set_Gender_Number(2);

            //place Female into the array
            place_female_on_desired_position(seat_no);
        } else if (gender == 2) {
            holder._Seat_Image.setImageResource(R.drawable.opnseats);
            // Scans for the first entry with this label, removes it and refunds its fare. If
            // nothing matches, the totals stay the same, but the listener is still called and the
            // seat still returns to state 0.
            for (int i = 0; i < save_Seat_Info.size(); i++) {
                if (save_Seat_Info.get(i).get_Seat_Number().equals(seat_no)) {
                    save_Seat_Info.remove(i);
                    if (_Bustype_Seats == 5 && seat_no.equals("2")) {
                        price = price - Fare_YY;
                    }
                    else if(_Bustype_Seats == 29) {
                        // Re-parses this seat's fare so the refund equals what
                        // place_male_on_desired_position charged for it. A non-numeric fare text
                        // throws NumberFormatException after the entry was already removed.
                        Fare = Integer.parseInt(_Bus_Ticket.get(id).getSeatFare());
                        price = price - Fare;
                        discountedPrice = discountedPrice - discountedFare;
                    }
                    else {
                        price = price - Fare;
                        discountedPrice = discountedPrice - discountedFare;
                    }
                    break;
                }
            }
            // The listener gets the totals before any reset. When the last pick is gone it still
            // receives the computed value, and only the next pick starts from 0.
            click_buy_listener.set_price("" + price, discountedPrice);
            if (save_Seat_Info.size() == 0) {
                price = 0;
            }
            _Bus_Ticket.get(id).set_Gender_Number(0);
        }

    }

    /**
     * Shared by the 15- and 8-seat counts: the same three-state cycle with no neighbour lookups
     * and one flat Fare. Male picks are always valid here, because true is passed in and the
     * 15-seat count forces it again inside the placement.
     */
    void performLogicFor15(int id, final ViewHolder holder) {
        int gender = _Bus_Ticket.get(id).get_Gender_Number();
        String seat_no;

        if (_Bustype_Seats == 5) {
            seat_no = holder._Seat_Number_Cab.getText().toString();
        } else {
            seat_no = holder._Seat_Number.getText().toString();
        }

        if (gender == 0) {
            // true makes the new male entry valid at once. No neighbour position is consulted for
            // these small layouts.
            place_male_on_desired_position(holder, id, seat_no, true);
        } else if (gender == 1) {
            holder._Seat_Image.setImageResource(R.drawable.openff);
            _Bus_Ticket.get(id).set_Gender_Number(2);

            //place Female into the array
            place_female_on_desired_position(seat_no);
        } else if (gender == 2) {
            holder._Seat_Image.setImageResource(R.drawable.opnseats);
            for (int i = 0; i < save_Seat_Info.size(); i++) {
                if (save_Seat_Info.get(i).get_Seat_Number().equals(seat_no)) {
                    save_Seat_Info.remove(i);
                    if (_Bustype_Seats == 5 && seat_no.equals("2")) {
                        price = price - Fare_YY;
                    } else {
                        // Example: with Fare 800 and discountedFare 100, releasing one of three
                        // picks moves price from 2400 to 1600 and discountedPrice from 300 to 200.
                        price = price - Fare;
                        discountedPrice = discountedPrice - discountedFare;
                    }
                    break;
                }
            }
            click_buy_listener.set_price("" + price, discountedPrice);
            // Once the list is empty, price restarts from 0 for the next pick, while
            // discountedPrice keeps whatever the subtractions left.
            if (save_Seat_Info.size() == 0) {
                price = 0;
            }
            _Bus_Ticket.get(id).set_Gender_Number(0);
        }


    }

    /**
     * Cycle for the 22- and 23-seat counts, the same as performLogicFor15 but with seat_no always
     * taken from the normal number view. Its release path leaves price as computed even when the
     * list becomes empty.
     */
    void performLogicFor22And23(int id, final ViewHolder holder) {
        int gender = _Bus_Ticket.get(id).get_Gender_Number();
        String seat_no = holder._Seat_Number.getText().toString();


        if (gender == 0) {
            // Every male pick on these layouts is stored valid with no neighbour lookup, so picks
            // made through this handler never block later picks.
            place_male_on_desired_position(holder, id, seat_no, true);
        } else if (gender == 1) {
            holder._Seat_Image.setImageResource(R.drawable.openff);
            _Bus_Ticket.get(id).set_Gender_Number(2);

            //place Female into the array
            place_female_on_desired_position(seat_no);
        } else if (gender == 2) {
            // Release refunds Fare and discountedFare. The listener is told the new total.
            holder._Seat_Image.setImageResource(R.drawable.opnseats);
            for (int i = 0; i < save_Seat_Info.size(); i++) {
                if (save_Seat_Info.get(i).get_Seat_Number().equals(seat_no)) {
                    save_Seat_Info.remove(i);
                    if (_Bustype_Seats == 5 && seat_no.equals("2")) {
                        price = price - Fare_YY;
                    } else {
                        price = price - Fare;
                        discountedPrice = discountedPrice - discountedFare;
                    }
                    break;
                }
            }
            // Sent after the removal attempt, whether or not an entry with this label was found.
            click_buy_listener.set_price("" + price, discountedPrice);
            _Bus_Ticket.get(id).set_Gender_Number(0);
        }
    }

    /**
     * Used only when the count is 45 and the bus type name is DG-45. Seats cycle without the
     * neighbour checks that other 45-seat buses get in perform_logic_on_click.
     */
    void performLogicDG45(int id, final ViewHolder holder) {
        int gender = _Bus_Ticket.get(id).get_Gender_Number();
        String seat_no = holder._Seat_Number.getText().toString();

        if (gender == 0) {
            // The male pick is valid at once. A DG-45 seat next to a booked female is not flagged.
            place_male_on_desired_position(holder, id, seat_no, true);
        } else if (gender == 1) {
            holder._Seat_Image.setImageResource(R.drawable.openff);
            _Bus_Ticket.get(id).set_Gender_Number(2);
            //place Female into the array
            place_female_on_desired_position(seat_no);
        } else if (gender == 2) {
            holder._Seat_Image.setImageResource(R.drawable.opnseats);
            for (int i = 0; i < save_Seat_Info.size(); i++) {
                if (save_Seat_Info.get(i).get_Seat_Number().equals(seat_no)) {
                    save_Seat_Info.remove(i);
                    if (_Bustype_Seats == 5 && seat_no.equals("2")) {
                        price = price - Fare_YY;
                    } else {
                        price = price - Fare;
                        discountedPrice = discountedPrice - discountedFare;
                    }
                    break;
                }
            }
            click_buy_listener.set_price("" + price, discountedPrice);
            _Bus_Ticket.get(id).set_Gender_Number(0);
        }
    }

    /**
     * Shared by the 49-, 42- and 33-seat counts. Only 42 prices per seat: its release re-reads
     * getSeatFare just as the placement did, while 49 and 33 use the constructor fare.
     */
    void performLogicForBus49(int id, final ViewHolder holder) {
        int gender = _Bus_Ticket.get(id).get_Gender_Number();
        String seat_no = holder._Seat_Number.getText().toString();

        if (gender == 0) {
            place_male_on_desired_position(holder, id, seat_no, true);
        } else if (gender == 1) {
            holder._Seat_Image.setImageResource(R.drawable.openff);
            _Bus_Ticket.get(id).set_Gender_Number(2);
            //place Female into the array
            place_female_on_desired_position(seat_no);
        } else if (gender == 2) {
            holder._Seat_Image.setImageResource(R.drawable.opnseats);
            for (int i = 0; i < save_Seat_Info.size(); i++) {
                if (save_Seat_Info.get(i).get_Seat_Number().equals(seat_no)) {
                    save_Seat_Info.remove(i);
                    if (_Bustype_Seats == 5 && seat_no.equals("2")) {
                        price = price - Fare_YY;
                    } else if(_Bustype_Seats == 42) {
                        // Example: a 42-seat pick of a seat whose fare text is "1800" added 1800.
                        // Releasing it parses 1800 again and subtracts it, so the totals return to
                        // their earlier values.
                        Fare = Integer.parseInt(_Bus_Ticket.get(id).getSeatFare());
                        price = price - Fare;
                        discountedPrice = discountedPrice - discountedFare;
                    } else {
                        price = price - Fare;
                        discountedPrice = discountedPrice - discountedFare;
                    }
                    break;
                }
            }
            click_buy_listener.set_price("" + price, discountedPrice);
            _Bus_Ticket.get(id).set_Gender_Number(0);
        }
    }

    /**
     * Neighbour-aware version of the seat cycle, used for the default layouts and for all cab
     * taps. A male pick compares with the position before or after, chosen by seat-number parity
     * and per-layout exceptions. A booked female there (gender 2, Is_Updated 0) brings a warning
     * and an invalid entry. A female pick looks for a booked male and asks for confirmation. The
     * _if helpers run when picks exist, the _else helpers when none do.
     */
    private void perform_logic_on_click(int id, final ViewHolder holder) {
        int gender = _Bus_Ticket.get(id).get_Gender_Number();
        int backId = id - 1;
        int nextId = id + 1;
        // With the clamp, the seat at position 0 is compared with its own entry. That entry is
        // still 0 during the check, so it cannot cause a warning.
        if (backId < 0) {
            backId = 0;
        }
        String seat_no;

        // On the cab layout the label lives in the cab number view, which getView fills from the
        // same seat number.
        if (_Bustype_Seats == 5) {
            seat_no = holder._Seat_Number_Cab.getText().toString();
        } else {
            seat_no = holder._Seat_Number.getText().toString();
        }

        // State 0 is open, so this branch creates a male pick. It then splits on whether picks
        // already exist and whether any of them is invalid.
        if (gender == 0) {
            // With earlier picks, a new male pick is allowed only when none of them is invalid.
            // Otherwise the refusal dialog at the end of this branch runs and nothing changes.
            if (save_Seat_Info.size() > 0) {
                if (is_False_In_ArrayList() == 0) {
                    boolean isAlreadyPicked = false;
                    // isAlreadyPicked only selects which of the two parity blocks runs. Both blocks
                    // still add a new entry for the seat.
                    for (int i = 0; i < save_Seat_Info.size(); i++) {
                        if (save_Seat_Info.get(i).get_Seat_Number().equals(seat_no)) {
                            isAlreadyPicked = true;
                            break;
                        }
                    }

                    // Seat-number parity picks the neighbour. Even seats normally compare with the
                    // previous position and odd seats with the next, so an odd seat and the even
                    // seat after it check each other. The switch cases list the seats whose rule
                    // differs for a layout.
                    if (!isAlreadyPicked) {
                        if (_Bus_Ticket.get(id).get_Seat_Number() % 2 == 0) {
                            // On the 45-seat count, seats 42 and 44 compare with both neighbours.
                            // The previous side is checked first, and the next side only when the
                            // previous one is clear. Other even seats compare with the previous
                            // position alone.
                            if (_Bustype_Seats == 45) {
                                switch (seat_no) {
                                    case "42": {
                                        // On a conflict check_previous_position_if has already
                                        // shown the warning and set the male icon, so only the
                                        // invalid entry remains to add. Example: the position
                                        // before seat 42 holds gender 2 with Is_Updated 0, and
                                        // seat 42 is stored as "M" with validity false.
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                // Neither side holds a booked female, so the pick is
                                                // stored valid and the fare added.
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    // Seat 44 follows the same two-sided rule as seat 42, previous
                                    // side first.
                                    case "44": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    // check_previous_position_for_if both tests and places the
                                    // male in one call, valid or invalid.
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 41) {
                                switch (seat_no) {
                                    case "38": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    // Seat 40 repeats the two-sided check of seat 38 with the same
                                    // plus-one and minus-one offsets.
                                    case "40": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 40) {
                                switch (seat_no) {
                                    case "38": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            // Example: seat 38 at position p is compared with p -
                                            // 1 first and then with p + 2, reaching past p + 1.
                                            check_next_position_if(id, nextId + 1, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 37) {
                                switch (seat_no) {
                                    case "34": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    // Seat 36 mirrors seat 34: previous side first, next side only
                                    // if the previous one is clear.
                                    case "36": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 33) {
                                switch (seat_no) {
                                    case "30": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    case "32": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 31) {
                                switch (seat_no) {
                                    case "30": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 30) {
                                // Even seats 24, 18, 12 and 6 are added valid with no lookup at
                                // all. Even seats not listed (2, 8, 14, 20, 26, 30) fall back to
                                // the previous-position check.
                                switch (seat_no) {
                                    case "28": {
                                        // Seats 4, 10, 16, 22 and 28 on the 30-seater check only
                                        // the next neighbour, despite being even; seat 28
                                        // looks two positions ahead, past the hidden cell.
                                        check_next_position_if(id, nextId + 1, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            place_male_on_desired_position(holder, id, seat_no, true);
                                        }
                                        break;
                                    }
                                    case "24": {
                                        // Seat 24 goes straight to a valid male pick: no dialog
                                        // and no neighbour read.
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "22": {
                                        // Seat 22 checks only the next position. A booked female
                                        // there makes the pick invalid, and nothing else can.
                                        check_next_position_if(id, nextId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            place_male_on_desired_position(holder, id, seat_no, true);
                                        }
                                        break;
                                    }
                                    case "18": {
                                        // Seat 18 has no partner in this table and is placed valid
                                        // at once.
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "16": {
                                        // Seat 16 follows seat 22's rule: next position only,
                                        // invalid on a booked female.
                                        check_next_position_if(id, nextId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            place_male_on_desired_position(holder, id, seat_no, true);
                                        }
                                        break;
                                    }
                                    case "12": {
                                        // Seat 12 is placed valid with no lookup, like 6, 18 and
                                        // 24.
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "10": {
                                        // Seat 10 checks the next position only, the same pattern
                                        // as 4, 16 and 22.
                                        check_next_position_if(id, nextId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            place_male_on_desired_position(holder, id, seat_no, true);
                                        }
                                        break;
                                    }
                                    case "6": {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "4": {
                                        // Seat 4 is the first of the next-only seats on this
                                        // layout.
                                        check_next_position_if(id, nextId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            place_male_on_desired_position(holder, id, seat_no, true);
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 34) {
                                switch (seat_no) {
                                    case "34": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "32": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 5) {
                                switch (seat_no) {
                                    case "4": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else {
                                check_previous_position_for_if(id, backId, seat_no, holder);
                            }
                        } else {
                            // Odd seats on the 45-seat count: 45 looks back, 43 checks both sides,
                            // 1 follows the staff rule, and all others look at the next position.
                            if (_Bustype_Seats == 45) {
                                switch (seat_no) {
                                    case "45": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "1": {
                                        // With the staff seat at 2, seat 1 is its neighbour.
                                        // staff_Seat adds seat 1 with the staff gender, always
                                        // valid, and skips every neighbour check.
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            // Without a staff seat at 2, seat 1 is treated like
                                            // any other odd seat and compares with the next
                                            // position.
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    case "43": {
                                        // Seat 43 checks both sides, previous first. A booked
                                        // female on either side makes the pick invalid.
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 41) {
                                switch (seat_no) {
                                    case "41": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    case "39": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 40) {
                                switch (seat_no) {
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    case "39": {
                                        // Example: seat 39 at position q is compared with q - 2
                                        // first, then with q + 1.
                                        check_previous_position_if(id, backId - 1, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 37) {
                                switch (seat_no) {
                                    case "37": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    case "35": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 33) {
                                switch (seat_no) {
                                    case "33": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    case "31": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 31) {
                                switch (seat_no) {
                                    case "31": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    case "29": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 30) {
                                switch (seat_no) {
                                    case "29": {
                                        check_previous_position_if(id, backId - 1, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    case "27": {
                                        // Seat 27 is placed valid with no neighbour read, like 9,
                                        // 15 and 21.
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "23": {
                                        // Seat 23 looks back one position, the partner of seat
                                        // 22's forward check.
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "21": {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "17": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "15": {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "11": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "9": {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "5": {
                                        // Seat 5 looks back, pairing with seat 4, which looks
                                        // forward.
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 34) {
                                switch (seat_no) {
                                    // Seat 33 on the 34-seater checks both neighbours.
                                    case "33": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    // Seat 1 on the 34-seat count takes the staff gender when the
                                    // staff seat is 2. Otherwise it looks at the next position.
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 5) {
                                switch (seat_no) {
                                    case "5": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else {
                                check_next_position_for_if(id, nextId, seat_no, holder);
                            }
                        }
                    } else {
                        // seat is already in the selection list
                        if (_Bus_Ticket.get(id).get_Seat_Number() % 2 == 0) {
                            // The 29-seat count adds nothing for an even seat in this branch. An
                            // odd 29-seat label falls through to the forward check below.
                            if (_Bustype_Seats == 29) {
                                //do nothing
                            } else if (_Bustype_Seats == 45) {
                                // Seats 42 and 44 again check both sides. Each outcome appends
                                // another Seat_Info entry even though one with this seat number
                                // already exists.
                                switch (seat_no) {
                                    case "42": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    case "44": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 41) {
                                // Same per-seat rules for the 41-seat count as in the
                                // not-yet-picked branch: 38 and 40 two-sided, others looking back.
                                switch (seat_no) {
                                    case "38": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    case "40": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 40) {
                                switch (seat_no) {
                                    case "38": {
                                        // nextIdForDlux is the same two-step forward reach that
                                        // seat 38 uses in the not-yet-picked branch.
                                        int nextIdForDlux = nextId + 1;
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextIdForDlux, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 37) {
                                // The 37-seat even rules repeat here: 34 and 36 two-sided, the
                                // rest looking back.
                                switch (seat_no) {
                                    case "34": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    case "36": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 33) {
                                // The 33-seat even rules repeat: 30 and 32 two-sided, others
                                // looking back.
                                switch (seat_no) {
                                    case "30": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    case "32": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 31) {
                                // The 31-seat even rules repeat: only seat 30 checks both sides.
                                switch (seat_no) {
                                    case "30": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 30) {
                                // The 30-seat even table repeats. 28 reaches two ahead; 22, 16, 10
                                // and 4 look one ahead; 24, 18, 12 and 6 skip the lookup.
                                switch (seat_no) {
                                    case "28": {
                                        check_next_position_if(id, nextId + 1, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            place_male_on_desired_position(holder, id, seat_no, true);
                                        }
                                        break;
                                    }
                                    case "24": {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "22": {
                                        check_next_position_if(id, nextId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            place_male_on_desired_position(holder, id, seat_no, true);
                                        }
                                        break;
                                    }
                                    case "18": {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "16": {
                                        check_next_position_if(id, nextId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            place_male_on_desired_position(holder, id, seat_no, true);
                                        }
                                        break;
                                    }
                                    case "12": {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "10": {
                                        check_next_position_if(id, nextId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            place_male_on_desired_position(holder, id, seat_no, true);
                                        }
                                        break;
                                    }
                                    case "6": {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "4": {
                                        check_next_position_if(id, nextId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            place_male_on_desired_position(holder, id, seat_no, true);
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 34) {
                                // Seat 34 and the default share the previous-position check. Seat
                                // 32 checks both sides.
                                switch (seat_no) {
                                    case "34": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "32": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 5) {
                                // Seat 4 on the 5-seat count checks both sides, with icon changes
                                // on the cab image.
                                switch (seat_no) {
                                    case "4": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else {
                                check_previous_position_for_if(id, backId, seat_no, holder);
                            }
                        } else {
                            // Odd-seat rules for picks whose label is already listed mirror the
                            // odd table above: last seat back, two-sided seats, the staff rule for
                            // seat 1, forward otherwise.
                            if (_Bustype_Seats == 45) {
                                switch (seat_no) {
                                    case "45": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    case "43": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 41) {
                                switch (seat_no) {
                                    case "41": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    case "39": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 40) {
                                switch (seat_no) {
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    case "39": {
                                        // Seat 39 on the 40-seat count again reaches two positions
                                        // back before its forward check.
                                        check_previous_position_if(id, backId - 1, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 37) {
                                switch (seat_no) {
                                    case "37": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    case "35": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 33) {
                                switch (seat_no) {
                                    case "33": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    case "31": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 31) {
                                switch (seat_no) {
                                    case "31": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    case "29": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 30) {
                                switch (seat_no) {
                                    // Seat 29 on the 30-seat count uses the two-back reach here as
                                    // well.
                                    case "29": {
                                        check_previous_position_if(id, backId - 1, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    case "27": {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "23": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "21": {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "17": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "15": {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "11": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "9": {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                        break;
                                    }
                                    case "5": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 34) {
                                switch (seat_no) {
                                    // Seat 33 on the 34-seat count checks both neighbours in this
                                    // branch too.
                                    case "33": {
                                        check_previous_position_if(id, backId, holder);
                                        if (Is_Male_Female) {
                                            place_male_on_desired_position(holder, id, seat_no, false);
                                        } else {
                                            check_next_position_if(id, nextId, holder);
                                            if (Is_Male_Female) {
                                                place_male_on_desired_position(holder, id, seat_no, false);
                                            } else {
                                                place_male_on_desired_position(holder, id, seat_no, true);
                                            }
                                        }
                                        break;
                                    }
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else if (_Bustype_Seats == 5) {
                                switch (seat_no) {
                                    case "5": {
                                        check_previous_position_for_if(id, backId, seat_no, holder);
                                        break;
                                    }
                                    case "1": {
                                        if(staff_seat == 2) {
                                            staff_Seat(holder, id, seat_no);
                                        }
                                        else {
                                            check_next_position_for_if(id, nextId, seat_no, holder);
                                        }
                                        break;
                                    }
                                    default: {
                                        check_next_position_for_if(id, nextId, seat_no, holder);
                                        break;
                                    }
                                }
                            } else {
                                // Counts without their own table, 29 among them, look forward for
                                // odd seats in this branch.
                                check_next_position_for_if(id, nextId, seat_no, holder);
                            }
                        }
                    }

                } else {
                    // Refusal path: an invalid pick in the list blocks every new male pick.
                    // Tapping the invalid seat again turns it female and valid, which lifts the
                    // block.
                    Utils._Show_Ok_Dialog(context, context.getResources().getString(R.string.warning), context.getResources().getString(R.string.male_canot_sit_with_female));
                }
            } else {
                // First pick of the selection. The male icon is set before any check, and
                // place_male_on_desired_position sets the same icon again once it adds the entry.
                if (_Bustype_Seats == 5) {
                    holder._Seat_Image_Cab.setImageResource(R.drawable.openmm);
                } else {
                    holder._Seat_Image.setImageResource(R.drawable.openmm);
                }
                // The _else helpers used from here write the seat's gender number and the shared
                // flag but no icon.
                if (_Bus_Ticket.get(id).get_Seat_Number() % 2 == 0) {
                    if (_Bustype_Seats == 45) {
                        switch (seat_no) {
                            case "42": {
                                // check_previous_position_else only reports through Is_Male_Female
                                // and the gender number. The placement below decides validity from
                                // that flag.
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        // No booked female on either side of seat 42, so the first
                                        // pick is stored valid.
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            case "44": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            default: {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 41) {
                        // The 41-seat even rules for a first pick: seats 38 and 40 are two-sided,
                        // and others look back.
                        switch (seat_no) {
                            case "38": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            case "40": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            default: {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 40) {
                        switch (seat_no) {
                            case "38": {
                                check_previous_position_else(id, backId);
                                // For seat 38 on the 40-seat count the forward reach is again two
                                // positions.
                                int nextIdForDlux = nextId + 1;
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextIdForDlux);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            default: {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 37) {
                        // The 37-seat even rules for a first pick: 34 and 36 are two-sided.
                        switch (seat_no) {
                            case "34": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            case "36": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            default: {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 33) {
                        // The 33-seat even rules for a first pick: 30 and 32 are two-sided.
                        switch (seat_no) {
                            case "30": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            case "32": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            default: {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 31) {
                        // The 31-seat even rules for a first pick: only 30 is two-sided.
                        switch (seat_no) {
                            case "30": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            default: {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 30) {
                        switch (seat_no) {
                            case "28": {
                                // For seat 28 on a first pick, the check reaches two positions
                                // ahead and no previous side is read.
                                check_next_position_else(id, nextId + 1);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    place_male_on_desired_position(holder, id, seat_no, true);
                                }
                                break;
                            }
                            case "24": {
                                // Seat 24 needs no lookup on a first pick either.
                                place_male_on_desired_position(holder, id, seat_no, true);
                                break;
                            }
                            case "22": {
                                check_next_position_else(id, nextId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    place_male_on_desired_position(holder, id, seat_no, true);
                                }
                                break;
                            }
                            case "18": {
                                place_male_on_desired_position(holder, id, seat_no, true);
                                break;
                            }
                            case "16": {
                                check_next_position_else(id, nextId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    place_male_on_desired_position(holder, id, seat_no, true);
                                }
                                break;
                            }
                            case "12": {
                                place_male_on_desired_position(holder, id, seat_no, true);
                                break;
                            }
                            case "10": {
                                check_next_position_else(id, nextId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    place_male_on_desired_position(holder, id, seat_no, true);
                                }
                                break;
                            }
                            case "6": {
                                place_male_on_desired_position(holder, id, seat_no, true);
                                break;
                            }
                            case "4": {
                                check_next_position_else(id, nextId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    place_male_on_desired_position(holder, id, seat_no, true);
                                }
                                break;
                            }
                            default: {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 34) {
                        // On the 34-seat count, seat 32 checks both sides on a first pick. The
                        // rest look back.
                        switch (seat_no) {
                            case "34": {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                            case "32": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            default: {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 5) {
                        // Seat 4 on the 5-seat count checks both sides on a first pick.
                        switch (seat_no) {
                            case "4": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            default: {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                        }
                    } else {
                        check_previous_position_for_else(id, backId, seat_no, holder);
                    }
                } else {
                    // Odd-seat rules for a first pick on the 45-seat count: 1 follows the staff
                    // rule, 43 is two-sided, 45 looks back, and others look forward.
                    if (_Bustype_Seats == 45) {
                        switch (seat_no) {
                            case "1": {
                                if(staff_seat == 2) {
                                    staff_Seat(holder, id, seat_no);
                                }
                                else {
                                    check_next_position_for_else(id, nextId, seat_no, holder);
                                }
                                break;
                            }

                            case "43": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            case "45": {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                            default: {
                                check_next_position_for_else(id, nextId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 41) {
                        // The 41-seat odd rules for a first pick: 1 staff, 39 two-sided, 41 back,
                        // others forward.
                        switch (seat_no) {
                            case "1": {
                                if(staff_seat == 2) {
                                    staff_Seat(holder, id, seat_no);
                                }
                                else {
                                    check_next_position_for_else(id, nextId, seat_no, holder);
                                }
                                break;
                            }

                            case "39": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            case "41": {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                            default: {
                                check_next_position_for_else(id, nextId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 40) {
                        // The 40-seat odd rules for a first pick: 1 staff, 39 two back then one
                        // ahead, others forward.
                        switch (seat_no) {
                            case "1": {
                                if(staff_seat == 2) {
                                    staff_Seat(holder, id, seat_no);
                                }
                                else {
                                    check_next_position_for_else(id, nextId, seat_no, holder);
                                }
                                break;
                            }
                            case "39": {
                                check_previous_position_else(id, backId - 1);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            default: {
                                check_next_position_for_else(id, nextId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 37) {
                        // The 37-seat odd rules for a first pick: 1 staff, 35 two-sided, 37 back,
                        // others forward.
                        switch (seat_no) {
                            case "1": {
                                if(staff_seat == 2) {
                                    staff_Seat(holder, id, seat_no);
                                }
                                else {
                                    check_next_position_for_else(id, nextId, seat_no, holder);
                                }
                                break;
                            }

                            case "35": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            case "37": {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                            default: {
                                check_next_position_for_else(id, nextId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 33) {
                        // The 33-seat odd rules for a first pick: 1 staff, 31 two-sided, 33 back,
                        // others forward.
                        switch (seat_no) {
                            case "1": {
                                if(staff_seat == 2) {
                                    staff_Seat(holder, id, seat_no);
                                }
                                else {
                                    check_next_position_for_else(id, nextId, seat_no, holder);
                                }
                                break;
                            }
                            case "31": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            case "33": {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                            default: {
                                check_next_position_for_else(id, nextId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 31) {
                        // The 31-seat odd rules for a first pick: 1 staff, 29 two-sided, 31 back,
                        // others forward.
                        switch (seat_no) {
                            case "1": {
                                if(staff_seat == 2) {
                                    staff_Seat(holder, id, seat_no);
                                }
                                else {
                                    check_next_position_for_else(id, nextId, seat_no, holder);
                                }
                               break;
                            }
                            case "29": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            case "31": {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                            default: {
                                check_next_position_for_else(id, nextId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 30) {
                        // The 30-seat odd table for a first pick: 29 reaches back two, 27/21/15/9
                        // need no lookup, and 23/17/11/5 look back.
                        switch (seat_no) {
                            case "29": {
                                check_previous_position_else(id, backId - 1);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            case "27": {
                                place_male_on_desired_position(holder, id, seat_no, true);
                                break;
                            }
                            case "23": {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                            case "21": {
                                place_male_on_desired_position(holder, id, seat_no, true);
                                break;
                            }
                            case "17": {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                            case "15": {
                                place_male_on_desired_position(holder, id, seat_no, true);
                                break;
                            }
                            case "11": {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                            case "9": {
                                place_male_on_desired_position(holder, id, seat_no, true);
                                break;
                            }
                            case "5": {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                            case "1": {
                                if(staff_seat == 2) {
                                    staff_Seat(holder, id, seat_no);
                                }
                                else {
                                    check_next_position_for_else(id, nextId, seat_no, holder);
                                }
                                break;
                            }
                            default: {
                                check_next_position_for_else(id, nextId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 34) {
                        // The 34-seat odd rules for a first pick: 33 two-sided, 1 staff, others
                        // forward.
                        switch (seat_no) {
                            case "33": {
                                check_previous_position_else(id, backId);
                                if (Is_Male_Female) {
                                    place_male_on_desired_position(holder, id, seat_no, false);
                                } else {
                                    check_next_position_else(id, nextId);
                                    if (Is_Male_Female) {
                                        place_male_on_desired_position(holder, id, seat_no, false);
                                    } else {
                                        place_male_on_desired_position(holder, id, seat_no, true);
                                    }
                                }
                                break;
                            }
                            case "1": {
                                if(staff_seat == 2) {
                                    staff_Seat(holder, id, seat_no);
                                }
                                else {
                                    check_next_position_for_else(id, nextId, seat_no, holder);
                                }
                                break;
                            }
                            default: {
                                check_next_position_for_else(id, nextId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 5) {
                        // The 5-seat odd rules for a first pick: 1 staff, 5 back, others forward,
                        // with icons on the cab image.
                        switch (seat_no) {
                            case "1": {
                                if(staff_seat == 2) {
                                    staff_Seat(holder, id, seat_no);
                                }
                                else {
                                    check_next_position_for_else(id, nextId, seat_no, holder);
                                }
                                break;
                            }
                            case "5": {
                                check_previous_position_for_else(id, backId, seat_no, holder);
                                break;
                            }
                            default: {
                                check_next_position_for_else(id, nextId, seat_no, holder);
                                break;
                            }
                        }
                    } else if (_Bustype_Seats == 29) {
                        // The 29-seat count runs no lookup here and reads whatever Is_Male_Female
                        // last held. Either way place_male_on_desired_position forces a 29-seat
                        // entry to valid.
                        if (Is_Male_Female) {
                            place_male_on_desired_position(holder, id, seat_no, false);
                        } else {
                            place_male_on_desired_position(holder, id, seat_no, true);
                        }
                    } else {
                        // Seat 1 keeps the staff rule on layouts without their own table. Every
                        // other odd seat looks forward.
                        if (seat_no.equals("1")) {
                            if(staff_seat == 2) {
                                staff_Seat(holder, id, seat_no);
                            }
                            else{
                                check_next_position_for_else(id, nextId, seat_no, holder);
                            }
                        } else {
                            check_next_position_for_else(id, nextId, seat_no, holder);
                        }
                    }
                }
            }
        } else if (gender == 1) {
            // State 1 is a male pick, so this tap turns it female. The exception is seat 1 beside
            // a staff seat 2, which goes straight back to open.
            if (staff_seat == 2) {
                // Seat 1 was added by staff_Seat with the staff's gender, so when that gender is
                // male the next tap releases it instead. Example: with staffGender "M", the first
                // tap adds an "M" entry and Fare, and the second removes the entry and subtracts
                // Fare.
                if (seat_no.equalsIgnoreCase("1")) {
                    if (_Bustype_Seats == 5) {
                        holder._Seat_Image_Cab.setImageResource(R.drawable.opnseats);
                    } else {
                        holder._Seat_Image.setImageResource(R.drawable.opnseats);
                    }
                    for (int i = 0; i < save_Seat_Info.size(); i++) {
                        if (save_Seat_Info.get(i).get_Seat_Number().equals(seat_no)) {
                            save_Seat_Info.remove(i);
                            if (_Bustype_Seats == 5 && seat_no.equals("2")) {
                                price = price - Fare_YY;
                            } else {
                                discountedPrice = discountedPrice - discountedFare;
                                price = price - Fare;
                            }
                            break;
                        }
                    }
                    click_buy_listener.set_price("" + price, discountedPrice);
                    if (save_Seat_Info.size() == 0) {
                        price = 0;
                    }
                    _Bus_Ticket.get(id).set_Gender_Number(0);
                    return;
                }
            }
            // The female checks below do not use the flag. Clearing it stops a true value from an
            // earlier male check reaching branches that read it without a fresh check.
            Is_Male_Female = false;
            if (_Bustype_Seats == 5) {
                holder._Seat_Image_Cab.setImageResource(R.drawable.openff);
            } else {
                holder._Seat_Image.setImageResource(R.drawable.openff);
            }
            // The gender number and icon change to female before the neighbour check. Only the
            // Seat_Info entry waits on the confirmation dialog, so they stay female even if it is
            // cancelled.
            _Bus_Ticket.get(id).set_Gender_Number(2);
            // Even seats on the 30-seat count pair as in the male path: 28 reaches two ahead,
            // 22/16/10/4 look one ahead, and 24/18/12/6 skip the check. Other even seats, and even
            // seats on other counts, look back.
            if (_Bus_Ticket.get(id).get_Seat_Number() % 2 == 0) {
                if (_Bustype_Seats == 30) {
                    switch (seat_no) {
                        case "28": {
                            check_next_position_for_male(nextId + 1, seat_no);
                            break;
                        }
                        case "24": {
                            place_female_on_desired_position(seat_no);
                            break;
                        }
                        case "22": {
                            check_next_position_for_male(nextId, seat_no);
                            break;
                        }
                        case "18": {
                            place_female_on_desired_position(seat_no);
                            break;
                        }
                        case "16": {
                            check_next_position_for_male(nextId, seat_no);
                            break;
                        }
                        case "12": {
                            place_female_on_desired_position(seat_no);
                            break;
                        }
                        case "10": {
                            check_next_position_for_male(nextId, seat_no);
                            break;
                        }
                        case "6": {
                            place_female_on_desired_position(seat_no);
                            break;
                        }
                        case "4": {
                            check_next_position_for_male(nextId, seat_no);
                            break;
                        }
                        default: {
                            check_previous_position_for_male(backId, seat_no);
                            break;
                        }
                    }
                } else {
                    check_previous_position_for_male(backId, seat_no);
                }
            } else {
                // Odd seats look at the next position, apart from per-layout cases that look back.
                // The 29-seat count places the female entry with no lookup.
                if (_Bustype_Seats == 45) {
                    if (seat_no.equals("45")) {
                        check_previous_position_for_male(backId, seat_no);
                    } else {
                        check_next_position_for_male(nextId, seat_no);
                    }
                } else if (_Bustype_Seats == 29) {
                    place_female_on_desired_position(seat_no);
                } else if (_Bustype_Seats == 41) {
                    if (seat_no.equals("41")) {
                        check_previous_position_for_male(backId, seat_no);
                    } else {
                        check_next_position_for_male(nextId, seat_no);
                    }
                } else if (_Bustype_Seats == 40) {
                    if (seat_no.equals("40")) {
                        check_previous_position_for_male(backId, seat_no);
                    } else {
                        check_next_position_for_male(nextId, seat_no);
                    }
                } else if (_Bustype_Seats == 37) {
                    if (seat_no.equals("37")) {
                        check_previous_position_for_male(backId, seat_no);
                    } else {
                        check_next_position_for_male(nextId, seat_no);
                    }
                } else if (_Bustype_Seats == 33) {
                    if (seat_no.equals("33")) {
                        check_previous_position_for_male(backId, seat_no);
                    } else {
                        check_next_position_for_male(nextId, seat_no);
                    }
                } else if (_Bustype_Seats == 31) {
                    if (seat_no.equals("31")) {
                        check_previous_position_for_male(backId, seat_no);
                    } else {
                        check_next_position_for_male(nextId, seat_no);
                    }
                } else if (_Bustype_Seats == 30) {
                    // Odd seats on the 30-seat count for a female pick: 29 reaches two back,
                    // 27/21/15/9 skip the check, and 23/17/11/5 look back.
                    switch (seat_no) {
                        case "30": {
                            check_previous_position_for_male(backId, seat_no);
                            break;
                        }
                        case "29": {
                            check_previous_position_for_male(backId - 1, seat_no);
                            break;
                        }
                        case "27": {
                            place_female_on_desired_position(seat_no);
                            break;
                        }
                        case "23": {
                            check_previous_position_for_male(backId, seat_no);
                            break;
                        }
                        case "21": {
                            place_female_on_desired_position(seat_no);
                            break;
                        }
                        case "17": {
                            check_previous_position_for_male(backId, seat_no);
                            break;
                        }
                        case "15": {
                            place_female_on_desired_position(seat_no);
                            break;
                        }
                        case "11": {
                            check_previous_position_for_male(backId, seat_no);
                            break;
                        }
                        case "9": {
                            place_female_on_desired_position(seat_no);
                            break;
                        }
                        case "5": {
                            check_previous_position_for_male(backId, seat_no);
                            break;
                        }
                        default: {
                            check_next_position_for_male(nextId, seat_no);
                            break;
                        }
                    }
                } else if (_Bustype_Seats == 34) {
                    if (seat_no.equals("34")) {
                        check_previous_position_for_male(backId, seat_no);
                    } else {
                        check_next_position_for_male(nextId, seat_no);
                    }
                } else if (_Bustype_Seats == 5) {
                    if (seat_no.equals("5")) {
                        check_previous_position_for_male(backId, seat_no);
                    } else {
                        check_next_position_for_male(nextId, seat_no);
                    }
                } else {
                    check_next_position_for_male(nextId, seat_no);
                }

            }

        } else if (gender == 2) {
            // State 2 is a female pick, so this tap releases it: open icon, first matching entry
            // removed, fare refunded, listener updated, state back to 0. Example: seat "2" on the
            // 5-seat count refunds Fare_YY and leaves discountedPrice as it was.
            if (_Bustype_Seats == 5) {
                holder._Seat_Image_Cab.setImageResource(R.drawable.opnseats);
            } else {
                holder._Seat_Image.setImageResource(R.drawable.opnseats);
            }
            for (int i = 0; i < save_Seat_Info.size(); i++) {
                if (save_Seat_Info.get(i).get_Seat_Number().equals(seat_no)) {
                    save_Seat_Info.remove(i);
                    if (_Bustype_Seats == 5 && seat_no.equals("2")) {
                        price = price - Fare_YY;
                    } else {
                        discountedPrice = discountedPrice - discountedFare;
                        price = price - Fare;
                    }
                    break;
                }
            }
            click_buy_listener.set_price("" + price, discountedPrice);
            if (save_Seat_Info.size() == 0) {
                price = 0;
            }
            _Bus_Ticket.get(id).set_Gender_Number(0);
        }
    }

    /**
     * Female-pick check on the next position. A booked male there (gender 1, Is_Updated 0) opens
     * the confirmation dialog; anything else places the female entry at once. An exception, such
     * as an index past the list end, counts as no neighbour and also places it.
     */
    private void check_next_position_for_male(int next, String seat_no) {

        try {
            next_gender = _Bus_Ticket.get(next).get_Gender_Number();
            _Is_next_gender_updated = _Bus_Ticket.get(next).get_Is_Updated();

            // Is_Updated 1 marks a neighbour picked by this user, and such a neighbour never
            // triggers the dialog.
            if (_Is_next_gender_updated == 0) {
                if (next_gender == 1) {
                    _Confirmation_For_Female_Seat_Selection_With_Male_Seat(
                            context,
                            context.getResources().getString(R.string.warning),
                            context.getResources().getString(R.string.seat_next_to_you_is_male_seat), seat_no);
                } else {
                    place_female_on_desired_position(seat_no);
                }
            } else {
                place_female_on_desired_position(seat_no);
            }
        } catch (Exception e) {
            place_female_on_desired_position(seat_no);
        }

    }

    /**
     * Female-pick check on the previous position. back comes already clamped or offset from the
     * caller, and this read has no exception guard.
     */
    private void check_previous_position_for_male(int back, String seat_no) {
        previous_gender = _Bus_Ticket.get(back).get_Gender_Number();
        _Is_previous_gender_updated = _Bus_Ticket.get(back).get_Is_Updated();

        if (_Is_previous_gender_updated == 0) {
            if (previous_gender == 1) {
                _Confirmation_For_Female_Seat_Selection_With_Male_Seat(
                        context,
                        context.getResources().getString(R.string.warning),
                        context.getResources().getString(R.string.seat_next_to_you_is_male_seat), seat_no);
            } else {
                place_female_on_desired_position(seat_no);
            }
        } else {
            place_female_on_desired_position(seat_no);
        }
    }

    /**
     * Male-pick check on the next position while picks exist. A booked female there shows the
     * warning, sets the male icon and adds an invalid entry. Otherwise, and also when the lookup
     * throws, the entry is added valid.
     */
    private void check_next_position_for_if(int id, int next, String seat_no, ViewHolder holder) {

        try {
            next_gender = _Bus_Ticket.get(next).get_Gender_Number();
            _Is_next_gender_updated = _Bus_Ticket.get(next).get_Is_Updated();

            if (_Is_next_gender_updated == 0) {
                if (next_gender == 2) {
                    Utils._Show_Ok_Dialog(context, context.getResources().getString(R.string.warning), context.getResources().getString(R.string.male_canot_sit_with_female));
                    // The gender number is set before the placement, which sets it again. The icon
                    // is switched here so the cell shows male while the warning is open.
                    _Bus_Ticket.get(id).set_Gender_Number(1);
                    if (_Bustype_Seats == 5) {
                        holder._Seat_Image_Cab.setImageResource(R.drawable.openmm);
                    } else {
                        holder._Seat_Image.setImageResource(R.drawable.openmm);
                    }
                    place_male_on_desired_position(holder, id, seat_no, false);
                } else {
                    place_male_on_desired_position(holder, id, seat_no, true);
                }
            } else {
                place_male_on_desired_position(holder, id, seat_no, true);
            }
        } catch (Exception e) {
            place_male_on_desired_position(holder, id, seat_no, true);
            Log.e("debug:", "check_next_position_for_if: " + e.toString());
        }

    }

    /**
     * Male-pick check on the previous position while picks exist. The outcomes are the same as the
     * next-side version, but the read has no exception guard.
     */
    private void check_previous_position_for_if(int id, int back, String seat_no, ViewHolder holder) {
        previous_gender = _Bus_Ticket.get(back).get_Gender_Number();
        _Is_previous_gender_updated = _Bus_Ticket.get(back).get_Is_Updated();

        if (_Is_previous_gender_updated == 0) {
            if (previous_gender == 2) {
                Utils._Show_Ok_Dialog(context, context.getResources().getString(R.string.warning), context.getResources().getString(R.string.male_canot_sit_with_female));
                _Bus_Ticket.get(id).set_Gender_Number(1);
                if (_Bustype_Seats == 5) {
                    holder._Seat_Image_Cab.setImageResource(R.drawable.openmm);
                } else {
                    holder._Seat_Image.setImageResource(R.drawable.openmm);
                }
                place_male_on_desired_position(holder, id, seat_no, false);
            } else {
                place_male_on_desired_position(holder, id, seat_no, true);
            }
        } else {
            place_male_on_desired_position(holder, id, seat_no, true);
        }
    }

    /**
     * Male-pick check on the next position for a first pick. It changes no icon itself. If the
     * lookup throws it only logs, so that tap adds no entry and charges no fare.
     */
    private void check_next_position_for_else(int id, int next, String seat_no, ViewHolder holder) {
        try {
            next_gender = _Bus_Ticket.get(next).get_Gender_Number();
            _Is_next_gender_updated = _Bus_Ticket.get(next).get_Is_Updated();

            if (_Is_next_gender_updated == 0) {
                if (next_gender == 2) {
                    Utils._Show_Ok_Dialog(context, context.getResources().getString(R.string.warning), context.getResources().getString(R.string.male_canot_sit_with_female));
                    _Bus_Ticket.get(id).set_Gender_Number(1);
                    place_male_on_desired_position(holder, id, seat_no, false);
                } else {
                    place_male_on_desired_position(holder, id, seat_no, true);
                }
            } else {
                place_male_on_desired_position(holder, id, seat_no, true);
            }
        } catch (Exception e) {
            Log.e("debug:", "check_next_position_for_else: " + e.toString());
        }
    }

    /**
     * Male-pick check on the previous position for a first pick, placing the male valid or invalid
     * and leaving icons to the placement.
     */
    private void check_previous_position_for_else(int id, int back, String seat_no, ViewHolder holder) {
        previous_gender = _Bus_Ticket.get(back).get_Gender_Number();
        _Is_previous_gender_updated = _Bus_Ticket.get(back).get_Is_Updated();

        if (_Is_previous_gender_updated == 0) {
            if (previous_gender == 2) {
                Utils._Show_Ok_Dialog(context, context.getResources().getString(R.string.warning), context.getResources().getString(R.string.male_canot_sit_with_female));
                _Bus_Ticket.get(id).set_Gender_Number(1);
                place_male_on_desired_position(holder, id, seat_no, false);
            } else {
                place_male_on_desired_position(holder, id, seat_no, true);
            }
        } else {
            place_male_on_desired_position(holder, id, seat_no, true);
        }
    }

    /**
     * Reports whether the previous position holds a booked female, through Is_Male_Female, without
     * placing anything. On a hit it also shows the warning and sets the seat to 1. The caller
     * places the entry.
     */
    private void check_previous_position_else(int id, int back) {
        previous_gender = _Bus_Ticket.get(back).get_Gender_Number();
        _Is_previous_gender_updated = _Bus_Ticket.get(back).get_Is_Updated();

        if (_Is_previous_gender_updated == 0) {
            if (previous_gender == 2) {
                Utils._Show_Ok_Dialog(context, context.getResources().getString(R.string.warning), context.getResources().getString(R.string.male_canot_sit_with_female));
                _Bus_Ticket.get(id).set_Gender_Number(1);
                Is_Male_Female = true;
            } else {
                Is_Male_Female = false;
            }
        } else {
            Is_Male_Female = false;
        }
    }

    /**
     * Reports a booked female at the next position through Is_Male_Female. A lookup exception
     * counts as no conflict.
     */
    private void check_next_position_else(int id, int next) {
        try {
            next_gender = _Bus_Ticket.get(next).get_Gender_Number();
            _Is_next_gender_updated = _Bus_Ticket.get(next).get_Is_Updated();

            if (_Is_next_gender_updated == 0) {
                if (next_gender == 2) {
                    Utils._Show_Ok_Dialog(context, context.getResources().getString(R.string.warning), context.getResources().getString(R.string.male_canot_sit_with_female));
                    _Bus_Ticket.get(id).set_Gender_Number(1);
                    Is_Male_Female = true;
                } else {
                    Is_Male_Female = false;
                }
            } else {
                Is_Male_Female = false;
            }
        } catch (Exception e) {
            Is_Male_Female = false;
        }
    }

    /**
     * Like check_previous_position_else, but on a hit it also switches the cell to the male icon,
     * since this branch does not set the icon beforehand.
     */
    private void check_previous_position_if(int id, int back, ViewHolder holder) {
        previous_gender = _Bus_Ticket.get(back).get_Gender_Number();
        _Is_previous_gender_updated = _Bus_Ticket.get(back).get_Is_Updated();

        if (_Is_previous_gender_updated == 0) {
            if (previous_gender == 2) {
                Utils._Show_Ok_Dialog(context, context.getResources().getString(R.string.warning), context.getResources().getString(R.string.male_canot_sit_with_female));
                _Bus_Ticket.get(id).set_Gender_Number(1);
                if (_Bustype_Seats == 5) {
                    holder._Seat_Image_Cab.setImageResource(R.drawable.openmm);
                } else {
                    holder._Seat_Image.setImageResource(R.drawable.openmm);
                }
                Is_Male_Female = true;
            } else {
                Is_Male_Female = false;
            }
        } else {
            Is_Male_Female = false;
        }
    }

    /**
     * Next-side counterpart of check_previous_position_if. It has no exception guard, so callers
     * pass positions inside the list.
     */
    private void check_next_position_if(int id, int next, ViewHolder holder) {
        next_gender = _Bus_Ticket.get(next).get_Gender_Number();
        _Is_next_gender_updated = _Bus_Ticket.get(next).get_Is_Updated();

        if (_Is_next_gender_updated == 0) {
            if (next_gender == 2) {
                Utils._Show_Ok_Dialog(context, context.getResources().getString(R.string.warning), context.getResources().getString(R.string.male_canot_sit_with_female));
                _Bus_Ticket.get(id).set_Gender_Number(1);
                if (_Bustype_Seats == 5) {
                    holder._Seat_Image_Cab.setImageResource(R.drawable.openmm);
                } else {
                    holder._Seat_Image.setImageResource(R.drawable.openmm);
                }
                Is_Male_Female = true;
            } else {
                Is_Male_Female = false;
            }
        } else {
            Is_Male_Female = false;
        }
    }

    /**
     * Returns 1 as soon as one entry has validity false, and 0 otherwise, including for an empty
     * list. Both the male-pick gate and checkout rely on it.
     */
    private int is_False_In_ArrayList() {
        for (int i = 0; i < save_Seat_Info.size(); i++) {
            if (!save_Seat_Info.get(i).is_Is_Seat_Valid()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Has two modes. With picks present, it only rewrites existing "M" entries for this seat and
     * adds neither an entry nor a fare, since the seat was charged as male. With no picks, it
     * creates and charges a new "F" entry. Example: empty list, Fare 1000, discountedFare 0 gives
     * set_price("1000", 0).
     */
    private void place_female_on_desired_position(String seat_no) {
        if (save_Seat_Info.size() > 0) { // seats already chosen: turn a male entry for this seat into female
            for (int i = 0; i < save_Seat_Info.size(); i++) {
                if (save_Seat_Info.get(i).get_Seat_Number().equals(seat_no)
                        && save_Seat_Info.get(i).get_Gender().contains("M")) {
                    Seat_Info seat_info = save_Seat_Info.get(i);
                    seat_info.set_Gender("F");
                    // Turning an entry female also makes it valid, which is how an invalid male
                    // pick beside a booked female is cleared.
                    seat_info.set_Is_Seat_Valid(true);
                    save_Seat_Info.set(i, seat_info);
                }
            }
        } else {
            Seat_Info seat_info = new Seat_Info();
            seat_info.set_Gender("F");
            seat_info.set_Seat_Number(seat_no);
            seat_info.set_Is_Seat_Valid(true);
            save_Seat_Info.add(seat_info);
            // Seat "2" on the 5-seat count is charged Fare_YY with no discount. Every other seat
            // adds Fare and discountedFare.
            if (_Bustype_Seats == 5 && seat_no.equals("2")) {
                price = price + Fare_YY;
            } else {
                discountedPrice = discountedPrice + discountedFare;
                price = price + Fare;
            }
            click_buy_listener.set_price("" + price, discountedPrice);
        }
    }

    /**
     * Always appends a new "M" entry, sets the male icon and state 1, charges the seat and reports
     * the totals. isValid is kept as passed except on 29-, 42- and 15-seat counts, which force it
     * to true.
     */
    private void place_male_on_desired_position(ViewHolder holder, int id, String seat_no, boolean isValid) {
        if (_Bustype_Seats == 5) {
            holder._Seat_Image_Cab.setImageResource(R.drawable.openmm);
        } else {
            holder._Seat_Image.setImageResource(R.drawable.openmm);
        }
        _Bus_Ticket.get(id).set_Gender_Number(1);
        Seat_Info seat_info = new Seat_Info();
        seat_info.set_Is_Seat_Valid(isValid);
        seat_info.set_Gender("M");
        seat_info.set_Seat_Number(seat_no);
        // The entry is appended before pricing, so it is in the list even if the fare parsing
        // below throws.
        save_Seat_Info.add(seat_info);
        if (_Bustype_Seats == 5 && seat_no.equals("2")) {
            price = price + Fare_YY;
        } else {
            if (_Bustype_Seats == 29 || _Bustype_Seats == 42) {
                // Integer.parseInt throws NumberFormatException when the seat's fare text is not a
                // whole number. The field Fare keeps the parsed value for later refunds.
                Fare = Integer.parseInt(_Bus_Ticket.get(id).getSeatFare());
                price = price + Fare;
                discountedPrice = discountedPrice + discountedFare;
                seat_info.set_Is_Seat_Valid(true);
            } else if (_Bustype_Seats == 15) {
                discountedPrice = discountedPrice + discountedFare;
                price = price + Fare;
                seat_info.set_Is_Seat_Valid(true);
            } else {
                discountedPrice = discountedPrice + discountedFare;
                price = price + Fare;
            }
        }
        // The host gets the new totals after every male pick, valid or invalid.
        click_buy_listener.set_price("" + price, discountedPrice);
    }

    /**
     * Adds the seat with the staff gender instead of the user's choice. It charges the seat, sets
     * the icon and state (1 for "M", else 2) and appends an always-valid entry. No neighbour check
     * runs.
     */
    private void staff_Seat(ViewHolder holder, int id, String seat_no) {
        if (_Bustype_Seats == 5 && seat_no.equals("2")) {
            price = price + Fare_YY;
        } else {
            discountedPrice = discountedPrice + discountedFare;
            price = price + Fare;
        }
        click_buy_listener.set_price("" + price, discountedPrice);
        if (_Bustype_Seats == 5) {
            if (staffGender.equalsIgnoreCase("M")) {
                holder._Seat_Image_Cab.setImageResource(R.drawable.openmm);
            } else {
                holder._Seat_Image_Cab.setImageResource(R.drawable.openff);
            }
        } else {
            if (staffGender.equalsIgnoreCase("M")) {
                holder._Seat_Image.setImageResource(R.drawable.openmm);
            } else {
                holder._Seat_Image.setImageResource(R.drawable.openff);
            }
        }
        Seat_Info seat_info = new Seat_Info();
        seat_info.set_Is_Seat_Valid(true);
        if (staffGender.equalsIgnoreCase("M")) {
            _Bus_Ticket.get(id).set_Gender_Number(1);
            seat_info.set_Gender("M");
        } else {
            _Bus_Ticket.get(id).set_Gender_Number(2);
            seat_info.set_Gender("F");
        }
        seat_info.set_Seat_Number(seat_no);
        save_Seat_Info.add(seat_info);
    }

    /**
     * Hides every fifth position from 2 to 37 and the run 45 to 53. All other positions are shown.
     */
    private void hide_seats_in_middle_column_For_37_Seater_Bus(int id, View row) {
        if (id != 2 && id != 7 && id != 12 && id != 17 && id != 22 && id != 27 && id != 32 && id != 37 && id != 45 && id != 46 && id != 47 && id != 48
                && id != 49 && id != 50 && id != 51 && id != 52 && id != 53) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);

        }
    }

    /**
     * Hides positions 1 to 3 of each block of five from 1 to 48, plus 51 and 53. This leaves two
     * visible positions per block, such as 0 and 4, then 5 and 9.
     */
    private void hide_seats_in_middle_column_for_23_Seater_Bus(int id, View row) {
        if ((id != 1 && id != 2 && id != 3
                && id != 6 && id != 7 && id != 8 &&
                id != 11 && id != 12 && id != 13 &&
                id != 16 && id != 17 && id != 18 &&
                id != 21 && id != 22 && id != 23 &&
                id != 26 && id != 27 && id != 28 &&
                id != 31 && id != 32 && id != 33 &&
                id != 36 && id != 37 && id != 38 &&
                id != 41 && id != 42 && id != 43 &&
                id != 46 && id != 47 && id != 48 &&
                id != 51 && id != 53)) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);

        }
    }

    /**
     * Hides every fifth position from 2 to 47, a single column of the grid.
     */
    private void hide_seats_in_middle_column_for_45_Seater_Bus(int id, View row) {
        if (id != 2 && id != 7 && id != 12 && id != 17 && id != 22 && id != 27 && id != 32 && id != 37 && id != 42 && id != 47) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }
    }

    /**
     * Same column pattern as the 45-seat layout, extended to position 52.
     */
    private void hide_seats_in_middle_column_for_49_Seater_Bus(int id, View row) {
        if (id != 2 && id != 7 && id != 12 && id != 17 && id != 22 && id != 27 && id != 32 && id != 37 && id != 42 && id != 47 && id != 52) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every fifth position from 2 to 42.
     */
    private void hide_seats_in_middle_column_For_41_Seater_Bus(int id, View row) {
        if (id != 2 && id != 7 && id != 12 && id != 17 && id != 22 && id != 27 && id != 32 && id != 37 && id != 42) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every fifth position from 2 to 47, plus positions 1, 6 and 11.
     */
    private void hide_seats_in_middle_column_For_42_Seater_Bus(int id, View row) {
        if (id != 1 && id != 6 && id != 11 && id != 2 && id != 7 && id != 12 && id != 17 && id != 22 && id != 27 && id != 32 && id != 37 && id != 42 && id != 47) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the same set of positions as the 45-seat layout: every fifth from 2 to 47.
     */
    private void hide_seats_in_middle_column_For_40_Seater_Bus(int id, View row) {
        if (id != 2 && id != 7 && id != 12 && id != 17 && id != 22 && id != 27 && id != 32 && id != 37 && id != 42 && id != 47) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every fourth position from 1 to 53.
     */
    private void hide_seats_in_middle_column_For_33_Seater_Bus(int id, View row) {
        if (id != 1 && id != 5 && id != 9 && id != 13 && id != 17 && id != 21 && id != 25 && id != 29 && id != 33 && id != 37 && id != 41 && id != 45 && id != 49 && id != 53) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every fourth position from 1 to 33.
     */
    private void hide_seats_in_middle_column_For_31_Seater_Bus(int id, View row) {
        if (id != 1 && id != 5 && id != 9 && id != 13 && id != 17 && id != 21 && id != 25 && id != 29 && id != 33) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every fourth position from 1 to 37.
     */
    private void hide_seats_in_middle_column_For_30_Seater_Bus(int id, View row) {
        if (id != 1 && id != 5 && id != 9 && id != 13 && id != 17 && id != 21 && id != 25 && id != 29 && id != 33 && id != 37) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the same positions as the 30-seat layout: every fourth from 1 to 37.
     */
    private void hide_seats_in_middle_column_For_34_Seater_Bus(int id, View row) {
        if (id != 1 && id != 5 && id != 9 && id != 13 && id != 17 && id != 21 && id != 25 && id != 29 && id != 33 && id != 37) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }
    }

    /**
     * Hides positions 1 and 2 of each block of four from 1 to 42, leaving pairs such as 3 and 4
     * visible.
     */
    private void hide_seats_in_middle_column_For_22_Seater_Bus(int id, View row) {
        if (id != 1 && id != 2 && id != 5 && id != 6 && id != 9 && id != 10 && id != 13 && id != 14 && id != 17 && id != 18 && id != 21 && id != 22 && id != 25 && id != 26 && id != 29 && id != 30 && id != 33 && id != 34 && id != 37 && id != 38 && id != 41 && id != 42) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every fourth position from 1 to 29.
     */
    private void hide_seats_in_middle_column_For_29_Seater_Bus(int id, View row) {

        if (id != 1 && id != 5 && id != 9 && id != 13 && id != 17 && id != 21 && id != 25 && id != 29) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }

    }

    /**
     * Hides positions 2, 3, 4, 9 and 13 only.
     */
    private void hide_seats_in_middle_column_For_15_Seater_Bus(int id, View row) {

        if (id != 2 && id != 3 && id != 4 && id != 9 && id != 13) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }

    }

    /**
     * Hides positions 1, 2, 3 and 6 only.
     */
    private void hide_seats_in_middle_column_For_8_Seater_Bus(int id, View row) {

        if (id != 1 && id != 2 && id != 3 && id != 6) {
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }

    }

    /**
     * Only position 1 is hidden on the cab layout.
     */
    private void hide_seats_in_middle_column_For_5_Seater_Bus(int id, View row) {

        if (id == 1) {
            row.setVisibility(View.GONE);
        } else {
            row.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCount() {
        // A null list yields 0 cells instead of a NullPointerException.
        return (_Bus_Ticket == null) ? 0 : _Bus_Ticket.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw entry at a position, and hidden gap positions have entries too.
        return _Bus_Ticket.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    /**
     * Checkout gate. It passes save_Seat_Info itself to _button_Clicked only with one to four
     * entries and none invalid. More than four shows the more_than toast, an invalid entry shows
     * the warning, and an empty list shows a toast. Example: three valid picks pass, while five
     * valid picks are refused.
     */
    public void get_Ticket_List() {
        if (save_Seat_Info.size() > 0) {
            if (save_Seat_Info.size() <= 4) {
                if (is_False_In_ArrayList() == 0) {
                    click_buy_listener._button_Clicked(save_Seat_Info);
                } else {
                    Utils._Show_Ok_Dialog(context, context.getResources().getString(R.string.warning), context.getResources().getString(R.string.male_canot_sit_with_female));
                }
            } else {
                Utils.TOAST_ERROR(context, context.getResources().getString(R.string.more_than));
            }
        } else {
            Utils.TOAST_ERROR(context, "Please select at least one seat.");
        }
    }

    /**
     * The dialog does not block, so the caller returns before the user answers and the female
     * entry is written later, in the OK callback. Cancel only dismisses the dialog: the seat keeps
     * the gender 2 and icon its caller set, and its list entry stays "M".
     */
    private void _Confirmation_For_Female_Seat_Selection_With_Male_Seat(
            final Context context, String title, String message, final String seat_no) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle(title);
        mMaterialDialog.setMessage(message);
        mMaterialDialog.setPositiveButton(context.getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                place_female_on_desired_position(seat_no);
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setNegativeButton(context.getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });

        mMaterialDialog.show();
    }

    /**
     * Empties only the selection list. price, discountedPrice and the gender numbers in
     * _Bus_Ticket keep their values.
     */
    public void clear_save_Seat_Info() {
        save_Seat_Info.clear();
    }

    /**
     * Caches one cell's views. The _Cab fields belong to the 5-seat cab block and the others to
     * the normal block, and both sets are looked up on every inflated row.
     */
    class ViewHolder {
        ImageView _Seat_Image;
        ImageView _Seat_Image_Cab;
        TextView _Seat_Number;
        TextView _Seat_Number_Cab;
        ImageView _Staff_Seat;
        ImageView _Staff_Seat_Cab;
        RelativeLayout _Seat_Layout;
        RelativeLayout _Seat_Layout_Cab;
        TextView txtSeatBerth;
    }
}

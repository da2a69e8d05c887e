/*
 * Shows journey plan entries as rows with date, time, school, location, status and a done or
 * not-done mark, and passes row events to a caller-supplied OnItemClicked2. Binding formats each
 * row's raw date and time for display, while a tap on a row sends the unformatted values straight
 * from the model. Each row also has a checkbox whose tick is stored on its model and tallied in a
 * counter shared by the whole adapter. Every toggle reports the model and two flags so the caller
 * can react to the current selection.
 */
package com.torlalin.salespark.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Model.DailyJourneyPlanModel;
import com.torlalin.salespark.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DailyJourneyPlanAdapter extends RecyclerView.Adapter {

    ArrayList<DailyJourneyPlanModel> listweekplan;
    Context ctx;
    /**
     * Scratch fields shared by all rows: each bind and each tap overwrites them, so they only hold
     * the values of the row handled last.
     */
    String journey_location, journeydate, journey_schoolname, journey_schoolid, journeyid, journeyse_id, journeyse_name, journey_status, sign, journey_time;
    private OnItemClicked2 onClick2;
    ImageView img;
    /**
     * ischeckboxallcheck is true while count is above zero, and ischeckboxonecheck records whether
     * the latest toggle was a tick rather than an untick.
     */
    Boolean ischeckboxallcheck = false, ischeckboxonecheck = false;
    /**
     * Number of ticked rows, raised and lowered by the checkbox listener and seeded from the
     * list's ticks in the first constructor.
     */
    int count = 0;
    Boolean isclickdelete = false;

    /**
     * OnItemClick receives a tapped row's raw model values, and OnItemClickForDelete receives the
     * toggled model together with the two selection flags.
     */
    public interface OnItemClicked2 {
        void OnItemClick(String journeyid, String journey_schoolid, String journey_schoolname, String journeyDate, String journey_location, String journeyTime);

        void OnItemClickForDelete(DailyJourneyPlanModel model, Boolean ischeckboxallcheck, Boolean ischeckboxonecheck);
    }

    public DailyJourneyPlanAdapter(ArrayList<DailyJourneyPlanModel> listweekplan, OnItemClicked2 onClick2, Context ctx) {
        this.listweekplan = listweekplan;
        this.onClick2 = onClick2;
        this.ctx = ctx;
        // A list that is built again after a page load keeps the ticks made so far.
        for (DailyJourneyPlanModel model : listweekplan) if (model.isChecked()) count++;
    }

    /**
     * Also keeps an ImageView; it does not count ticked models, so count starts at zero here.
     */
    public DailyJourneyPlanAdapter(ArrayList<DailyJourneyPlanModel> listweekplan, OnItemClicked2 onClick2, Context ctx, ImageView img) {
        this.listweekplan = listweekplan;
        this.onClick2 = onClick2;
        this.ctx = ctx;
        this.img = img;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final MyWidgetContainer container;

        View view = LayoutInflater.from(ctx).inflate(R.layout.daily_journey_plan_row, null);
        container = new MyWidgetContainer(view);

        // The listener is attached once per holder, so it looks up the holder's position at tap
        // time instead of a position captured here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                journeyid = listweekplan.get(container.getPosition()).getJourneyid();
                journey_location = listweekplan.get(container.getPosition()).getJourney_location();
                journeydate = listweekplan.get(container.getPosition()).getJourneydate();
                journey_schoolid = listweekplan.get(container.getPosition()).getJourney_schoolid();
                journey_schoolname = listweekplan.get(container.getPosition()).getJourney_schoolname();
                journey_time = listweekplan.get(container.getPosition()).getJourneyTime();
                // The values go out as stored in the model, so the date and time are not the
                // reformatted text shown in the row.
                onClick2.OnItemClick(journeyid, journey_schoolid, journey_schoolname, journeydate, journey_location, journey_time);

            }

        });
        return container;
    }

    /**
     * Replaces the backing list and redraws every row.
     */
    public void updateList(ArrayList<DailyJourneyPlanModel> listweekplan) {

        this.listweekplan = listweekplan;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one row; the lookups run once per holder and are reused each time it is
     * bound to another entry.
     */
    static class MyWidgetContainer extends RecyclerView.ViewHolder {

        TextView txtworkplanspname, txtworkplandate, txtworkplanstatus, txtworkplanlocation, txtworkplanschool, txtJourneyTime;
        ImageView imgright, imgwrong;
        CheckBox chkdeleteworkplan;


        public MyWidgetContainer(View view) {
            super(view);

            txtworkplandate = view.findViewById(R.id.txtworkplandate);
            txtworkplanschool = view.findViewById(R.id.txtworkplanschool);
            txtworkplanstatus = view.findViewById(R.id.txtworkplanstatus);
            txtworkplanlocation = view.findViewById(R.id.txtworkplanlocation);
            chkdeleteworkplan = view.findViewById(R.id.chkdelete);
            imgright = view.findViewById(R.id.imgright);
            imgwrong = view.findViewById(R.id.imgwrong);
            txtJourneyTime = view.findViewById(R.id.txt_daily_journey_plan_time);

        }

        /**
         * Forwards a long-click listener to the row's root view.
         */
        public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {

            itemView.setOnLongClickListener(onLongClickListener);

        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyWidgetContainer container = (MyWidgetContainer) holder;

        journey_location = listweekplan.get(position).getJourney_location();
        journey_schoolname = listweekplan.get(position).getJourney_schoolname();
        journey_status = listweekplan.get(position).getJourney_status();
        journeydate = listweekplan.get(position).getJourneydate();
        sign = listweekplan.get(position).getSign();
        journey_time = listweekplan.get(position).getJourneyTime();
        Log.d("journey_time: ", journey_time);
        // Both helpers return null when the text does not match their pattern, and that null is
        // what setText then receives.
        journeydate = parsedate(journeydate);
        journey_time = parseTime(journey_time);
        Log.d("journeydata123", journey_schoolname + " " +journey_location+sign+" "+journey_time);


        container.txtworkplandate.setText(journeydate);
        container.txtJourneyTime.setText(journey_time);

        // Every branch sets both icons because a recycled holder may still show the previous row's
        // icon: "Done" shows the tick, "Not" shows the cross, and any other value hides both.
        if (sign.equals("Done")) {
            container.imgright.setVisibility(View.VISIBLE);
            container.imgwrong.setVisibility(View.GONE);
        } else if (sign.equals("Not")) {
            container.imgwrong.setVisibility(View.VISIBLE);
            container.imgright.setVisibility(View.GONE);
        } else {
            container.imgwrong.setVisibility(View.GONE);
            container.imgright.setVisibility(View.GONE);
        }
        // Compares against the text "null", not a null reference, so an entry whose location is
        // the literal string "null" shows "--".
        if (!"null".equals(journey_location)) {
            container.txtworkplanlocation.setText(journey_location);
        } else {
            container.txtworkplanlocation.setText("--");
        }

        if (!"null".equals(journey_schoolname)) {
            container.txtworkplanschool.setText(journey_schoolname);
        } else {
            container.txtworkplanschool.setText("--");
        }
        // The text is built the same way in both branches; only the colour differs, accent for
        // "Upcoming" and dark grey for every other status.
        if (journey_status.equals("Upcoming")) {
            container.txtworkplanstatus.setText("\u25CF " + journey_status);
            container.txtworkplanstatus.setTextColor(ctx.getResources().getColor(R.color.colorAccent));
        } else {
            container.txtworkplanstatus.setText("\u25CF " + journey_status);
            container.txtworkplanstatus.setTextColor(ctx.getResources().getColor(R.color.greydark));
        }


        // This replaces the previous listener on each bind. count tallies checked boxes across the
        // whole adapter, so ischeckboxallcheck is true while at least one box is checked.
        // ischeckboxonecheck reflects only the latest toggle. The tick shown is the row's own, set
        // before the listener so that a recycled holder does not report it as a toggle.
        container.chkdeleteworkplan.setOnCheckedChangeListener(null);
        container.chkdeleteworkplan.setChecked(listweekplan.get(position).isChecked());
        container.chkdeleteworkplan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Uses the holder's position at toggle time, since the position given to this bind
                // can be stale once rows move.
                DailyJourneyPlanModel model = listweekplan.get(container.getPosition());
                model.setChecked(isChecked);
                // Rebinds every row; this does not loop, because each bind clears this listener
                // before setting the tick, so the redraw fires no further toggle.
                notifyDataSetChanged();
                // Example: ticking two rows takes count from 0 to 2 with both flags true;
                // unticking one leaves count at 1, so ischeckboxallcheck stays true while
                // ischeckboxonecheck turns false; unticking the last brings count to 0 and both
                // flags false.
                if (isChecked) {

                    ischeckboxonecheck = true;
                    count++;
                    if (count > 0) {

                        ischeckboxallcheck = true;
                    } else if (count == 0) {
                        ischeckboxallcheck = false;
                    }

                } else {

                    ischeckboxonecheck = false;
                    count--;
                    if (count > 0) {

                        ischeckboxallcheck = true;
                    } else if (count == 0) {
                        ischeckboxallcheck = false;
                    }
                }


                onClick2.OnItemClickForDelete(model, ischeckboxallcheck, ischeckboxonecheck);


            }
        });
    }


    /**
     * Converts a 24-hour time to 12-hour text, for example "09:30:00" becomes "9:30 AM" and
     * "12:30:00" becomes "12:30 PM". Returns null when parsing fails.
     */
    public String parseTime(String time) {
        String inputPattern = "HH:mm:ss";
        String outputPattern = "h:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Turns year-month-day text into day, short month name and year, with the month name taken
     * from the device's default locale; returns null when parsing fails.
     */
    public String parsedate(String date) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd MMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date1 = null;
        String str = null;

        try {
            date1 = inputFormat.parse(date);
            str = outputFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }


    @Override
    public int getItemCount() {
        // One row per entry in the current list.
        return listweekplan.size();
    }
}

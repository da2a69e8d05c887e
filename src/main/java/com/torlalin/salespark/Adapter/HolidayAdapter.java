/*
 * Shows a name and a date for each HolidayModel in a holidays_row. When a listener was supplied, a
 * tapped row's name is reported along with its date after conversion by parsedate. Rows display
 * the raw date string from the model, but the callback receives the reformatted one. The
 * holidayname and holidaydate fields are scratch storage overwritten by each bind and each tap.
 */
package com.torlalin.salespark.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Model.HolidayModel;
import com.torlalin.salespark.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class HolidayAdapter extends RecyclerView.Adapter {
    Context ctx;
    String holidayname,holidaydate;
    ArrayList<HolidayModel> holidaylist;
    private OnItemClicked onclick;



    public HolidayAdapter(Context ctx, ArrayList<HolidayModel> model, OnItemClicked onclick) {
        this.ctx = ctx;
        this.holidaylist = model;
        this.onclick = onclick;
    }

    /**
     * This constructor leaves onclick unset, so a row tap does nothing.
     */
    public HolidayAdapter(Context ctx, ArrayList<HolidayModel> model) {
        this.ctx = ctx;
        this.holidaylist = model;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so its layout parameters are set explicitly just
        // below.
        View vi = LayoutInflater.from(ctx).inflate(R.layout.holidays_row,null);

        MyWidgetContainer container = new MyWidgetContainer(vi);

        // Full width and content height; without these, the row gets no parameters from its XML
        // root because no parent was given to inflate.
        vi.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, and the date is converted before it reaches
                // the listener; a date that fails to parse arrives as null.
                holidayname = holidaylist.get(container.getPosition()).getHolidayname();
                holidaydate = holidaylist.get(container.getPosition()).getHolidaydate();
                holidaydate = parsedate(holidaydate);
                if (onclick != null)
                    onclick.onItemClick(holidayname,holidaydate);
            }
        });

        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer container = (MyWidgetContainer) holder;
        // Overwrites the shared fields with this row's values; they are used only to fill the two
        // text views.
        holidayname = holidaylist.get(position).getHolidayname();
        holidaydate = holidaylist.get(position).getHolidaydate();
        container.txtholidayname.setText(holidayname);
        container.txtholidaydate.setText(holidaydate);
    }

    @Override
    public int getItemCount() {
        return holidaylist.size();
    }

    public interface OnItemClicked {
        void onItemClick(String holidayname, String holidaydate);

    }

    /**
     * Turns a string of the form two-digit day, abbreviated month name, comma, four-digit year
     * into year-month-day form. Month names are parsed in the device's default locale because no
     * Locale is passed. On a ParseException the stack trace is printed and null is returned.
     */
    public String parsedate(String date){
        SimpleDateFormat inputpattern = new SimpleDateFormat("dd MMM,yyyy");
        SimpleDateFormat outputpattern = new SimpleDateFormat("yyyy-MM-dd");
        String str= null;
        try {
            str = outputpattern.format(inputpattern.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
        }
    private class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtholidaydate,txtholidayname;
        public MyWidgetContainer(View vi) {
            super(vi);
            txtholidaydate = vi.findViewById(R.id.txtholidaydate);
            txtholidayname = vi.findViewById(R.id.txtholidayname);
        }
    }
}

/*
 * Displays each LeaveModel in a leave_row: from and to dates, leave type, reason and status, with
 * the status coloured by its value. At most one of two read icons is shown. The adapter has no
 * click handling and only renders the list passed to its constructor. Each bind copies the model's
 * values into shared fields and then sets every view, so no view keeps state from an earlier row.
 */
package com.torlalin.salespark.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Model.LeaveModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class LeaveStatsListAdapter extends RecyclerView.Adapter {
    Context ctx;
    /**
     * Scratch fields overwritten on every bind; they hold the last bound row's values only.
     */
    String leavedatefrom,leavedateto,leavetype,leavereason,leavestatus,leave_readstatus,leave_readby;
    /**
     * Stored by reference; positions index straight into it, so the caller must notify the adapter
     * after changing it.
     */
    ArrayList<LeaveModel> leavelist;
    public LeaveStatsListAdapter(Context ctx, ArrayList<LeaveModel> model) {
        this.ctx = ctx;
        this.leavelist = model;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(ctx).inflate(R.layout.leave_row,null);

        MyWidgetContainer container = new MyWidgetContainer(vi);

        // The row is inflated without a parent, so full width and content height are set here
        // instead of coming from the XML root.
        vi.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer container = (MyWidgetContainer) holder;
        leavedatefrom = leavelist.get(position).getLeavefromdate();
        leavedateto = leavelist.get(position).getLeavetodate();
        leavetype = leavelist.get(position).getLeavetype();
        leavereason = leavelist.get(position).getLeavereason();
        leavestatus = leavelist.get(position).getLeavestatus();
        leave_readstatus = leavelist.get(position).getLeave_readstatus();
        leave_readby = leavelist.get(position).getLeave_readby();

        container.txtdateleavefrom.setText(leavedatefrom);
        container.txtdateleaveto.setText(leavedateto);
        container.txtleavetype.setText(leavetype);
        container.txtleavereason.setText(leavereason);

        // leavestatus must be non-null. "Pending" is black, "Approved" is green, and any other
        // value, including unexpected text, is red. Each branch sets both colour and text, so a
        // recycled holder never keeps an earlier row's colour.
        if(leavestatus.equals("Pending")) {
            container.txtleavestatus.setTextColor(Color.BLACK);
            container.txtleavestatus.setText(leavestatus);
        }else if(leavestatus.equals("Approved")) {
            container.txtleavestatus.setTextColor(Color.GREEN);
            container.txtleavestatus.setText(leavestatus);
        }
        else{
            container.txtleavestatus.setTextColor(Color.RED);
            container.txtleavestatus.setText(leavestatus);
        }

        // leave_readstatus must be non-null, and leave_readby too when the status is "1". The ASO
        // icon and the other read icon are never shown together, and any status other than "1"
        // hides both, clearing icons left on recycled rows.
        if(leave_readstatus.equals("1")){
            if(leave_readby.equals("ASO")){
                container.imgasoreadstatus.setVisibility(View.VISIBLE);
                container.imgreadstatus.setVisibility(View.GONE);
            }
            else{
                container.imgreadstatus.setVisibility(View.VISIBLE);
                container.imgasoreadstatus.setVisibility(View.GONE);
            }
        }else{
            container.imgreadstatus.setVisibility(View.GONE);
            container.imgasoreadstatus.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return leavelist.size();
    }

    /**
     * The two icon fields use different names from their layout ids, imgleavereadstatus and
     * imgleave_asoreadstatus, so check the ids when renaming views in leave_row.
     */
    private class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtdateleavefrom,txtdateleaveto,txtleavereason,txtleavetype,txtleavestatus;
        ImageView imgreadstatus,imgasoreadstatus;
        public MyWidgetContainer(View vi) {
            super(vi);
            txtdateleavefrom = vi.findViewById(R.id.txtdateleavefrom);
            txtdateleaveto = vi.findViewById(R.id.txtdateleaveto);
            txtleavereason = vi.findViewById(R.id.txtleavereason);
            txtleavetype = vi.findViewById(R.id.txtleavetype);
            txtleavestatus = vi.findViewById(R.id.txtleavestatus);
            imgreadstatus = vi.findViewById(R.id.imgleavereadstatus);
            imgasoreadstatus = vi.findViewById(R.id.imgleave_asoreadstatus);
        }
    }
}

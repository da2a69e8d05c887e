/*
 * Lists admin alerts, one row each showing the title, description and date from the model list. A
 * row tap reads those three values from the alert at the tapped position and passes them to the
 * OnItemClicked listener, when one was given. The title, body and time fields are shared by
 * binding and tapping; each tap reloads them from the list, so the listener always gets the tapped
 * row's values.
 */
package com.torlalin.salespark.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Model.AdminAlertModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class AdminAlertAdapter extends RecyclerView.Adapter {

    Context ctx;
    ArrayList<AdminAlertModel> adminalertmodel;
    /**
     * Shared scratch values: every bind and every tap overwrite them, so between calls they hold
     * whichever row was touched last.
     */
    String title, body, time;
    private OnItemClicked onclick;

    /**
     * Leaves onclick unset, so a row tap does nothing. Only the three-argument constructor assigns
     * the row-tap listener.
     */
    public AdminAlertAdapter(Context ctx, ArrayList<AdminAlertModel> adminalertmodel) {
        this.ctx = ctx;
        this.adminalertmodel = adminalertmodel;
    }

    /**
     * Receives the alert's title, description and date, in that order.
     */
    public interface OnItemClicked {
        void onItemClick(String title,String body,String time);
    }

    public AdminAlertAdapter(Context ctx, ArrayList<AdminAlertModel> adminalertmodel, OnItemClicked onclick) {
        this.ctx = ctx;
        this.adminalertmodel = adminalertmodel;
        this.onclick = onclick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so no layout params from the XML apply; the params set
            // just below make the row full width and as tall as its content.
            View v= LayoutInflater.from(ctx).inflate(R.layout.admin_alerts_row,null);
            MyWidgetContainer container=new MyWidgetContainer(v);
            RecyclerView.LayoutParams params=new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(params);
            // The listener is attached once per holder, not per bind, so it must look up the row
            // at tap time.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so a recycled holder reports the
                    // row it currently shows rather than the one it was created for.
                    title = adminalertmodel.get(container.getPosition()).getAlerttitle();
                    body = adminalertmodel.get(container.getPosition()).getAlertdescription();
                    time = adminalertmodel.get(container.getPosition()).getAlertdate();
                    if (onclick != null)
                        onclick.onItemClick(title,body,time);
                }
            });
            return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer container = (MyWidgetContainer) holder;
        title = adminalertmodel.get(position).getAlerttitle();
        body = adminalertmodel.get(position).getAlertdescription();
        time = adminalertmodel.get(position).getAlertdate();

        container.txtalerttitle.setText(title);
        container.txtalertdesc.setText(body);
        container.txtalertdate.setText(time);

    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows whatever the caller's list holds.
        return adminalertmodel.size();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder{

        TextView txtalerttitle,txtalertdesc,txtalertdate;
        LinearLayout linadminalertrow;

        public MyWidgetContainer(@NonNull View itemView) {
            super(itemView);

            txtalerttitle = itemView.findViewById(R.id.txtalerttitle);
            txtalertdesc = itemView.findViewById(R.id.txtalertdesc);
            txtalertdate = itemView.findViewById(R.id.txtalertdate);
            linadminalertrow = itemView.findViewById(R.id.linadminalertrow);
        }
    }
}

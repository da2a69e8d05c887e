/*
 * Shows commission entries, one row each displaying the amount, narration and date-time strings
 * from the CommissionModel list. Rows have no click handling. Each holder looks up its three text
 * views once, and every bind only fills them.
 */
package com.torlalin.salespark.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Model.CommissionModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class CommissionListAdapter extends RecyclerView.Adapter {

    Context ctx;
    ArrayList<CommissionModel> commisionmodel;

    public CommissionListAdapter(Context ctx, ArrayList<CommissionModel> commisionmodel) {
        this.ctx = ctx;
        this.commisionmodel = commisionmodel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the params set next give the row full width and content
        // height, as nothing from the XML applies.
        View v = LayoutInflater.from(ctx).inflate(R.layout.commision_row,null,false);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        return new MyWidgetContainer(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Fills the three texts from the entry at this position; a recycled row is fully
        // overwritten, so no old values remain.
        MyWidgetContainer container = (MyWidgetContainer) holder;
        container.txtamount.setText(commisionmodel.get(position).getCommisionamount());
        container.txtnarration.setText(commisionmodel.get(position).getCommissionnarration());
        container.txtdatetime.setText(commisionmodel.get(position).getCommissiondatetime());
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows the caller's list.
        return commisionmodel.size();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtamount,txtdatetime,txtnarration;
        public MyWidgetContainer(@NonNull View itemView) {
            super(itemView);
            txtamount = itemView.findViewById(R.id.txtamount);
            txtdatetime = itemView.findViewById(R.id.txtdatetime);
            txtnarration = itemView.findViewById(R.id.txtnarration);

        }
    }
}

/*
 * Displays salary records as read-only rows of month-year, payment date-time and amount from
 * salaryinfo_row, with no click handling. Values pass through shared String fields before reaching
 * the views, so the fields hold the last bound row's values.
 */
package com.torlalin.salespark.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Model.SalaryInfoModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class SalaryInfoListAdapter extends RecyclerView.Adapter {

    Context ctx;
    /**
     * Only onBindViewHolder writes them, one position at a time.
     */
    String mothyear,salary,datetime;
    ArrayList<SalaryInfoModel> salarylist;

    public SalaryInfoListAdapter(Context ctx, ArrayList<SalaryInfoModel> salarylistmain){
        this.ctx =ctx;
        this.salarylist=salarylistmain;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the next lines give it full width and content height.
        View view = LayoutInflater.from(ctx).inflate(R.layout.salaryinfo_row,null);
        final MyWidgetcontainer myWidgetContainer=new MyWidgetcontainer(view);

        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return myWidgetContainer;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        MyWidgetcontainer myWidgetContainer=(MyWidgetcontainer)holder;

        // Three getters on the same entry; the strings go into the views as they are, without
        // formatting.
        mothyear =salarylist.get(position).getSalarymonthyear();
        datetime =salarylist.get(position).getSalarydatetime();
        salary =salarylist.get(position).getSalary();


        myWidgetContainer.txtsalarydatetime.setText(datetime);
        myWidgetContainer.txtsalary.setText(salary);
        myWidgetContainer.txtmonthyear.setText(mothyear);

    }

    @Override
    public int getItemCount() {

        return salarylist.size();
    }

    /**
     * Looks up the three text views once, so binds don't search the layout again.
     */
    private class MyWidgetcontainer extends RecyclerView.ViewHolder{

        TextView txtmonthyear,txtsalarydatetime,txtsalary;


        public MyWidgetcontainer(@NonNull View itemView) {
            super(itemView);

            txtmonthyear =itemView.findViewById(R.id.txtmonthyear);
            txtsalarydatetime =itemView.findViewById(R.id.txtdatetimesalary);
            txtsalary =itemView.findViewById(R.id.txtsalary);


        }
    }
}

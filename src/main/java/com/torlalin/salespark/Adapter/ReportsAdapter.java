/*
 * Lists ReportsModel entries in report_list_row rows showing school, report type and creation
 * date. A row tap reads the clicked report's type, school, submit date, form id, address and
 * contact fields and passes them to the optional callback. Binding and clicking both write into
 * shared String fields, so those fields hold whatever the last bind or click left.
 */
package com.torlalin.salespark.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Model.ReportsModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class ReportsAdapter extends RecyclerView.Adapter {

    Context ctx;
    /**
     * Scratch values shared by onBindViewHolder and the click handler; form_id, address,
     * contactNumber and contactPerson are set only by clicks, createdAt only by binds.
     */
    String type,date,school,address,contactNumber,contactPerson,createdAt,form_id;
    ArrayList<ReportsModel> reportmodels;

    /**
     * Null with the two-argument constructor, in which case clicks only update the fields.
     */
    private   OnItemClicked onclick;

    //itemclicklistener for recyclerviewitem
    public interface OnItemClicked{
        /**
         * title receives the report type, and date the submit date rather than the created-at date
         * shown in the row.
         */
        void onItemClick(String formId,String title,String address,String contactNumber,String contactPerson,String school,String date);
    }

    public ReportsAdapter(Context ctx,ArrayList<ReportsModel> reportmodelmain){
        this.ctx =ctx;
        this.reportmodels=reportmodelmain;
    }

    public  ReportsAdapter(Context context,ArrayList<ReportsModel>modelmain,OnItemClicked oncnitm){
        this.ctx =context;
        this.reportmodels=modelmain;
        this.onclick=oncnitm;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated from the stored context with no parent, so the layout params set below are
        // needed for full-width rows.
        View view = LayoutInflater.from(ctx).inflate(R.layout.report_list_row,null);
        final MyWidgetContainer myWidgetContainer=new MyWidgetContainer(view);

        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        // The whole row is clickable; the position is read at click time, so recycled rows report
        // their current item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                type = reportmodels.get(myWidgetContainer.getPosition()).getReportType();
                school = reportmodels.get(myWidgetContainer.getPosition()).getSchoolName();
                date = reportmodels.get(myWidgetContainer.getPosition()).getSubmitDate();
                form_id = reportmodels.get(myWidgetContainer.getPosition()).getFormId();
                address = reportmodels.get(myWidgetContainer.getPosition()).getAddress();

                contactPerson = reportmodels.get(myWidgetContainer.getPosition()).getContactPerson();
                contactNumber = reportmodels.get(myWidgetContainer.getPosition()).getContactNumber();


        //pass the clicked report to the listener, if the constructor was given one
                if (onclick != null)
                    onclick.onItemClick(form_id,type,address,contactNumber,contactPerson,school,date);
            }
        });

        return myWidgetContainer;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ReportsAdapter.MyWidgetContainer myWidgetContainer=(ReportsAdapter.MyWidgetContainer)holder;
        type =  reportmodels.get(position).getReportType();
         school = reportmodels.get(position).getSchoolName();
         date = reportmodels.get(position).getSubmitDate();
        createdAt = reportmodels.get(position).getCreatedAt();

        myWidgetContainer.txtalerttitle.setText(school);
        myWidgetContainer.txtalertdesc.setText(type);
        // The date column shows createdAt; submitDate is what a click reports.
        myWidgetContainer.txtalertdate.setText(createdAt);



    }

    @Override
    public int getItemCount() {
        return reportmodels.size();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder {

        TextView txtalerttitle,txtalertdesc,txtalertdate;

        public MyWidgetContainer(@NonNull View view) {
            super(view);

            txtalerttitle=view.findViewById(R.id.txtSchooltitle);
            txtalertdesc=view.findViewById(R.id.txtreport_type);
            txtalertdate=view.findViewById(R.id.txtreportdate);


        }

    }
}

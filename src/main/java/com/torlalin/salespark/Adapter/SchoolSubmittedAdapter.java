/*
 * Lists school or report names, optionally with a created date under each, and turns a tap into
 * the matching screen. Four parallel lists share one index: names, created dates, form types and
 * form ids, so they must agree in length and order. On tap the row's form type picks the target. A
 * classes or school report opens SchoolBusinessReport in view mode, a seller report opens
 * SellerBusinessReport, and "no submission" opens AddNewActivity with the current time. updateList
 * replaces all four lists together before one redraw.
 */
package com.torlalin.salespark.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Activity.AddNewActivity;
import com.torlalin.salespark.Activity.SchoolBusinessReport;
import com.torlalin.salespark.Activity.SellerBusinessReport;
import com.torlalin.salespark.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class SchoolSubmittedAdapter extends RecyclerView.Adapter<SchoolSubmittedAdapter.ViewHolder> {

    /**
     * Row titles; its size sets the row count, so the other lists must hold at least as many
     * entries.
     */
    private List<String> Schools;
    /**
     * Fixed per adapter: when false every row hides its date and createdList is never read.
     */
    private boolean isSubmit;
    List<String> createdList;
    List<String> formTypes;
    List<String> formIds;
    Context ctx;
    /**
     * Forwarded to every screen a tap opens; the four-argument constructor does not set it.
     */
    String last_date;

    /**
     * Sets no created dates, form ids or last date; with isSubmit false, binding needs no date
     * list.
     */
    public SchoolSubmittedAdapter(List<String> schools, boolean isSubmit,
                                  List<String> formTypes,Context ctx) {
        this.Schools = schools;
        this.isSubmit = isSubmit;
        this.formTypes = formTypes;
        this.ctx = ctx;
    }
    public SchoolSubmittedAdapter(Context ctx, List<String> schools, boolean isSubmit, List<String> createdList,
                                  List<String> formTypes,List<String> formIds,String last_date) {
        this.Schools = schools;
        this.isSubmit = isSubmit;
        this.createdList = createdList;
        this.formTypes = formTypes;
        this.formIds = formIds;
        this.ctx = ctx;
        this.last_date = last_date;
    }

    /**
     * All four lists are swapped before a single notifyDataSetChanged, so their shared indexing
     * stays in step.
     */
    public void updateList(List<String> schoolname,List<String> createddate, List<String> formType,List<String> formIds)
    {
        this.Schools = schoolname;
        this.createdList = createddate;
        this.formTypes = formType;
        this.formIds = formIds;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.submitted_not_submitted_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.schoolName.setText(Schools.get(position));

        // The lambda captures the bind-time position and uses it to index both formTypes and
        // formIds.
        holder.itemView.setOnClickListener(view -> {
            if(formTypes!=null){

                Log.d("ContentValues", "onBindViewHolder:form "+formTypes.get(position));
                // Matching is exact and case-sensitive; a null entry or a type such as "School
                // Report" falls through every branch, and the tap does nothing.
                if (Objects.equals(formTypes.get(position), "classes report"))
                {
                    Intent intent = new Intent(ctx, SchoolBusinessReport.class);
                    intent.putExtra("report_type","classes");
                    intent.putExtra("is_view","view");
                    intent.putExtra("form_id",formIds.get(position));
                    intent.putExtra("from_report_list","2");
                    intent.putExtra("last_date",last_date);
                    ctx.startActivity(intent);
                }
                else if (Objects.equals(formTypes.get(position), "school report"))
                {
                    Intent intent = new Intent(ctx, SchoolBusinessReport.class);
                    // Same screen as the classes branch; only report_type differs, "business" here
                    // instead of "classes".
                    intent.putExtra("report_type","business");
                    intent.putExtra("is_view","view");
                    intent.putExtra("form_id",formIds.get(position));
                    intent.putExtra("from_report_list","2");
                    intent.putExtra("last_date",last_date);
                    ctx.startActivity(intent);
                }
                else if (Objects.equals(formTypes.get(position), "seller report"))
                {
                    Intent intent = new Intent(ctx, SellerBusinessReport.class);
                    // Unlike the two SchoolBusinessReport branches, is_view is sent as a boolean
                    // true rather than the string "view".
                    intent.putExtra("is_view",true);
                    intent.putExtra("form_id",formIds.get(position));
                    intent.putExtra("from_report_list","2");
                    intent.putExtra("last_date",last_date);
                    ctx.startActivity(intent);
                }
                else if (Objects.equals(formTypes.get(position), "no submission"))
                {
                    Date date = Calendar.getInstance().getTime();
                    // Day, short month name, year and 12-hour time with an AM/PM marker, using the
                    // device's default locale and time zone.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM,yyyy, h:mm aa");
                    String strDate = dateFormat.format(date);

                    Intent intent = new Intent(ctx, AddNewActivity.class);
                    intent.putExtra("from_report_list","2");
                    intent.putExtra("datetime", strDate);
                    intent.putExtra("last_date",last_date);
                    ctx.startActivity(intent);
                }
            }
        });
        // Because isSubmit never changes, a recycled holder never needs its date line made visible
        // again.
        if(!isSubmit)
        {

            holder.createdDate.setVisibility(View.GONE);
        }
        else {
            holder.createdDate.setText(createdList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return Schools.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView schoolName;
        TextView createdDate;

        ViewHolder(View itemView) {
            super(itemView);
            schoolName = itemView.findViewById(R.id.txtSchooltitle);
            createdDate = itemView.findViewById(R.id.txt_submitted_date);
        }
    }
}

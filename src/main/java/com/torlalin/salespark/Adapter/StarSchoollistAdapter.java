/*
 * Lists star schools, each row showing name and code joined by a hyphen, with the SE name beneath.
 * A tap copies nine fields of the item at the holder's current position into adapter fields and
 * passes them to OnItemClicked. updateList logs the new size, swaps the list and redraws. The
 * String fields are scratch space shared by binding and clicks, rewritten on each use, so they
 * hold only the last item touched.
 */
package com.torlalin.salespark.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Activity.StarSchoolActivity;
import com.torlalin.salespark.Model.StarSchoolModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class StarSchoollistAdapter extends RecyclerView.Adapter {

    ArrayList<StarSchoolModel> starschoolist;
    Context ctx;
    private OnItemClicked onClick;
    /**
     * Scratch values overwritten by every bind and every tap; each is read only right after being
     * set.
     */
    String schoolname,schoolid,membername,memberid,member_mobile,member_designation,seid,sename,schoolcode;

    public StarSchoollistAdapter(ArrayList<StarSchoolModel> starschoolist, OnItemClicked onClick,Context ctx) {
        this.starschoolist = starschoolist;
        this.onClick = onClick;
        this.ctx = ctx;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with no parent, so the row root's XML layout attributes are not applied.
        View view = LayoutInflater.from(ctx).inflate(R.layout.star_school_row,null);
        final MyWidgetContainer container = new MyWidgetContainer(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read at tap time from the holder's current position, so a recycled row reports
                // the item it now shows.
                schoolname = starschoolist.get(container.getPosition()).getStarschoolname();
                schoolid = starschoolist.get(container.getPosition()).getStarschoolid();
                schoolcode = starschoolist.get(container.getPosition()).getSchoolcode();
                membername = starschoolist.get(container.getPosition()).getMembername();
                memberid =starschoolist.get(container.getPosition()).getMemberid();
                member_designation = starschoolist.get(container.getPosition()).getMemberdesignation();
                member_mobile = starschoolist.get(container.getPosition()).getMembercontactno();
                seid = starschoolist.get(container.getPosition()).getSeid();
                sename = starschoolist.get(container.getPosition()).getSename();
                // Mobile goes before designation, following the interface rather than the order
                // the values are read above.
                onClick.OnItemClick(schoolid,schoolname,schoolcode,membername,memberid,member_mobile,member_designation,seid,sename);
            }
        });
        return container;
    }


    public void updateList(ArrayList<StarSchoolModel> filterlist) {
        // Logs the new size, so the list must be non-null; an empty list gives 0 and clears the
        // view.
        Log.d(StarSchoolActivity.TAG, "updateList"+filterlist.size());
        this.starschoolist = filterlist;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer mywidholder = (MyWidgetContainer) holder;
        schoolname = starschoolist.get(mywidholder.getPosition()).getStarschoolname();
        schoolcode = starschoolist.get(mywidholder.getPosition()).getSchoolcode();
        sename = starschoolist.get(mywidholder.getPosition()).getSename();
        // Example: name Alpha with code 12 shows as "Alpha-12".
        mywidholder.txtschoolname.setText(schoolname +"-"+schoolcode);
        mywidholder.txtschoolsename.setText(sename);

    }

    @Override
    public int getItemCount() {

        return starschoolist.size();
    }
    public  interface OnItemClicked
    {
        /**
         * All nine parameters are Strings, so a caller that swaps two arguments still compiles;
         * the order must be kept by hand.
         */
        void OnItemClick(String schoolid, String schoolname, String schoolcode, String membername, String memberid, String member_mobile, String member_designation, String seid, String sename);
    }

    static class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txtschoolname,txtschoolsename;
        public MyWidgetContainer(@NonNull View itemView) {
            super(itemView);
            txtschoolname = itemView.findViewById(R.id.txtstarschoolname_row);
            txtschoolsename = itemView.findViewById(R.id.txtstarschoolSE_row);
        }
    }
}

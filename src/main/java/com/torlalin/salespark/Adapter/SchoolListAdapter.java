/*
 * Shows a list of schools in a RecyclerView, one row per SchoollistModel, labelled with the school
 * code, a hyphen and the name. A click listener is attached once per row when its holder is
 * created. On tap it reads the model at the holder's current position and passes id, name, code,
 * location and star value to the caller's OnItemClicked. updateList swaps the backing list and
 * redraws every row, so later binds and taps read the new list.
 */
package com.torlalin.salespark.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Activity.AddNewActivity;
import com.torlalin.salespark.Model.SchoollistModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class SchoolListAdapter extends RecyclerView.Adapter {

    /**
     * Read by binding, counting and the click listener; updateList replaces it, so a tap reads
     * whichever list is current at that moment.
     */
    ArrayList<SchoollistModel> model;

    Context ctx;
    AddNewActivity act;
    PopupWindow popup;
    View vi;

    private OnItemClicked onclick ;
    /**
     * Receives the tapped school's five strings in the order id, name, code, location, star.
     */
    public interface  OnItemClicked
    {
        void onItemClick(String schoolid,String schoolname,String schoolcode,String schoollocation,String schoolstar);

    }

    public SchoolListAdapter(Context ctx, ArrayList<SchoollistModel> model, View vi, OnItemClicked onclick) {
        this.ctx = ctx;
        this.model = model;
        this.onclick = onclick;
        this.vi = vi;

    }


    public SchoolListAdapter(Context ctx, ArrayList<SchoollistModel> model, PopupWindow popup, OnItemClicked onclick) {
        this.ctx = ctx;
        this.model = model;
        this.onclick = onclick;
        this.popup = popup;


    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the XML root's layout attributes are not applied;
        // onBindViewHolder sets layout params instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row, null);
        final MyWidgetContainer container = new MyWidgetContainer(view);


        container.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read at tap time rather than bind time, so a recycled row
                // reports the item it now shows; onclick is called without a null check and must
                // be non-null.
                onclick.onItemClick(model.get(container.getPosition()).getId(), model.get(container.getPosition()).getName(),
                        model.get(container.getPosition()).getSchoolcode(), model.get(container.getPosition()).getSchoollocation(), model.get(container.getPosition()).getSchoolstar());

                Log.d("clicked", "click in adapter");

            }
        });


        return container;
    }

    public void updateList(ArrayList<SchoollistModel> filterlist) {
        this.model = filterlist;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer myWidgetContainer = (MyWidgetContainer) holder;
        myWidgetContainer.txtname.setText(model.get(position).getSchoolcode()+"-"+model.get(position).getName());

        // Replaced on every bind with full width and content height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myWidgetContainer.linspinnerrow.setLayoutParams(lp);


    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder {

        TextView txtname;
        LinearLayout linspinnerrow;
        public MyWidgetContainer(@NonNull View itemView) {
            super(itemView);

            txtname = itemView.findViewById(R.id.txtspnschool);
            linspinnerrow = itemView.findViewById(R.id.linspinnerrow);

        }

    }
}

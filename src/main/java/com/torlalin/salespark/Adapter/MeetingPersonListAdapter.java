/*
 * Shows meeting persons as a clickable list of names, one spinner_row per entry, and passes the
 * chosen person's id, name, mobile and designation to the callback given at construction. The
 * adapter keeps the caller's list itself, so the caller must notify the adapter after changing it.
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
import com.torlalin.salespark.Model.MeetingPersonModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class MeetingPersonListAdapter extends RecyclerView.Adapter{

    View vi;
    AddNewActivity act;
    Context ctx;
    ArrayList<MeetingPersonModel> model;
    /**
     * Required: the click listener calls it without a null check, so a null callback makes any row
     * click throw.
     */
    private OnItemClicked onclick;
    PopupWindow popup;


    public interface OnItemClicked {
        void onItemClick(String id, String name, String mobile, String designation);
    }

 public MeetingPersonListAdapter(Context context, ArrayList<MeetingPersonModel> modelarray, PopupWindow popupWindow, OnItemClicked onItemClicked){
     ctx=context;
     model=modelarray;
     onclick = onItemClicked;
     popup =popupWindow;
 }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params; onBindViewHolder
        // supplies params instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row,null);
        final MyWidgetContainer container=new MyWidgetContainer(view);
        // Attached once per holder, it looks up the item by the holder's position at click time,
        // so a recycled row reports the entry it now shows, not the one it was created for.
        container.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four values come from the same list entry, fetched again by position for
                // each getter.
                onclick.onItemClick(model.get(container.getPosition()).getId(),model.get(container.getPosition()).getName(),
                        model.get(container.getPosition()).getMobil(),model.get(container.getPosition()).getDesignation());
        Log.d("clicked","click in adapter");

            }
        });

        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer container=(MyWidgetContainer)holder;
container.txtname.setText(model.get(position).getName());
// Full width with height fitting the name, rebuilt on every bind.
RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

container.linspinnerrow.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return model.size();
    }
    private class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtname;
        LinearLayout linspinnerrow;


        public MyWidgetContainer(View view) {
            super(view);


            txtname=view.findViewById(R.id.txtspnschool);
            linspinnerrow=view.findViewById(R.id.linspinnerrow);

        }
    }

}

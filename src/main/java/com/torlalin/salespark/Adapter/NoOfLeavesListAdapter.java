/*
 * Shows a NoOfLeavesModel list as name rows built from spinner_row2 and its own view ids, not the
 * spinner_row layout the other spinner adapters use. The constructor the caller picks decides
 * whether popup is set, and so whether a click also closes a popup window.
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
import com.torlalin.salespark.Model.NoOfLeavesModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

/**
 * Lists leave-count choices. A click reports only the item's name and then closes the popup, if
 * any.
 */
public class NoOfLeavesListAdapter extends RecyclerView.Adapter{

    View vi;
    AddNewActivity act;
    Context ctx;
    ArrayList<NoOfLeavesModel> model;
    private OnItemClicked onclick;
    /**
     * Set only by the PopupWindow constructor.
     */
    PopupWindow popup;


    public interface OnItemClicked {
        void onItemClick(String name);
    }

    /**
     * Leaves popup null, so clicks only notify the callback.
     */
    public NoOfLeavesListAdapter(Context context, ArrayList<NoOfLeavesModel> modelarray, View vi, OnItemClicked onItemClicked){
        ctx=context;
        model=modelarray;
        onclick = onItemClicked;
        this.vi =vi;
    }
    /**
     * Use this form when the list sits in a popup that should close once a choice is made.
     */
    public NoOfLeavesListAdapter(Context context, ArrayList<NoOfLeavesModel> modelarray, PopupWindow popupWindow, OnItemClicked onItemClicked){
        ctx=context;
        model=modelarray;
        onclick = onItemClicked;
        popup =popupWindow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null parent means the root's XML layout params are dropped; onBindViewHolder sets
        // them.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row2,null);
        final MyWidgetContainer container=new MyWidgetContainer(view);
        container.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss, and the name comes from the holder's
                // position at click time, so recycled rows report what they currently show.
                onclick.onItemClick(model.get(container.getPosition()).getName());
                // The View constructor leaves popup null, and there is no popup to close.
                if (popup != null)
                    popup.dismiss();
                Log.d("clicked","click in adapter");

            }
        });

        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer container=(MyWidgetContainer)holder;
        // Binds the name only, the same value a click reports.
        container.txtname.setText(model.get(position).getName());
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Match-parent width and wrap-content height, applied again on each bind.
        container.linspinnerrow.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return model.size();
    }
    private class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtname;
        LinearLayout linspinnerrow;


        public MyWidgetContainer(View view) {
            super(view);


            // These ids differ from spinner_row's txtspnschool and linspinnerrow, so this holder
            // only works with spinner_row2.
            txtname=view.findViewById(R.id.txtspnschool2);
            linspinnerrow=view.findViewById(R.id.linspinnerrow2);

        }
    }

}

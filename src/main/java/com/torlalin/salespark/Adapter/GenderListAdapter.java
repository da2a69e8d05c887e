/*
 * Lists GenderlistModel names, one per spinner_row, and reports the tapped item's id and name
 * through OnItemClicked.onItemClick. Both constructors store the list and the listener. They
 * differ only in whether they also keep a View or a PopupWindow. The holder's click listener is
 * attached once when the holder is created, and the name text is set on each bind.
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
import com.torlalin.salespark.Model.GenderlistModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class GenderListAdapter extends RecyclerView.Adapter {
    Context ctx;
    ArrayList<GenderlistModel> model;
    private OnItemClicked onclick;
    View vi;
    PopupWindow popup;
    AddNewActivity act;


    public GenderListAdapter(Context ctx, ArrayList<GenderlistModel> model, View vi, OnItemClicked onclick) {

        this.ctx = ctx;
        this.model = model;
        this.onclick = onclick;
        this.vi = vi;

    }

    public GenderListAdapter(Context applicationContext, ArrayList<GenderlistModel> model, PopupWindow popup, OnItemClicked onclick) {

        this.ctx = applicationContext;
        this.model = model;
        this.onclick = onclick;
        this.popup = popup;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row,null);

        MyWidgetContainer myWidgetContainer = new MyWidgetContainer(vi);

        // The listener sits on the linspinnerrow layout, not on the whole inflated view. It reads
        // the holder's position at tap time, so a recycled holder reports the item it currently
        // shows.
        myWidgetContainer.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the id and the name come from the same list entry. The listener is called
                // without a null check, so it must be supplied.
                onclick.onItemClick(model.get(myWidgetContainer.getPosition()).getId(),model.get(myWidgetContainer.getPosition()).getName());
                Log.d("clicked", "click in adapter");
            }
        });

        return myWidgetContainer;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyWidgetContainer myWidgetContainer = (MyWidgetContainer) holder;
        myWidgetContainer.txtname.setText(model.get(position).getName());

        // Gives linspinnerrow full width and content height on every bind, because the row was
        // inflated with a null parent.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myWidgetContainer.linspinnerrow.setLayoutParams(layoutParams);

    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    /**
     * Implemented by the screen that shows the list; it receives the tapped model's id and name
     * exactly as stored.
     */
    public interface OnItemClicked {
        void onItemClick(String id, String name);

    }
    private class MyWidgetContainer extends RecyclerView.ViewHolder{
        TextView txtname;
        LinearLayout linspinnerrow;
        public MyWidgetContainer(View vi){
            super(vi);
            txtname = vi.findViewById(R.id.txtspnschool);
            linspinnerrow = vi.findViewById(R.id.linspinnerrow);
        }
    }
}

/*
 * Lists StandardModel items by name and reports the id and name of a tapped row to OnItemClicked.
 * The listener is set once per holder at creation and reads the model at the holder's current
 * position on tap, so recycled rows report what they show. The list is fixed at construction, as
 * nothing replaces it.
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
import com.torlalin.salespark.Model.StandardModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class StandardListAdapter extends RecyclerView.Adapter{

    ArrayList<StandardModel> model;

    Context ctx;
    AddNewActivity act;
    PopupWindow popup;
    View vi;

    private OnItemClicked onclick ;
    public interface  OnItemClicked
    {
        /**
         * Receives the tapped item's id and name, in that order.
         */
        void onItemClick(String id,String name);

    }

    public StandardListAdapter(Context ctx, ArrayList<StandardModel> model, PopupWindow popup, OnItemClicked onclick) {
        this.ctx = ctx;
        this.model = model;
        this.onclick = onclick;
        this.popup = popup;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Same row layout and view ids as the school list, with only the name filled in.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row, null);
        final MyWidgetContainer container = new MyWidgetContainer(view);


        container.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // onclick is called without a null check, so the constructor's listener must be
                // non-null.
                onclick.onItemClick(model.get(container.getPosition()).getId(), model.get(container.getPosition()).getName());

                Log.d("clicked", "click in adapter");

            }
        });
        return container;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer myWidgetContainer = (MyWidgetContainer) holder;
        myWidgetContainer.txtname.setText(model.get(position).getName());

        // Applied on every bind: full width and content height, since the row was inflated with a
        // null parent and its XML layout attributes were not applied.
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

/*
 * Lists the names of DesignationModel entries as selectable rows, for use inside a popup window or
 * another view. A tap passes the row's name to the OnItemClicked callback and, when the adapter
 * was made with a PopupWindow, closes that window afterwards.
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

import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Activity.AddNewActivity;
import com.torlalin.salespark.Model.DesignationModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class DesignationListAdapter extends RecyclerView.Adapter {

    Context ctx;
    ArrayList<DesignationModel> model;
    private DesignationListAdapter.OnItemClicked onclick;
    PopupWindow popup;
    AddNewActivity act;
    View vi;

    /**
     * Variant for a list shown inside an ordinary view: vi is only stored, and popup stays null,
     * so taps close nothing.
     */
    public DesignationListAdapter(Context ctx, ArrayList<DesignationModel> model, View vi, DesignationListAdapter.OnItemClicked onclick) {
        this.ctx = ctx;
        this.model = model;
        this.onclick = onclick;
        this.vi = vi;
    }

    /**
     * Variant for a list inside a PopupWindow, which a row tap dismisses after the callback has
     * run.
     */
    public DesignationListAdapter(Context ctx, ArrayList<DesignationModel> model, PopupWindow popupWindow, DesignationListAdapter.OnItemClicked onclick) {
        this.ctx = ctx;
        this.model = model;
        this.onclick = onclick;
        this.popup = popupWindow;
    }

    /**
     * Receives only the name text of the picked entry, not the model itself.
     */
    public interface OnItemClicked {
        void onItemClick(String name);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final MyWidgetContainer container;

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row2, null);
        container = new MyWidgetContainer(view);

        // The click goes on the inner row layout rather than the root view, and reads the holder's
        // position at tap time, so the name sent matches the entry bound last.
        container.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 * Function for onclick of RecyclerViewList Item
                 * */
                onclick.onItemClick(model.get(container.getPosition()).getName());
                // popup is set only by the PopupWindow constructor. The View constructor leaves it
                // null, and there is no popup to close.
                if (popup != null)
                    popup.dismiss();
                Log.d("clicked", "click in adapter");

            }
        });
        return container;
    }

    /**
     * Looks up the name text and its row layout once per holder, for reuse across binds.
     */
    private class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txtname;
        LinearLayout linspinnerrow;


        public MyWidgetContainer(View view) {
            super(view);
            txtname = view.findViewById(R.id.txtspnschool2);
            linspinnerrow = view.findViewById(R.id.linspinnerrow2);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyWidgetContainer container = (MyWidgetContainer) holder;

        container.txtname.setText(model.get(position).getName());

        /*
         * setting the width and height for all attached views
         * */
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams
                (RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Done on each bind so the row spans the list's width and wraps its content's height.
        container.linspinnerrow.setLayoutParams(layoutParams);


    }

    @Override
    public int getItemCount() {
        // One row per designation in the list passed at construction.
        return model.size();
    }


}

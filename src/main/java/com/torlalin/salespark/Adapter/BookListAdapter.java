/*
 * Shows a list of names taken from BookModel items, one row each. A tap on a row passes that
 * item's id and name to the OnItemClicked listener given to the constructor. Each row's click
 * listener is attached once, when its holder is created, and looks up the tapped position at tap
 * time.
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
import com.torlalin.salespark.Model.BookModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class BookListAdapter extends RecyclerView.Adapter {
    PopupWindow popup;
    AddNewActivity act;
    Context ctx;
    View vi;
    ArrayList<BookModel> model;
    private OnItemClicked onclick;

    /**
     * The listener must be non-null, since row taps call it without a check.
     */
    public BookListAdapter(Context ctx, ArrayList<BookModel> model,PopupWindow popup,OnItemClicked onclick) {
        this.ctx = ctx;
        this.model = model;
        this.onclick = onclick;
        this.popup =popup;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row takes its width and height from the params set at
        // each bind.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row, null);
        MyWidgetContainer container = new MyWidgetContainer(v);
        container.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the holder's current position when tapped, so recycled rows report the
                // item they now show.
                onclick.onItemClick(model.get(container.getPosition()).getId(),model.get(container.getPosition()).getName());
                Log.d("clicked", "click in adapter");
            }
        });

        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyWidgetContainer container = (MyWidgetContainer) holder;
        container.txtname.setText(model.get(position).getName());

        // Sets linspinnerrow to full width and content height on each bind.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        container.linspinnerrow.setLayoutParams(params);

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

    /**
     * Receives the tapped item's id and name, in that order.
     */
    public interface OnItemClicked {
        void onItemClick(String id,String name);
    }
}

/*
 * Shows contact persons as rows in a RecyclerView, each row displaying the person's name. Tapping
 * a row passes that person's id, name and number to the OnItemClicked callback supplied by the
 * caller. updateList swaps in a new list and redraws every row.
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

import com.torlalin.salespark.Activity.StarSchoolActivity;
import com.torlalin.salespark.Model.ContactPersonModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class ContactPersonAdapter extends RecyclerView.Adapter {
    Context ctx;
    ArrayList<ContactPersonModel> contactPersonModels;
    PopupWindow popup;
    private OnItemClicked onclick;
    /**
     * The list may be null; getItemCount then reports zero rows instead of failing.
     */
    public ContactPersonAdapter(Context ctx, ArrayList<ContactPersonModel> contactPersonModels, PopupWindow popup, OnItemClicked onclick) {
        this.ctx = ctx;
        this.contactPersonModels = contactPersonModels;
        this.onclick = onclick;
        this.popup = popup;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the row's XML layout params, which is why
        // onBindViewHolder sets them explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row, null);

        final MyWidgetContainer container = new MyWidgetContainer(view);

        // The listener is attached once per holder and reads the holder's position at click time,
        // so it still picks the right person after the holder is rebound to another row.
        container.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is turned into a String by concatenating it onto an empty string.
                onclick.onItemClick(""+contactPersonModels.get(container.getPosition()).getId(), contactPersonModels.get(container.getPosition()).getName(), contactPersonModels.get(container.getPosition()).getNumber());
                Log.d("clicked", "click in adapter");

            }
        });
        return container;
    }

    /**
     * Stores the given list itself and asks the RecyclerView to redraw every row from it.
     */
    public void updateList(ArrayList<ContactPersonModel> contactPersonModelslist) {
        this.contactPersonModels = contactPersonModelslist;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyWidgetContainer container = (MyWidgetContainer) holder;
        Log.d(StarSchoolActivity.TAG, "onBindViewHolder_contact_person - "+contactPersonModels.size());
        container.txtname.setText(contactPersonModels.get(position).getName());

        // Full width and wrap-content height replace the params lost by inflating without a
        // parent, so the whole row width is clickable.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

        container.linspinnerrow.setLayoutParams(params);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (contactPersonModels != null) ? contactPersonModels.size() : 0;
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder {
        TextView txtname;
        LinearLayout linspinnerrow;

        public MyWidgetContainer(View view) {
            super(view);
            txtname = view.findViewById(R.id.txtspnschool);
            linspinnerrow = view.findViewById(R.id.linspinnerrow);
        }
    }

    public interface OnItemClicked {
        public void onItemClick(String personId, String personName, String personMobile);
    }
}

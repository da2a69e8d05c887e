/*
 * Lists publications by name in spinner_row rows and hands the whole clicked PublicationModel to
 * the callback, so the caller gets every field without the adapter choosing which ones to pass.
 * Closing the popup, if needed, is up to the callback.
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
import com.torlalin.salespark.Model.PublicationModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class PublicationListAdapter extends RecyclerView.Adapter {

    View vi;
    AddNewActivity act;
    Context ctx;
    ArrayList<PublicationModel> model;
    private OnItemClicked onclick;
    PopupWindow popup;


    public interface OnItemClicked {
        /**
         * Receives the same object held in the list, so changes made to it show on the next bind.
         */
        void onItemClick(PublicationModel publication);
    }

    /**
     * onItemClicked must be non-null; clicks call it without a check.
     */
    public PublicationListAdapter(Context context, ArrayList<PublicationModel> modelarray, PopupWindow popupWindow, OnItemClicked onItemClicked){
        ctx=context;
        model=modelarray;
        onclick = onItemClicked;
        popup =popupWindow;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row,null);
        final MyWidgetContainer container=new MyWidgetContainer(view);
        // Looks the publication up by the holder's position at click time, so recycled rows report
        // what they currently show.
        container.linspinnerrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.onItemClick(model.get(container.getPosition()));
                Log.d("clicked","click in adapter");

            }
        });

        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer container=(MyWidgetContainer)holder;
        // The label is publication_name; the callback still gets the full model.
        container.txtname.setText(model.get(position).getPublication_name());
        // Full-width, wrap-content params, needed because the row was inflated without a parent.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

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


            txtname=view.findViewById(R.id.txtspnschool);
            linspinnerrow=view.findViewById(R.id.linspinnerrow);

        }
    }

}

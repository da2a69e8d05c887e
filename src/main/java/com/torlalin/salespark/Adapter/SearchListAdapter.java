/*
 * Shows region names from SearchListModel items; tapping a name passes that region's name and id
 * to OnItemClicked. updateList swaps in a filtered list and redraws, and setOnClick can replace
 * the callback after construction. Either constructor takes the list and the callback.
 */
package com.torlalin.salespark.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Model.SearchListModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class SearchListAdapter extends RecyclerView.Adapter{

    /**
     * Backing list for counting and binding, replaced as a whole by updateList.
     */
    ArrayList<SearchListModel> searchlist;

    Context ctx;
    private OnItemClicked onClick;
    PopupWindow popup;

    public  interface OnItemClicked
    {
        /**
         * Name comes before id here, the reverse of the other list callbacks.
         */
        void onItemClick(String regionname,String regionid);
    }

    public SearchListAdapter(ArrayList<SearchListModel> list, Context ctx, OnItemClicked onClick) {
        this.searchlist = list;
        this.ctx = ctx;
        this.onClick = onClick;
    }


    public SearchListAdapter(Context ctx, ArrayList<SearchListModel> model, PopupWindow popup, OnItemClicked onclick) {
        this.searchlist = model;
        this.ctx = ctx;
        this.onClick = onclick;
        this.popup = popup;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated from the adapter's own context with no parent, so full width and wrapped height
        // are set by hand; the XML root's attributes are not applied without a parent.
        View v = LayoutInflater.from(ctx).inflate(R.layout.searchlist_row,null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        v.setLayoutParams(lp);
        return new MyWidgetContainer(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer searchholder = (MyWidgetContainer) holder;
        searchholder.txtregions.setText(searchlist.get(position).getRegionname());

        // A fresh listener is set on each bind and captures that bind's position, then reads
        // searchlist at that index when tapped.
        searchholder.txtregions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClick.onItemClick(searchlist.get(position).getRegionname(),searchlist.get(position).getRegionid());
            }
        });
    }




    /**
     * Listeners read the onClick field when tapped, so a replacement also applies to rows already
     * bound.
     */
    public void setOnClick(OnItemClicked onClick) {
        this.onClick = onClick;
    }

    @Override
    public int getItemCount() {

        return searchlist.size();
    }

    public void updateList(ArrayList<SearchListModel> filterlist) {
        this.searchlist = filterlist;
        notifyDataSetChanged();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder {

       TextView txtregions;

        public MyWidgetContainer(@NonNull View itemView) {
            super(itemView);

            txtregions = itemView.findViewById(R.id.txtregions);
        }
    }

}

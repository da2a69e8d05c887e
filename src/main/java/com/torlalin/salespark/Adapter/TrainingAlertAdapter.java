/*
 * Lists training alerts with a title, the media type and, for trainings that have questions, a red
 * "Not Completed" or green "Completed" status. A tap reads the item at the holder's current
 * position and hands the caller an id, the question flag as text, the media type and the
 * completion flag. Shared fields hold the values of whichever item was last bound or tapped and
 * are rewritten on each use.
 */
package com.torlalin.salespark.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Model.TrainingAlertModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class TrainingAlertAdapter extends RecyclerView.Adapter {

    /**
     * Both null and 0 count as no result when a row is tapped.
     */
    Integer result_id;
    /**
     * Scratch values shared by bind and click; for quest_available and completed, 0 means no and
     * any other value means yes.
     */
    int id_2,quest_available,completed;
    String type,title;
    Context ctx;
    private  OnItemClicked onclick ;
    ArrayList<TrainingAlertModel> trainingAlertModels;
    public interface OnItemClicked
    {
        /**
         * The id and the question flag arrive as strings, while the completion flag stays an int.
         */
        void onItemClick(String id, String isQuestionAvailable, String mdediatype, int is_completed);

    }
    /**
     * A listener-free variant, for lists whose rows are only displayed.
     */
    public TrainingAlertAdapter(Context ctx, ArrayList<TrainingAlertModel> trainingAlertModels) {
        this.ctx = ctx;
        this.trainingAlertModels = trainingAlertModels;
    }

    public TrainingAlertAdapter(Context ctx, ArrayList<TrainingAlertModel> trainingAlertModels,OnItemClicked onclick) {
        this.ctx = ctx;
        this.trainingAlertModels = trainingAlertModels;
        this.onclick = onclick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // Inflated without a parent, so full width and wrapped height are set on the root right
        // here, once per holder.
        View view = LayoutInflater.from(ctx).inflate(R.layout.admin_alerts_row,null);
        final MyWidgetContainer container = new MyWidgetContainer(view);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are taken from the holder's current position at tap time, so a recycled
                // row reports the item it now shows.
                id_2 = trainingAlertModels.get(container.getPosition()).getId();
                quest_available = trainingAlertModels.get(container.getPosition()).getIsQuestionAvailable();
                type = trainingAlertModels.get(container.getPosition()).getMediaType();
                // result_id is an Integer, null for a training without a result.
                result_id = trainingAlertModels.get(container.getPosition()).getResultId();
                completed = trainingAlertModels.get(container.getPosition()).getIsQuizCompleted();

                // The two-argument constructor gives no listener, and a tap then does nothing.
                if (onclick == null) return;
                // an existing result id takes precedence over the alert id
                if(result_id!=null && result_id!=0){
                    // Example: result id 42 with alert id 7 sends "42", while a null or 0 result
                    // id sends "7"; each number becomes text by concatenation with "".
                    onclick.onItemClick(""+result_id, ""+quest_available,type,completed);
                }
                else {
                    onclick.onItemClick(""+ id_2, ""+quest_available,type,completed);
                }



            }
        });

        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyWidgetContainer mywidcontainer = (MyWidgetContainer) holder;
        title = trainingAlertModels.get(position).getTitle();
        completed = trainingAlertModels.get(position).getIsQuizCompleted();
        type = trainingAlertModels.get(position).getMediaType();
        mywidcontainer.txtalerttitle.setText(title);
        quest_available = trainingAlertModels.get(position).getIsQuestionAvailable();
        // A recycled holder may carry GONE from an earlier row, so the other branch sets VISIBLE
        // again explicitly.
        if(quest_available == 0){
            mywidcontainer.txtalertdesc.setVisibility(View.GONE);
        }
        else
        {
            mywidcontainer.txtalertdesc.setVisibility(View.VISIBLE);
            // Any non-zero completed value shows as Completed in green.
            if(completed==0)
            {
                mywidcontainer.txtalertdesc.setText("Not Completed");
                mywidcontainer.txtalertdesc.setTextColor(Color.RED);
            }
            else {
                mywidcontainer.txtalertdesc.setText("Completed");
                mywidcontainer.txtalertdesc.setTextColor(Color.GREEN);
            }

        }
        // No date is set on this row; txtalertdate receives the media type.
        mywidcontainer.txtalertdate.setText(type);


    }

    @Override
    public int getItemCount() {
        return trainingAlertModels.size();
    }

    private class MyWidgetContainer extends RecyclerView.ViewHolder {

        TextView txtalerttitle,txtalertdate,txtalertdesc;
        LinearLayout linadminalertrow;
        public MyWidgetContainer(@NonNull View itemView) {
            super(itemView);

            txtalerttitle = itemView.findViewById(R.id.txtalerttitle);
            txtalertdesc = itemView.findViewById(R.id.txtalertdesc);
            txtalertdate = itemView.findViewById(R.id.txtalertdate);
            linadminalertrow = itemView.findViewById(R.id.linadminalertrow);


        }
    }
}

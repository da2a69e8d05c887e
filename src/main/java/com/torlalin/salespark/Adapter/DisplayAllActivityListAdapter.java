/*
 * Shows activity records as rows with the school name (plus a star when flagged), date,
 * description and person name, one of two read icons and a receipt icon for paid records. The
 * adapter does no fetching: it only reads the list the caller passes in. A tap on a row looks up
 * that record and passes 21 of its fields to OnItemClicked.onItemClick. A tap on the receipt icon
 * passes only the record's PDF URL to onClickImage. The String fields are scratch storage shared
 * by onBindViewHolder and both click handlers.
 */
package com.torlalin.salespark.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Activity.StarSchoolActivity;
import com.torlalin.salespark.Model.DisplayAllActivityModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;
import java.util.Objects;

public class DisplayAllActivityListAdapter extends RecyclerView.Adapter{
    Context ctx;
    /**
     * Scratch fields written by onBindViewHolder and by the click handlers; each holds whichever
     * row was bound or clicked last, not a value tied to any one row.
     */
    String form_type,read_status,taskid,schoolstar,schoolname, receiptid, datetime, reason, personname, designation, personmobile, location, orderreceived, noof_copies, payment_received,amount,receiptno,pdfurl, paymenttype, personid,actvityschoolid, form_id, currentLocation,read_by;
    /**
     * Stored by reference, not copied; positions from the holders index straight into this list,
     * so changes the caller makes must be followed by a notify call on this adapter.
     */
    ArrayList<DisplayAllActivityModel> activitymodel;
    /**
     * Receives both row taps and receipt-icon taps; it is called without a null check, so the
     * constructor needs a non-null listener.
     */
    private OnItemClicked onclick;



    public DisplayAllActivityListAdapter(Context ctx, ArrayList<DisplayAllActivityModel> activitymodel, OnItemClicked onclick) {
        this.ctx = ctx;
        this.activitymodel = activitymodel;
        this.onclick = onclick;

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View vi = LayoutInflater.from(ctx).inflate(R.layout.activity_row,null);

        MywidgetContainer container = new MywidgetContainer(vi);

        // One listener is created per holder, not per bind. It reads the holder's position when
        // tapped, so it still points at the right record after the holder is recycled for another
        // row.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value passed to onItemClick is reassigned in this handler before the call,
                // so values left in the shared fields by the last bind never reach the callback.
                taskid = activitymodel.get(container.getPosition()).getActivityid();
                schoolname = activitymodel.get(container.getPosition()).getActivityschoolname();
                form_type = activitymodel.get(container.getAdapterPosition()).getForm_type();
                form_id = activitymodel.get(container.getPosition()).getForm_id();
                datetime = activitymodel.get(container.getPosition()).getActivitydate();
                reason = activitymodel.get(container.getPosition()).getActivitydesc();
                personname = activitymodel.get(container.getPosition()).getActivitypersonname();
                designation = activitymodel.get(container.getPosition()).getActvitydesignation();
                personmobile = activitymodel.get(container.getPosition()).getActvitymobile();
                location = activitymodel.get(container.getPosition()).getActvitylocation();
                orderreceived = activitymodel.get(container.getPosition()).getOrder_received();
                noof_copies = activitymodel.get(container.getPosition()).getNo_of_copies();
                payment_received = activitymodel.get(container.getPosition()).getPaymentreceived();
                amount = activitymodel.get(container.getPosition()).getAmount();
                receiptno = activitymodel.get(container.getPosition()).getReceiptno();
                pdfurl = activitymodel.get(container.getPosition()).getActvitypdfurl();
                paymenttype = activitymodel.get(container.getPosition()).getPaymenttype();
                actvityschoolid = activitymodel.get(container.getPosition()).getActvityschoolid();
                Log.d("datapersonid","hdrjfh"+receiptid);
                personid = activitymodel.get(container.getPosition()).getActvitypersonid();
                schoolstar = activitymodel.get(container.getPosition()).getActivityschoolstar();
                Log.d("datapersonid",personid+"hdrjfh"+payment_received);
                currentLocation = activitymodel.get(container.getPosition()).getActivityCurrentLocation();
                // Argument order follows the OnItemClicked.onItemClick signature, not the order of
                // the assignments above; for example paymenttype is passed before pdfurl.
                onclick.onItemClick(taskid,form_type,form_id,actvityschoolid,personid,schoolname,datetime,reason,personname,designation,personmobile,location,orderreceived,noof_copies,payment_received,amount,receiptno,paymenttype,pdfurl,schoolstar,currentLocation);
            }
        });

        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MywidgetContainer container = (MywidgetContainer) holder;

        // Only the fields the row displays are read here; the detail fields such as designation or
        // amount are read only in the click handler.
        schoolname = activitymodel.get(position).getActivityschoolname();
        datetime = activitymodel.get(position).getActivitydate();
        reason = activitymodel.get(position).getActivitydesc();
        personname = activitymodel.get(position).getActivitypersonname();
        payment_received = activitymodel.get(position).getPaymentreceived();
        read_status = activitymodel.get(position).getActivityreadstatus();
        read_by = activitymodel.get(position).getRead_by();
        schoolstar = activitymodel.get(position).getActivityschoolstar();
        form_type = activitymodel.get(position).getForm_type();
        Log.d("ContentValues", "onBindViewHolder_getActivitypersonname"+activitymodel.get(position).getActivitypersonname());
        Log.d("read_status_00",read_status+" "+read_by);

        // read_status must be non-null. When it is "1", read_by must also be non-null, and exactly
        // one icon shows: the ASO icon when read_by is "ASO", the other icon for any other value.
        // For any other read_status both icons are hidden, which also clears icons left on a
        // recycled holder.
        if(read_status.equals("1")){
            if(read_by.equals("ASO")){
                container.imgactivity_asoreadstatus.setVisibility(View.VISIBLE);
                container.imgactivity_readstatus.setVisibility(View.GONE);
            }
            else{
                container.imgactivity_readstatus.setVisibility(View.VISIBLE);
                container.imgactivity_asoreadstatus.setVisibility(View.GONE);
            }
        }else{
            container.imgactivity_readstatus.setVisibility(View.GONE);
            container.imgactivity_asoreadstatus.setVisibility(View.GONE);
        }

        // schoolstar must be non-null; only the exact value "1" appends the star, so a school
        // named X is shown as "X ★".
        if (schoolstar.equals("1")){
            Log.d(StarSchoolActivity.TAG, "if"+ schoolstar);
            container.txtactivityschool.setText(schoolname+" ★");
        }else {
            Log.d(StarSchoolActivity.TAG, "else"+ schoolstar);
            container.txtactivityschool.setText(schoolname);
        }
        if(Objects.equals(form_type, "Activity")){
            container.txtactivitydate.setText(datetime);
            container.txtactivitydesc.setText(reason);
        }else{
            container.txtactivitydate.setText(datetime);
            container.txtactivitydesc.setText(reason);
        }
        container.txtactivityusername.setText(personname);

        // Hidden first on every bind because holders are recycled; without this reset, a row with
        // no payment could keep the icon from a paid row bound earlier.
        container.imggeneratereceipt.setVisibility(View.INVISIBLE);
        // A null payment_received leaves the icon hidden; only the exact text "Payment Received"
        // shows it and attaches the listener.
        if(payment_received!=null) {
            if (payment_received.equals("Payment Received")) {
                Log.d("paymentreceived83", "inifcondition");
                container.imggeneratereceipt.setVisibility(View.VISIBLE);
                // The PDF URL is looked up through getAdapterPosition when the icon is tapped, not
                // captured from this bind, so a moved or rebound row reports its current record.
                container.imggeneratereceipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pdfurl = activitymodel.get(container.getAdapterPosition()).getActvitypdfurl();
                        onclick.onClickImage(pdfurl);
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return activitymodel.size();
    }
    /**
     * Implemented by the hosting screen. A row tap delivers the record's fields in this parameter
     * order; a receipt-icon tap delivers only the PDF URL.
     */
    public interface OnItemClicked {
        void onItemClick(String taskid, String form_type, String form_id, String actvityschoolid, String personid, String schoolname, String datetime, String reason, String personname, String designation, String personmobile, String location, String orderreceived, String noof_copies, String payment_received, String amount, String receiptno, String paymenttype, String pdfurl, String schoolstar, String currentLocation);
        void onClickImage(String pdfurl);
    }
    /**
     * Looks up the row's views once, when the holder is created, so binding only sets text and
     * visibility.
     */
    private class MywidgetContainer extends RecyclerView.ViewHolder{
        TextView txtactivityschool,txtactivitydate,txtactivityusername,txtactivitydesc;
        RelativeLayout relactvityrow;
        LinearLayout linactivityrow;
        ImageView imggeneratereceipt,imgactivity_readstatus,imgactivity_asoreadstatus;
        public MywidgetContainer(View vi) {
            super(vi);
            txtactivityschool = vi.findViewById(R.id.txtactivityschool);
            txtactivitydate = vi.findViewById(R.id.txtactivitydate);
            txtactivityusername = vi.findViewById(R.id.txtactivityusername);
            txtactivitydesc = vi.findViewById(R.id.txtactivitydesc);
            relactvityrow = vi.findViewById(R.id.relactivityrow);
            linactivityrow = vi.findViewById(R.id.linactivityrow);
            imggeneratereceipt = vi.findViewById(R.id.imggeneartereceipt);
            imgactivity_readstatus = vi.findViewById(R.id.imgactivity_readstatus);
            imgactivity_asoreadstatus = vi.findViewById(R.id.imgactivity_asoreadstatus);
        }
    }
}

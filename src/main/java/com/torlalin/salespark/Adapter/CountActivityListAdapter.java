/*
 * Renders activity or order records in a RecyclerView. The count_type chosen at construction
 * switches every row between an order view (order number, copies, school with id, rupee total) and
 * an activity view (school, description, person, read-status icons). Both binding and clicking
 * read the record at a position into the adapter's shared String fields, which each bind and each
 * click overwrite, so those fields hold only the last row touched. A row tap forwards 21 values of
 * the tapped record to onItemClick. The receipt icon, shown only when payment is marked received,
 * forwards the record's PDF URL to onClickImage.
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

import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Model.CountActivityModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;
import java.util.Objects;

public class CountActivityListAdapter extends RecyclerView.Adapter {

    Context ctx;
    ArrayList<CountActivityModel> activitymodel;
    /**
     * Shared scratch fields written by both onBindViewHolder and the row click listener, so their
     * values never belong to a fixed row.
     */
    String schoolname, datetime, reason, personname, payment_received, receiptid, readstatus, readby, school_id, order_id, amount, total_books, personid, actvityschoolid, order_total;
    String taskid;
    String personmobile;
    String schoolStar;
    String designation, location, gpsLocation, orderreceived, noof_copies, paymenttype,receiptno;
    String pdfurl;
    /**
     * Exactly "Order" selects the order view; any other value, including null, selects the
     * activity view, because Objects.equals tolerates null.
     */
    String count_type;
    private OnItemClicked onclick, downloadicononclick;

    /**
     * The list is not null-checked here, and getItemCount calls size on it directly.
     */
    public CountActivityListAdapter(Context ctx, String count_type, ArrayList<CountActivityModel> countactivitymodel, OnItemClicked onClick) {


        this.ctx = ctx;
        this.count_type = count_type;
        activitymodel = countactivitymodel;
        this.onclick = onClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the XML layout params of the row root are not applied.
        View view = LayoutInflater.from(ctx).inflate(R.layout.count_activity_row, null);

        final MywidgetContainer container = new MywidgetContainer(view);
        // Set once per holder; at click time it reads the holder's current position, so the values
        // come from the row actually shown after recycling.
        container.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                taskid = activitymodel.get(container.getPosition()).getActivityid();
                schoolname = activitymodel.get(container.getPosition()).getActivityschoolname();
                Log.d("datapersonid", "hdrjfh" + schoolname);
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
                receiptno=activitymodel.get(container.getPosition()).getReceiptno();
                pdfurl = activitymodel.get(container.getPosition()).getActvitypdfurl();
                paymenttype = activitymodel.get(container.getPosition()).getPaymenttype();
                actvityschoolid = activitymodel.get(container.getPosition()).getActvityschoolid();
                Log.d("datapersonid", "hdrjfh" + receiptid);
                personid = activitymodel.get(container.getPosition()).getActvitypersonid();
                schoolStar = activitymodel.get(container.getPosition()).getSchoolStar();
                gpsLocation = activitymodel.get(container.getPosition()).getGpsLocation();
                order_id = activitymodel.get(container.getPosition()).getOrder_id();
                order_total = activitymodel.get(container.getPosition()).getOrder_amount();


                Log.d("datapersonid",personid + "hdrjfh"+payment_received+" order_total - "+order_total);

                // The argument order must match the interface signature exactly. For example, the
                // school id read from getActvityschoolid goes into the third slot, school_id, and
                // gpsLocation is last.
                onclick.onItemClick(taskid, order_id, actvityschoolid, personid, schoolname, datetime, reason, personname, designation, personmobile, location, orderreceived, noof_copies, payment_received, amount, receiptno,
                        paymenttype, pdfurl, schoolStar,order_total,gpsLocation);
            }
        });

        return container;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Declared final so the receipt icon's click listener below can reach the holder.
        final MywidgetContainer container = (MywidgetContainer) holder;
        // Reads this position's values into the shared fields; the next bind or click overwrites
        // them.
        schoolname = activitymodel.get(position).getActivityschoolname();
        datetime = activitymodel.get(position).getActivitydate();
        reason = activitymodel.get(position).getActivitydesc();
        personname = activitymodel.get(position).getActivitypersonname();
        payment_received = activitymodel.get(position).getPaymentreceived();
        readstatus = activitymodel.get(position).getReadstatus();
        readby = activitymodel.get(position).getRead_by();
        school_id = activitymodel.get(position).getActvityschoolid();
        total_books = activitymodel.get(position).getNo_of_copies();
        order_id = activitymodel.get(position).getOrder_id();
        amount = activitymodel.get(position).getAmount();
        order_total = activitymodel.get(position).getOrder_amount();


        Log.d("CountActivityListAda", schoolname+" "+datetime+" "+reason+" "
                +personname+" "+payment_received+" "+readstatus+" "+readby+" "+order_total);
        // Order view example: order id "12", 40 copies, school "X" with id "7" and total "500"
        // show as "Order No: 12", "No of copies: 40", "X(7)" and "₹500".
        if (Objects.equals(count_type, "Order")) {
            container.txtactivityschool.setText("Order No: " + order_id);
            container.txtactivitydate.setText(datetime);
            container.txtactivitydesc.setText("No of copies: " + total_books);
            container.txtactivityusername.setText(schoolname+"("+school_id+")");
            container.txtamtTotal.setText("₹"+order_total);
            Log.d("order_total",order_total);
        } else {
            container.txtactivityschool.setText(schoolname);
            container.txtactivitydate.setText(datetime);
            container.txtactivitydesc.setText(reason);
            container.txtactivityusername.setText(personname);
            // In the activity view the total is hidden. The receipt icon is hidden here, but the
            // payment check below can make it visible again.
            container.imggeneratereceipt.setVisibility(View.INVISIBLE);
            container.txtamtTotal.setVisibility(View.INVISIBLE);
        }


        // Requires the exact text "Payment Received"; a null value takes the hiding branch.
        if (payment_received != null && payment_received.equals("Payment Received")) {
            Log.d("paymentreceived83", "inifcondition");
            container.imggeneratereceipt.setVisibility(View.VISIBLE);
            // A new listener replaces the old one on every bind. It looks up the position at click
            // time, so it sends the PDF URL of the row currently shown.
            container.imggeneratereceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pdfurl = activitymodel.get(container.getAdapterPosition()).getActvitypdfurl();
                    onclick.onClickImage(pdfurl);
                }
            });

        } else {
            // A recycled holder may still show the receipt icon of a paid row.
            container.imggeneratereceipt.setVisibility(View.INVISIBLE);
        }


        // Order rows never show either read-status icon.
        if (Objects.equals(count_type, "Order")) {
            container.imgactivity_readstatus.setVisibility(View.GONE);
            container.imgactivity_asoreadstatus.setVisibility(View.GONE);
        } else {
            // A readstatus of "1" shows exactly one icon: the ASO icon when readby is "ASO",
            // otherwise the general read icon. Any other status hides both. Every branch sets both
            // icons, so a recycled holder cannot keep an icon from its previous row.
            if (readstatus.equals("1")){
                if (readby.equals("ASO")){
                    container.imgactivity_asoreadstatus.setVisibility(View.VISIBLE);
                    container.imgactivity_readstatus.setVisibility(View.GONE);
                }else {
                    container.imgactivity_readstatus.setVisibility(View.VISIBLE);
                    container.imgactivity_asoreadstatus.setVisibility(View.GONE);
                }
            }else {
                container.imgactivity_readstatus.setVisibility(View.GONE);
                container.imgactivity_asoreadstatus.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Unlike ContactPersonAdapter, this count assumes the list is not null.
        return activitymodel.size();
    }

    /**
     * Caches the row's views once per holder, so binding does not repeat findViewById lookups.
     */
    private class MywidgetContainer extends RecyclerView.ViewHolder {
        TextView txtactivityschool, txtactivitydate, txtactivityusername, txtactivitydesc, txtamtTotal;
        RelativeLayout relactvityrow;
        LinearLayout linactivityrow;
        ImageView imggeneratereceipt, imgactivity_readstatus, imgactivity_asoreadstatus;

        public MywidgetContainer(View view) {
            super(view);

            txtactivityschool = view.findViewById(R.id.txtactivityschool);
            txtactivitydate = view.findViewById(R.id.txtactivitydate);
            txtactivityusername = view.findViewById(R.id.txtactivityusername);
            txtactivitydesc = view.findViewById(R.id.txtactivitydesc);
            relactvityrow = view.findViewById(R.id.relactivityrow);
            linactivityrow = view.findViewById(R.id.linactivityrow);
            imggeneratereceipt = view.findViewById(R.id.imggeneartereceipt);
            imgactivity_readstatus = view.findViewById(R.id.imgactivity_readstatus);
            imgactivity_asoreadstatus = view.findViewById(R.id.imgactivity_asoreadstatus);
            txtamtTotal = view.findViewById(R.id.txtamtTotal);


        }


    }

    /**
     * Implemented by the hosting screen to receive taps from this adapter.
     */
    public interface OnItemClicked {
        /**
         * Called on a row tap with the tapped record's values, in the parameter order shown.
         */
        public void onItemClick(String taskid, String order_id, String school_id, String personid, String schoolname, String datetime, String reason, String personname, String designation,
                                String personmobile, String location, String orderreceived, String noof_copies, String payment_received, String amount, String receiptno, String paymenttype,
                                String pdfurl, String schoolStar, String order_total, String gpsLocation);

        /**
         * Called only from the receipt icon, with the receipt PDF URL of the row clicked.
         */
        public void onClickImage(String pdfurl);
    }
}

/*
 * Binds report entries to single_biz_report rows showing school, form type and creation date.
 * Tapping a row opens PdfActivity with the report's PDF URL. Tapping the download button queues
 * the same URL with the system DownloadManager into public Downloads, shows a blocking progress
 * dialog and registers a receiver for that download. When that download's completion broadcast
 * arrives, the receiver closes the dialog, offers to open the file if the download succeeded, and
 * unregisters itself. The context must be an Activity, since it is cast to one for the snackbar.
 */
package com.torlalin.salespark.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.torlalin.salespark.Activity.CountActivityList;
import com.torlalin.salespark.Activity.DisplayAllActivity;
import com.torlalin.salespark.Activity.PdfActivity;
import com.torlalin.salespark.Model.ReportListModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ViewHolder> {
    ArrayList<ReportListModel> reports;
    Context context;

    public ReportListAdapter(ArrayList<ReportListModel> reports, Context context) {
        this.reports = reports;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false keeps the row's XML layout params
        // without adding the view to the parent here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_biz_report, parent, false);
        return new ViewHolder( view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured by both listeners below; they are set again on every bind, so a recycled holder
        // always acts on the report it currently shows.
        ReportListModel model  =  reports.get(position);
        holder.textSchool.setText(model.getSchoolName());
        holder.textType.setText(model.getFormType());
        holder.textDate.setText(model.getCreatedAt());


        holder.layout.setOnClickListener(view -> {

            Log.d(DisplayAllActivity.TAG, "onBindViewHolder:PDF - " + model.getPdfUrl());
            Intent intent = new Intent(context, PdfActivity.class);
            // PdfActivity reads the link under the "url" key.
            intent.putExtra("url", model.getPdfUrl());
            context.startActivity(intent);
        });


        holder.downloadbtn.setOnClickListener(view -> {

            // Not cancelable, so it stays up until the receiver for this download closes it.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            // Named after the school, e.g. a school "Green Valley" gives "Green Valley.pdf" in the
            // Downloads folder.
            String custometTitle = model.getSchoolName() + ".pdf";

            // Create a new download request
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(model.getPdfUrl()));

            // Set the title and description of the download notification
            request.setTitle("Downloading PDF");
            request.setDescription("Please wait...");

            // Set the notification visibility and the destination for the downloaded file
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, custometTitle);

            // Get the download manager system service
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            // Enqueue the download request and get the download ID
            long downloadId = dm.enqueue(request);

            // Register a broadcast receiver to listen for the download completion event
            BroadcastReceiver onComplete = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    // Check if the downloaded file matches the one you intended
                    long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Completions of other downloads fall through, leaving the dialog up and this
                    // receiver registered.
                    if (id == downloadId) {
                        dialog.dismiss();
                        // Show a Snackbar with an action to open the downloaded file, once the
                        // download has succeeded; a failed one has no file to open.
                        if (CountActivityList.getDownloadStatus(dm, downloadId) == DownloadManager.STATUS_SUCCESSFUL)
                            Snackbar.make(((Activity) context).findViewById(android.R.id.content), "PDF Downloaded", Snackbar.LENGTH_LONG)
                                    .setAction("Open", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Open the downloaded PDF file
                                            Uri pdfUri = dm.getUriForDownloadedFile(downloadId);
                                            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                            pdfIntent.setDataAndType(pdfUri, "application/pdf");
                                            // Read permission lets the viewer open the content
                                            // URI; NO_HISTORY keeps the viewer off the back stack
                                            // once the user leaves it.
                                            pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
                                            try {
                                                context.startActivity(pdfIntent);
                                            } catch (Exception e) {
                                                Toast.makeText(context, "No PDF viewer installed", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }).show();

                        // Unregister the receiver after the download is complete
                        context.unregisterReceiver(this);
                    }
                }
            };

            // A new receiver is registered on every button tap, one per queued download.
            context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        });
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    /**
     * Holds the row's three text views, the tappable layout and the download button, looked up
     * once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textSchool;
        TextView textDate;

        TextView textType;

        RelativeLayout layout;

        ImageButton downloadbtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textSchool = itemView.findViewById(R.id.txtactivityschoolname);
            textDate = itemView.findViewById(R.id.txtactivityreportdate);
            textType = itemView.findViewById(R.id.txtactivityreporttype);
            layout = itemView.findViewById(R.id.relactivityreport);
            downloadbtn = itemView.findViewById(R.id.report_pdf_download);
        }
    }
}

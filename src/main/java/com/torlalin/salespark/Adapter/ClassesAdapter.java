/*
 * Shows each class as an expandable card where the user enters the number of students, the
 * selection books per student and the alankar copies. Copies from other publications are added as
 * removable chips picked from a popup list. Saved details per class title are kept in stdMap, and
 * each bind refills the fields and chips from that map or clears them. Text watchers on the three
 * number fields and on each chip's copies field call recalcTotals, which refreshes the
 * other-copies and next-target figures. Save checks that alankar plus other copies equals students
 * × books, stores a StandardDetailModel in stdMap, hands it to the OnDataPass callback and
 * collapses the card.
 */
package com.torlalin.salespark.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salespark.Activity.AddNewPublisher;
import com.torlalin.salespark.Activity.StarSchoolActivity;
import com.torlalin.salespark.Model.ClassesModel;
import com.torlalin.salespark.Model.PublicationModel;
import com.torlalin.salespark.Model.StandardDetailModel;
import com.torlalin.salespark.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class ClassesAdapter extends RecyclerView.Adapter<ClassesAdapter.ViewHolder> {

    /**
     * Percent added on top of the alankar order to get the next target; it is also shown in each
     * card's label.
     */
    private int nextTarget_percent;
    private List<ClassesModel> classes;
    /**
     * Publications offered in the popup picker. The picker hands out fresh copies of its entries,
     * so editing a chip never changes this list.
     */
    private ArrayList<PublicationModel> initial_publications = new ArrayList<>();
    private Context context;
    private OnDataPass callback;
    /**
     * Saved details keyed by class title; a key mapped to null counts as unsaved. With the longer
     * constructor this is the caller's map, so each save also writes into it.
     */
    private Map<String, StandardDetailModel> stdMap = new HashMap<String, StandardDetailModel>();
    /**
     * When false, the number fields and chip copy fields are disabled, save and the picker field
     * are hidden, and chip remove buttons do nothing.
     */
    private Boolean is_editable = true;

    /**
     * Called with the saved details and the class title each time a class passes validation on
     * save.
     */
    public interface OnDataPass {

        void onDataPass(StandardDetailModel data, String std);
    }

    /**
     * Starts with an empty stdMap and editing on, so every card opens blank.
     */
    public ClassesAdapter(int nextTarget_percent, List<ClassesModel> classes, ArrayList<PublicationModel> initial_publications, Context context, OnDataPass callback) {
        this.nextTarget_percent = nextTarget_percent;
        this.classes = classes;
        this.initial_publications = initial_publications;
        this.context = context;
        this.callback = callback;
    }

    public ClassesAdapter(int nextTarget_percent, Map<String, StandardDetailModel> stdMap, Boolean is_editable, List<ClassesModel> classes, ArrayList<PublicationModel> initial_publications, Context context, OnDataPass callback) {
        this.nextTarget_percent = nextTarget_percent;
        this.classes = classes;
        this.initial_publications = initial_publications;
        this.context = context;
        this.callback = callback;
        this.stdMap = stdMap;
        this.is_editable = is_editable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_single_class, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        ClassesModel model = classes.get(position);


        holder.tvTitle.setText(model.getTitle());
        // The expanded state lives on the model rather than the holder, so it follows the class
        // when rows are recycled.
        holder.expandableLayout.setVisibility(model.isExpanded() ? View.VISIBLE : View.GONE);
        holder.show_hide.setImageResource(
                model.isExpanded() ? R.drawable.up : R.drawable.down
        );
        // The tick shows only for a class with a non-null saved entry; the save handler adds one
        // and rebinds, which makes it appear.
        if (stdMap.containsKey(model.getTitle()) && stdMap.get(model.getTitle()) != null) {
            holder.checked_img.setVisibility(View.VISIBLE);
        } else {
            holder.checked_img.setVisibility(View.GONE);
        }

        holder.tvPercent.setText("Next Target in copies(" + nextTarget_percent + "%)");

        holder.cardTitle.setOnClickListener(v -> {
            model.setExpanded(!model.isExpanded());
            // Rebinding reruns this whole method, so the fields and chips are reloaded from
            // stdMap, and values typed but not saved are replaced.
            notifyItemChanged(position);
        });

        if (is_editable) {

            holder.save.setVisibility(View.VISIBLE);
            holder.etAlankarCopies.setEnabled(true);
            holder.etSelectionBooks.setEnabled(true);
            holder.etOtherPublication.setVisibility(View.VISIBLE);
            holder.otherPublicationLabel.setText("Enter Other Publications");
            holder.etNoOfStudents.setEnabled(true);
        } else {
            holder.save.setVisibility(View.GONE);
            holder.etAlankarCopies.setEnabled(false);
            holder.etSelectionBooks.setEnabled(false);
            holder.etOtherPublication.setVisibility(View.GONE);
            holder.otherPublicationLabel.setText("Other Publications");
            holder.etNoOfStudents.setEnabled(false);
        }
        // Not focusable, so a tap opens the publication popup through the click listener instead
        // of bringing up a keyboard.
        holder.etOtherPublication.setFocusable(false);
        holder.etOtherPublication.setOnClickListener(v -> {
            AddPublicationDataOnPopup(holder, model);
        });

        if (stdMap.containsKey(model.getTitle())) {
            StandardDetailModel standardDetailModel = stdMap.get(model.getTitle());
            if (standardDetailModel != null) {
                holder.etNoOfStudents.setText(String.valueOf(standardDetailModel.getNumber_of_students()));
                holder.etSelectionBooks.setText(String.valueOf(standardDetailModel.getSelection_books()));
                holder.etAlankarCopies.setText(String.valueOf(standardDetailModel.getAlankar_books_order()));
                holder.txtOtherCopies.setText(String.valueOf(standardDetailModel.getOther_books_order()));
                // Integer math truncates: 15 copies at 10% give 15 × 110 / 100 = 1650 / 100 = 16.
                int next_target_copies = (standardDetailModel.getAlankar_books_order()) * ((nextTarget_percent) + 100) / 100;
                holder.txtNextTarget.setText(String.valueOf(next_target_copies));
                holder.chipContainer.removeAllViews();
                // The chip list is emptied and rebuilt from the saved ids, names and quantities,
                // so the model's publications match the chips shown.
                model.setPublications(new ArrayList<>());
                for (int i = 0; i < standardDetailModel.getPublication_id().size(); i++) {
                    Log.d(StarSchoolActivity.TAG, "onBindViewHolder:Copies - " + standardDetailModel.getPublication_qty());
                    // A quantity missing at index i falls back to "0"; for example, three ids with
                    // two quantities give the third chip "0".
                    PublicationModel publicationModel = new PublicationModel(standardDetailModel.getPublication_name().get(i), standardDetailModel.getPublication_id().get(i), (i >= 0 && i < standardDetailModel.getPublication_qty().size()) ? standardDetailModel.getPublication_qty().get(i) : "0");
                    publicationModel.setPublication_qty((i >= 0 && i < standardDetailModel.getPublication_qty().size()) ? standardDetailModel.getPublication_qty().get(i) : "0");
                    addPublicationView(holder, model, publicationModel);
                }
            } else {
                // A key mapped to null is cleared the same way as a missing key.
                holder.etNoOfStudents.setText("");
                holder.etSelectionBooks.setText("");
                holder.etAlankarCopies.setText("");
                holder.txtOtherCopies.setText("--");
                holder.txtNextTarget.setText("--");
                holder.chipContainer.removeAllViews();
                model.setPublications(new ArrayList<>());
            }
        } else {
            holder.etNoOfStudents.setText("");
            holder.etSelectionBooks.setText("");
            holder.etAlankarCopies.setText("");
            holder.txtOtherCopies.setText("--");
            holder.txtNextTarget.setText("--");
            holder.chipContainer.removeAllViews();
            model.setPublications(new ArrayList<>());
        }

        // ---- AUTO TOTAL CALCULATION ----
        // The watcher of the class this holder showed before is taken off first.
        holder.etAlankarCopies.removeTextChangedListener(holder.totalsWatcher);
        holder.etNoOfStudents.removeTextChangedListener(holder.totalsWatcher);
        holder.etSelectionBooks.removeTextChangedListener(holder.totalsWatcher);
        // The new watcher captures this bind's model, so later edits recalculate against the class
        // the holder now shows.
        holder.totalsWatcher = new SimpleTextWatcher((value) -> recalcTotals(holder, model));
        holder.etAlankarCopies.addTextChangedListener(holder.totalsWatcher);
        holder.etNoOfStudents.addTextChangedListener(holder.totalsWatcher);
        holder.etSelectionBooks.addTextChangedListener(holder.totalsWatcher);

        // Save needs all three typed counts, and their sum must exactly equal students × books.
        // For example, 40 × 5 = 200 passes with 150 alankar and 50 other copies, and fails with
        // 150 and 40.
        holder.save.setOnClickListener(v -> {
            if (!holder.etNoOfStudents.getText().toString().isEmpty() && !holder.etSelectionBooks.getText().toString().isEmpty() && !holder.etAlankarCopies.getText().toString().isEmpty()) {
                int total_students = Integer.parseInt(holder.etNoOfStudents.getText().toString());
                int selection_books = Integer.parseInt(holder.etSelectionBooks.getText().toString());
                int alankar_copies = Integer.parseInt(holder.etAlankarCopies.getText().toString());
                // Other copies come from the computed text that recalcTotals writes, not from a
                // field the user types. The "--" shown before any total was computed counts as 0.
                int other_publication_copies = parseInt(holder.txtOtherCopies.getText().toString());
                int total_copies = alankar_copies + other_publication_copies;
                int total_student_required_copies = total_students * selection_books;
                if (total_copies > total_student_required_copies) {
                    Toast.makeText(context, "Total Copies should not be more than " + total_student_required_copies, Toast.LENGTH_SHORT).show();
                    return;
                } else if (total_copies < total_student_required_copies) {
                    Toast.makeText(context, "Total Copies should not be less than " + total_student_required_copies, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d(StarSchoolActivity.TAG, "onBindViewHolder_standard_nums total students - " + total_students);
                Log.d(StarSchoolActivity.TAG, "onBindViewHolder_standard_nums selection_books - " + selection_books);
                Log.d(StarSchoolActivity.TAG, "onBindViewHolder_standard_nums alankar_copies - " + alankar_copies);
                Log.d(StarSchoolActivity.TAG, "onBindViewHolder_standard_nums other_publication_copies - " + other_publication_copies);
                ArrayList<String> publication_id = new ArrayList<>();
                ArrayList<String> publication_name = new ArrayList<>();
                ArrayList<String> publication_qty = new ArrayList<>();
                for (PublicationModel publicationModel : model.getPublications()) {
                    publication_id.add(publicationModel.getPublication_id());
                    publication_name.add(publicationModel.getPublication_name());
                    publication_qty.add(publicationModel.getPublication_qty());
                }

                // Nonzero other copies need at least one chip; with 0 other copies, saving with no
                // publications is allowed.
                if (other_publication_copies == 0 || !publication_qty.isEmpty()) {
                    StandardDetailModel standardDetail = new StandardDetailModel(model.getTitle(), total_students, selection_books, alankar_copies, other_publication_copies, publication_id, publication_name, publication_qty);
                    // The entry is stored before the rebind, so notifyItemChanged shows the tick,
                    // the refilled fields and the collapsed card.
                    stdMap.put(model.getTitle(), standardDetail);
                    callback.onDataPass(standardDetail, model.getTitle());
                    model.setExpanded(false);
                    notifyItemChanged(position);
                } else {
                    Toast.makeText(context, "Enter Other Publications", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, "Some fields are empty", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    /**
     * Adds one chip for a publication and adds it to the class's publication list unless an equal
     * entry is already there. The chip's copies field writes each edit back into publicationModel,
     * which is the object that save and recalcTotals read quantities from.
     */
    private void addPublicationView(ViewHolder holder, ClassesModel classesModel, PublicationModel publicationModel) {
        View chip = LayoutInflater.from(context).inflate(R.layout.publication_copies_row, holder.chipContainer, false);
        TextView tvName = chip.findViewById(R.id.selected_publication_name);
        ImageButton btnRemove = chip.findViewById(R.id.remove_publication);
        EditText etCopies = chip.findViewById(R.id.copies_publication);

        tvName.setText(publicationModel.getPublication_name());
        // The text is set before the watcher is added, so filling the chip does not trigger a
        // recalculation.
        etCopies.setText(publicationModel.getPublication_qty());
        etCopies.setEnabled(is_editable);
        etCopies.addTextChangedListener(new SimpleTextWatcher((value) -> {
            publicationModel.setPublication_qty(value.toString());
            recalcTotals(holder, classesModel);
        }));

        btnRemove.setOnClickListener(v -> {
            if (is_editable) {
                holder.chipContainer.removeView(chip);
                // Removing the entry from the model as well as the view stops save and
                // recalcTotals from counting the removed chip.
                classesModel.getPublications().remove(publicationModel);

                recalcTotals(holder, classesModel);
            }
        });

        holder.chipContainer.addView(chip);
        // contains goes through PublicationModel's equals, so the list gets no second entry equal
        // to an existing one.
        if (!classesModel.getPublications().contains(publicationModel)) {
            classesModel.getPublications().add(publicationModel);
        }
    }

    // ---- Helper to recalculate totals whenever data changes ----
    private void recalcTotals(ViewHolder holder, ClassesModel model) {
        // Reads the three counts from the fields and the quantities from the model's chips, then
        // writes the other-copies and next-target texts; empty fields count as 0 through parseInt.
        int students = parseInt(holder.etNoOfStudents.getText().toString());
        int books = parseInt(holder.etSelectionBooks.getText().toString());
        int alankar = parseInt(holder.etAlankarCopies.getText().toString());

        int requiredCopies = students * books;
        // Copies still needed from other publications. For example, 40 × 5 = 200 required with 150
        // alankar gives 50; alankar above the requirement, such as 250, gives 0.
        int otherRequired = Math.max(0, requiredCopies - alankar);

        // Compute total sum from all chips (publication copies)
        int totalFromPublications = 0;
        for (PublicationModel p : model.getPublications()) {
            totalFromPublications += parseInt(p.getPublication_qty());
        }

        // With chips, their sum is shown (30 and 20 show 50), so save checks the typed copies. With
        // no chips the remaining requirement is shown, which save then asks to be entered.
        int totalCopies = model.getPublications().isEmpty() ? otherRequired : totalFromPublications;

        // Calculate next target copies
        int nextTargetCopies = (alankar * (100 + nextTarget_percent)) / 100;

        // Once any watched field changes, this replaces the "--" placeholders that bind wrote for
        // an unsaved class.
        holder.txtOtherCopies.setText(String.valueOf(totalCopies));
        holder.txtNextTarget.setText(String.valueOf(nextTargetCopies));
    }

    // ---- Safe parse helper ----
    private int parseInt(String val) {
        // Returns 0 for empty text, "--", numbers beyond the int range and null, since any
        // exception, including the one trim throws on null, is caught.
        try {
            return Integer.parseInt(val.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- TextWatcher adapter ----
    class SimpleTextWatcher implements TextWatcher {
        /**
         * Only onTextChanged forwards the new text; the other two callbacks do nothing.
         */
        private Consumer<CharSequence> consumer;

        SimpleTextWatcher(Consumer<CharSequence> consumer) {
            this.consumer = consumer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The consumer runs only on API level 24 (N) and later; below that, edits change
            // neither chip quantities nor the totals.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                consumer.accept(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Looks up every widget once per inflated row; bind then only sets values and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardTitle;
        TextView tvTitle;
        ConstraintLayout expandableLayout;
        ImageView show_hide;

        EditText etOtherPublication;
        LinearLayout chipContainer;
        Button save;
        EditText etAlankarCopies, etNoOfStudents, etSelectionBooks;
        TextView txtOtherCopies, tvPercent, txtNextTarget, otherPublicationLabel;
        ImageView checked_img;
        /**
         * The watcher currently attached to the three number fields. Each bind sets it, and it is
         * null until the first bind.
         */
        TextWatcher totalsWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            cardTitle = itemView.findViewById(R.id.title_card);
            tvTitle = itemView.findViewById(R.id.txt_title);
            expandableLayout = itemView.findViewById(R.id.class_expandable);
            show_hide = itemView.findViewById(R.id.img_class_show_hide);
            etOtherPublication = itemView.findViewById(R.id.et_other_publication);
            chipContainer = itemView.findViewById(R.id.chipContainer);
            save = itemView.findViewById(R.id.btn_save_single_class);
            etAlankarCopies = itemView.findViewById(R.id.et_alankar_copies);
            etNoOfStudents = itemView.findViewById(R.id.et_no_of_students);
            etSelectionBooks = itemView.findViewById(R.id.et_selection_books);
            txtOtherCopies = itemView.findViewById(R.id.txt_other_publication_copies);
            tvPercent = itemView.findViewById(R.id.next_target_percent);
            txtNextTarget = itemView.findViewById(R.id.txt_class_next_target);
            checked_img = itemView.findViewById(R.id.img_checked);
            otherPublicationLabel = itemView.findViewById(R.id.txt_other_publication_label);
        }
    }

    /**
     * Opens a picker of initial_publications over the other-publication field. Choosing an entry
     * adds a chip with 0 copies, unless an equal publication is already in the class's list, in
     * which case only a message is shown.
     */
    private void AddPublicationDataOnPopup(ViewHolder holder, ClassesModel classesModel) {
        int[] location = new int[2];
        holder.etOtherPublication.getLocationOnScreen(location);

        // Inflate the popup layout
        @SuppressLint("InflateParams") View popupView = LayoutInflater.from(context).inflate(R.layout.spinner_list, null, false);

        // Create the PopupWindow and position it at the EditText's screen location
        PopupWindow popupWindow = new PopupWindow(popupView, holder.etOtherPublication.getWidth(), 350, false);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(2);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.roundcorner_fordialog));

        PublicationListAdapter adapter = new PublicationListAdapter(context, initial_publications, popupWindow, publicationModel -> {
            if (classesModel.getPublications().contains(publicationModel)) {
                Toast.makeText(context, "This publication is already added", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            } else {
                holder.etOtherPublication.setText(publicationModel.getPublication_name());
                // A fresh copy with quantity "0", so the chip's watcher edits the copy and the
                // picker list keeps its own values.
                PublicationModel p = new PublicationModel(publicationModel.getPublication_name(), publicationModel.getPublication_id(), "0");
                addPublicationView(holder, classesModel, p);
                recalcTotals(holder, classesModel);
                popupWindow.dismiss();
            }
        });

        RecyclerView recyclerView = popupView.findViewById(R.id.recspinnerlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        TextView txtadd = popupView.findViewById(R.id.txtname);
        txtadd.setText("+ Add New Publisher");

        // Shown at the field's screen coordinates with no gravity, so the popup's top-left corner
        // sits on the field's top-left corner.
        popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, location[0], location[1]);
        // The header row, relabeled "+ Add New Publisher", opens AddNewPublisher in "adddata" mode
        // instead of picking a publication.
        txtadd.setOnClickListener(v -> {
            Intent intent = new Intent(context, AddNewPublisher.class);
            intent.putExtra("screentype", "adddata");
            context.startActivity(intent);
            popupWindow.dismiss();
        });
    }


}

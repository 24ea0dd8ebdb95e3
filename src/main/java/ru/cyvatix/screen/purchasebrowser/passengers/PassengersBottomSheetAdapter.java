/*
 * A RecyclerView adapter that shows passengers as checkable rows and collects the tapped ones in
 * selectedPassengers. setPassengers replaces the contents of the adapter's own list. Binding a row
 * sets the full name, the document-type label and icon, and a check state read from
 * selectedPassengers. A tap anywhere on the row toggles the checkbox and adds the passenger to the
 * selection or removes it.
 */
package ru.cyvatix.screen.purchasebrowser.passengers;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.cyvatix.core.R;
import ru.cyvatix.db.objects.PersonalInfo;

public class PassengersBottomSheetAdapter extends RecyclerView.Adapter<PassengersBottomSheetAdapter.PassengerViewHolder> {

    public final List<PersonalInfo> passengers;
    public final List<PersonalInfo> selectedPassengers;

    public PassengersBottomSheetAdapter() {
        passengers = new ArrayList<>();
        selectedPassengers = new ArrayList<>();
    }

    /**
     * The given elements are copied into the adapter's own list, so later changes to the caller's
     * list do not affect it.
     */
    public void setPassengers(List<PersonalInfo> passengers) {
        this.passengers.clear();
        this.passengers.addAll(passengers);
    }

    /**
     * Returns the live list, which keeps reflecting taps made after this call.
     */
    public List<PersonalInfo> getSelectedPassengers() {
        return selectedPassengers;
    }

    @NonNull
    @Override
    public PassengerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(ru.cyvatix.base.R.layout.passenger_bottom_sheet_item, parent, false);
        return new PassengerViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PassengerViewHolder holder, int position) {
        final PersonalInfo personalInfo = passengers.get(position);
        // The name is shown last name first, joined by one space.
        holder.name.setText(personalInfo.getLastName() + " " + personalInfo.getFirstName());

        // A resource id of 0 means the type has no label, so the view is set to GONE and takes up
        // no space in the row.
        final int documentTypeResId = PersonalInfo.getDocumentStringId(passengers.get(position).getDocumentType());
        if (documentTypeResId != 0) {
            holder.document.setText(documentTypeResId);
            holder.document.setVisibility(View.VISIBLE);
        } else {
            holder.document.setVisibility(View.GONE);
        }

        // A recycled row shows this passenger's own selection.
        holder.checkBox.setChecked(selectedPassengers.contains(personalInfo));

        // A new listener is set on every bind, capturing this row's passenger, so a recycled row
        // never toggles the previous occupant. The checkbox is flipped first and its new state
        // decides whether to add or remove the passenger.
        holder.itemView.setOnClickListener(v -> {
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
            if (holder.checkBox.isChecked()) {
                selectedPassengers.add(personalInfo);
            } else {
                selectedPassengers.remove(personalInfo);
            }
        });

        holder.icon.setImageResource(getIconForType(personalInfo.getDocumentType()));
    }

    /**
     * Passport, travel passport and birth certificate each get their own icon, and every other
     * type falls back to the travel passport icon. A null type throws NullPointerException in the
     * switch.
     */
    public final int getIconForType(PersonalInfo.DocumentType documentType) {
        switch (documentType) {
            case PASSPORT:
                return R.drawable.ic_doc_passport;
            case TRAVEL_PASSPORT:
                return R.drawable.ic_doc_travel_passport;
            case BIRTH_CERTIFICATE:
                return R.drawable.ic_doc_birth_cert;
            default:
                return R.drawable.ic_doc_travel_passport;
        }
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    /**
     * The child views are looked up once when the row is inflated, so each bind reuses them.
     */
    public static final class PassengerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        public final TextView document;
        public final CheckBox checkBox;

        public PassengerViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(ru.cyvatix.base.R.id.name);
            document = itemView.findViewById(ru.cyvatix.base.R.id.document_type);
            checkBox = itemView.findViewById(ru.cyvatix.base.R.id.checkbox);
            icon = itemView.findViewById(ru.cyvatix.base.R.id.ivIcon);
        }
    }
}

/*
 * Shows contacts in a RecyclerView, with a tick on rows whose Contacts object is in the selected
 * list, and narrows the rows by a text search. filter rebuilds arrayList in place from the
 * allContacts copy taken at construction and then redraws. The selected list is only read here,
 * never changed.
 */
package com.zaldenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenia.R;
import com.zaldenia.Setter_Getter.Contacts;

import java.util.ArrayList;
import java.util.Locale;

/**
 * RecyclerView adapter for a checkable contact list. arrayList is what is shown, allContacts is the
 * full set used for filtering, and selected_usersList decides which rows show a tick.
 */
public class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.MyViewHolder>  implements Filterable {

    public ArrayList<Contacts> arrayList = new ArrayList<>();
    public ArrayList<Contacts> allContacts;
    public ArrayList<Contacts> selected_usersList = new ArrayList<>();
    Activity activity = (Activity) this.context;
    Context context, mContext;
    RecyclerView recyclerView;

    /**
     * arrayList is kept by reference, and filter clears and refills it, so the caller's list
     * changes too. allContacts is a separate copy taken now, so contacts added to the caller's
     * list later are never searched.
     */
    public MultiSelectAdapter(Activity activity, ArrayList<Contacts> arrayList,
                              ArrayList<Contacts> selectedList, RecyclerView recyclerView) {
        this.selected_usersList = selectedList;
        this.recyclerView = recyclerView;
        this.arrayList = arrayList;
        this.activity = activity;
        allContacts = new ArrayList<Contacts>();
        allContacts.addAll(arrayList);


    }

    @Override
    public Filter getFilter() {
        return null;
    }

    // Filters the shown contacts by name or phone
    public void filter(String charText) {
        // Query, names and phones are all lower-cased in the default locale, so matching ignores
        // case. An empty query restores every contact, and "an" keeps a contact named "Dana".
        charText = charText.toLowerCase(Locale.getDefault());
        arrayList.clear();
        if (charText.length() == 0) {
            arrayList.addAll(allContacts);
        } else {
            for (Contacts contact : allContacts) {
                if (contact.getName().toLowerCase(Locale.getDefault()).contains(charText) ||
                        contact.getPhone().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayList.add(contact);
                }


            }
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item Layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_veiw, parent, false);
        MyViewHolder vh = new MyViewHolder(itemView); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // set the data in items
        holder.title.setText(arrayList.get(position).getName());
        holder.phone.setText(arrayList.get(position).getPhone());

        // contains compares with Contacts.equals. Both branches set an image, so a recycled row
        // never keeps a stale tick.
        if (selected_usersList.contains(arrayList.get(position))) {
            holder.img_check.setImageResource(R.drawable.checkbox_selected);
        } else {
            holder.img_check.setImageResource(R.drawable.ucheck);
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the rows left by the last filter.
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title, phone, alpha_set;
        public ImageView img_check;
        public LinearLayout ln_contact;

        public MyViewHolder(View view) {
            super(view);

            alpha_set = itemView.findViewById(R.id.alpha_set);
            title = itemView.findViewById(R.id.tv_contact_name);
            phone = itemView.findViewById(R.id.tv_contact_number);
            img_check = itemView.findViewById(R.id.img_check_invite);
            ln_contact = itemView.findViewById(R.id.ln_contect);

        }

    }
}

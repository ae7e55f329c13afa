/*
 * Lists contacts with a selectable check image and filters them by search text. The full list cont
 * and the shown list arraylist are kept apart: the constructor copies cont into arraylist, filter
 * rebuilds arraylist from cont, and binding and counting read only arraylist. Selection is stored
 * on each Contacts object, which both lists share, so it survives filtering.
 */
package com.zaldenia.adapter;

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
import java.util.List;
import java.util.Locale;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> implements Filterable {
    private LayoutInflater layoutInflater;
    /**
     * Unfiltered source list; filter reads it to rebuild the shown rows.
     */
    public List<Contacts> cont;
    Contacts boundContact;
    boolean checked = false;
    View vv;

    private ArrayList<Contacts> arraylist;
    private ArrayList<String> alpha_set_arraylist;
    private int lastSelectedPosition = -1;


    @Override
    public Filter getFilter() {
        return null;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView alpha_set, title, phone;
        public ImageView img_check;
        public LinearLayout ln_contact;


        public ViewHolder(View itemView) {
            super(itemView);
            // Turns off recycling for every row, so together with the per-position view type
            // below, each row's listener and image stay tied to one position.
            setIsRecyclable(false);
            alpha_set = itemView.findViewById(R.id.alpha_set);
            title = itemView.findViewById(R.id.tv_contact_name);
            phone = itemView.findViewById(R.id.tv_contact_number);
            img_check = itemView.findViewById(R.id.img_check_invite);
            ln_contact = itemView.findViewById(R.id.ln_contect);

        }
    }

    /**
     * Matches a substring of the name or the phone, case-insensitively in the default locale; e.g.
     * "ann" keeps "Joanna". Empty text restores every contact. The text, names and phones must be
     * non-null.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());

        // Clearing before refilling keeps each contact at most once in the result.
        arraylist.clear();
        if (charText.length() == 0) {
            arraylist.addAll(cont);
        } else {
            for (Contacts contact : cont) {
                if (contact.getName().toLowerCase(Locale.getDefault()).contains(charText) || contact.getPhone().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arraylist.add(contact);
                }
            }
        }
        notifyDataSetChanged();
    }


    public RecyclerAdapter(LayoutInflater inflater, List<com.zaldenia.Setter_Getter.Contacts> items) {
        this.layoutInflater = inflater;
        this.cont = items;
        // A separate list, so filter can clear and refill it without changing cont.
        this.arraylist = new ArrayList<>();
        this.alpha_set_arraylist = new ArrayList<String>();
        this.arraylist.addAll(cont);
    }

    @Override
    public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.contacts_veiw, parent, false);
        RecyclerAdapter.ViewHolder viewHolder = new RecyclerAdapter.ViewHolder(v);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(final RecyclerAdapter.ViewHolder holder, final int position) {
        boundContact = arraylist.get(position);
        String alphaLetter = boundContact.getName();
        holder.title.setText(arraylist.get(position).getName());
        holder.phone.setText(arraylist.get(position).getPhone());
        // Both the selected flag and the image come from the contact, so a rebind shows the stored
        // state.
        holder.img_check.setSelected(arraylist.get(position).isSelected());
        holder.img_check.setImageResource(arraylist.get(position).isSelected() ? R.drawable.checkbox_selected : R.drawable.ucheck);

        // Toggles the checkbox and the selection state of the contact shown in this row
        holder.img_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's state is flipped first and then copied to the contact at this
                // position, so the model matches what the user sees.
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    holder.img_check.setImageResource(R.drawable.checkbox_selected);
                    arraylist.get(position).setSelected(true);

                } else {
                    holder.img_check.setImageResource(R.drawable.ucheck);
                    arraylist.get(position).setSelected(false);

                }
                // The rebind shows the image from the contact's selection.
                notifyItemChanged(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return arraylist.size();
    }


    public void updateList(ArrayList<com.zaldenia.Setter_Getter.Contacts> newList) {
        // Only cont changes; arraylist, and so the shown rows, keep their old contents until
        // filter runs again.
        cont = newList;
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when filtering moves it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so no row layout is shared between positions;
        // onCreateViewHolder ignores the type and inflates the same layout.
        return position;
    }

}

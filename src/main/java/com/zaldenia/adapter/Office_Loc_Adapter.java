/*
 * Shows office locations in a recycler list, one row per OfficeLocation, with title, phone,
 * opening days, a two-line address and an optional fax line. MyViewHolder looks up the row's views
 * once, and onBindViewHolder fills them from the list entry at the bound position. Rows have no
 * click handling.
 */
package com.zaldenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenia.R;
import com.zaldenia.Setter_Getter.OfficeLocation;

import java.util.ArrayList;

public class Office_Loc_Adapter extends RecyclerView.Adapter<Office_Loc_Adapter.MyViewHolder> {
    Context context;
   Activity activity = (Activity) context;
    private ArrayList<OfficeLocation> arrayList = new ArrayList<OfficeLocation>();


    /**
     * Keeps the caller's list reference, not a copy, so its size sets the row count.
     */
    public Office_Loc_Adapter(ArrayList<OfficeLocation> arrayList, Activity activity) {

        this.arrayList = arrayList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View v = layoutInflater.inflate(R.layout.office_loc_adp_view, parent, false);
        MyViewHolder pvh = new MyViewHolder(v);
        return pvh;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView loc_title;
        TextView address;
        TextView phone;
        TextView timings;
        TextView fax;
        LinearLayout fax_;




        public MyViewHolder(View itemView) {
            super(itemView);
            loc_title = itemView.findViewById(R.id.loc_title);
            address = itemView.findViewById(R.id.address);
            phone = itemView.findViewById(R.id.phone);
            timings = itemView.findViewById(R.id.timings);
            fax = itemView.findViewById(R.id.fax);

            // Container around the fax text, hidden as a whole when the office has no fax number.
            fax_ = itemView.findViewById(R.id.fax_);


        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        LinearLayout set_fax_  =holder.fax_;

        TextView set_loc_title = holder.loc_title;
        TextView set_address  =holder.address;
        TextView set_phone  =holder.phone;
        TextView set_timings =holder.timings;
        TextView set_fax =holder.fax;

        set_loc_title.setText(arrayList.get(listPosition).getTitle());
        set_phone.setText(arrayList.get(listPosition).getPhoneNumber());
        set_timings.setText(arrayList.get(listPosition).getDayOpen());

        // Visibility is set in both branches because rows are recycled: a row that hid the fax for
        // one office must show it again for the next. A null fax number fails here, since
        // equalsIgnoreCase is called on it.
        if(arrayList.get(listPosition).getFaxNumber().equalsIgnoreCase("")){
            set_fax_.setVisibility(View.GONE);

        }else{
            set_fax_.setVisibility(View.VISIBLE);
            set_fax.setText(arrayList.get(listPosition).getFaxNumber());
        }

        // Builds two lines, e.g. "12 Main St Suite 4" then "Springfield, IL-62701"; any null part
        // shows as the word null.
        set_address.setText(arrayList.get(listPosition).getAddressLine1()+" "+arrayList.get(listPosition).getAddressLine2()+"\n"+arrayList.get(listPosition).getCityName()+", "+arrayList.get(listPosition).getStateName()+"-"+arrayList.get(listPosition).getZipCode());




    }

    @Override
    public int getItemCount() {
        return arrayList.size();

    }



}

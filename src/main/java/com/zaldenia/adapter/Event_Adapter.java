/*
 * Shows a list of events in a RecyclerView and narrows that list by a text query. The constructor
 * keeps the caller's list as the displayed list and copies its contents into a second list that
 * holds the full set. filter rebuilds the displayed list from that copy and then asks the view to
 * redraw. onCreateViewHolder inflates one row layout and looks up its views once, and
 * onBindViewHolder fills them from the event at the given position, so getItemCount, binding and
 * filtering all read the same displayed list.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenia.R;
import com.zaldenia.Setter_Getter.Events;

import java.util.ArrayList;
import java.util.Locale;

public class Event_Adapter extends RecyclerView.Adapter<Event_Adapter.MyViewHolder> implements Filterable {
    Context context;
    /**
     * This is the same list object the caller passed in, not a copy, so clearing and refilling it
     * in filter also changes the caller's list.
     */
    private ArrayList<Events> arrayList = new ArrayList<>();
    Activity activity = (Activity) context;
    /**
     * Holds a copy of the events present at construction, and filter only ever draws from it.
     * Events added to the caller's list afterwards are therefore dropped by the next filter call.
     */
    private ArrayList<Events> allEvents;

    public Event_Adapter(ArrayList<Events> arrayList, Activity activity) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.allEvents = new ArrayList<Events>();
        allEvents.addAll(arrayList);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Lower-cases the query with the default locale and keeps every event whose title, content,
     * date, time, location or invitation type contains it. For example, "meet" keeps an event
     * titled "Team Meeting". An empty query restores the full copy.
     */
    public void filter(String charText) {
        String query = charText.toLowerCase(Locale.getDefault());
        arrayList.clear();
        if (query.length() == 0) {
            arrayList.addAll(allEvents);
        } else {
            for (Events event : allEvents) {
                if (event.getTitle().toLowerCase(Locale.getDefault()).contains(query) || event.getContent().toLowerCase(Locale.getDefault()).contains(query)
                        || event.getEventDate().toLowerCase(Locale.getDefault()).contains(query) || event.getEventTime().toLowerCase(Locale.getDefault()).contains(query)
                        || event.getLocation().toLowerCase(Locale.getDefault()).contains(query) || event.getInvitationType().toLowerCase(Locale.getDefault()).contains(query)) {
                    arrayList.add(event);
                }
            }
        }
        // The whole list is redrawn because the filtered result may differ from the previous one
        // in any position.
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout agenda_layout;
        TextView textViewName, agenda, date, time, invite, location, day_left, dayleft;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.agenda_layout = itemView.findViewById(R.id.agenda_layout);
            this.textViewName = itemView.findViewById(R.id.tv_event_title);
            this.agenda = itemView.findViewById(R.id.agenda);
            this.date = itemView.findViewById(R.id.date);
            this.time = itemView.findViewById(R.id.time);
            this.invite = itemView.findViewById(R.id.invite);
            this.location = itemView.findViewById(R.id.event_location);
            this.day_left = itemView.findViewById(R.id.day_left);
            this.dayleft = itemView.findViewById(R.id.dayleft);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.event_adp_view, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        final LinearLayout set_agenda_layout = holder.agenda_layout;
        final TextView set_title = holder.textViewName;
        final TextView set_agenda = holder.agenda;
        final TextView set_date = holder.date;
        final TextView set_time = holder.time;
        final TextView set_invite = holder.invite;
        final TextView set_location = holder.location;
        final TextView set_day_left = holder.day_left;
        final TextView set_dayleft = holder.dayleft;
        set_title.setText(arrayList.get(listPosition).getTitle());

        // Blank content hides the agenda block, as the layout defines it.
        if (!arrayList.get(listPosition).getContent().equalsIgnoreCase("")) {
            set_agenda_layout.setVisibility(View.VISIBLE);
        } else {
            set_agenda_layout.setVisibility(View.GONE);
        }
        set_agenda.setText(arrayList.get(listPosition).getContent());
        // Prefixing an empty string turns each value into text, so a null date or time would
        // appear as the word null.
        set_date.setText("" + arrayList.get(listPosition).getEventDate());
        set_time.setText("" + arrayList.get(listPosition).getEventTime());
        set_invite.setText(" " + arrayList.get(listPosition).getInvitationType());

        set_location.setText("Location: " + arrayList.get(listPosition).getLocation());
        // The days-left count arrives as text, so it is compared as a string rather than as a
        // number.
        String Day_Left = arrayList.get(listPosition).getEventDayLeft();

        // A count of "0" shows "Today" and hides the second label that goes with the number. Any
        // other value, for example "3", is shown as it is, with that label visible.
        if (Day_Left.equalsIgnoreCase("0")) {
            set_day_left.setText("Today");
            set_dayleft.setVisibility(View.GONE);
        } else {
            set_day_left.setText(Day_Left);
            set_dayleft.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}

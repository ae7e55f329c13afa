/*
 * Displays inbox messages, marks unread ones in bold, narrows the list by a text query and opens a
 * message screen on tap. The displayed list is the caller's own list, while the constructor copies
 * its contents into allMessages, which filter draws from before redrawing. Tapping a row sets the
 * message's open flag, unbolds its title at once and starts Message_Detail_Activity with the
 * message fields as string extras. onBindViewHolder later reads that flag to choose the title
 * weight, so the change holds when the row is rebound.
 */
package com.zaldenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldenia.R;
import com.zaldenia.Setter_Getter.Inbox_List;
import com.zaldenia.activity.Message_Detail_Activity;

import java.util.ArrayList;
import java.util.Locale;

public class Inbox_Adapter extends RecyclerView.Adapter<Inbox_Adapter.MyViewHolder> implements Filterable {
    Context context;
    private ArrayList<Inbox_List> arrayList = new ArrayList<>();
    Activity activity = (Activity) context;
    /**
     * Holds a copy taken at construction, and filter rebuilds the displayed list only from it.
     */
    private ArrayList<Inbox_List> allMessages;

    public Inbox_Adapter(ArrayList<Inbox_List> arrayList, Activity activity) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.allMessages = new ArrayList<Inbox_List>();
        allMessages.addAll(arrayList);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName, tv_inbox_content, tv_inbox_date, tv_inbox_time;
        LinearLayout ln_inbox;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.textViewName = itemView.findViewById(R.id.tv_inbox_title);
            this.tv_inbox_content = itemView.findViewById(R.id.tv_inbox_content);
            this.tv_inbox_date = itemView.findViewById(R.id.tv_inbox_date);
            this.tv_inbox_time = itemView.findViewById(R.id.tv_inbox_time);
            this.ln_inbox = itemView.findViewById(R.id.ln_inbox);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.inbox_adp_view, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Lower-cases the query with the default locale and keeps every message whose title, content,
     * published date or published time contains it. For example, "may" keeps a message dated "12
     * May". An empty query brings back all the copied messages.
     */
    public void filter(String charText) {
        String query = charText.toLowerCase(Locale.getDefault());
        arrayList.clear();
        if (query.length() == 0) {
            arrayList.addAll(allMessages);
        } else {
            for (Inbox_List message : allMessages) {
                if (message.getTitle().toLowerCase(Locale.getDefault()).contains(query) || message.getContent().toLowerCase(Locale.getDefault()).contains(query)
                        || message.getPublishedDate().toLowerCase(Locale.getDefault()).contains(query) || message.getPublishedTime().toLowerCase(Locale.getDefault()).contains(query)) {
                    arrayList.add(message);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        final TextView set_text = holder.textViewName;
        final TextView set_contetn = holder.tv_inbox_content;
        final TextView set_date = holder.tv_inbox_date;
        final TextView set_time = holder.tv_inbox_time;
        final LinearLayout ln = holder.ln_inbox;
        ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The open flag is stored as the text "true" on the model itself, so the next bind
                // of this position also shows the title in normal weight.
                arrayList.get(listPosition).setIsOpen("true");
                // The typeface is changed directly because no notify call follows, so without this
                // the row would stay bold until it is rebound.
                set_text.setTypeface(null, Typeface.NORMAL);
                Intent intent = new Intent(activity, Message_Detail_Activity.class);
                intent.putExtra("ID", "" + arrayList.get(listPosition).getMessageId());
                intent.putExtra("TITLE", "" + arrayList.get(listPosition).getTitle());
                intent.putExtra("DATE", "" + arrayList.get(listPosition).getPublishedDate());
                intent.putExtra("TIME", "" + arrayList.get(listPosition).getPublishedTime());
                intent.putExtra("CONTENT", "" + arrayList.get(listPosition).getContent());
                // The donation and update flags and the donation URL travel along with the message
                // text. Each is turned into a string, so a null value arrives as "null".
                intent.putExtra("DONATE", "" + arrayList.get(listPosition).getIsDonate());
                intent.putExtra("UPDATE", "" + arrayList.get(listPosition).getIsUpdated());
                intent.putExtra("DonateURL", "" + arrayList.get(listPosition).getDonateURL());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });

        set_text.setText(arrayList.get(listPosition).getTitle());
        set_contetn.setText(arrayList.get(listPosition).getContent());
        set_date.setText(arrayList.get(listPosition).getPublishedDate());
        set_time.setText(arrayList.get(listPosition).getPublishedTime());
        // Any open value other than "true" (compared ignoring case), including "false" or an empty
        // string, renders the title bold.
        if (arrayList.get(listPosition).getIsOpen().equalsIgnoreCase("true")) {
            set_text.setTypeface(null, Typeface.NORMAL);
        } else {
            set_text.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}

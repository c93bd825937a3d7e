/*
 * Shows each string in items as a plain text row and reports taps to one
 * QuoteListItemClickListener. The string at each position is copied into the row's TextView on
 * bind. The click handler sits on the row container, which is looked up by the id dsdadasdsadasd.
 */
package com.vallevia.photopenam.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevia.photopenam.R;

public class QuoteListAdapter extends RecyclerView.Adapter<QuoteListAdapter.QuoteListViewHolder> {


    public String[] items;
    Context context;
    LayoutInflater inflater;
    QuoteListItemClickListener itemClickListener;


    /**
     * Unlike the other adapters here, this constructor takes the data first and the context
     * second.
     */
    public QuoteListAdapter(String[] items, Context context) {

        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Replaces the previous listener; null disables tap reporting. The listener field is
     * package-private, so this setter is the way in from other packages.
     */
    public void SetonItemClick(QuoteListItemClickListener itemClick) {

        this.itemClickListener = itemClick;

    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public void onBindViewHolder(QuoteListViewHolder holder, int position) {

        holder.textView.setText(items[position]);
    }

    @Override
    public QuoteListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.row_qoutes_list, parent, false);


        return new QuoteListViewHolder(v);
    }


    public interface QuoteListItemClickListener {

        void SetonItemClickListner(View v, int position);
    }


    public class QuoteListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView;
        RelativeLayout container;

        public QuoteListViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.dsdadasdsadasd);
            textView = itemView.findViewById(R.id.text_qoute);
            // The tap target is the container, so a tap anywhere in the row counts, not only on
            // the text.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (itemClickListener != null) {

                itemClickListener.SetonItemClickListner(v, getAdapterPosition());
            }
        }
    }
}

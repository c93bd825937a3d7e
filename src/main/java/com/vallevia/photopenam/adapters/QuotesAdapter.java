/*
 * Shows quote categories as rows, each with a name in a fixed asset font, a background drawn from
 * res, and a lock icon on two positions. res is read in parallel with quotes, one background per
 * position. At positions 1 and 4, the lock's visibility follows a stored value read through
 * MainActivity.instance.readfrompreferences, with a separate key for each position. Taps anywhere
 * on a row container reach one QuotesItemClickListener with the view and the adapter position.
 */
package com.vallevia.photopenam.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevia.photopenam.MainActivity;
import com.vallevia.photopenam.R;

import java.util.Collections;
import java.util.List;

public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.QuotesViewHolder> {


    QuotesItemClickListener itemClickListener;

    /**
     * The empty list only stands until the constructor runs; getItemCount then reports the size of
     * the list passed in.
     */
    public List<String> quotes = Collections.emptyList();
    Context context;
    LayoutInflater inflater;
    SharedPreferences preferences ;

    int[] backgroundResIds;


    /**
     * res is indexed by the same position as quotes, so it needs at least quotes.size() entries,
     * or binding throws ArrayIndexOutOfBoundsException.
     */
    public QuotesAdapter(List<String> quotes, Context context, int[] res) {

        this.quotes = quotes;
        this.context = context;
        backgroundResIds = res;
        inflater = LayoutInflater.from(context);
    }


    public void SetonItemClick(QuotesItemClickListener itemClick) {

        this.itemClickListener = itemClick;

    }


    @Override
    public int getItemCount() {
        return quotes.size();
    }

    @Override
    public void onBindViewHolder(QuotesViewHolder holder, final int position) {


        // The font is loaded from the fixed asset path again on every bind.
        holder.nameText.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/BLKCHCRY.ttf"));
        holder.nameText.setText(quotes.get(position));
        holder.backgroundImage.setBackgroundResource(backgroundResIds[position]);
        // Only positions 1 and 4 carry a lock. A stored value of "false", compared without regard
        // to case, shows the lock icon, and any other value hides it (INVISIBLE, so it still takes
        // up its space).
        if (position == 1) {
            if (MainActivity.instance.readfrompreferences(preferences,"positon_one").equalsIgnoreCase("false")) {

                holder.lockImage.setVisibility(View.VISIBLE);
            } else {
                holder.lockImage.setVisibility(View.INVISIBLE);
            }
        }

        if (position == 4) {
            // Same rule as position 1, but under its own key, so the two locks change
            // independently.
            if (MainActivity.instance.readfrompreferences(preferences,"positon_four").equalsIgnoreCase("false")) {
                holder.lockImage.setVisibility(View.VISIBLE);
            } else {
                holder.lockImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public QuotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_qoutes, parent, false);

        return new QuotesViewHolder(view);
    }


    public interface QuotesItemClickListener {

        void SetonItemClickListner(View v, int position);
    }


    public class QuotesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView backgroundImage, lockImage;
        public RelativeLayout container;
        public TextView nameText;

        public QuotesViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.linear_main_Qoutes_Row);
            nameText = itemView.findViewById(R.id.name);
            backgroundImage = itemView.findViewById(R.id.image_qoutes_type);
            lockImage = itemView.findViewById(R.id.lock_image_view);
            // The click is attached to the row container, so taps on the name or background both
            // report this row.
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

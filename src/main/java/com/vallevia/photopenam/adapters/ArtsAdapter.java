/*
 * Feeds a RecyclerView with image cells, one per drawable resource id in artIds, and reports taps
 * through a single ArtsItemClickListener. onCreateViewHolder inflates row_arts, and the holder
 * sizes each cell from EditActivity.screenWidth. onBindViewHolder has Glide load the id at that
 * position. A tap on the image goes through the holder's onClick to whichever listener was last
 * given to SetOnItemClick, along with the tapped view and the holder's adapter position.
 */
package com.vallevia.photopenam.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.vallevia.photopenam.EditActivity;
import com.vallevia.photopenam.R;

public class ArtsAdapter extends RecyclerView.Adapter<ArtsAdapter.ArtsViewHolder> {

    public ArtsItemClickListener itemClickListener;
    public int[] artIds;
    Context context;
    LayoutInflater inflater;

    public ArtsAdapter(Context context, int[] artIds) {
        this.context = context;
        this.artIds = artIds;
        inflater = LayoutInflater.from(context);
    }


    /**
     * Replaces any earlier listener. Passing null makes taps do nothing, because onClick checks
     * for null before calling out.
     */
    public void SetOnItemClick(ArtsItemClickListener itemClick) {

        this.itemClickListener = itemClick;

    }


    @Override
    public int getItemCount() {
        return artIds.length;
    }

    @Override
    public void onBindViewHolder(ArtsViewHolder holder, int position) {

        // Glide treats the int as a resource id, shows ic_stub while it loads, and shows the
        // launcher icon if loading fails.
        Glide.with(context).load(artIds[position]).placeholder(R.drawable.ic_stub).error(R.mipmap.ic_launcher).into(holder.image);

    }


    @Override
    public ArtsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_arts, parent, false);

        return new ArtsViewHolder(view);
    }


    public interface ArtsItemClickListener {

        void SetonItemClickListenr(View v, int position);

    }

    public class ArtsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        LinearLayout container;

        public ArtsViewHolder(View itemView) {
            super(itemView);


            image = itemView.findViewById(R.id.arts_sticker);
            container = itemView.findViewById(R.id.linearlayout_main_arts_row);
            // Both sides use the same fraction of the screen width, so each cell is square. For
            // example, a 1080 px screen gives (int)(1080/9.3) = 116 px, since the cast truncates.
            container.getLayoutParams().width = (int) (EditActivity.screenWidth/9.3);
            container.getLayoutParams().height = (int) (EditActivity.screenWidth/9.3);

            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (itemClickListener != null) {

                itemClickListener.SetonItemClickListenr(v, getAdapterPosition());
            }
        }
    }
}

/*
 * Shows border drawables from borderIds as thumbnails in a RecyclerView and passes taps to one
 * BordersItemClickListener. Glide loads each resource id into the holder's image as rows are
 * bound. The row has no separate container, so the width and height taken from
 * EditActivity.screenWidth are applied directly to the ImageView, which is also the tap target.
 */
package com.vallevia.photopenam.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallevia.photopenam.EditActivity;
import com.vallevia.photopenam.R;

public class BordersAdapter extends RecyclerView.Adapter<BordersAdapter.BordersViewHolder> {

    public BordersItemClickListener itemClickListener;
    public int[] borderIds;
    Context context;
    LayoutInflater inflater;

    public BordersAdapter(Context context, int[] borderIds) {
        this.context = context;
        this.borderIds = borderIds;
        inflater = LayoutInflater.from(context);
    }


    public void SetOnItemClick(BordersItemClickListener itemClick) {

        this.itemClickListener = itemClick;

    }


    @Override
    public int getItemCount() {
        return borderIds.length;
    }

    @Override
    public void onBindViewHolder(BordersViewHolder holder, int position) {

        // The position indexes borderIds directly, and getItemCount keeps it within the array's
        // bounds.
        Glide.with(context).load(borderIds[position]).placeholder(R.drawable.ic_stub).error(R.mipmap.ic_launcher).into(holder.image);


    }


    @Override
    public BordersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_borders, parent, false);

        return new BordersViewHolder(view);
    }


    public interface BordersItemClickListener {

        void SetonItemClickListenr(View v, int position);

    }

    public class BordersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;


        public BordersViewHolder(View itemView) {
            super(itemView);


            image = itemView.findViewById(R.id.border_image);
            // The size is set on the image's own layout params, so the layout in row_borders must
            // give the ImageView params. At 1080 px this yields 135 high by 163 wide.
            image.getLayoutParams().height = (int) (EditActivity.screenWidth/8.0);
            image.getLayoutParams().width = (int) (EditActivity.screenWidth/6.6);

            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (itemClickListener != null) {

                // getAdapterPosition gives the holder's current place in the adapter, which can be
                // RecyclerView.NO_POSITION while the item is being removed or updated.
                itemClickListener.SetonItemClickListenr(v, getAdapterPosition());
            }
        }
    }
}

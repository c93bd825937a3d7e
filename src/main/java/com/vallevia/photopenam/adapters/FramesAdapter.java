/*
 * Lays out frame thumbnails from frameIds in a RecyclerView and passes taps on them to one
 * FramesItemClickListener. Cell size comes from AppData.screenWidth and screenHeight, so that two
 * cells fit across the screen. Glide loads each frame resource as its row is bound, with a
 * placeholder and an error image. The holder's onClick reports the tapped view and the adapter
 * position.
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
import com.vallevia.photopenam.AppData;
import com.vallevia.photopenam.R;

public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.FramesViewHolder> {

    public FramesItemClickListener itemClickListener;
    public int[] frameIds;
    Context context;
    LayoutInflater inflater;

    public FramesAdapter(Context context, int[] frameIds) {
        this.context = context;
        this.frameIds = frameIds;
        inflater = LayoutInflater.from(context);
    }


    public void SetOnItemClick(FramesItemClickListener itemClick) {

        this.itemClickListener = itemClick;

    }


    @Override
    public int getItemCount() {
        return frameIds.length;
    }

    @Override
    public void onBindViewHolder(FramesViewHolder holder, int position) {

        // The position doubles as the index into frameIds, so the listener can map the reported
        // position back to the same array.
        Glide.with(context).load(frameIds[position]).placeholder(R.drawable.ic_stub).error(R.mipmap.ic_launcher).into(holder.image);
    }


    @Override
    public FramesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_frameslist, parent, false);
        return new FramesViewHolder(view);
    }


    public interface FramesItemClickListener {

        void SetonItemClickListenr(View v, int position);

    }

    public class FramesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        LinearLayout container;

        public FramesViewHolder(View itemView) {
            super(itemView);


            image = itemView.findViewById(R.id.row_image_frameslist);

            container = itemView.findViewById(R.id.linear_parent_row_frames);
            // The halving applies before subtracting 10, e.g. 1080 wide gives 530 px per cell,
            // leaving a margin between two columns.
            container.getLayoutParams().width = AppData.screenWidth/2-10;
            // Height is a share of the screen height and does not depend on the width. For
            // example, 1920 px tall gives (int)(1920/3.5) = 548 px, so thumbnails are not forced
            // square.
            container.getLayoutParams().height =(int)(AppData.screenHeight/3.5);
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (itemClickListener != null) {

                // The position can be RecyclerView.NO_POSITION if the tap lands while this item is
                // being removed.
                itemClickListener.SetonItemClickListenr(v, getAdapterPosition());
            }
        }
    }
}

/*
 * Shows sticker drawables from stickerIds as small square cells and reports taps to one
 * StickersItemClickListener. Glide loads each resource id as its row is bound. Holders size their
 * container from EditActivity.screenWidth when created. The image in each cell is the tap target,
 * and onClick passes on the view and the adapter position.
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

public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.StickersViewHolder>  {

    public StickersItemClickListener itemClickListener;
    public int[] stickerIds;
    Context context;
    LayoutInflater inflater;

    public StickersAdapter(Context context,int [] stickerIds){
        this.context = context;
        this.stickerIds = stickerIds;
        inflater = LayoutInflater.from(context);
    }


    public void SetOnItemClick(StickersItemClickListener itemClick){

        this.itemClickListener = itemClick;

    }


    @Override
    public int getItemCount() {
        return stickerIds.length;
    }

    @Override
    public void onBindViewHolder(StickersViewHolder holder, int position) {

       // Rows are recycled, so each bind must load into the image again; Glide replaces whatever
       // the reused view showed before.
       Glide.with(context).load(stickerIds[position]).placeholder(R.drawable.ic_stub).error(R.mipmap.ic_launcher).into(holder.image);
    }


    @Override
    public StickersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_stickers,parent,false);
        return new StickersViewHolder(view);
    }


    public interface StickersItemClickListener {

        void SetonItemClickListenr(View v, int position);

    }

    public class StickersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        LinearLayout container;

        public StickersViewHolder(View itemView) {
            super(itemView);


            image = itemView.findViewById(R.id.sticker_image);
            // Attaching the listener before sizing the container has no effect on either step;
            // they touch different views.
            image.setOnClickListener(this);
            container = itemView.findViewById(R.id.linear_stickers_row_);
            // Both sides use the same divisor, so cells are square. At 1080 px that is
            // (int)(1080/8.3) = 130 px.
            container.getLayoutParams().height = (int)(EditActivity.screenWidth/8.3);
            container.getLayoutParams().width = (int)(EditActivity.screenWidth/8.3);
        }

        @Override
        public void onClick(View v) {

            if (itemClickListener != null) {

                // The position indexes stickerIds as it stands when the tap happens.
                itemClickListener.SetonItemClickListenr(v, getAdapterPosition());
            }
        }
    }
}

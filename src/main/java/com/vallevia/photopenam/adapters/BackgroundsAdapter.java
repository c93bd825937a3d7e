/*
 * Lists background image resources as tappable thumbnails and forwards taps to one
 * BackgroundsItemClickListener. The item count and every bound image come from backgroundIds
 * alone. Glide loads the resource at each position into the holder's image, showing ic_stub until
 * it is ready and the launcher icon on failure. Each cell is sized once, when its holder is
 * created, from EditActivity.screenWidth, so that static has to hold the real width before the
 * list first lays out.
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

public class BackgroundsAdapter extends RecyclerView.Adapter<BackgroundsAdapter.BackgroundsViewHolder> {


    Context context;
    public int[] backgroundIds;
    LayoutInflater inflater;
    public BackgroundsItemClickListener itemClickListener;

    public BackgroundsAdapter(Context context, int[] backgroundIds,String[] backgroundText) {
        this.context = context;
        this.backgroundIds = backgroundIds;
        inflater = LayoutInflater.from(context);

    }

    public void SetOnItemClick(BackgroundsItemClickListener itemClick) {

        this.itemClickListener = itemClick;

    }


    @Override
    public int getItemCount() {
        return backgroundIds.length;
    }

    @Override
    public void onBindViewHolder(BackgroundsViewHolder holder, int position) {

        Glide.with(context).load(backgroundIds[position]).placeholder(R.drawable.ic_stub).error(R.mipmap.ic_launcher).into(holder.image);



    }


    @Override
    public BackgroundsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_backgrounds, parent, false);

        return new BackgroundsViewHolder(view);
    }


    public interface BackgroundsItemClickListener {

        void SetonItemClickListenr(View v, int position);

    }

    public class BackgroundsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        LinearLayout container;


        public BackgroundsViewHolder(View itemView) {
            super(itemView);


            image = itemView.findViewById(R.id.image_row_recylce);
            container = itemView.findViewById(R.id.linear_backgrouds_row);


            // Cells come out wider than tall. At 1080 px the height is (int)(1080/8.0) = 135 and
            // the width is (int)(1080/6.6) = 163.
            container.getLayoutParams().height = (int)(EditActivity.screenWidth/8.0);
            container.getLayoutParams().width = (int) (EditActivity.screenWidth/6.6);
            image.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {

            if (itemClickListener != null) {

                // The holder is an inner class, so it reads the adapter's current listener at tap
                // time. A listener set after rows already exist still receives their taps.
                itemClickListener.SetonItemClickListenr(v, getAdapterPosition());
            }
        }
    }
}

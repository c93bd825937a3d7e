/*
 * Displays a strip of color swatches drawn from colorIds and sends taps to one
 * ColorsItemClickListener. getItemCount uses the full length of colorIds, but binding treats the
 * last position differently: it shows the fixed R.drawable.color image instead of that entry's own
 * resource. Every other position has Glide load its id. Holders size their container from
 * EditActivity.screenWidth when created, and a tap on the image reports the view and adapter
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
import com.vallevia.photopenam.EditActivity;
import com.vallevia.photopenam.R;

public class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.ColorsViewHolder> {

    public ColorsItemClickListener itemClickListener;
    public int[] colorIds;
    public String[] colorNames;
    Context context;
    LayoutInflater inflater;

    /**
     * colorIds decides the item count, so it must be at least as long as any data the listener
     * looks up by position.
     */
    public ColorsAdapter(Context context, int[] colorIds, String[] colorNames) {
        this.context = context;
        this.colorIds = colorIds;
        this.colorNames = colorNames;
        inflater = LayoutInflater.from(context);
    }


    public void SetOnItemClick(ColorsItemClickListener itemClick) {

        this.itemClickListener = itemClick;

    }


    @Override
    public int getItemCount() {
        return colorIds.length;
    }

    @Override
    public void onBindViewHolder(ColorsViewHolder holder, int position) {

        // the last entry always shows the generic color image
        if (position == (colorIds.length - 1)) {

            Glide.with(context).load(R.drawable.color).placeholder(R.drawable.ic_stub).error(R.mipmap.ic_launcher).into(holder.image);
        } else {
            // Positions from 0 to length-2 show their own resource. The id stored in the final
            // slot is counted but never displayed.
            Glide.with(context).load(colorIds[position]).placeholder(R.drawable.ic_stub).error(R.mipmap.ic_launcher).into(holder.image);
        }

    }


    @Override
    public ColorsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_colors, parent, false);

        return new ColorsViewHolder(view);
    }


    public interface ColorsItemClickListener {

        void SetonItemClickListenr(View v, int position);

    }

    public class ColorsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        LinearLayout container ;


        public ColorsViewHolder(View itemView) {
            super(itemView);


            image = itemView.findViewById(R.id.image_row_colors);
            container = itemView.findViewById(R.id.linear_colors_row);
            // At 1080 px the swatch is (int)(1080/8.3) = 130 high and (int)(1080/6.6) = 163 wide.
            container.getLayoutParams().height = (int) (EditActivity.screenWidth/8.3);
            container.getLayoutParams().width = (int)(EditActivity.screenWidth/6.6);




            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (itemClickListener != null) {

                // The listener receives the position, not an id. Telling the last "generic" slot
                // apart from the rest is up to the listener.
                itemClickListener.SetonItemClickListenr(v, getAdapterPosition());
            }
        }
    }
}

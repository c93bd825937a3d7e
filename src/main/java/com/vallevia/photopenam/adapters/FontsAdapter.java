/*
 * Previews text fonts by drawing the same sample word in each typeface listed in fonts, and
 * reports taps to one FontsItemClickListener. Each entry in fonts is a path inside the app's
 * assets, loaded with Typeface.createFromAsset every time a row is bound. Row width comes from
 * TextPhotoEditText_Activity.screenWidth when the holder is created. A tap on the text view
 * reports the view and the adapter position.
 */
package com.vallevia.photopenam.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallevia.photopenam.R;
import com.vallevia.photopenam.activities.TextPhotoEditText_Activity;

public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.FontsViewHolder> {

    Context context ;
    public String[] fonts;
    /**
     * Passed with every typeface and never changed in this class, so every preview renders in the
     * normal style.
     */
    int textStyle=Typeface.NORMAL;
    LayoutInflater inflater;
    public FontsItemClickListener itemClickListener ;


    public FontsAdapter(Context context, String[] fonts){
        this.context = context;
        this.fonts = fonts;
        inflater = LayoutInflater.from(context);
    }


    public void SetOnItemClick(FontsItemClickListener itemClick){

        this.itemClickListener = itemClick;

    }


    @Override
    public int getItemCount() {
        return fonts.length;
    }

    @Override
    public void onBindViewHolder(FontsViewHolder holder, int position) {

        holder.textView.setText("Lumaframe");
        // createFromAsset runs on each bind with no caching here, and it throws if the asset path
        // does not exist. A bad entry in fonts fails as soon as its row scrolls into view.
        holder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]), textStyle);



    }



    @Override
    public FontsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = inflater.inflate(R.layout.row_textfonts, parent, false);

        return new FontsViewHolder(view);
    }


    public interface FontsItemClickListener{

        void SetonItemClickListenr(View v, int position);

    }

    public class FontsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView textView ;
        RelativeLayout container;

        public FontsViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview_fonts);
            container = itemView.findViewById(R.id.relative_main_row_text);
            // Only the width is set, so the height comes from row_textfonts. At 1080 px the width
            // is (int)(1080/3.2) = 337.
            container.getLayoutParams().width = (int)(TextPhotoEditText_Activity.screenWidth/3.2);
            textView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (itemClickListener != null) {

                itemClickListener.SetonItemClickListenr(v,getAdapterPosition());
            }
        }
    }
}

/*
 * Previews fonts from fontNames in rows whose sample text and width depend on which activity
 * created the adapter. Binding checks whether context is a Text_Activity or a
 * TextPhotoEditText_Activity to pick the text. The holder checks the same context, plus
 * EditActivity, to pick the row width. Every row loads its typeface from assets with
 * createFromAsset, and a tap on the text view reports the view and adapter position to one
 * TextFontsItemClickListener.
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

import com.vallevia.photopenam.EditActivity;
import com.vallevia.photopenam.R;
import com.vallevia.photopenam.activities.TextPhotoEditText_Activity;
import com.vallevia.photopenam.activities.Text_Activity;

public class TextFontsAdapter extends RecyclerView.Adapter<TextFontsAdapter.TextFontsViewHolder> {

    Context context;
    public String[] fontNames;
    /**
     * Used with every typeface and never changed here, so previews are always drawn in the normal
     * style.
     */
    int textStyle = Typeface.NORMAL;
    LayoutInflater inflater;
    public TextFontsItemClickListener itemClickListener;


    public TextFontsAdapter(Context context, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;
        inflater = LayoutInflater.from(context);
    }


    public void SetOnItemClick(TextFontsItemClickListener itemClick) {

        this.itemClickListener = itemClick;

    }


    @Override
    public int getItemCount() {
        return fontNames.length;
    }

    @Override
    public void onBindViewHolder(TextFontsViewHolder holder, int position) {

        // With any other context, neither branch runs and the row keeps the text from
        // row_textfonts.
        if (context instanceof Text_Activity){

            holder.textView.setText(R.string.appname);
        }else if (context instanceof TextPhotoEditText_Activity){
            holder.textView.setText("Lumaframe");

        }
        // Each name must be an asset path; createFromAsset throws for a missing file, and it runs
        // again on every bind.
        holder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontNames[position]), textStyle);


    }


    @Override
    public TextFontsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = inflater.inflate(R.layout.row_textfonts, parent, false);

        return new TextFontsViewHolder(view);
    }


    public interface TextFontsItemClickListener {

        void SetonItemClickListenr(View v, int position);

    }

    public class TextFontsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        RelativeLayout container;

        public TextFontsViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview_fonts);
            container = itemView.findViewById(R.id.relative_main_row_text);
            // The branch follows the context passed to the constructor, so every holder from one
            // adapter gets the same width. For example, at 1080 px the first two branches give
            // (int)(1080/3.2) = 337.
            if (context instanceof Text_Activity) {
                container.getLayoutParams().width = (int) (Text_Activity.screenWidth / 3.2);

            } else if (context instanceof TextPhotoEditText_Activity) {
                container.getLayoutParams().width = (int) (TextPhotoEditText_Activity.screenWidth / 3.2);
            }else if (context instanceof EditActivity){
                // The larger divisor gives narrower rows in this case. At 1080 px it is
                // (int)(1080/4.2) = 257, which fits about four rows across.
                container.getLayoutParams().width = (int) (TextPhotoEditText_Activity.screenWidth / 4.2);
            }
            textView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (itemClickListener != null) {

                // As with the other adapters, the position can be RecyclerView.NO_POSITION if the
                // item is being removed at tap time.
                itemClickListener.SetonItemClickListenr(v, getAdapterPosition());
            }
        }
    }
}

/*
 * Shows saved image files in a two-column grid and reports taps to one
 * SavedFilesItemClickListener. files supplies both the count and the File that Glide decodes from
 * disk for each row. Cell sizes come from AppData.screenWidth and screenHeight when each holder is
 * created. A tap on the image reports the view and adapter position through SetonItemClick.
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

import java.io.File;
import java.util.Collections;
import java.util.List;

public class SavedFilesAdapter extends RecyclerView.Adapter<SavedFilesAdapter.SavedFilesViewHolder> {

    List<File> files = Collections.emptyList();
    Context context;
    LayoutInflater inflater;
    SavedFilesItemClickListener itemClickListener;


    public SavedFilesAdapter(Context context, List<File> files) {

        this.context = context;
        // The adapter keeps the caller's list rather than a copy, so changes the caller makes show
        // up after a notify call on this adapter.
        this.files = files;
        inflater = LayoutInflater.from(context);
    }

    public void SetOnItemClick(SavedFilesItemClickListener itemClick) {
        this.itemClickListener = itemClick;

    }


    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(SavedFilesViewHolder holder, int position) {

        // Glide reads the file from storage; if it is missing or cannot be decoded, the launcher
        // icon is shown instead.
        Glide.with(context).load(files.get(position)).placeholder(R.drawable.ic_stub).
                error(R.mipmap.ic_launcher).into(holder.image);
    }

    @Override
    public SavedFilesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.row_savedfiles, parent, false);
        return new SavedFilesViewHolder(view);
    }

    public interface SavedFilesItemClickListener {
        void SetonItemClick(View v, int position);

    }

    public class SavedFilesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;
        LinearLayout container;

        public SavedFilesViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.imagevieww_saved);
            container = itemView.findViewById(R.id.relative_main_savedfiles_row);
            // Integer division happens before the subtraction. For example, 720 px wide gives
            // 720/2 - 10 = 350 px per cell.
            container.getLayoutParams().width = AppData.screenWidth/2-10;
            container.getLayoutParams().height =(int)(AppData.screenHeight/3.5);
            image.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // This listener's method is named SetonItemClick, unlike the SetonItemClickListenr
                // used by the other adapters.
                itemClickListener.SetonItemClick(v, getAdapterPosition());
            }

        }
    }
}

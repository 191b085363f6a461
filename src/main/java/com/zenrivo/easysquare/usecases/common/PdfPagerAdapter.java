/*
 * Feeds rendered PDF page images to a ViewPager2, one page per list entry. Each page inflates the
 * page layout, and Glide loads the image file at the Image's local path into a zoomable PhotoView.
 */
package com.zenrivo.easysquare.usecases.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.Image;

import java.util.ArrayList;

public class PdfPagerAdapter extends RecyclerView.Adapter<PdfPagerAdapter.PdfPagerViewHolder> {

    private final Context mContext;

    /**
     * Held by reference; its size is the page count.
     */
    private final ArrayList<Image> mArrayList;

    private LayoutInflater mInflater;

    PdfPagerAdapter(Context context, ArrayList<Image> arrayList) {
        this.mContext = context;
        this.mArrayList = arrayList;
    }

    @NonNull
    @Override
    public PdfPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.itemview_pdf, parent, false);
        return new PdfPagerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PdfPagerViewHolder holder, int position) {
        // Loads through the application context, so the request is not tied to the activity's
        // lifecycle; with the disk cache off, Glide stores no extra copy of the page file.
        Glide.with(EasysquareApplication.getInstance())
                .load(mArrayList.get(position).getLocalDirtyFilePath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public static class PdfPagerViewHolder extends RecyclerView.ViewHolder {

        PhotoView imageView;

        public PdfPagerViewHolder(View itemView) {
            super(itemView);

            // The image view is looked up once per created view and reused on every bind.
            imageView = itemView.findViewById(R.id.pdf_page_image);
        }
    }
}

/*
 * Binds an image field's model to a horizontal RecyclerView of thumbnails. setModelData stores the
 * ImageField, and createPresenter builds one ImageFieldPresenter from it. The presenter's
 * attachView then calls initView and, through updateView, updateImageList. A thumbnail tap goes
 * back to the presenter, which opens the viewer. The adapter keeps its own copy of the image list,
 * so the rows change only on the next updateImageList.
 */
package com.zenrivo.easysquare.controller.imagefieldcontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Form element showing the photos of an image field as a horizontal row of thumbnails, or the
 * placeholder text while there are none.
 */
public class ImageFieldViewGroup extends EsqFieldViewGroup<ImageFieldView, ImageFieldPresenter> implements ImageFieldView {

    /**
     * Created once from the model on first createPresenter and reused afterwards.
     */
    private ImageFieldPresenter presenter;
    private ImageField modelData;
    private RecyclerView fileList;
    private TextView placeholderText;
    /**
     * Created together with the view, so it already exists when initView attaches it or
     * updateImageList fills it.
     */
    private final ThumbnailAdapter adapter = new ThumbnailAdapter();

    public ImageFieldViewGroup(Context context) {
        super(context);
    }

    public ImageFieldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ImageFieldPresenter createPresenter() {
        // setModelData must run before this, because the presenter is built from modelData.
        if (presenter == null) {
            presenter = new ImageFieldPresenter(modelData, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement modelData) {
        this.modelData = (ImageField) modelData;
    }

    @Override
    public void initView() {
        super.initView();
        fileList = findViewById(R.id.file_list);
        placeholderText = findViewById(R.id.placeholder_text);
        // The layout manager and adapter are set only once; initView runs on every presenter
        // attach, and this check keeps the list from being set up again.
        if (fileList != null && fileList.getAdapter() == null) {
            fileList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            fileList.setAdapter(adapter);
        }
    }

    @Override
    public void updatePlaceholderView(String placeholder) {
        // findViewById returns null when the inflated layout lacks the id, so every use of these
        // two views is guarded.
        if (placeholderText != null) {
            placeholderText.setText(placeholder);
        }
    }

    @Override
    public void updateImageList(List<Image> images) {
        // Copied, so that later changes to the field's list (such as removeImageFile) do not reach
        // the rows before notifyDataSetChanged. With zero images the list is hidden and the
        // placeholder shown; with one or more it is the reverse.
        adapter.images = new ArrayList<>(images);
        adapter.notifyDataSetChanged();
        if (fileList != null) {
            fileList.setVisibility(images.isEmpty() ? GONE : VISIBLE);
        }
        if (placeholderText != null) {
            placeholderText.setVisibility(images.isEmpty() ? VISIBLE : GONE);
        }
    }

    @Override
    public void onTouchExecuteMainTask() {

    }

    private class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Image> images = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_image, parent, false);
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract; the ImageView is
            // looked up on each bind instead of being held.
            return new RecyclerView.ViewHolder(item) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Image image = images.get(position);
            ImageView imageView = holder.itemView.findViewById(R.id.image_item);
            // Reads presenter, so binding requires createPresenter to have run; the service id
            // comes from the presenter's edit session.
            ImageUtils.loadImageToImageView(image, imageView, presenter.editSession.getServiceId());
            holder.itemView.setOnClickListener(v -> {
                // Focus is cleared first; openImage does nothing when the view is detached or no
                // intent can be built.
                removeFocusFromAllViews();
                presenter.openImage(image);
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}

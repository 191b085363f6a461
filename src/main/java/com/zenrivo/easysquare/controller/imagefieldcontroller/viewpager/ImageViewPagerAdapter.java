/*
 * Builds the pager pages for an image field's images and wires each page's actions: open the
 * image, download it, delete it after confirmation, edit it, and, for gallery fields, slide a
 * title and description panel in and out. The activity supplies the list through setImages.
 * instantiateItem inflates a page per position, adds it to the container and returns the page view
 * itself as the key, which isViewFromObject and destroyItem rely on. The adapter is also its own
 * lifecycle owner, so it can observe the activity's permission results and start a download once
 * write access is granted.
 */
package com.zenrivo.easysquare.controller.imagefieldcontroller.viewpager;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.BuildConfig;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.imagefieldcontroller.ImageFieldPresenter;
import com.zenrivo.easysquare.controller.imagefieldcontroller.imageedit.ImageEditActivity;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.forms.GalleryField;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.editsession.EditSessionProvider;
import com.zenrivo.easysquare.editsession.UrlHandler;
import com.zenrivo.easysquare.usecases.common.DialogManager;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.util.ImageUtils;
import com.zenrivo.easysquare.util.widget.IconTextView;
import com.zenrivo.easysquare.viewmodel.PermissionsViewModel;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter implements LifecycleOwner {
    /**
     * Private lifecycle used only as the owner of the permission observer in download; it is moved
     * to STARTED there so LiveData delivers to that observer.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    private final Context context;
    /**
     * Final and owned by this adapter: setImages replaces its contents in place and deletion
     * removes from it, so getCount matches the positions the pages index into.
     */
    private final List<Image> imageList;
    private final String serviceId;
    private ImageField imageField;
    private String sessionID;
    private ViewPager viewpager;
    /**
     * When non-null it overrides the gallery field's own scale on every gallery page; only the
     * public constructor sets it.
     */
    private ScaleType scaleType = null;
    private ImageFieldPresenter presenter;
    private ImageViewPagerActivity imageViewPagerActivity;

    /**
     * Starts from the given list; the public constructor passes a fresh empty ArrayList, so no
     * pages exist until setImages is called.
     */
    private ImageViewPagerAdapter(Context context, List<Image> imageList, final String serviceId) {
        this.context = context;
        this.imageList = imageList;
        this.serviceId = serviceId;
    }

    public ImageViewPagerAdapter(Context context, final ScaleType scaleType, final String serviceId, ImageField imageField, String sessionID, ViewPager viewpager, ImageViewPagerActivity imageViewPagerActivity) {
        this(context, new ArrayList<>(), serviceId);
        this.imageField = imageField;
        this.sessionID = sessionID;
        this.scaleType = scaleType;
        this.viewpager = viewpager;
        this.imageViewPagerActivity = imageViewPagerActivity;
    }

    /**
     * Extras reuse the keys the viewer reads, "session_id", "fieldUUID" and "image", and add the
     * service id under "s_id"; the target class is resolved inside this application's package.
     */
    private static Intent getImageEditActivityIntent(String fieldUUID, int position, String sessionID, String serviceId) {
        Intent intent = new Intent();
        intent.setClassName(BuildConfig.APPLICATION_ID, ImageEditActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("session_id", sessionID);
        bundle.putInt("image", position);
        bundle.putString("fieldUUID", fieldUUID);
        bundle.putString("s_id", serviceId);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * Clears before adding so the same list object is kept; callers must follow with
     * notifyDataSetChanged for the pager to see the change.
     */
    public void setImages(List<Image> images) {
        imageList.clear();
        imageList.addAll(images);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final Image image = imageList.get(position);
        ViewGroup imageLayout = (ViewGroup) inflater.inflate(R.layout.view_viewpager_imageview, container, false);
        ImageView imageView = imageLayout.findViewById(R.id.image);

        TextView toEditPageButton = imageLayout.findViewById(R.id.to_edit_page_button);
        IconTextView arrowIcon = imageLayout.findViewById(R.id.arrow_icon);
        TextView imageTitle = imageLayout.findViewById(R.id.image_title);
        IconTextView iconTextView = imageLayout.findViewById(R.id.download_icon);
        iconTextView.setOnClickListener((View view) -> {
            download(image, context);
        });
        // Edit and delete actions appear only for a non-null, editable field; the edit button is
        // hidden again further down for gallery fields.
        if (imageField != null && imageField.isEditable()) {
            toEditPageButton.setVisibility(View.VISIBLE);
        } else {
            toEditPageButton.setVisibility(View.GONE);
        }

        if (imageField != null && imageField.isEditable()) {
            IconTextView delete_icon = imageLayout.findViewById(R.id.delete_icon);
            delete_icon.setVisibility(View.VISIBLE);
            delete_icon.setOnClickListener(v -> {
                // A new ImageFieldPresenter is made on each tap, bound to the current field and
                // session, and used only by the confirm handler.
                presenter = new ImageFieldPresenter(imageField, sessionID);
                Resources res = context.getResources();
                DialogManager.showDialog(context, res.getString(R.string.attachment_dialogtitle),
                        String.format(res.getString(R.string.image_dialogremove),
                                image.getFileName()),
                        res.getString(R.string.general_delete),
                        res.getString(R.string.general_cancel),
                        (dialog, which) -> {
                            // Removes the image from three places in order: the stored file via
                            // the presenter, the field's model, then this adapter's list so
                            // getCount shrinks.
                            presenter.removeImageFile(image);
                            imageField.deleteImage(image);
                            imageList.remove(image);
                            viewpager.getAdapter().notifyDataSetChanged();
                            // Setting the adapter again makes the pager discard and recreate its
                            // pages; notifyDataSetChanged alone keeps existing pages because
                            // getItemPosition is not overridden. Example: deleting page 2 of 3
                            // rebuilds two pages and shows the first, while deleting the only
                            // image closes the activity.
                            viewpager.setAdapter(viewpager.getAdapter());
                            if (imageList.size() > 0) {
                                viewpager.setCurrentItem(0);
                            } else {
                                imageViewPagerActivity.finish();
                            }
                        },
                        null
                );
            });
        } else {
            IconTextView delete_icon = imageLayout.findViewById(R.id.delete_icon);
            delete_icon.setVisibility(View.GONE);
        }

        // Gallery pages open the image on tap and may show a description panel; any other field
        // uses the edit-button flow in instantiateImageFieldItem.
        if (imageField instanceof GalleryField) {
            instantiateGalleryFieldItem((GalleryField) imageField, imageView, image);
            toEditPageButton.setVisibility(View.GONE);

            LinearLayout linearLayoutDescriptionView = imageLayout.findViewById(R.id.linearLayoutForTitleAndDescription);
            TextView imageTitleInDescriptionView = imageLayout.findViewById(R.id.image_titleInDescriptionView);
            TextView imageDescriptionInDescriptionView = imageLayout.findViewById(R.id.image_descriptionInDescriptionView);

            // The arrow is shown when a title or a text exists; a missing title leaves the page
            // title as laid out, while missing parts of the panel are cleared.
            if (image.getDescriptionTitle() != null || image.getDescriptionText() != null) {
                arrowIcon.setVisibility(View.VISIBLE);

                if (image.getDescriptionTitle() != null) {
                    imageTitle.setText(image.getDescriptionTitle());
                }

                if (image.getDescriptionTitle() != null) {
                    imageTitleInDescriptionView.setText(image.getDescriptionTitle());
                } else {
                    imageTitleInDescriptionView.setText(null);
                }

                if (image.getDescriptionText() != null) {
                    imageDescriptionInDescriptionView.setText(image.getDescriptionText());
                } else {
                    imageDescriptionInDescriptionView.setText(null);
                }

                // A one-element array lets the click lambda flip the flag while capturing an
                // effectively final variable; the panel starts closed.
                final boolean[] pageDescriptionVisible = {false};
                arrowIcon.setOnClickListener((View view) -> {
                    // Each page keeps its own open state, so toggling on one page does not
                    // change what the arrow does on the others.
                    if (pageDescriptionVisible[0]) {
                        closeDescriptionView(arrowIcon, linearLayoutDescriptionView, imageTitle);
                    } else {
                        openDescriptionView(image, arrowIcon, linearLayoutDescriptionView, imageTitleInDescriptionView, imageDescriptionInDescriptionView, imageTitle);
                    }
                    pageDescriptionVisible[0] = !pageDescriptionVisible[0];
                });
            } else {
                // INVISIBLE rather than GONE keeps the arrow's space in the layout.
                arrowIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            instantiateImageFieldItem(imageView, image, position, toEditPageButton);
        }

        // Both field kinds load the picture through ImageUtils with the service id.
        ImageUtils.loadImageToImageView(image, imageView, serviceId);
        container.addView(imageLayout);
        return imageLayout;
    }

    /**
     * Moves the panel to an absolute y of 4000 pixels while leaving it VISIBLE at alpha 0.7, and
     * shows the page title again only once the animation ends.
     */
    private void closeDescriptionView(IconTextView detailButton, LinearLayout linearLayoutDescriptionView, TextView titleText) {
        detailButton.setIcon("arrow-up");

        linearLayoutDescriptionView.animate()
                .y(4000)
                .setDuration(500)
                .alpha(0.7f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        titleText.setVisibility(View.VISIBLE);
                    }
                }).start();
    }

    /**
     * Refills the panel text, makes the panel visible and lifts it by the arrow button's height
     * read at click time, hiding the page title as soon as the animation starts. Example: a 48 px
     * arrow gives translationY -48.
     */
    private void openDescriptionView(Image image, IconTextView detailButton, LinearLayout linearLayoutDescriptionView, TextView imageTitleInDescriptionView, TextView imageDescriptionInDescriptionView, TextView titleText) {
        String descriptionTitle = image.getDescriptionTitle();
        String descriptionText = image.getDescriptionText();
        imageTitleInDescriptionView.setText(descriptionTitle);
        imageDescriptionInDescriptionView.setText(descriptionText);
        detailButton.setIcon("arrow-down");

        int height = detailButton.getHeight();
        linearLayoutDescriptionView.setVisibility(View.VISIBLE);

        linearLayoutDescriptionView.animate()
                .translationY(-height)
                .setDuration(500)
                .alpha(0.7f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        titleText.setVisibility(View.GONE);
                    }
                }).start();
    }

    /**
     * The context must be an AppCompatActivity, since it is cast for both the permission request
     * and the view model lookup. Without write permission, the method requests it and waits for
     * the activity-scoped PermissionsViewModel to report grants; with it, the download starts at
     * once.
     */
    private void download(Image image, Context context) {
        if (ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{WRITE_EXTERNAL_STORAGE}, AppConstants.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            PermissionsViewModel model = ViewModelProviders.of((AppCompatActivity) context).get(PermissionsViewModel.class);
            // LiveData delivers only to owners that are at least STARTED, so the private lifecycle
            // is advanced before observing.
            mLifecycleRegistry.markState(Lifecycle.State.STARTED);
            // Earlier observers of this owner are removed first, so a later grant runs only one
            // download.
            model.getGrantedPermissions().removeObservers(this);
            model.getGrantedPermissions().observe(this, permissions -> {

                // Because older observers were removed, a later grant list containing the write
                // permission downloads only the image tapped most recently.
                if (permissions.contains(WRITE_EXTERNAL_STORAGE)) {
                    ImageUtils.downLoadImage(image, serviceId);
                }
            });
        } else {
            ImageUtils.downLoadImage(image, serviceId);
        }
    }

    /**
     * Each tap looks up the edit session again and builds the open intent through its action
     * executor; when IntentUtils returns null, the tap has no effect.
     */
    private void instantiateGalleryFieldItem(final GalleryField imageField, final ImageView imageView, final Image image) {
        imageView.setOnClickListener(view -> {
            Intent openImageOfImageFieldIntent =
                    IntentUtils.getOpenImageOfImageFieldIntent(imageField, image,
                            new UrlHandler(EditSessionProvider.getInstance().getEditSession(sessionID).actionExecutor(),
                                    context), sessionID);
            if (null != openImageOfImageFieldIntent) {
                view.getContext().startActivity(openImageOfImageFieldIntent);
            }
        });

        // Example: the viewer passes FIT_CENTER, so its gallery pages ignore the field's own
        // scale.
        if (scaleType != null) {
            imageView.setScaleType(this.scaleType);
        } else {
            imageView.setScaleType(imageField.getScale());
        }
    }

    /**
     * The edit button starts the edit screen for this position and then finishes the viewer, which
     * needs the context to be an Activity; image taps open the image the same way as gallery
     * pages.
     */
    private void instantiateImageFieldItem(final ImageView imageView, final Image image, final int position, final View toEditPageButton) {

        toEditPageButton.setOnClickListener((View view) -> {
            view.getContext().startActivity(getImageEditActivityIntent(imageField.getUuid(), position, sessionID, serviceId));
            ((Activity) context).finish();
        });
        imageView.setOnClickListener(view -> {
            UrlHandler urlHandler = new UrlHandler(EditSessionProvider.getInstance().getEditSession(sessionID).actionExecutor(), context);

            Intent openImageOfImageFieldIntent =
                    IntentUtils.getOpenImageOfImageFieldIntent(imageField, image,
                            urlHandler, sessionID);

            if (null != openImageOfImageFieldIntent) {
                view.getContext().startActivity(openImageOfImageFieldIntent);
            }

        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the exact view that instantiateItem returned as the key object.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

}

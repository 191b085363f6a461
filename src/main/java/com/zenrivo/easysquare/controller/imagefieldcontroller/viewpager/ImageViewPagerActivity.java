/*
 * Shows every image of one image field as swipeable full-screen pages. On create, the presenter
 * resolves the field from the launching intent's extras. When it finds one and the view is
 * attached, it calls back into setData, which builds the adapter on first use, fills it, and jumps
 * to the page given by the "image" extra. onResume builds an empty adapter if none exists yet, so
 * the pager ends up with an adapter either way.
 */
package com.zenrivo.easysquare.controller.imagefieldcontroller.viewpager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.zenrivo.easysquare.MVPBaseActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class ImageViewPagerActivity extends MVPBaseActivity<ImageViewPagerView, ImageViewPagerPresenter> implements ImageViewPagerView {
    private ImageViewPagerAdapter imageViewPagerAdapter;
    private ViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;
    private ImageField imageField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewpager);
        viewPager = findViewById(R.id.image_viewpager);
        circlePageIndicator = findViewById(R.id.image_viewpager_circle_indicator);

        Toolbar easyToolbar = findViewById(R.id.easy_toolbar);
        this.setSupportActionBar(easyToolbar);

        // slide in -animation
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        // Must run before the presenter's getServiceId or getSessionID, because it stores the edit
        // session and session id that they return, and initViewPager relies on both.
        imageField = presenter.getImageFieldFromIntent(getIntent());
        if (imageField != null) {
            presenter.populateViewWithImagesFromImageField(imageField);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Still null here only when setData never ran, for example because the field was not
        // found; the pager then gets an adapter with a null field and no images.
        if (imageViewPagerAdapter == null) {
            initViewPager();
        }
    }

    private void initViewPager() {
        if (imageViewPagerAdapter != null && imageField != null && getIntent() != null) {
            setData(imageField);
        } else {
            imageViewPagerAdapter = new ImageViewPagerAdapter(this, ImageView.ScaleType.FIT_CENTER,
                    presenter.getServiceId(), imageField, presenter.getSessionID(), viewPager, this);
        }
        viewPager.setAdapter(imageViewPagerAdapter);
        circlePageIndicator.setViewPager(viewPager);
    }

    @Override
    public ImageViewPagerPresenter createPresenter() {
        return new ImageViewPagerPresenter();
    }

    @Override
    public void setData(ImageField imageField) {
        if (imageViewPagerAdapter == null) {
            initViewPager();
        }

        // Zero is the first page and also the default when the extra is absent, so only a non-zero
        // index needs an explicit jump, done without smooth scrolling.
        int currentDisplayedImage = getIntent().getIntExtra("image", 0);
        List<Image> images = imageField.getImages();
        imageViewPagerAdapter.setImages(images);
        imageViewPagerAdapter.notifyDataSetChanged();

        if (currentDisplayedImage != 0) {
            viewPager.setCurrentItem(currentDisplayedImage, false);
        }

        // With zero or one image there is nothing to page between, so the dot indicator is hidden.
        if (images.size() < 2) {
            circlePageIndicator.setVisibility(View.GONE);
        }

        setTitle(imageField.getTitle());
    }
}

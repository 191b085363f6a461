/*
 * View side of an MVP pair that receives the whole image field it shows.
 */
package com.zenrivo.easysquare.controller.imagefieldcontroller.viewpager;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.zenrivo.easysquare.data.forms.ImageField;

interface ImageViewPagerView extends MvpView {

    void setData(ImageField imageField);
}

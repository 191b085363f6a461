/*
 * Shows one onboarding image, picked by index from the intro_images resource array. The index is
 * set through the package-private constructor and written to the saved state. When the view is
 * first built after recreation, the index is read back from that state. The inflated view is
 * cached in the view field, so later calls to onCreateView return it without reloading the image.
 */
package com.zenrivo.easysquare.usecases.onboarding;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenrivo.easysquare.R;

public class OnBoardingIntroFragment
        extends Fragment {

    private static final String POSITION = "position";

    private View view;
    private int position;

    public OnBoardingIntroFragment() {
    }

    /**
     * The public no-argument constructor leaves position at 0, so the image index comes from the
     * saved bundle when one exists.
     */
    OnBoardingIntroFragment(int position) {
        this.position = position;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(POSITION, position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            if (savedInstanceState != null) {
                position = savedInstanceState.getInt(POSITION, 0);
            }
            view = inflater.inflate(R.layout.fragment_onboarding_image, container, false);
            // The index is used directly as the index into intro_images, and recycle releases the
            // TypedArray once the single drawable has been read.
            TypedArray introImages = getResources().obtainTypedArray(R.array.intro_images);
            ImageView introImage = view.findViewById(R.id.intro_image);
            introImage.setImageDrawable(introImages.getDrawable(position));
            introImages.recycle();
        }
        return view;
    }
}

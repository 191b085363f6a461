/*
 * Wraps a FormHead as a map cluster item. The position is taken from the form's address once, at
 * construction, so later address changes do not move the pin. Title and snippet use the
 * map-specific texts and fall back to the regular title and subtitle when those are empty.
 * Equality and hashing rest on the form ID alone, and a mutable selection flag lets the renderer
 * colour the marker.
 */
package com.zenrivo.easysquare.usecases.box.map;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.zenrivo.easysquare.data.boxlist.FormHead;

public class FormPin implements ClusterItem {
    private final FormHead form;
    private final LatLng mPosition;
    private boolean isSelected;

    public FormPin(FormHead form) {
        this.form = form;
        mPosition = new LatLng(form.getAddress().getLat(), form.getAddress().getLon());
    }

    public FormHead getForm() {
        return form;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return TextUtils.isEmpty(form.getMapTitle()) ? form.getTitle() : form.getMapTitle();
    }

    @Override
    public String getSnippet() {
        return TextUtils.isEmpty(form.getMapSubtitle()) ? form.getSubtitle() : form.getMapSubtitle();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two pins are equal when their forms share an ID, whatever their position or selection
        // state, which matches hashCode below.
        return obj instanceof FormPin && ((FormPin) obj).getForm().getId().equals(form.getId());
    }

    @Override
    public int hashCode() {
        return form.getId().hashCode();
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

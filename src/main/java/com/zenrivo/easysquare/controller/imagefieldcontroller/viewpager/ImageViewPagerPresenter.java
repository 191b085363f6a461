/*
 * Resolves which image field and edit session the viewer shows from its launch intent, and hands
 * the field to the attached view.
 */
package com.zenrivo.easysquare.controller.imagefieldcontroller.viewpager;

import android.content.Intent;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.editsession.EditSession;
import com.zenrivo.easysquare.editsession.EditSessionProvider;

import timber.log.Timber;

class ImageViewPagerPresenter extends MvpBasePresenter<ImageViewPagerView> {
    private EditSession editSession;
    private String sessionID;

    /**
     * Stores the session id and edit session before looking up the field, so getServiceId and
     * getSessionID work afterwards. Any exception during the lookup or the cast, such as a
     * non-image element under that id, is logged and yields null.
     */
    ImageField getImageFieldFromIntent(Intent intent) {
        String fieldUUID = intent.getStringExtra("fieldUUID");
        this.sessionID = intent.getStringExtra("session_id");
        this.editSession = EditSessionProvider.getInstance().getEditSession(sessionID);
        ImageField imageField;
        try {
            imageField = (ImageField) editSession.getFormElementWithUUID(fieldUUID);
        } catch (Exception ex) {
            Timber.e(ex, "ImageField with id %s does not exist.", fieldUUID);
            imageField = null;
        }
        return imageField;
    }

    String getServiceId() {
        return editSession.getServiceId();
    }

    String getSessionID() {
        return sessionID;
    }

    void populateViewWithImagesFromImageField(final ImageField imageField) {
        // Does nothing when no view is attached.
        ifViewAttached(viewController -> {
            viewController.setData(imageField);
        });
    }
}

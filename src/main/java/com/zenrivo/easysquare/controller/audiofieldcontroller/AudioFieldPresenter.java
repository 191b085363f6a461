/*
 * Drives an audio form field's inline view: it wires the field icon, shows the recorded length in
 * the view's counter and opens the recording screen for editable fields. attachView stores the
 * view and initialises it and its icon, then hands over to the base presenter and refreshes.
 * updateView refreshes the duration before the base refresh. The duration comes from the Audio
 * model, from a local file, or from a resource fetched asynchronously, whose callback writes the
 * duration back into the same Audio object.
 */
package com.zenrivo.easysquare.controller.audiofieldcontroller;

import android.content.Intent;
import android.text.TextUtils;

import com.zenrivo.easysquare.ESQCallback;
import com.zenrivo.easysquare.cache.ResourceCacheEntry;
import com.zenrivo.easysquare.cache.ResourceManager;
import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.controller.audiofieldcontroller.audiooperation.AudioOperationActivity;
import com.zenrivo.easysquare.data.forms.Audio;
import com.zenrivo.easysquare.data.forms.AudioField;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.util.widget.IconTextView;

public class AudioFieldPresenter extends BaseFieldPresenter<AudioFieldView> {

    /**
     * Same object the base presenter receives, kept here with its concrete type.
     */
    private final AudioField fieldModel;
    private AudioFieldView view;

    AudioFieldPresenter(AudioField field, String sessionId) {
        super(field, sessionId);
        this.fieldModel = field;
    }

    @Override
    public void attachView(AudioFieldView view) {
        this.view = view;

        view.initView();
        view.initFieldIcon(fieldModel.getFieldIcon(), v -> {
            view.removeFocusFromAllViews();
            // A tap opens the recording screen only for an editable icon; anything else, including
            // a view that is not an IconTextView, plays the locked animation.
            if (v instanceof IconTextView && ((IconTextView) v).isEditable()) {
                toAudioActivity();
            } else {
                ((EsqFieldViewGroup) this.view).showLockedAnimation();
            }
        });
        super.attachView(view);
        updateView();
    }

    @Override
    public void updateView() {
        updateDuration();
        super.updateView();
    }

    private void updateDuration() {
        Audio audio = this.fieldModel.getAudio();
        if (audio != null) {
            // A stored non-zero duration wins. Otherwise a local file's duration is measured once
            // and cached in the model, so later refreshes take this first branch.
            if (audio.getDuration() != 0) {
                view.updateDurationState(audio.getDuration());
            } else if (!TextUtils.isEmpty(audio.getLocalDirtyFilePath())) {
                audio.setDuration(Utils.getDurationForAudioFile(audio.getLocalDirtyFilePath()));
                view.updateDurationState(audio.getDuration());
            } else if (!TextUtils.isEmpty(audio.getResourceId())) {
                // The fetch is asynchronous. The counter shows 0 until onResponse stores a
                // duration and shows it.
                getResourceFromResourceManager(audio);
                view.updateDurationState(0);
            }
        }
    }

    void toAudioActivity() {
        ifViewAttached(view -> {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), AudioOperationActivity.class);
            // These two extras are the keys AudioOperationPresenter.onResume reads to find the
            // edit session and the field.
            intent.putExtra("fieldUUID", fieldModel.getUuid());
            intent.putExtra("session_id", editSession.getSessionId());
            view.getContext().startActivity(intent);
        });
    }

    private void getResourceFromResourceManager(final Audio audio) {
        ResourceManager.getInstance()
                .getAudioResourceForAudioField(ESQAccountManager.getInstance().getCurrentAccount(), fieldModel, editSession.getServiceId(), new ESQCallback<ResourceCacheEntry>() {
                    @Override
                    public void onResponse(ResourceCacheEntry resourceTransferObject) {
                        audio.setDuration(Utils.getDurationForAudioFile(resourceTransferObject.getFilename()));
                        // The entry is unlocked after its duration is read, whereas the recording
                        // screen keeps fetched entries locked while it holds them.
                        resourceTransferObject.setLocked(false);
                        view.updateDurationState(audio.getDuration());
                    }

                    @Override
                    public void onFailure(String errorMessage) {

                    }
                });
    }

}

/*
 * Keeps a duplicate-free list of edit-session listeners and forwards element-change and save-form
 * events to each of them in registration order. The copy-on-write list lets listeners be added or
 * removed while an event is being delivered, because each loop walks a snapshot.
 */
package com.zenrivo.easysquare.editsession;

import com.zenrivo.easysquare.data.BaseElement;

import java.util.concurrent.CopyOnWriteArrayList;

class FormListenerManager {

  private CopyOnWriteArrayList<EditSessionListener> currentEditSessionListeners = new CopyOnWriteArrayList<>();

  void updateListenersOnBaseElementChanged(BaseElement element, boolean isFullReloadNecessary) {
    for (EditSessionListener editSessionListener : currentEditSessionListeners) {
      // On a full reload, sheet listeners get onForceFullUpdate in place of the element callback,
      // and all other listeners still receive the changed element.
      if (isFullReloadNecessary && editSessionListener instanceof EditSessionSheetListener) {
        ((EditSessionSheetListener) editSessionListener).onForceFullUpdate();
      } else {
        editSessionListener.onBaseElementChanged(element);
      }
    }
  }

  void updateListenersOnSaveFormAction() {
    for (EditSessionListener editSessionListener : currentEditSessionListeners) {
      editSessionListener.onSaveFormAction();
    }
  }

  void addModelChangedListener(EditSessionListener formSheetListener) {
    if (currentEditSessionListeners.contains(formSheetListener)) return;
    currentEditSessionListeners.add(formSheetListener);
  }

  void removeModelChangedListener(EditSessionListener formSheetListener) {
    if (!currentEditSessionListeners.contains(formSheetListener)) return;
    currentEditSessionListeners.remove(formSheetListener);
  }

  void removeAllListeners() {
    currentEditSessionListeners.clear();
  }
}

/*
 * Connects six text fields on a ConstraintLayout form to six MutableLiveData<String> fields of
 * RequestFSCViewModel, in both directions. From model to view, setting the view model or a change
 * to one of its LiveData sets a bit in mDirtyFlags and asks for a rebind. executeBindings then
 * snapshots and clears those bits, re-registers observers and copies the changed values into the
 * fields. From view to model, text watchers call the inverse listeners below, which write the
 * typed text back into the matching LiveData. mDirtyFlags is the state both paths share, and after
 * construction it is read and written only under the instance lock.
 */
package com.zenrivo.easysquare.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.usecases.onboarding.viewmodel.RequestFSCViewModel;

public class ContentRequestFscBindingImpl extends ContentRequestFscBinding  {

    /**
     * Null because the layout has no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps views that have an id but no binding expression to their slots (7–15) in the array that
     * mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Runs from the text watcher attached in executeBindings on each edit of the first-name field.
     * The text reaches vm.firstName only when both the view model and that LiveData exist;
     * otherwise the edit stays in the view alone. The other five listeners below repeat this
     * pattern for their own field.
     */
    private InverseBindingListener textinputedittextRequestFirstandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Two-way binding: write the edited text back into vm.firstName
            java.lang.String vmFirstNameGetValue = TextViewBindingAdapter.getTextString(textinputedittextRequestFirst);
            RequestFSCViewModel vm = mRequestFSCViewModel;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.firstName != null
            boolean vmFirstNameJavaLangObjectNull = false;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {

                vmFirstNameJavaLangObjectNull = (vm.firstName) != (null);
                if (vmFirstNameJavaLangObjectNull) {

                    vm.firstName.setValue(((java.lang.String) vmFirstNameGetValue));
                }
            }
        }
    };
    private InverseBindingListener textinputedittextRequestLastandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Two-way binding: write the edited text back into vm.lastName
            java.lang.String vmLastNameGetValue = TextViewBindingAdapter.getTextString(textinputedittextRequestLast);
            RequestFSCViewModel vm = mRequestFSCViewModel;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.lastName != null
            boolean vmLastNameJavaLangObjectNull = false;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {

                vmLastNameJavaLangObjectNull = (vm.lastName) != (null);
                if (vmLastNameJavaLangObjectNull) {

                    vm.lastName.setValue(((java.lang.String) vmLastNameGetValue));
                }
            }
        }
    };
    private InverseBindingListener textinputedittextRequestNumberandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Two-way binding: write the edited text back into vm.number
            java.lang.String vmNumberGetValue = TextViewBindingAdapter.getTextString(textinputedittextRequestNumber);
            RequestFSCViewModel vm = mRequestFSCViewModel;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.number != null
            boolean vmNumberJavaLangObjectNull = false;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {

                vmNumberJavaLangObjectNull = (vm.number) != (null);
                if (vmNumberJavaLangObjectNull) {

                    vm.number.setValue(((java.lang.String) vmNumberGetValue));
                }
            }
        }
    };
    private InverseBindingListener textinputedittextRequestPlaceandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Two-way binding: write the edited text back into vm.place
            java.lang.String vmPlaceGetValue = TextViewBindingAdapter.getTextString(textinputedittextRequestPlace);
            RequestFSCViewModel vm = mRequestFSCViewModel;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.place != null
            boolean vmPlaceJavaLangObjectNull = false;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {

                vmPlaceJavaLangObjectNull = (vm.place) != (null);
                if (vmPlaceJavaLangObjectNull) {

                    vm.place.setValue(((java.lang.String) vmPlaceGetValue));
                }
            }
        }
    };
    private InverseBindingListener textinputedittextRequestPlzandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Two-way binding: write the edited text back into vm.plz
            java.lang.String vmPlzGetValue = TextViewBindingAdapter.getTextString(textinputedittextRequestPlz);
            RequestFSCViewModel vm = mRequestFSCViewModel;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.plz != null
            boolean vmPlzJavaLangObjectNull = false;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {

                vmPlzJavaLangObjectNull = (vm.plz) != (null);
                if (vmPlzJavaLangObjectNull) {

                    vm.plz.setValue(((java.lang.String) vmPlzGetValue));
                }
            }
        }
    };
    private InverseBindingListener textinputedittextRequestStreetandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Two-way binding: write the edited text back into vm.street
            java.lang.String vmStreetGetValue = TextViewBindingAdapter.getTextString(textinputedittextRequestStreet);
            RequestFSCViewModel vm = mRequestFSCViewModel;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.street != null
            boolean vmStreetJavaLangObjectNull = false;

            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {

                vmStreetJavaLangObjectNull = (vm.street) != (null);
                if (vmStreetJavaLangObjectNull) {

                    vm.street.setValue(((java.lang.String) vmStreetGetValue));
                }
            }
        }
    };
    /**
     * Pending-update bits: 0x1 lastName, 0x2 number, 0x4 street, 0x8 plz, 0x10 firstName, 0x20
     * place, 0x40 view model replaced, 0x80 full invalidation. A set bit means that field's text
     * must be refreshed on the next executeBindings. Starting at -1 marks everything pending until
     * the constructor's invalidateAll replaces it with 0x80.
     */
    private long mDirtyFlags = -1L;
    /**
     * The layout's root, taken from slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textview_remark, 7);
        sViewsWithIds.put(R.id.textview_request_titleprofile, 8);
        sViewsWithIds.put(R.id.textinputlayout_request_first, 9);
        sViewsWithIds.put(R.id.textinputlayout_request_last, 10);
        sViewsWithIds.put(R.id.textinputlayout_request_street, 11);
        sViewsWithIds.put(R.id.textinputlayout_request_number, 12);
        sViewsWithIds.put(R.id.textinputlayout_request_plz, 13);
        sViewsWithIds.put(R.id.textinputlayout_request_place, 14);
        sViewsWithIds.put(R.id.btn_request_primary, 15);
    }

    public ContentRequestFscBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 16-slot array: slot 0 is the root layout, slots 1–6 the six bound
        // edit texts, and slots 7–15 the id-only views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ContentRequestFscBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable local fields, matching the slots 0–5 used with
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 6
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[12]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to find these views, now that they are held in
        // fields.
        this.mboundView0.setTag(null);
        this.textinputedittextRequestFirst.setTag(null);
        this.textinputedittextRequestLast.setTag(null);
        this.textinputedittextRequestNumber.setTag(null);
        this.textinputedittextRequestPlace.setTag(null);
        this.textinputedittextRequestPlz.setTag(null);
        this.textinputedittextRequestStreet.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // Schedules the first bind. Because this sets bit 0x80, the first executeBindings fills
        // every field and attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed: 0x80 is part of every mask executeBindings tests, so
                // any bit it overwrites is handled in that same pass anyway.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1 or 0x80; only
            // executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1, the same id this class passes to notifyPropertyChanged, is accepted.
        // Any other id leaves the binding unchanged and returns false, so the caller can tell it
        // was not handled.
        if (1 == variableId) {
            setRequestFSCViewModel((RequestFSCViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRequestFSCViewModel(@Nullable RequestFSCViewModel RequestFSCViewModel) {
        this.mRequestFSCViewModel = RequestFSCViewModel;
        synchronized(this) {
            // 0x40 is part of all six field masks. A new or null view model therefore makes the
            // next pass re-register observers on all six of its LiveData fields and refresh every
            // edit text.
            mDirtyFlags |= 0x40L;
        }
        // Tells observers of this binding that the variable changed, then schedules
        // executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    private boolean onChangeRequestFSCViewModelLastName(MutableLiveData<String> RequestFSCViewModelLastName, int fieldId) {
        // Only fieldId 0 sets the lastName bit and returns true, which reports the binding as
        // dirty; any other id leaves the flags alone. The five methods below do the same for their
        // own bits.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRequestFSCViewModelNumber(MutableLiveData<String> RequestFSCViewModelNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRequestFSCViewModelStreet(MutableLiveData<String> RequestFSCViewModelStreet, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRequestFSCViewModelPlz(MutableLiveData<String> RequestFSCViewModelPlz, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRequestFSCViewModelFirstName(MutableLiveData<String> RequestFSCViewModelFirstName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRequestFSCViewModelPlace(MutableLiveData<String> RequestFSCViewModelPlace, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 lastName, 1 number, 2
        // street, 3 plz, 4 firstName, 5 place. An unknown slot is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeRequestFSCViewModelLastName((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeRequestFSCViewModelNumber((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeRequestFSCViewModelStreet((MutableLiveData<String>) object, fieldId);
            case 3 :
                return onChangeRequestFSCViewModelPlz((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeRequestFSCViewModelFirstName((MutableLiveData<String>) object, fieldId);
            case 5 :
                return onChangeRequestFSCViewModelPlace((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the snapshot and clears the flags in one locked step. A bit set by an observer
            // while the fields are being updated is kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringVmLastNameGetValue = null;
        java.lang.String javaLangStringVmNumberGetValue = null;
        java.lang.String javaLangStringVmStreetGetValue = null;
        java.lang.String javaLangStringVmPlzGetValue = null;
        java.lang.String javaLangStringVmFirstNameGetValue = null;
        java.lang.String javaLangStringVmPlaceGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmLastName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmNumber = null;
        com.zenrivo.easysquare.usecases.onboarding.viewmodel.RequestFSCViewModel vm = mRequestFSCViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmStreet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmPlz = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmFirstName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmPlace = null;

        // 0xff covers every bit, so this test fails only when nothing is pending. In that case no
        // setText below runs either.
        if ((dirtyFlags & 0xffL) != 0) {


            // Each block runs when its own bit, the view model bit 0x40 or the full bit 0x80 is
            // set: 0xc1 = 0x80 | 0x40 | 0x1. For example, if only vm.lastName changed, dirtyFlags
            // is 0x1, so only this block and the last-name setText run.
            if ((dirtyFlags & 0xc1L) != 0) {

                    // read vm != null
                    boolean vmJavaLangObjectNull = (vm) != (null);
                    // read vm.lastName != null
                    boolean vmLastNameJavaLangObjectNull = false;
                    // read vm.lastName.getValue()
                    java.lang.String vmLastNameGetValue = null;


                    if (vmJavaLangObjectNull) {


                        vmLastName = vm.lastName;
                    }

                    // Runs even when vmLastName is null. It moves slot 0's observer to the current
                    // LiveData, or drops it when there is none, and it does so before the value is
                    // read.
                    updateLiveDataRegistration(0, vmLastName);


                    if (vmJavaLangObjectNull) {

                        vmLastNameJavaLangObjectNull = (vmLastName) != (null);


                        if (vmLastNameJavaLangObjectNull) {

                            vmLastNameGetValue = vmLastName.getValue();
                        }
                    }


                        // With no view model or no LiveData, this stays null and the last-name
                        // field is given null text below.
                        javaLangStringVmLastNameGetValue = vmLastNameGetValue;
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    // read vm != null
                    boolean vmJavaLangObjectNull = (vm) != (null);
                    // read vm.number != null
                    boolean vmNumberJavaLangObjectNull = false;
                    // read vm.number.getValue()
                    java.lang.String vmNumberGetValue = null;


                    if (vmJavaLangObjectNull) {


                        vmNumber = vm.number;
                    }

                    updateLiveDataRegistration(1, vmNumber);


                    if (vmJavaLangObjectNull) {

                        vmNumberJavaLangObjectNull = (vmNumber) != (null);


                        if (vmNumberJavaLangObjectNull) {

                            vmNumberGetValue = vmNumber.getValue();
                        }
                    }


                        javaLangStringVmNumberGetValue = vmNumberGetValue;
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    // read vm != null
                    boolean vmJavaLangObjectNull = (vm) != (null);
                    // read vm.street != null
                    boolean vmStreetJavaLangObjectNull = false;
                    // read vm.street.getValue()
                    java.lang.String vmStreetGetValue = null;


                    if (vmJavaLangObjectNull) {


                        vmStreet = vm.street;
                    }

                    updateLiveDataRegistration(2, vmStreet);


                    if (vmJavaLangObjectNull) {

                        vmStreetJavaLangObjectNull = (vmStreet) != (null);


                        if (vmStreetJavaLangObjectNull) {

                            vmStreetGetValue = vmStreet.getValue();
                        }
                    }


                        javaLangStringVmStreetGetValue = vmStreetGetValue;
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    // read vm != null
                    boolean vmJavaLangObjectNull = (vm) != (null);
                    // read vm.plz != null
                    boolean vmPlzJavaLangObjectNull = false;
                    // read vm.plz.getValue()
                    java.lang.String vmPlzGetValue = null;


                    if (vmJavaLangObjectNull) {


                        vmPlz = vm.plz;
                    }

                    updateLiveDataRegistration(3, vmPlz);


                    if (vmJavaLangObjectNull) {

                        vmPlzJavaLangObjectNull = (vmPlz) != (null);


                        if (vmPlzJavaLangObjectNull) {

                            vmPlzGetValue = vmPlz.getValue();
                        }
                    }


                        javaLangStringVmPlzGetValue = vmPlzGetValue;
            }
            // 0xd0 = 0x80 | 0x40 | 0x10, the firstName bit.
            if ((dirtyFlags & 0xd0L) != 0) {

                    // read vm != null
                    boolean vmJavaLangObjectNull = (vm) != (null);
                    // read vm.firstName != null
                    boolean vmFirstNameJavaLangObjectNull = false;
                    // read vm.firstName.getValue()
                    java.lang.String vmFirstNameGetValue = null;


                    if (vmJavaLangObjectNull) {


                        vmFirstName = vm.firstName;
                    }

                    updateLiveDataRegistration(4, vmFirstName);


                    if (vmJavaLangObjectNull) {

                        vmFirstNameJavaLangObjectNull = (vmFirstName) != (null);


                        if (vmFirstNameJavaLangObjectNull) {

                            vmFirstNameGetValue = vmFirstName.getValue();
                        }
                    }


                        javaLangStringVmFirstNameGetValue = vmFirstNameGetValue;
            }
            // 0xe0 = 0x80 | 0x40 | 0x20, the place bit.
            if ((dirtyFlags & 0xe0L) != 0) {

                    // read vm != null
                    boolean vmJavaLangObjectNull = (vm) != (null);
                    // read vm.place != null
                    boolean vmPlaceJavaLangObjectNull = false;
                    // read vm.place.getValue()
                    java.lang.String vmPlaceGetValue = null;


                    if (vmJavaLangObjectNull) {


                        vmPlace = vm.place;
                    }

                    updateLiveDataRegistration(5, vmPlace);


                    if (vmJavaLangObjectNull) {

                        vmPlaceJavaLangObjectNull = (vmPlace) != (null);


                        if (vmPlaceJavaLangObjectNull) {

                            vmPlaceGetValue = vmPlace.getValue();
                        }
                    }


                        javaLangStringVmPlaceGetValue = vmPlaceGetValue;
            }
        }
        // Text is pushed only to fields whose own bit, 0x40 or 0x80 is set.
        // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so a
        // value that came from the field's own watcher does not loop back into it.
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textinputedittextRequestFirst, javaLangStringVmFirstNameGetValue);
        }
        // Watchers are attached only on a full invalidation (0x80), that is, from invalidateAll.
        // Replacing the view model keeps the same watchers, and they read mRequestFSCViewModel
        // again at each edit.
        if ((dirtyFlags & 0x80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textinputedittextRequestFirst, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textinputedittextRequestFirstandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textinputedittextRequestLast, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textinputedittextRequestLastandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textinputedittextRequestNumber, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textinputedittextRequestNumberandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textinputedittextRequestPlace, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textinputedittextRequestPlaceandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textinputedittextRequestPlz, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textinputedittextRequestPlzandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textinputedittextRequestStreet, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textinputedittextRequestStreetandroidTextAttrChanged);
        }
        // The remaining setText calls follow the same masks as the read blocks above, one per
        // field.
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textinputedittextRequestLast, javaLangStringVmLastNameGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textinputedittextRequestNumber, javaLangStringVmNumberGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textinputedittextRequestPlace, javaLangStringVmPlaceGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textinputedittextRequestPlz, javaLangStringVmPlzGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textinputedittextRequestStreet, javaLangStringVmStreetGetValue);
        }
    }
}

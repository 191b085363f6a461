/*
 * Holds the state of one box screen: it watches the service's box list in Realm, picks the box
 * with boxID and publishes it through liveDataBox. Each box found is copied into public fields by
 * updateBoxValues. Once an adapter is attached, it also feeds the adapter the forms, reruns the
 * stored search through FormListFilter and rebuilds map pins. Filter results come back through
 * publishFilterResult, and the selection is kept in selectedFormID, adapter.selectedItemID and the
 * pins together.
 */
package com.zenrivo.easysquare.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.zenrivo.easysquare.data.BoxListRepository;
import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.Boxlist;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.database.ServicesDAO;
import com.zenrivo.easysquare.database.data.BoxListData;
import com.zenrivo.easysquare.database.data.RealmLiveData;
import com.zenrivo.easysquare.usecases.box.FormHeadAdapter;
import com.zenrivo.easysquare.usecases.box.FormListFilter;
import com.zenrivo.easysquare.usecases.box.map.FormPin;
import com.zenrivo.easysquare.util.AppConstants;

import io.realm.Realm;

import java.util.ArrayList;

public class BoxViewModel extends ViewModel {
//region Fields
    private Realm mRealm;
    public String serviceID;
    /**
     * Live Realm results for the service's box list; the map in the constructor and loadCurrentBox
     * both read only the first row.
     */
    private RealmLiveData<BoxListData> results;

    public FormHeadAdapter adapter;
    /**
     * Created anew in updateBoxValues whenever box data arrives with an adapter set; until then
     * updateSearchResults does nothing.
     */
    private FormListFilter flFilter;

    public String boxID;
    public boolean isQuickMarked;
    public BoxViewModelCallBack callBack;
    public String boxTitle;
    public String boxSubTitle;
    public String serviceTitle;
    public String searchText;
    public String selectedFormID;
    public boolean disableBoxCheck;
    /**
     * Set once in the constructor from whether Realm already held a box list; startBoxListCall
     * uses it to decide whether the cache may be shown.
     */
    private boolean inCache;
    public Box.FormWidthType formWidthType;
    public boolean btnAscEnabled = false;
    public String sortValue;
    public String sortTitle;
    public boolean showMapFeature;
    public final boolean isFullScreen;
    public String viewType;
    private transient boolean hasData;
    public boolean isLoading;

    public ArrayList<Action> actions = new ArrayList<>();
    public Box.MapSetting mapSetting;
    public ArrayList<FormPin> pins = new ArrayList<>();

    public boolean firstStart = true;

    private MutableLiveData<Box> liveDataBox;
//endregion

    public BoxViewModel(String serviceID, String boxID, boolean showMapFeature, boolean isFullScreen) {
        this.serviceID = serviceID;
        this.boxID = boxID;
        this.isFullScreen = isFullScreen;
        this.showMapFeature = showMapFeature;

        //Realm
        mRealm = Realm.getDefaultInstance();
        ServicesDAO sDao = new ServicesDAO(mRealm);
        results = sDao.getLiveBoxListData(serviceID);
        inCache = !(results.getResults() == null || results.getResults().isEmpty());
        hasData = inCache;
        isLoading = false;

        // Runs on each Realm change: picks the box with boxID from the first row of a snapshot and
        // refreshes the fields from it. It falls back to an empty Box when the results, the list
        // or the box are missing.
        liveDataBox = (MutableLiveData<Box>) Transformations.map(results, results -> {
            if (results.isEmpty()) {
                return new Box();
            } else {
                BoxListData bld = results.createSnapshot().first();
                if (bld != null && bld.getBoxList() != null) {
                    Box tempBox = bld.getBoxList().getBoxWithId(boxID);
                    if (tempBox != null) {
                        updateBoxValues(tempBox, bld.getBoxList().getServiceTitle());
                        return tempBox;
                    }
                }
            }
            return new Box();
        });
    }

    public boolean hasData() {
        return hasData;
    }

//region BoxData

    public void loadCurrentBox() {
        // Same lookup as the mapping above but on demand: rebuilds the list from a copy of the
        // first cached row and publishes the box with boxID, which is null if the list lacks it.
        BoxListData bld = new BoxListData();
        if (results.getResults() != null && !results.getResults().isEmpty()) {
            BoxListData tempBld = results.getResults().first();
            if (tempBld != null) {
                bld.setBoxListAsString(tempBld.getBoxListAsString());
                bld.realmSet$key(tempBld.realmGet$key());
            }
        }
        if (bld.getBoxList() != null) {
            Box tempBox = bld.getBoxList().getBoxWithId(boxID);
            if(tempBox != null) {
                updateBoxValues(tempBox, bld.getBoxList().getServiceTitle());
            }
            //Publish the cached box
            liveDataBox.setValue(bld.getBoxList().getBoxWithId(boxID));
        }
    }

    /**
     * showMapFeature and isQuickMarked are OR-ed in, so once true they stay true; for example,
     * quicktoggle "visibleshowmarked" sets isQuickMarked for good. Without an adapter, filtering,
     * pins and the redraw are skipped until the next update.
     */
    private void updateBoxValues(Box box, String serviceTitle) {
        boxTitle = box.getTitle();
        boxSubTitle = box.getSubtitle();
        mapSetting = box.getMapSetting();
        showMapFeature |= box.showMapFeature();
        isQuickMarked |= box.getQuicktoggle().equals("visibleshowmarked")
                ||box.getQuicktoggle().equals("invisibleshowmarked");
        actions.clear();
        actions.addAll(box.getActions());
        formWidthType = box.getFormWidthType();
        viewType = box.getViewType();
        this.serviceTitle = serviceTitle;
        if(adapter != null) {
            adapter.setFormList(box.getForms());
            adapter.setData(box, serviceID, isQuickMarked);
            flFilter = new FormListFilter(this, box.getForms());
            flFilter.filter(this.searchText);
            updatePins();
        //Inform Activity about Data Changes
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds pins only while the map feature is on, from the adapter's current items that have a
     * location. It marks pins matching selectedFormID and reads the adapter, so one must be
     * attached.
     */
    public void updatePins() {
        if (showMapFeature) {
            pins.clear();
            for (FormHead formHead : adapter.getItems()) {
                boolean hasLocation = formHead.hasLocation();
                if (hasLocation) {
                    FormPin formPin = new FormPin(formHead);
                    boolean isSelected = formPin.getForm().getId().equals(selectedFormID);
                    if (isSelected) {
                        formPin.setSelected(true);
                    }
                    pins.add(formPin);
                }
            }
        }
    }

    /**
     * The messages box always fetches when forceFromApi is set. Otherwise the cache is shown only
     * when doCall is false, inCache is true, test mode is off and no fetch is forced. Any other
     * mix sets isLoading and has the repository fetch for this view model.
     */
    public void startBoxListCall(boolean doCall, boolean forceFromApi) {
        if (boxID.equals("ESQ_MESSAGES") && forceFromApi) {
            isLoading = true;
            BoxListRepository.getInstance().getBoxList(this, serviceID);
        } else {
            if(!doCall && inCache && !AppConstants.isIsTesting() && !forceFromApi) {
                loadCurrentBox();
            } else {
                isLoading = true;
                BoxListRepository.getInstance().getBoxList(this, serviceID);
            }
        }
    }

    public MutableLiveData<Box> getLiveData() {
        return liveDataBox;
    }

    public void setLiveDateBox(Boxlist boxList) {
    }
//endregion

    @Override
    protected void onCleared() {
        // Closes the Realm instance opened in the constructor.
        super.onCleared();
        if (mRealm != null) {
            mRealm.close();
        }
    }

    public void removeSelection() {
        if(adapter != null) {
            // The old row index must be read before selectedFormID is cleared, since the lookup
            // needs the old id.
            Integer oldID = adapter.formsIndexList.get(selectedFormID);
            selectedFormID = null;
            adapter.selectedItemID = null;
            for (FormPin pin : pins) {
                pin.setSelected(false);
            }
            if (oldID != null) {
                adapter.notifyItemChanged(oldID);
            }
        }
    }

    /**
     * Selects a form only if the adapter lists it, otherwise clears the selection. Only pins whose
     * form id matches stay selected, and both the new and the previous row are redrawn.
     */
    public void selectForm(String newFormID) {
        if(adapter != null) {
            if (adapter.formsIndexList.containsKey(newFormID)) {
                String tempOldID = selectedFormID;
                selectedFormID = newFormID;
                adapter.selectedItemID = newFormID;
                for (FormPin pin : pins) {
                    pin.setSelected(selectedFormID.equals(pin.getForm().getId()));
                }
                Integer clickedID = adapter.formsIndexList.get(selectedFormID);
                Integer selectedID = adapter.formsIndexList.get(tempOldID);
                if (clickedID != null) {
                    adapter.notifyItemChanged(clickedID);
                }
                if (selectedID != null) {
                    adapter.notifyItemChanged(selectedID);
                }
            } else {
                removeSelection();
            }
        }
    }

    /**
     * Checks the adapter's id-to-row map, so an adapter must be attached.
     */
    public boolean containsForm(String formID) {
        return adapter.formsIndexList.containsKey(formID);
    }

//region SearchOperations

    public void updateSearchResults(String newText) {
        // Does nothing until updateBoxValues has made a filter. The text is stored so later data
        // updates re-apply it, and empty text is passed on as null.
        if (flFilter != null) {
            searchText = newText;
            flFilter.filter(newText.isEmpty() ? null : newText);
        }
    }

    /**
     * Receives the filtered forms. It sorts when both sortValue and sortTitle are set, otherwise
     * rearranges, then rebuilds pins from the new items before redrawing and notifying callBack.
     */
    public void publishFilterResult(ArrayList<FormHead> filteredList) {
        adapter.setFormList(filteredList);

        if((sortValue != null && sortTitle != null)) {
            adapter.sortData();
        } else {
            adapter.rearrangeLists();
        }

        updatePins();
        adapter.notifyDataSetChanged();

        if(callBack != null) {
            callBack.onFilterTaskFinished();
        }
    }

//endregion

//region Callbacks

    public interface BoxViewModelCallBack<T> {
        /**
         * Called from publishFilterResult after the adapter has been refreshed.
         */
        void onFilterTaskFinished();
        void onFormLoadFinished();
    }

//endregion
}

package com.zenrivo.easysquare.usecases.box;

import android.Manifest;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.AuthenticatedBaseActivity;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.NumberFieldKeyboard;
import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.boxlist.Box;
import com.zenrivo.easysquare.data.boxlist.FormHead;
import com.zenrivo.easysquare.data.forms.ChoiceField;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.data.forms.UrlForm;
import com.zenrivo.easysquare.editsession.EditSession;
import com.zenrivo.easysquare.editsession.FormEditSession;
import com.zenrivo.easysquare.editsession.FormSummaryFactory;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.usecases.box.choice.ChoiceViewModel;
import com.zenrivo.easysquare.usecases.box.map.MapFragment;
import com.zenrivo.easysquare.usecases.common.DialogManager;
import com.zenrivo.easysquare.usecases.navigation.DeepLinkURIParser;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.easysquare.viewmodel.BoxViewModel;
import com.zenrivo.easysquare.viewmodel.FormViewModel;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class FormActivity extends AuthenticatedBaseActivity implements FormListFragment.OnListFragmentInteractionListener {

    /**
     * Tags stored on the two tabs; onTabSelected compares against them and getPageTitle hands them
     * back as page titles.
     */
    private static final String MAP_TAG = "m_tag";
    private static final String DETAIL_TAG = "d_tag";
    /**
     * The observers are held in fields, so each repeated observe call in onResume and
     * transitionForm registers the same instance for this activity.
     */
    private final Observer<Box> boxListObserver = this::updateBoxData;
    private final Observer<Form> formObserver = this::updateFormData;
    private final Observer<UrlForm> urlFormObserver = this::updateUrlFormData;
    /**
     * Stays null when the intent lacks the service or box id, because onCreate returns before
     * creating it; onResume and checkConnectivity check for that.
     */
    public BoxViewModel boxViewModel;
    /**
     * Created lazily through ViewModelProviders in several places, so it is null until a form head
     * is clicked or box data arrives.
     */
    public FormViewModel formViewModel;
    public ChoiceViewModel choiceViewModel;
    /**
     * True when the activity is recreated from saved state; initPager then reuses the pager's
     * restored form fragment, and toSubContent adds no back stack entry.
     */
    boolean savedBefore;
    /**
     * Read from the "form_summary_state" extra; when it is not NONE, updateBoxData opens the form
     * named by the "f_id" extra, and toSubContent adds no back stack entry.
     */
    FormSummaryFactory.FormSummaryState summaryState;
    /**
     * Set only in split mode by initPager; in full screen it stays null, so each switch to the map
     * tab builds a fresh MapFragment, and updateFormData reloads pins only in split mode.
     */
    MapFragment mapFragment;

    public ViewPagerNoSwipe fragmentPager;
    protected TabLayout tabLayout;
    public View flfContainer;

    public static final int SORT_ID = -101;
    public static final int FILTER_ID = -102;
    public static final int DELETE_ID = -103;
    public static final int READY_ID = -104;
    public static final int SEARCH_ID = -105;
    public static final int LONG_ID = -106;
    public static final int SHORT_ID = -107;
    public static final int MAP_ID = -108;
    public static final int FAV_ID = -109;
    public static final int List_ID = -110;
    public static final int SELCURRENT_ID = -111;
    public static final int DELCURRENT_ID = -112;

    /**
     * One-shot flags handed to FormViewModel.init for the next new form and cleared right after;
     * while either one is set, updateBoxData skips the scan for saved edit scripts.
     */
    private boolean deleteEditScript;
    private boolean resumeEditScript;
    /**
     * Set by updateBoxData from the entry URI; the deeplink value stops toSubContent and
     * toWebContent from adding back stack entries.
     */
    private ESQLinkUtil.LinkNavigationType navType;

    /**
     * Built only in split mode, so it is null in full screen; toSubContent and onBackPressed read
     * it only when isFullScreen is false.
     */
    private FragmentPagerAdapter adapter;

    /**
     * Installed as boxViewModel.callBack before a form is opened programmatically; when the form
     * load finishes it detaches itself, and filter results are ignored.
     */
    private BoxViewModel.BoxViewModelCallBack formLoadCallBack = new BoxViewModel.BoxViewModelCallBack() {
        @Override
        public void onFormLoadFinished() {
            boxViewModel.callBack = null;
        }

        @Override
        public void onFilterTaskFinished() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured before anything else, because the pager setup and the back stack choices both
        // depend on whether this is a recreation.
        savedBefore = savedInstanceState != null;

        String serviceId = getIntent().getStringExtra("s_id");
        String boxId = getIntent().getStringExtra("b_id");
        summaryState = FormSummaryFactory.FormSummaryState.fromValue(getIntent().getIntExtra("form_summary_state", 0));

        // The drawer is hidden on this screen.
        drawerViewModel.setShowDrawer(false);

        // Without both ids nothing can load: an error dialog finishes the activity once it is
        // dismissed, and the early return leaves boxViewModel null, with no layout or pager set
        // up.
        if (serviceId == null || boxId == null) {
            showBasicDialog((dialog, which) -> {
                if (dialog != null) {
                    dialog.dismiss();
                    finish();
                }
            },R.string.general_error_title);
            return;
        }

        // False only on a tablet without a true "b_fs" extra; for example a tablet with b_fs
        // missing gives false, while a phone gives true whatever the extra says.
        boolean show = EasysquareApplication.getInstance().isTablet() && !getIntent().getBooleanExtra("b_fs", false) ? false : true;

        boxViewModel = new BoxViewModel(serviceId, boxId, getIntent().getBooleanExtra("m_show", false), show);

        // The second layout picks the screen shape: activity_form holds a single container,
        // activity_form_split holds the pager beside the list.
        initContent(R.layout.activity_drawer_label_recycler, boxViewModel.isFullScreen ? R.layout.activity_form : R.layout.activity_form_split);

        tabLayout = findViewById(R.id.tab_layout);
        fragmentPager = findViewById(R.id.view_pager);

        // Full-screen mode keeps everything in R.id.fragment_container, starting with the list.
        if (boxViewModel.isFullScreen) {
            if (savedInstanceState != null) {
                // Pending platform fragment transactions run first, so findFragmentById can see a
                // fragment restored there by the platform android.app manager, which is then
                // removed so that only the support-library fragments below remain.
                getFragmentManager().executePendingTransactions();

                Fragment f = getFragmentManager().findFragmentById(R.id.fragment_container);

                if (f != null) {
                    getFragmentManager().beginTransaction().remove(f).commit();
                }
            }

            FormListFragment fragment = new FormListFragment();

            // The list is always tagged "flf"; checkConnectivity, initView and the tab listener
            // find or replace it by that tag.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, "flf").commit();
        }

        flfContainer = findViewById(R.id.container_flf);

        // Runs last because it reads boxViewModel and tabLayout, which are both set above.
        initPager();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(boxViewModel != null) {
            // firstStart stays true until initView first runs after box data arrives, so the
            // observer and the box call start only on the first resumes.
            if(boxViewModel.firstStart) {
                boxViewModel.getLiveData().observe(this, boxListObserver);

                // With an entry URI (a link that opened this screen) the box call is told not to
                // load the list.
                boolean loadList = mainViewModel.getEntryUri() == null;
                boxViewModel.startBoxListCall(!boxViewModel.hasData(), loadList);
            } else {
                // Later resumes already have data, so only the spinner is hidden.
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void checkConnectivity(View view) {
        super.checkConnectivity(view);

        if(boxViewModel != null) {
            // Each connectivity change repeats the box call, passing the current connectivity and
            // no list load.
            boxViewModel.startBoxListCall(mainViewModel.hasConnectivity(), false);
        }
        // The offline widget on the list is updated only when the resource flag enables it and the
        // list fragment is currently attached.
        if(getResources().getBoolean(R.bool.hasBoxlistOfflineInfo)) {
            FormListFragment formListFragment = (FormListFragment)getSupportFragmentManager().findFragmentByTag("flf");

            if(formListFragment != null) {
                formListFragment.showOfflineWidget(mainViewModel.hasConnectivity());
            }
        }
    }

    @Override
    protected void initView(View view) {
        // Called with null from updateBoxData and the edit script dialog once box data has
        // arrived; every call hides the spinner and rebuilds the menu.
        super.initView(view);

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        invalidateOptionsMenu();

        // The one-time setup after the first box data: show the content, restore the search text
        // and set the toolbar.
        if(boxViewModel.firstStart) {
            boxViewModel.firstStart = false;

            findViewById(R.id.coordinator).setVisibility(View.VISIBLE);

            FormListFragment formListFragment = (FormListFragment)getSupportFragmentManager().findFragmentByTag("flf");

            if (formListFragment != null) {
                formListFragment.setSearchViewText(boxViewModel.searchText);
            }

            String title = boxViewModel.boxTitle;
            String subTitle = boxViewModel.boxSubTitle;

            // A "headlines" box shows the service title with an empty subtitle instead of its own
            // titles.
            if (boxViewModel.viewType != null && boxViewModel.viewType.equals("headlines")) {
                title = boxViewModel.serviceTitle;
                subTitle = "";
            }

            updateToolBarTextViews(title, subTitle);
        }
    }

    void initPager() {
        // Two tabs are always added: position 0 is the list or details tab, position 1 is the map
        // tab.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        TabLayout.Tab tabDetails = tabLayout.getTabAt(0);
        TabLayout.Tab tabMap = tabLayout.getTabAt(1);

        if (tabDetails != null && tabMap != null) {
            tabDetails.setTag(DETAIL_TAG);
            // In full screen the first tab switches back to the list; in split mode it shows the
            // form details.
            tabDetails.setText(boxViewModel.isFullScreen ? R.string.box_list : R.string.box_tabdetails);
            tabMap.setTag(MAP_TAG);
            tabMap.setText(R.string.box_tabmap);

            if (!boxViewModel.isFullScreen) {
                FormFragment splitForm = null;
                // After recreation the pager has already restored its first page under the
                // "android:switcher:<pagerId>:0" tag that FragmentPagerAdapter gives position 0,
                // so that instance is reused rather than duplicated.
                if (savedBefore) {
                    splitForm = (FormFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + fragmentPager.getId() + ":0");
                } else {
                    splitForm = new FormFragment();
                }

                FormFragment finalSplitForm = splitForm;
                mapFragment = new MapFragment();

                // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the
                // resumed state.
                adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    @Override
                    public androidx.fragment.app.Fragment getItem(int position) {
                        // Position 0 is always the captured form fragment, and any other position
                        // is the map.
                        return position == 0 ? finalSplitForm : mapFragment;
                    }

                    @Override
                    public int getCount() {
                        // Two pages with the map feature, otherwise one, so the map page cannot be
                        // reached.
                        return boxViewModel.showMapFeature ? tabLayout.getTabCount() : 1;
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        // Titles are the tab tags "d_tag" and "m_tag"; a position beyond the tabs
                        // falls back to the default title.
                        if (position < tabLayout.getTabCount()) {
                            TabLayout.Tab tab = tabLayout.getTabAt(position);

                            if (tab != null) {
                                return (CharSequence) tab.getTag();
                            } else {
                                return super.getPageTitle(position);
                            }
                        } else {
                            return super.getPageTitle(position);
                        }
                    }
                };

                fragmentPager.setAdapter(adapter);

                fragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the tab bar in step when the pager changes page.
                        FormActivity.this.tabLayout.selectTab(FormActivity.this.tabLayout.getTabAt(position));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                adapter.notifyDataSetChanged();
            }

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Full screen swaps the container content with slide animations; a new list
                    // fragment is created every time the list tab is chosen.
                    if(boxViewModel.isFullScreen) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                        if(DETAIL_TAG.equals(tab.getTag())) {
                            androidx.fragment.app.Fragment f = new FormListFragment();
                            ft.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left,
                                    R.animator.slide_in_left, R.animator.slide_out_right);
                            ft.replace(R.id.fragment_container, f, "flf");
                        } else {
                            androidx.fragment.app.Fragment f = mapFragment != null ? mapFragment : new MapFragment();
                            ft.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left,
                                    R.animator.slide_in_left, R.animator.slide_out_right);
                            ft.replace(R.id.fragment_container, f, "mf");
                        }

                        ft.commit();
                    } else {
                        // Split mode only moves the pager: the map tab goes to page 1 and the
                        // details tab to page 0, animated.
                        fragmentPager.setCurrentItem(!DETAIL_TAG.equals(tab.getTag()) ? 1 : 0, true);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Adding the first tab already selected it, so choosing tabDetails here only reaches
            // the empty onTabReselected, while choosing tabMap runs onTabSelected and brings up
            // the map.
            tabLayout.selectTab(boxViewModel.mapSetting == Box.MapSetting.SHOWFIRST ? tabMap : tabDetails);
        }
        // Without the map feature the tab bar is hidden; transitionForm and updateBoxData can show
        // it again later.
        tabLayout.setVisibility(!boxViewModel.showMapFeature ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFormHeadFavouriteChange(String id, boolean isFavourited, final String serviceId) {
        // Needs a signed-in account and a service known for the given id; otherwise the favourite
        // change is dropped without notice.
        if(account != null) {
            EsqService esqService = account.getService(serviceId);

            if (esqService != null) {
                esqService.sendFilterActionForm(isFavourited, id);
            }
        }
    }

    @Override
    public void onFormHeadClicked(final String formId, final boolean isQuickMarked) {
        // Plain clicks still ask for confirmation before the current form is left.
        onFormHeadClicked(formId, isQuickMarked, false);
    }

    @Override
    public void onFormHeadClicked(final String formId, final boolean isQuickMarked, boolean forceIgnoreOfConfirmation) {
        // Stored in the box model, where later automatic openings in updateBoxData and
        // handleEditScript read it again.
        this.boxViewModel.isQuickMarked = isQuickMarked;

        formViewModel = formViewModel == null ? ViewModelProviders.of(this).get(FormViewModel.class) : formViewModel;

        // The form opens at once when forced, in full screen, or when no edit session exists;
        // otherwise the open form must first agree to close.
        if(forceIgnoreOfConfirmation || boxViewModel.isFullScreen || getEditSession() == null) {
            transitionForm(formId);
        } else if (!formViewModel.isInit) {
            getEditSession().canCloseForm(new EditSession.EndSessionCallback() {
                @Override
                public void onCloseFormAccepted() {
                    transitionForm(formId);
                }

                @Override
                public void onNeedUserConfirmation(ConfirmationReason reason, Action action) {
                    switch(reason) {
                        // Discarding resets the session and asks again, because a read
                        // confirmation may still be needed after the changes are gone.
                        case DISCARD_CHANGES:
                            DialogManager.showDiscardChangesDialog(FormActivity.this, (dialog, which) -> {
                                getEditSession().reset();
                                getEditSession().canCloseForm(new EditSession.EndSessionCallback() {
                                    @Override
                                    public void onCloseFormAccepted() {
                                        transitionForm(formId);
                                    }

                                    @Override
                                    public void onNeedUserConfirmation(ConfirmationReason reason, Action action) {
                                        if (reason == ConfirmationReason.READ_CONFIRMATION) {
                                            // Accepting performs the session's actions before the
                                            // switch; declining switches without them.
                                            DialogManager.showConfirmationDialog(FormActivity.this, action.getConfirmation(),
                                                    (dialog1, which1) -> {
                                                        getEditSession().closeFormAndPerformActions(false, action != null);
                                                        transitionForm(formId);
                                                    },
                                                    (dialog1, which1) -> transitionForm(formId));
                                        }
                                    }
                                });
                            });
                            break;
                        case READ_CONFIRMATION:
                            DialogManager.showConfirmationDialog(FormActivity.this, action.getConfirmation(),
                                    (dialog, which) -> {
                                        getEditSession().closeFormAndPerformActions(false, action != null);
                                        transitionForm(formId);
                                    },
                                    (dialog, which) -> transitionForm(formId));
                            break;
                    }
                }
            });
        } else if(EasysquareApplication.getInstance().isTablet()){
            getEditSession().canCloseForm(new EditSession.EndSessionCallback() {
                @Override
                public void onCloseFormAccepted() {
                    transitionForm(formId);
                }

                @Override
                public void onNeedUserConfirmation(ConfirmationReason reason, Action action) {
                    if (reason == ConfirmationReason.DISCARD_CHANGES) {
                        // Accepting opens the new form; the negative button only refreshes the
                        // list adapter and leaves the current form open.
                        DialogManager.showDiscardChangesDialogWithNegative(FormActivity.this, (dialog, which) -> transitionForm(formId), (dialog, which) -> boxViewModel.adapter.notifyDataSetChanged());
                    }
                }
            });
        }
    }

    private void updateUrlFormData(UrlForm form) {
        // Null values from the live data are ignored.
        if(form == null)
            return;

        // The web form is marked as selected in the list before its fragment is shown.
        boxViewModel.selectForm(form.getId());
        toWebContent();
    }

    private void updateFormData(Form form) {

        // For a deeplink or deepjump entry that failed, the error, the entry URI and the selection
        // are cleared; since errorMessage is now null, handleError below shows no dialog unless
        // the form has no id, so for example a deep link error on a form with id "a1" shows
        // nothing and the form still loads.
        if (mainViewModel.getEntryUri() != null && (ESQLinkUtil.getLinkNavigationType(mainViewModel.getEntryUri()) == ESQLinkUtil.LinkNavigationType.deeplink
                || ESQLinkUtil.getLinkNavigationType(mainViewModel.getEntryUri()) == ESQLinkUtil.LinkNavigationType.deepjump) && formViewModel.errorMessage != null) {
            formViewModel.errorMessage = null;
            mainViewModel.setEntryUri(null);
            boxViewModel.removeSelection();
        }

        // A form without an id gets the generic form error text; otherwise the model's error
        // message is used, and a null message means no dialog.
        if (handleError((form != null && form.getId() == null) ? getString(R.string.form_errorform) : formViewModel.errorMessage)) {
            formViewModel.errorMessage = null;
            return;
        }

        if (form != null && form.getId() != null) {
            boxViewModel.selectForm(form.getId());
        }

        // In split mode the map pins are reloaded for the form.
        if (mapFragment != null) mapFragment.loadPins();

        if (form != null) {
            // An empty uuid shows the top level of the form without pushing anything onto
            // subElementList.
            toSubContent("");
        }
    }

    private boolean handleError(String errorType) {
        // A null message means no error, and the caller goes on.
        if(errorType == null)
            return false;

        // Dismissing the error steps back and then clears the list selection; the true result
        // tells updateFormData to stop.
        showBasicDialog((dialog, which) -> {
            dialog.dismiss();
            onBackPressed();
            boxViewModel.removeSelection();
        },errorType);

        return true;
    }

    private void transitionForm(String formId) {
        // In split mode the form already on the pager page is closed before another one is opened.
        if(!boxViewModel.isFullScreen && adapter != null && adapter.getItem(0) instanceof FormFragment) {
            ((FormFragment)adapter.getItem(0)).closeFormForSplitScreen();
            adapter.notifyDataSetChanged();
        }

        boolean isNewForm;

        formViewModel = ViewModelProviders.of(this).get(FormViewModel.class);
        // The form opens inside its box: leaving it pops its back-stack entries back to the list.
        formViewModel.isFormInBox = true;
        // A form counts as new when none is initialized or its id differs ignoring case; for
        // example an open "A12" and a click on "a12" only re-observe the same form.
        isNewForm = !formViewModel.isInit || !formId.equalsIgnoreCase(formViewModel.formID);

        if (isNewForm) {
            // The matching form head from the loaded box is passed along, or null when no box data
            // is available yet.
            formViewModel.init(this, boxViewModel.serviceID, boxViewModel.boxID, formId,
                    boxViewModel.getLiveData().getValue() != null ? boxViewModel.getLiveData().getValue().getFormHead(formId) : null,
                    deleteEditScript, resumeEditScript, summaryState);

            formViewModel.getLiveData().observe(this, formObserver);
            formViewModel.getUrlFormLiveData().observe(this, urlFormObserver);

            // Deep links are recognized by a "deepjump" or "deeplink" substring anywhere in the
            // entry URI.
            if(mainViewModel.getEntryUri() != null && (mainViewModel.getEntryUri().toString().contains("deepjump") || mainViewModel.getEntryUri().toString().contains("deeplink") )) {
                formViewModel.isDeepJumpOrDeepLink = true;
            }

            formViewModel.startFormCall(mainViewModel.hasConnectivity());

            // The edit script flags are used up by this one init, so later openings start without
            // them.
            deleteEditScript = false;
            resumeEditScript = false;
        } else {
            // The existing form only gets this activity as its context again and reattaches its
            // observers.
            formViewModel.setContext(this);
            formViewModel.getLiveData().observe(this, formObserver);
            formViewModel.getUrlFormLiveData().observe(this, urlFormObserver);
        }

        // Runs for both new and already loaded forms, so every opening informs the server.
        formViewModel.informServerAboutOpenForm();

        String viewType = boxViewModel.getLiveData().getValue().getViewType();
        final boolean isHeadlineMode = viewType != null && viewType.equals("headlines");

        // The tab bar is only ever shown here, for non-headline boxes that have the map feature.
        if (tabLayout.getTabAt(0) != null && tabLayout.getTabAt(1) != null) {
            if (!isHeadlineMode && boxViewModel.showMapFeature) {
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateBoxData(Box box) {

        // The form model must exist before the checks below read isInit and formID.
        if(formViewModel == null) {
            formViewModel = ViewModelProviders.of(this).get(FormViewModel.class);
        }

        // Only the first delivery drives navigation; a null box or any later update just refreshes
        // the view.
        if(box == null || !boxViewModel.firstStart) {
            initView(null);
            return;
        }

        // initPager ran before the box was there; its map setting is known only now.
        if (boxViewModel.mapSetting == Box.MapSetting.SHOWFIRST && boxViewModel.showMapFeature) {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.selectTab(tabLayout.getTabAt(1));
        }

        DeepLinkURIParser uriParser = null;
        if(mainViewModel.getEntryUri() != null) {
            uriParser = DeepLinkURIParser.withUri(mainViewModel.getEntryUri());
            navType = ESQLinkUtil.getLinkNavigationType(mainViewModel.getEntryUri());
        }

        // A link with a form id opens that form directly; the box check is disabled and
        // formLoadCallBack detaches once loading ends.
        if(uriParser != null) {
            if(uriParser.getFormid() != null) {
                boxViewModel.callBack = formLoadCallBack;
                boxViewModel.disableBoxCheck = true;
                onFormHeadClicked(uriParser.getFormid(), boxViewModel.isQuickMarked);
                return;
            } else if(uriParser.getBoxfilter() != null) {
                // A link with a box filter applies it as a search; when filtering ends, a single
                // remaining item is opened, for example one hit, no selection and forceShowList
                // false in full screen opens that form.
                boxViewModel.callBack = new BoxViewModel.BoxViewModelCallBack() {
                    @Override
                    public void onFilterTaskFinished() {
                        if(boxViewModel.adapter.getItems().size() == 1 && boxViewModel.selectedFormID == null && (!box.getForceShowList() || !boxViewModel.isFullScreen)) {
                            boxViewModel.callBack = formLoadCallBack;

                            onFormHeadClicked(boxViewModel.adapter.getItem(0).getId(), boxViewModel.isQuickMarked);
                        } else {
                            // Calls this callback's own onFormLoadFinished, which detaches it from
                            // the box model.
                            onFormLoadFinished();
                        }
                    }

                    @Override
                    public void onFormLoadFinished() {
                        boxViewModel.callBack = null;
                    }
                };

                boxViewModel.updateSearchResults(uriParser.getBoxfilter());
                initView(null);
                return;
            }
        } else if (summaryState != FormSummaryFactory.FormSummaryState.NONE) {
            String formId = getIntent().getStringExtra("f_id");
            if (formId == null) {
                showBasicDialog((dialog, which) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                        finish();
                    }
                },R.string.general_error_title);
                return;
            } else {
                onFormHeadClicked(formId, boxViewModel.isQuickMarked);
            }
        } else if (!resumeEditScript && !deleteEditScript && !formViewModel.isInit) {
            String pathString = FileUtils.getServicesDirectoryUrlForAccount(EasysquareApplication.getInstance(), account != null ? account.getAccountId() : "", true) + "editscript/";

            File directory = new File(pathString);
            File[] subDirs = directory.listFiles();

            // listFiles returns null when the directory does not exist, which skips the scan.
            if (subDirs != null) {
                for (File file : subDirs) {
                    for (FormHead head : box.getForms()) {
                        // A subfolder is matched to a form only when its name equals the id of a
                        // real form head, leaving out banners and category headlines.
                        if (!head.isBannerFormHead() && !head.isCategoryHeadline() && head.getId().equals(file.getName())) {
                            handleEditScript(file, head.getId());

                            // The return skips the automatic opening and initView below;
                            // handleEditScript runs initView itself after the user answers.
                            return;
                        }
                    }
                }
            }
        }

        boolean hasDialogOpen = false;

        // In split mode with no open form, the first real form head is opened so the detail page
        // is not left empty; for example forms [category, banner, formX] stop at position 2 and
        // open formX.
        if (!boxViewModel.isFullScreen && !formViewModel.isInit && !box.getForms().isEmpty()) {
            boxViewModel.callBack = formLoadCallBack;

            Iterator<FormHead> iter = box.getForms().iterator();

            int position = 0;

            while(iter.hasNext()) {
                FormHead next = iter.next();
                if (!next.isCategoryHeadline() && !next.isBannerFormHead()) {
                    hasDialogOpen = true;
                    break;
                }
                position ++;
            }

            if(hasDialogOpen) {
                onFormHeadClicked(box.getForms().get(position).getId(), boxViewModel.isQuickMarked);
            }
            // Set even when every head was a headline or banner, so the reopen below is skipped
            // whenever this block ran.
            hasDialogOpen = true;
        }

        // A form that is still initialized, for example after recreation, is opened again so its
        // observers and fragment are restored.
        if(formViewModel.isInit && !hasDialogOpen) {
            onFormHeadClicked(formViewModel.formID, boxViewModel.isQuickMarked);
        }

        initView(null);
    }

    private void handleEditScript(File file, String formId) {
        // Positive resumes the saved script; negative opens a second dialog that asks whether to
        // delete it.
        DialogManager.showEditScriptDialog(this, (dialog, which) -> {
            switch(which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // The flag reaches FormViewModel.init through transitionForm, which clears it
                    // afterwards.
                    resumeEditScript = true;
                    boxViewModel.callBack = formLoadCallBack;
                    onFormHeadClicked(formId, boxViewModel.isQuickMarked);
                    initView(null);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    DialogManager.showEditScriptDialog(FormActivity.this, (dialog1, which1) -> {
                        switch(which1) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // The saved script folder and its contents are deleted before any
                                // form opens.
                                FileUtils.deleteRecursive(file);

                                // In split mode a form is still opened after deletion: the open
                                // one, otherwise the first real form head, otherwise an empty id.
                                if (!boxViewModel.isFullScreen) {
                                    boxViewModel.callBack = formLoadCallBack;
                                    if (formViewModel == null) {
                                        formViewModel = ViewModelProviders.of(this).get(FormViewModel.class);
                                    }
                                    if (formViewModel.isInit) {
                                        onFormHeadClicked(formViewModel.formID, boxViewModel.isQuickMarked);
                                    } else if (boxViewModel.getLiveData().getValue() != null) {
                                        List<FormHead> forms = boxViewModel.getLiveData().getValue().getForms();
                                        String formId1 = "";
                                        for (FormHead head : forms) {
                                            if (!head.isCategoryHeadline() && !head.isBannerFormHead()) {
                                                formId1 = head.getId();
                                                break;
                                            }
                                        }
                                        onFormHeadClicked(formId1, boxViewModel.isQuickMarked);
                                    } else {
                                        onFormHeadClicked("", boxViewModel.isQuickMarked);
                                    }
                                }

                                initView(null);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Declining the deletion shows the first dialog again, so the user
                                // must either resume or delete.
                                handleEditScript(file, formId);
                                break;
                        }
                    }, true);
                    break;
            }
        }, false);
    }

    public void toSubContent(String uuid) {
        FormFragment fragment;
        Utils.closeKeyboard(this);

        // A non-empty uuid is a sub element being entered; one already on subElementList returns
        // early so the same level is not stacked twice.
        if(!uuid.isEmpty()) {
            if(formViewModel.subElementList.contains(uuid)) {
                return;
            } else {
                formViewModel.subElementList.add(uuid);
            }
        }

        try {
            // Full screen finds the form under the "ff" tag; split mode uses the pager's first
            // page.
            fragment = boxViewModel.isFullScreen ? (FormFragment) getSupportFragmentManager().findFragmentByTag("ff") : (FormFragment) adapter.getItem(0);

            if (fragment != null && fragment.getActivity() != null) {
                FormElement el = null;
                if(!uuid.isEmpty() && formViewModel.getFormEditSession() != null) {
                    el = formViewModel.getFormEditSession().getFormElementWithUUID(uuid);
                }

                if(mainViewModel.getEntryUri() != null) {
                    if(mainViewModel.getEntryUri().toString().contains("deepjump") || mainViewModel.getEntryUri().toString().contains("deeplink")) {
                        // A deep link on a tablet in split mode always passes false as the second
                        // argument.
                        if(EasysquareApplication.getInstance().isTablet() && !boxViewModel.isFullScreen) {
                            fragment.updateFormData(true, false);
                        } else {
                            // The second argument is false only for a popover choice field in
                            // split mode; for example such a field in full screen gives true.
                            fragment.updateFormData(true, (el instanceof ChoiceField && ((ChoiceField) el).isInPopover()) && !boxViewModel.isFullScreen ? false : true);
                        }
                    } else {
                        fragment.updateFormData(true, (el instanceof ChoiceField && ((ChoiceField) el).isInPopover()) && !boxViewModel.isFullScreen ? false : true);
                    }
                } else {
                    // An empty or missing formID is replaced by the form selected in the box list.
                    if(formViewModel.formID != null) {
                        if(formViewModel.formID != null && formViewModel.formID.isEmpty() && boxViewModel != null && boxViewModel.selectedFormID != null) {
                            formViewModel.formID = boxViewModel.selectedFormID;
                        }
                    } else {
                        formViewModel.formID = boxViewModel.selectedFormID;
                    }
                    fragment.updateFormData(true, (el instanceof ChoiceField && ((ChoiceField)el).isInPopover()) && !boxViewModel.isFullScreen ? false : true);
                }
            } else {
                // With no attached fragment a new one is created and committed below.
                fragment = new FormFragment();
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left,
                    R.animator.slide_in_left, R.animator.slide_out_right);

            // Only an "ff" or untagged fragment goes into the container; the pager's page keeps
            // its own tag and is left in the pager.
            if ("ff".equals(fragment.getTag()) || fragment.getTag() == null) {
                ft.replace(R.id.fragment_container, fragment, "ff");
                // A back stack entry is added only for a non-deeplink entry with loaded box data,
                // no summary state and no recreation.
                if (navType != ESQLinkUtil.LinkNavigationType.deeplink && boxViewModel.getLiveData().getValue() != null && summaryState == FormSummaryFactory.FormSummaryState.NONE && !savedBefore) {
                    ft.addToBackStack(null);
                }
            }

            // Any web form on screen is removed in the same transaction, so the native form
            // replaces it.
            UrlFormFragment webFragment = (UrlFormFragment) getSupportFragmentManager().findFragmentByTag("uff");

            if(webFragment != null) {
                ft.remove(webFragment);
            }

            ft.commit();
        } catch(Exception e) {
            // On any failure the uuid is taken off subElementList again, so a later try is not
            // blocked by the duplicate check.
            Timber.e(e);
            if(!uuid.isEmpty()) {
                formViewModel.subElementList.remove(uuid);
            }
        }
    }

    public void toWebContent() {
        // An existing web fragment is reused after its content is refreshed, instead of being
        // recreated.
        UrlFormFragment fragment = (UrlFormFragment)getSupportFragmentManager().findFragmentByTag("uff");

        if(fragment == null) {
            fragment = new UrlFormFragment();
        } else {
            fragment.updateContent();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left,
                R.animator.slide_in_left, R.animator.slide_out_right);
        transaction.replace(R.id.fragment_container, fragment, "uff");

        // Only full screen without a deeplink adds a back stack entry, so back returns to the
        // list.
        if(navType != ESQLinkUtil.LinkNavigationType.deeplink && boxViewModel != null && boxViewModel.isFullScreen) {
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    public void updateToolBarTextViews(String title, String subTitle) {
        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.setSubtitle(subTitle);
        }
    }

    public void updateFormFragment() {
        // Tries the full-screen "ff" fragment first, then the pager's first page under its adapter
        // tag.
        FormFragment formFragment = (FormFragment) getSupportFragmentManager().findFragmentByTag("ff");

        if (formFragment != null) {
            formFragment.refresh();
        } else if (fragmentPager != null) {
            FormFragment f = (FormFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + fragmentPager.getId() + ":0");
            if (f != null) f.refresh();

        }
    }

    protected FormEditSession getEditSession() {
        // Null when no form model exists, which lets callers skip the close checks.
        return formViewModel != null ? formViewModel.getFormEditSession() : null;
    }

    @Override
    public void onBackPressed() {
        NumberFieldKeyboard keyboard = findViewById(R.id.custom_keyboard);

        // A focused custom number keyboard takes the back press just to drop its focus.
        if (keyboard != null && keyboard.getEditText() != null && keyboard.getEditText().hasFocus()) {
            keyboard.getEditText().clearFocus();

            return;
        }

        if (formViewModel != null) {
            // Choice navigation unwinds first: the last choice becomes the scroll target, is
            // removed, and the form is redrawn one level up.
            if (!formViewModel.choiceNavList.isEmpty()) {

                formViewModel.scrollToUUID = formViewModel.choiceNavList.get(formViewModel.choiceNavList.size() - 1);
                formViewModel.choiceNavList.remove(formViewModel.scrollToUUID);

                FormFragment fragment;
                fragment = boxViewModel.isFullScreen ? (FormFragment) getSupportFragmentManager().findFragmentByTag("ff") : (FormFragment) adapter.getItem(0);

                if (fragment != null) {
                    // The popover check uses the last entry on subElementList, not the choice
                    // being left.
                    FormElement el = formViewModel.getFormEditSession().getFormElementWithUUID(formViewModel.subElementList.get(formViewModel.subElementList.size() - 1));
                    fragment.updateFormData(false, (el instanceof ChoiceField && ((ChoiceField)el).isInPopover()) && !boxViewModel.isFullScreen ? false : true);
                }

                if (formViewModel != null) {
                    formViewModel.formID = "";
                }

                return;
            } else if (!formViewModel.subElementList.isEmpty()) {

                formViewModel.scrollToUUID = formViewModel.subElementList.get(formViewModel.subElementList.size() - 1);
                formViewModel.formIdToCheckForScroll = null;
                String id = formViewModel.subElementList.get(formViewModel.subElementList.size() - 1);
                FormElement el = formViewModel.getFormEditSession().getFormElementWithUUID(id);
                formViewModel.subElementList.remove(id);

                FormFragment fragment;
                if (boxViewModel.isFullScreen) {
                    fragment = (FormFragment) getSupportFragmentManager().findFragmentByTag("ff");
                } else {
                    fragment = (FormFragment) adapter.getItem(0);
                }

                if (fragment != null) {
                    fragment.updateFormData(false, (el instanceof ChoiceField && ((ChoiceField)el).isInPopover()) && !boxViewModel.isFullScreen ? false : true);
                }

                if (formViewModel != null) {
                    formViewModel.formID = "";
                }

                // Full screen outside a deep link also pops the matching fragment back stack entry
                // that toSubContent added.
                if (boxViewModel.isFullScreen && formViewModel != null && !formViewModel.isDeepJumpOrDeepLink) {
                    super.onBackPressed();
                }

                return;
            }
        } else {
            // With no form model, the toolbar goes back to the box titles before the default back
            // handling below.
            updateToolBarTextViews(boxViewModel.boxTitle, boxViewModel.boxSubTitle);
        }

        if (getEditSession() != null) {
            // Leaving the form itself needs the edit session's consent.
            getEditSession().canCloseForm(new EditSession.EndSessionCallback() {
                @Override
                public void onCloseFormAccepted() {
                    boolean hasOnbackpressedCallbacks = true;

                    if (formViewModel != null) {
                        formViewModel.formID = "";
                    }

                    // While the form sits in its box, enabled back callbacks are drained one by
                    // one; the single call below runs only if that loop never ran.
                    while(getOnBackPressedDispatcher().hasEnabledCallbacks() && formViewModel.isFormInBox) {
                        hasOnbackpressedCallbacks = false;
                        FormActivity.super.onBackPressed();
                    }

                    if(hasOnbackpressedCallbacks == true) {
                        FormActivity.super.onBackPressed();
                    }

                }

                @Override
                public void onNeedUserConfirmation(ConfirmationReason reason, Action action) {
                    switch (reason) {
                        case DISCARD_CHANGES:
                            DialogManager.showDiscardChangesDialog(FormActivity.this, (dialog, which) -> {
                                getEditSession().reset();
                                getEditSession().canCloseForm(new EditSession.EndSessionCallback() {
                                    @Override
                                    public void onCloseFormAccepted() {
                                        boolean hasOnbackpressedCallbacks = true;

                                        // Discarding changes resets the form model before the back
                                        // navigation.
                                        formViewModel.resetForm();

                                        if (formViewModel != null && formViewModel.formID != null) {
                                            formViewModel.formID = "";
                                        }

                                        // Here every enabled callback is drained whatever
                                        // isFormInBox says, and a tablet always takes one more
                                        // back step.
                                        while(getOnBackPressedDispatcher().hasEnabledCallbacks()) {
                                            hasOnbackpressedCallbacks = false;
                                            FormActivity.super.onBackPressed();
                                        }

                                        if(hasOnbackpressedCallbacks == true || EasysquareApplication.getInstance().isTablet()) {
                                            FormActivity.super.onBackPressed();
                                        }
                                    }

                                    @Override
                                    public void onNeedUserConfirmation(ConfirmationReason reason, Action action) {
                                        if (reason == ConfirmationReason.READ_CONFIRMATION) {
                                            DialogManager.showConfirmationDialog(FormActivity.this, action.getConfirmation(),
                                                    (dialog1, which1) -> {
                                                        // Accepting the read confirmation performs the
                                                        // session's actions before going back; declining
                                                        // goes back without them.
                                                        getEditSession().closeFormAndPerformActions(false, action != null);

                                                        if (formViewModel != null) {
                                                            formViewModel.formID = "";
                                                        }

                                                        FormActivity.super.onBackPressed();
                                                    },
                                                    (dialog1, which1) -> {
                                                        if (formViewModel != null) {
                                                            formViewModel.formID = "";
                                                        }

                                                        FormActivity.super.onBackPressed();
                                                    });
                                        }
                                    }
                                });
                            });
                            break;
                        case READ_CONFIRMATION:
                            DialogManager.showConfirmationDialog(FormActivity.this, action.getConfirmation(),
                                    (dialog, which) -> {
                                        // Both answers reset the form and take exactly one back
                                        // step; only accepting performs the session's actions
                                        // first.
                                        getEditSession().closeFormAndPerformActions(false, action != null);
                                        formViewModel.resetForm();

                                        if (formViewModel != null) {
                                            formViewModel.formID = "";
                                        }

                                        FormActivity.super.onBackPressed();
                                    },
                                    (dialog, which) -> {
                                        formViewModel.resetForm();

                                        if (formViewModel != null) {
                                            formViewModel.formID = "";
                                        }

                                        FormActivity.super.onBackPressed();
                                    });
                            break;
                    }
                }
            });
        } else {
            // Without an edit session the form id is cleared and default back handling runs.
            if (formViewModel != null) {
                formViewModel.formID = "";
            }

            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each granted entry is routed on its own, and the whole result arrays are forwarded each
        // time.
        for (int i = 0; i < permissions.length; i++) {
            // A granted camera permission goes to the listener the form model holds, if any.
            if(Manifest.permission.CAMERA.equals(permissions[i])){
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if(formViewModel.permissionListener != null) {
                        formViewModel.permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }

            // A granted fine location permission under the location request code goes to every
            // attached MapFragment.
            if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if(requestCode == AppConstants.LOCATION_PERMISSION_REQUEST_CODE) {
                        List<androidx.fragment.app.Fragment> fragments = getSupportFragmentManager().getFragments();

                        for(androidx.fragment.app.Fragment f : fragments) {
                            if(f instanceof MapFragment) {
                                ((MapFragment)f).mOnRequestPermissionResult(requestCode, permissions, grantResults);
                            }
                        }
                    }
                }
            }
        }
    }
}

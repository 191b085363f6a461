package com.zenrivo.easysquare.usecases.box;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.api.jobs.TransactionInfo;
import com.zenrivo.easysquare.controller.common.CustomizableDivider;
import com.zenrivo.easysquare.controller.common.FormElementControllerFactory;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.actions.Action;
import com.zenrivo.easysquare.data.forms.Choice;
import com.zenrivo.easysquare.data.forms.ChoiceField;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.data.forms.Sheet;
import com.zenrivo.easysquare.data.service.QuickMenuItem;
import com.zenrivo.easysquare.editsession.EditSessionSheetListener;
import com.zenrivo.easysquare.editsession.FormEditSession;
import com.zenrivo.easysquare.editsession.UrlHandler;
import com.zenrivo.easysquare.service.EsqService;
import com.zenrivo.easysquare.usecases.box.choice.ChoiceListAdapter;
import com.zenrivo.easysquare.usecases.box.choice.ChoiceListFragment;
import com.zenrivo.easysquare.usecases.box.choice.ChoiceViewModel;
import com.zenrivo.easysquare.usecases.common.DialogManager;
import com.zenrivo.easysquare.usecases.common.EasysquareFloatingActionButton;
import com.zenrivo.easysquare.usecases.common.FloatingActionButtonListener;
import com.zenrivo.easysquare.usecases.error.ErrorActivity;
import com.zenrivo.easysquare.usecases.sheet.ChatSheetRecyclerViewAdapter;
import com.zenrivo.easysquare.usecases.sheet.SheetRecyclerViewAdapter;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.viewmodel.FormViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The form page of FormActivity. It shows the element on top of the view model's subElementList
 * (the form's own sheet when the list is empty): a sheet as a 12-column grid of its sections'
 * fields, a choice field as its choice list, in the page or, for a popover choice field in split
 * view, in a dialog. Everything is read from the activity's view models; nothing is passed in.
 * While started it hears the outcome of the shown form's sends on its service.
 */
public class FormFragment extends Fragment implements EditSessionSheetListener, FloatingActionButtonListener,
        EsqService.TransactionPerformedCallback {

    private static final int COLUMNS = 12;

    private FormActivity activity;
    private RecyclerView formList;
    private View progress;
    private EasysquareFloatingActionButton quickActionButton;
    /**
     * The shown form's actions that have a quick-menu entry; while there are any, the sheet adapter
     * leaves room for the button.
     */
    private List<Action> quickMenuActions = new ArrayList<>();
    private FormElementControllerFactory factory;
    private CustomizableDivider topDivider;
    private CustomizableDivider leftDivider;
    /**
     * The session this page listens to; replaced when another form is shown.
     */
    private FormEditSession listenedSession;
    /**
     * The service this page is registered on for the outcome of sends, while started.
     */
    private EsqService transactionService;
    private boolean choiceInPage = true;

    public FormFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (FormActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_form, container, false);
        formList = view.findViewById(R.id.rv_form);
        progress = view.findViewById(R.id.progress_form);
        quickActionButton = view.findViewById(R.id.fab_form);
        quickActionButton.setFloatingActionButtonClickedListener(this);
        // Field views are built with the activity as context, which their presenters rely on.
        factory = new FormElementControllerFactory(activity);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, COLUMNS);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Choice rows take the full width; a field takes its span, kept within 1..12.
                RecyclerView.Adapter<?> adapter = formList.getAdapter();
                if (adapter instanceof SheetRecyclerViewAdapter) {
                    return Math.max(1, Math.min(COLUMNS, ((SheetRecyclerViewAdapter) adapter).getSpan(position)));
                }
                return COLUMNS;
            }
        });
        formList.setLayoutManager(layoutManager);
        topDivider = new CustomizableDivider(activity, new ArrayList<>(), RecyclerView.HORIZONTAL);
        leftDivider = new CustomizableDivider(activity, new ArrayList<>(), RecyclerView.VERTICAL);
        formList.addItemDecoration(topDivider);
        formList.addItemDecoration(leftDivider);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A form that arrived before this page existed is shown now.
        show(true, choiceInPage, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        listenToTransactions(listenedSession);
    }

    @Override
    public void onStop() {
        listenToTransactions(null);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        stopListening();
        if (activity != null && activity.boxViewModel != null && activity.boxViewModel.isFullScreen) {
            activity.tabLayout.setVisibility(activity.boxViewModel.showMapFeature ? View.VISIBLE : View.GONE);
        }
        formList = null;
        super.onDestroyView();
    }

    /**
     * Shows the current element.
     *
     * @param forward    true when going into an element, false when coming back to it
     * @param showInPage false shows a choice list in a dialog over the page
     */
    public void updateFormData(boolean forward, boolean showInPage) {
        show(forward, showInPage, false);
    }

    /**
     * Builds the current element's rows again, keeping the scroll position.
     */
    public void refresh() {
        show(false, choiceInPage, true);
    }

    /**
     * Leaves the choice list and shows the sheet it was opened from, as the back key does.
     */
    public void backToLastSheet() {
        FormViewModel formViewModel = activity != null ? activity.formViewModel : null;
        if (formViewModel == null) {
            return;
        }
        formViewModel.choiceNavList.clear();
        dismissChoiceDialog();
        activity.onBackPressed();
    }

    /**
     * Lets go of the shown form before FormActivity opens another one in the split view.
     */
    public void closeFormForSplitScreen() {
        stopListening();
        dismissChoiceDialog();
        if (formList != null) {
            formList.setAdapter(null);
        }
        if (activity != null && activity.formViewModel != null) {
            activity.formViewModel.adapter = null;
        }
    }

    private void show(boolean forward, boolean showInPage, boolean keepScroll) {
        if (formList == null || activity == null) {
            return;
        }
        FormViewModel formViewModel = activity.formViewModel;
        FormEditSession session = formViewModel != null ? formViewModel.getFormEditSession() : null;
        if (session == null || session.getParentForm() == null) {
            progress.setVisibility(View.VISIBLE);
            return;
        }
        progress.setVisibility(View.GONE);
        if (session != listenedSession) {
            stopListening();
            session.addSessionListener(this);
            listenedSession = session;
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                listenToTransactions(session);
            }
            // The form's (or its box's) actions, which the buttons' oppc://…?id= links and the
            // quick-action menu run.
            quickMenuActions = new ArrayList<>();
            quickActionButton.setVisibility(View.GONE);
            session.actionExecutor().createActionsLookupTable(session.getParentForm(),
                    actions -> activity.runOnUiThread(() -> showQuickMenu(session, actions)));
        }

        FormElement element = formViewModel.subElementList.isEmpty() ? session.getParentForm().getSheet()
                : session.getFormElementWithUUID(formViewModel.subElementList.get(formViewModel.subElementList.size() - 1));
        formViewModel.currentParent = element;
        if (activity.boxViewModel != null && activity.boxViewModel.isFullScreen) {
            activity.tabLayout.setVisibility(View.GONE);
        }
        activity.initView(null);

        if (element instanceof ChoiceField) {
            showChoices((ChoiceField) element, session, showInPage);
        } else if (element instanceof Sheet) {
            dismissChoiceDialog();
            activity.choiceViewModel = null;
            showSheet((Sheet) element, session, forward, keepScroll);
        }
    }

    private void showSheet(Sheet sheet, FormEditSession session, boolean forward, boolean keepScroll) {
        FormViewModel formViewModel = activity.formViewModel;
        ArrayList<Field> fields = new ArrayList<>();
        formViewModel.spanList.clear();
        formViewModel.topSeparatorList.clear();
        formViewModel.leftSeparatorList.clear();
        boolean isTablet = EasysquareApplication.getInstance().isTablet();
        for (Section section : sheet.getSections()) {
            addSection(section, fields, isTablet);
        }

        SheetRecyclerViewAdapter adapter = formViewModel.adapter;
        // Chat sheets group their rows only when the adapter is made, so they get a new one.
        if (adapter != null && adapter == formList.getAdapter() && !sheet.isChat()
                && !(adapter instanceof ChatSheetRecyclerViewAdapter)) {
            adapter.setSessionId(session.getSessionId());
            adapter.updateSpanList(formViewModel.spanList);
            adapter.updateFieldList(fields);
        } else {
            adapter = sheet.isChat()
                    ? new ChatSheetRecyclerViewAdapter(fields, formViewModel.spanList, factory, session.getSessionId())
                    : new SheetRecyclerViewAdapter(fields, formViewModel.spanList, factory, session.getSessionId());
            formViewModel.adapter = adapter;
            formList.setAdapter(adapter);
        }
        adapter.setHasFloatingButton(!quickMenuActions.isEmpty());
        topDivider.setSeparatorList(formViewModel.topSeparatorList);
        leftDivider.setSeparatorList(formViewModel.leftSeparatorList);
        formList.invalidateItemDecorations();

        if (!keepScroll) {
            int position = 0;
            if (!forward && formViewModel.scrollToUUID != null && adapter.getPosition(formViewModel.scrollToUUID) >= 0
                    && !sheet.isChat()) {
                position = adapter.getPosition(formViewModel.scrollToUUID);
            } else if (sheet.shouldScrollToBottom() && adapter.getItemCount() > 0) {
                position = adapter.getItemCount() - 1;
            }
            formList.scrollToPosition(position);
        }
        activity.updateToolBarTextViews(sheet.getTitle(), sheet.getSubtitle());
    }

    /**
     * Fills the quick-action menu with the collected actions that have a title and may be shown as
     * an entry; the item id is the hash of the action id. The button shows only when there are entries.
     */
    private void showQuickMenu(FormEditSession session, List<Action> actions) {
        if (formList == null || session != listenedSession) {
            return;
        }
        List<QuickMenuItem> items = new ArrayList<>();
        quickMenuActions = new ArrayList<>();
        if (actions != null) {
            for (Action action : actions) {
                if (action.getId() != null && action.getTitle() != null && action.getType() != null
                        && action.getType().supportsUIEntries()) {
                    QuickMenuItem item = new QuickMenuItem();
                    item.setQuickMenuItemTitle(action.getTitle());
                    item.setQuickMenuItemIcon(action.getIcon());
                    item.setItemID(action.getId().hashCode());
                    items.add(item);
                    quickMenuActions.add(action);
                }
            }
        }
        quickActionButton.setQuickMenuItems(items);
        quickActionButton.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        SheetRecyclerViewAdapter adapter = activity.formViewModel != null ? activity.formViewModel.adapter : null;
        if (adapter != null && !items.isEmpty()) {
            adapter.setHasFloatingButton(true);
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
    }

    /**
     * Runs the tapped quick-menu action as a button's oppc:// link runs it (UrlHandler: validity,
     * confirmation, waiting and error dialogs; server actions save and send).
     */
    @Override
    public void onActionButtonClick(int itemId) {
        for (Action action : quickMenuActions) {
            if (action.getId().hashCode() == itemId) {
                new UrlHandler(listenedSession.actionExecutor(), activity).handleUrl(
                        "oppc://action?id=" + Uri.encode(action.getId()), false, R.string.form_errorbutton1);
                return;
            }
        }
    }

    /**
     * A section becomes a header row, its fields (a nested section likewise), and a footer row.
     * The footer is a copy that answers to the header's uuid, so both rows carry the section's
     * uuid as tag.
     */
    private void addSection(Section section, ArrayList<Field> fields, boolean isTablet) {
        FormViewModel formViewModel = activity.formViewModel;
        section.setSectionHeader(true);
        fields.add(section);
        formViewModel.spanList.add(COLUMNS);
        for (Field field : section.getSubElements()) {
            if (field instanceof Section) {
                addSection((Section) field, fields, isTablet);
                continue;
            }
            fields.add(field);
            formViewModel.spanList.add(field.getSpan(isTablet));
            if (field.hasTopSeparator()) {
                formViewModel.topSeparatorList.add(field.getUuid());
            }
            if (field.hasLeftSeparator()) {
                formViewModel.leftSeparatorList.add(field.getUuid());
            }
        }
        Section footer = new Section(section);
        footer.setParent(section.getParent());
        footer.setSectionHeaderUuid(section.getUuid());
        fields.add(footer);
        formViewModel.spanList.add(COLUMNS);
        if (section.hasBottomSeparator()) {
            formViewModel.topSeparatorList.add(section.getUuid());
        }
    }

    private void showChoices(ChoiceField choiceField, FormEditSession session, boolean showInPage) {
        FormViewModel formViewModel = activity.formViewModel;
        choiceInPage = showInPage;
        Choice current = formViewModel.choiceNavList.isEmpty() ? null
                : session.getChoiceWithUUID(formViewModel.choiceNavList.get(formViewModel.choiceNavList.size() - 1));
        ChoiceViewModel choiceViewModel = new ChoiceViewModel(choiceField, current, session);
        choiceViewModel.choiceAdapter = new ChoiceListAdapter(choiceViewModel.getCurrentChoiceList(), choiceViewModel,
                true, this::onChoiceClicked);
        activity.choiceViewModel = choiceViewModel;

        if (showInPage) {
            dismissChoiceDialog();
            formList.setAdapter(choiceViewModel.choiceAdapter);
            formList.scrollToPosition(0);
            activity.updateToolBarTextViews(choiceField.getTitle(), current != null ? current.getTitle() : "");
        } else {
            ChoiceListFragment dialog = (ChoiceListFragment) getChildFragmentManager().findFragmentByTag(ChoiceListFragment.TAG);
            if (dialog != null) {
                dialog.updateAdapter();
            } else {
                new ChoiceListFragment(this).show(getChildFragmentManager(), ChoiceListFragment.TAG);
            }
        }
    }

    private void onChoiceClicked(View row) {
        ChoiceViewModel choiceViewModel = activity.choiceViewModel;
        if (choiceViewModel == null || !(row.getTag() instanceof Choice)) {
            return;
        }
        Choice choice = (Choice) row.getTag();
        if (choice.hasSubchoices()) {
            // One level deeper; the back key comes up again through choiceNavList.
            activity.formViewModel.choiceNavList.add(choice.getUuid());
            show(true, choiceInPage, false);
        } else {
            choiceViewModel.selectChoiceInModel(choice);
            if (choiceViewModel.isMultipleChoiceField()) {
                choiceViewModel.choiceAdapter.notifyDataSetChanged();
            } else {
                backToLastSheet();
            }
        }
    }

    private void dismissChoiceDialog() {
        if (isAdded()) {
            ChoiceListFragment dialog = (ChoiceListFragment) getChildFragmentManager().findFragmentByTag(ChoiceListFragment.TAG);
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    private void stopListening() {
        if (listenedSession != null) {
            listenedSession.removeSessionListener(this);
            listenedSession = null;
        }
        listenToTransactions(null);
    }

    /**
     * Registers this page on the service of the session's form (none for null), in place of the
     * one it was registered on.
     */
    private void listenToTransactions(FormEditSession session) {
        if (transactionService != null) {
            transactionService.unregisterTransactionListener(this);
        }
        transactionService = session != null ? ESQAccountManager.getInstance().getService(session.getServiceId()) : null;
        if (transactionService != null) {
            transactionService.registerTransactionListener(this);
        }
    }

    /**
     * The answers of the queue's jobs may come on another thread; the page handles them on the UI
     * thread while it is still shown.
     */
    private void onUiThread(Runnable runnable) {
        FormActivity formActivity = activity;
        if (formActivity != null) {
            formActivity.runOnUiThread(() -> {
                if (isAdded()) {
                    runnable.run();
                }
            });
        }
    }

    /**
     * Only an action sent with waitForResponse shows the waiting dialog.
     */
    private static boolean isWaitedFor(TransactionInfo transactionInfo) {
        return transactionInfo != null && transactionInfo.serverActionType != null
                && transactionInfo.serverActionType.isWaitForResponse();
    }

    @Override
    public void onTransactionFinished(TransactionInfo transactionInfo, String responseUrl, String contentType) {
        if (isWaitedFor(transactionInfo)) {
            onUiThread(DialogManager::dismissShowDialog);
        }
    }

    /**
     * The action's answer is handed on as a button's link (UrlHandler): a link opens its screen,
     * an oppc:// link runs its action. An answer without a link arrives as its status code
     * (XmlCompletionInterceptor) or, for a pdf sent by send_pdf, as "OK" (ResponseInterceptor).
     */
    @Override
    public void onActionCompleted(String oppcUrl) {
        if (oppcUrl == null || TextUtils.isDigitsOnly(oppcUrl) || "OK".equals(oppcUrl)) {
            return;
        }
        onUiThread(() -> {
            if (listenedSession != null) {
                new UrlHandler(listenedSession.actionExecutor(), activity).handleUrl(oppcUrl, false, R.string.form_errorbutton1);
            }
        });
    }

    @Override
    public void onError(TransactionInfo transactionInfo, String errMsg) {
        onUiThread(() -> {
            if (isWaitedFor(transactionInfo)) {
                DialogManager.dismissShowDialog();
            }
            ErrorActivity.showError(activity, errMsg);
        });
    }

    @Override
    public void onFormSaved(String formId) {
        // The form's action, if any, follows; its answer ends the transaction.
    }

    @Override
    public void onForceFullUpdate() {
        // Sections were added or removed, or the form was reset: rebuild after the current pass.
        if (formList != null) {
            formList.post(this::refresh);
        }
    }

    @Override
    public void onSaveFormAction() {
        // The field presenters clear their own focus.
    }

    @Override
    public void onBaseElementChanged(BaseElement baseElement) {
        // Fields redraw themselves; the toolbar follows the shown sheet's title and subtitle.
        if (activity != null && activity.formViewModel != null && activity.formViewModel.currentParent instanceof Sheet
                && activity.choiceViewModel == null) {
            Sheet sheet = (Sheet) activity.formViewModel.currentParent;
            activity.updateToolBarTextViews(sheet.getTitle(), sheet.getSubtitle());
        }
    }
}

/*
 * Builds a flattened, filtered copy of the session form's sheet as a summary, stores it in Realm
 * and as a file, and returns the summary's new UUID, or null when saving fails. Each element is
 * rebuilt through its BaseElement copy constructor, children must pass a visibility predicate, and
 * sub-sheets nested in sections are spread into plain sections. With a locking element, only that
 * element's sheet is copied, and everything from that element onward is dropped.
 */
package com.zenrivo.easysquare.editsession;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.forms.AudioField;
import com.zenrivo.easysquare.data.forms.ButtonField;
import com.zenrivo.easysquare.data.forms.ContactField;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.Form;
import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.data.forms.FormElement.Visibility;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.data.forms.Sheet;
import com.zenrivo.easysquare.database.data.FormData;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.util.Utils;

import io.realm.Realm;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FormSummaryFactory {

  /**
   * Set by the locking predicate. The copy walks elements in document order, so once this is true
   * every later element is rejected.
   */
  private boolean didReachLockingElement = false;
  private final FormElement lockingElement;
  private final Form form;
  private final EditSession editSession;

  FormSummaryFactory(EditSession session, FormElement lockAtElement) {
    this.form = session.getParentForm();
    this.editSession = session;
    this.lockingElement = lockAtElement;
  }

  String createFlatDuplicate() {
    if (lockingElement != null) {
      // Only create a summary up to the specified locking element
      Sheet lockingSheet = lockingElement.getParentSheet();
      // Reset so the same factory can build a summary more than once.
      didReachLockingElement = false;
      // Sections are tested before their fields. With sections A, B and C, and the lock being a
      // field of A, A keeps its fields before the lock and B and C are dropped; the locking
      // element itself is left out too.
      Sheet flatCopiedSheet = (Sheet) duplicateFormElementForFlatSummary(lockingSheet, lockingSheet.getParent(),
        element -> {
          if (!isVisibleInSummary(element.getVisibility())) return false;
          // Once the locking element is reached, all following elements are left out
          if (element == lockingElement) didReachLockingElement = true;
          return !didReachLockingElement;
        });
      Form flatCopiedForm = new Form();
      flatCopiedForm.setSheet(flatCopiedSheet);

      return saveSummaryToUserDirectory(flatCopiedForm);
    } else {
      Sheet origSheet = form.getSheet();
      Sheet flatCopiedSheet = (Sheet) duplicateFormElementForFlatSummary(origSheet, origSheet.getParent(), element -> isVisibleInSummary(element.getVisibility()));
      Form flatCopiedForm = new Form();
      flatCopiedForm.setSheet(flatCopiedSheet);

      return saveSummaryToUserDirectory(flatCopiedForm);
    }
  }

  public enum FormSummaryState {
    NONE(0),
    SHORT(1),
    LONG(2);

    private final int value;

    FormSummaryState(int value) {
      this.value = value;
    }

    /**
     * Any number other than 1 or 2, such as 0 or 5, maps to NONE.
     */
    public static FormSummaryState fromValue(int value) {
      if (value == FormSummaryState.SHORT.getValue()) {
        return FormSummaryState.SHORT;
      } else if (value == FormSummaryState.LONG.getValue()) {
        return FormSummaryState.LONG;
      }
      return FormSummaryState.NONE;
    }

    public int getValue() {
      return this.value;
    }

    public String getActionTitle() {

      String longSummaryTitle = EasysquareApplication.getInstance().getResources().getString(R.string.form_summaryall);
      String shortSummaryTitle = EasysquareApplication.getInstance().getResources().getString(R.string.form_summaryshort);

      if (this.value == FormSummaryState.SHORT.getValue()) {
        return shortSummaryTitle;
      } else if (this.value == FormSummaryState.LONG.getValue()) {
        return longSummaryTitle;
      }
      return null;
    }

    public FormSummaryState getOppositeState() {
      if (this.value == FormSummaryState.SHORT.getValue()) {
        return FormSummaryState.LONG;
      } else if (this.value == FormSummaryState.LONG.getValue()) {
        return FormSummaryState.SHORT;
      }
      return FormSummaryState.NONE;
    }
  }

  //region Copy the Visible Elements

  /**
   * Elements without a visibility, or with PRINT or DEFAULT visibility, appear in the summary.
   */
  private boolean isVisibleInSummary(FormElement.Visibility visibilityText) {

    if (visibilityText == null) return true;

    // The value is rebuilt from its string form before being compared with PRINT and DEFAULT; any
    // other visibility hides the element.
    FormElement.Visibility visibility = Visibility.fromString(visibilityText.toString());

    return visibility.equals(Visibility.PRINT)
      || visibility.equals(Visibility.DEFAULT);
  }

  private String saveSummaryToUserDirectory(Form summaryForm) {
    // The UUID becomes both the summary form's id and its file name in the current account's forms
    // folder.
    String uuid = Utils.createUUID();
    ESQAccount currentAcc = ESQAccountManager.getInstance().getCurrentAccount();
    String savePath = FileUtils.getFormsFolderName(currentAcc.getAccountId()) + uuid;
    // The copy's current id is kept as its original id before the UUID replaces it.
    summaryForm.setOriginalId(summaryForm.getId());
    summaryForm.setId(uuid, currentAcc.getUsername());
    try (Realm realm = Realm.getDefaultInstance()) {
      realm.executeTransaction(realm1 -> {
        FormData form = new FormData();
        // The key joins smy, the session's service id and the session form's id (not the summary
        // UUID), separated by the platform file separator.
        form.realmSet$key("smy" + File.separator + editSession.getServiceId() + File.separator + this.form.getId());
        form.setForm(summaryForm);
        realm1.insertOrUpdate(form);
      });
      // The database transaction commits before the file is written. An exception in either step
      // is logged and makes the method return null.
      EasysquareApplication.getSerializer().write(summaryForm, new File(savePath));
    } catch (Exception e) {
      Timber.e(e);
      uuid = null;
    }
    return uuid;
  }

  /**
   * Every FormElement subclass reached here needs a public constructor taking BaseElement. Only
   * Sheet and Section get their children copied, and the element passed in is never tested by the
   * predicate; only its children are.
   */
  private FormElement duplicateFormElementForFlatSummary(FormElement original, FormElement newParent, SubElementPredicate subElementPredicate) {
    try {
      Constructor<? extends FormElement> ct = original.getClass().getConstructor(BaseElement.class);
      FormElement newElement = ct.newInstance(original);
      newElement.setParent(newParent);

      if (original instanceof Sheet) {
        Sheet origSheet = (Sheet) original;
        Sheet newSheet = (Sheet) newElement;
        for (Section origSection : origSheet.getSections()) {
          // Ignore any section on the page that should not appear on the summary
          if (!subElementPredicate.isVisible(origSection)) continue;
          Section newSection = (Section) duplicateFormElementForFlatSummary(origSection, newSheet, subElementPredicate);
          newSheet.addSection(newSection);
        }
        // Sub-sheets inside sections have already been copied and flattened by the recursion, so
        // flattening one level here leaves the whole copied sheet flat.
        flattenImmediateSubSheets(newSheet);
      } else if (original instanceof Section) {
        for (Field origField : ((Section) original).getSubElements()) {
          // Copied sections and button, contact and audio fields are skipped before the predicate
          // runs, so a locking element of one of these types never sets the flag.
          if (origField instanceof Section) {
            // Copied sections are left out of the summary
            if (((Section) origField).isCopy()) continue;
          } else if (origField instanceof ButtonField
              || origField instanceof ContactField
              || origField instanceof AudioField) {
            continue;
          }
          if (!subElementPredicate.isVisible(origField)) continue;
          Field newField = (Field) duplicateFormElementForFlatSummary(origField, newElement, subElementPredicate);
          ((Section) newElement).addSubElement(newField);
        }
      }
      return newElement;
    } catch (Exception e) {
      Timber.e(e, "Could not create copy of element");
      // Any failure, including a missing copy constructor, surfaces as this exception carrying
      // only the element id; the cause is only logged.
      throw new IllegalStateException("Error while trying to create a duplicate of " + original.getId());
    }
  }

  interface SubElementPredicate {

    boolean isVisible(FormElement element);
  }

  /**
   * Replaces each section holding sub-sheets with a run of sections in the same place. For section
   * T with field a, sheet X (sections s1 and s2, subtitle st) and field b, the result is: T's
   * title holding a, a title section for X, s1, s2, a section with footer st, then a section with
   * T's footer holding b.
   */
  private void flattenImmediateSubSheets(final Sheet parentSheet) {
    // A snapshot is needed because every section is removed from the sheet and then re-added in
    // order.
    List<Section> oldSections = new ArrayList<>(parentSheet.getSections());
    for (Section oldSection : oldSections) {
      oldSection.getParentSheet().removeSubElement(oldSection);
    }
    for (Section oldSection : oldSections) {
      String sectionTitle = oldSection.getTitle();
      String subTitle = oldSection.getSubtitle();
      String footerText = oldSection.getFooter();
      List<Field> fieldsBuffer = new ArrayList<>();
      List<Section> newSections = new ArrayList<>();
      for (Field subField : oldSection.getSubElements()) {
        if (subField instanceof Sheet) {
          // Flat Copy Section Title
          Section newTitleSection;
          // The first sub-sheet carries over the original section title
          if (newSections.isEmpty()) {
            newTitleSection = Section.withTitle(sectionTitle, subTitle, null);
            newTitleSection.setVisibility(oldSection.isFilledOut() ? Visibility.PRINT : Visibility.DEFAULT);
          } else { // Later ones get an untitled section for the fields before them
            // No visibility is set on these untitled sections.
            newTitleSection = Section.withTitle(null, null, null);
          }
          for (Field oldField : fieldsBuffer) {
            newTitleSection.addSubElement(oldField);
          }
          newSections.add(newTitleSection);
          // Clearing keeps each buffered field in exactly one new section.
          fieldsBuffer.clear();
          // Title the Sub-Sheet
          Section newSubSheetTitleSection = Section.withTitle(subField.getTitle(), null, null);
          // Visibility of the sub-sheet title depends on whether the sub-sheet is filled out
          newSubSheetTitleSection.setVisibility(subField.isFilledOut() ? Visibility.PRINT : Visibility.DEFAULT);
          newSections.add(newSubSheetTitleSection);
          Sheet subSheet = ((Sheet) subField);
          // Copy all Sections
          newSections.addAll(subSheet.getSections());
          Section newAfterSection = Section.withTitle(null, null, subSheet.getSubtitle());
          newAfterSection.setVisibility(subField.isFilledOut() ? Visibility.PRINT : Visibility.DEFAULT);
          newSections.add(newAfterSection);
        } else {
          fieldsBuffer.add(subField);
        }
      }
      // A section without sub-sheets goes back unchanged.
      if (newSections.isEmpty()) {
        parentSheet.addSection(oldSection);
      } else {
        for (Section formEl : newSections) {
          parentSheet.addSection(formEl);
        }
        // Fields after the last sub-sheet go into a closing section carrying the original footer,
        // shown as PRINT when the old section is filled out.
        Section newSection = Section.withTitle(null, null, footerText);
        newSection.setVisibility(oldSection.isFilledOut() ? Visibility.PRINT : Visibility.DEFAULT);
        for (Field oldField : fieldsBuffer) {
          newSection.addSubElement(oldField);
        }
        parentSheet.addSection(newSection);
      }
    }
  }
  //endregion
}

/*
 * Models a form field holding one date, time or date-time as a string, read from XML attributes
 * and element text by Simple XML. The value comes from the stored text, from an optional date
 * expression that rewrites it on every getDate call, or from the current time when
 * today-preselection applies. setPreSelectTodayDate and setUpRoundedDateWithMinutesResolution snap
 * that value to the minute resolution. getLocaleDateTime and getRoundedDefaultDate turn values
 * into local times in the system default zone, while getPickerMode and getMinuteResolution clamp
 * raw attributes to supported values.
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.editscript.Edit;
import com.zenrivo.easysquare.data.editscript.EditChangeFieldContent;
import com.zenrivo.easysquare.data.nrx_value.DateFieldValue;
import com.zenrivo.easysquare.editsession.Expression;
import com.zenrivo.easysquare.util.formatter.EasysquareDateFormatter;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeParseException;
import org.threeten.bp.temporal.ChronoUnit;

import timber.log.Timber;

public class DateField extends Field {

    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String DATETIME = "datetime";

    /**
     * While true, getDate skips today-preselection even when the date is still null.
     */
    public transient boolean fromPicker = false;
    @Attribute(required = false)
    private String defaultValue;
    @Attribute(required = false, name = "contenttype")
    private String pickerMode;
    /**
     * Raw attribute: getMinuteResolution maps values outside 1, 5, 10, 15, 20 and 30 to 1, and
     * setPreSelectTodayDate rounds only when this is non-null.
     */
    @Attribute(required = false)
    private Integer minuteResolution;
    @Attribute(required = false)
    private Boolean preSelectToday;
    /**
     * When present, the field is computed: getDate overwrites date with its result on each call
     * and isEditable returns false.
     */
    @Attribute(required = false, name = "date.expression")
    private Expression dateExp = null;
    /**
     * Stored value taken from the element text; null when absent, which getDate reports as an
     * empty string.
     */
    @Text(required = false)
    private String date;

    public DateField() {
        type = "df";

        getLocaleDateTime();
    }

    public DateField(BaseElement clone) {
        super(clone);
        DateField clc = (DateField) clone;

        defaultValue = clc.defaultValue;
        preSelectToday = clc.preSelectToday;
        pickerMode = clc.pickerMode;
        minuteResolution = clc.minuteResolution;
        type = "df";

        // Rebuilds the expression from its source text, so the copy gets its own Expression object
        // rather than the source's.
        if (clc.dateExp != null) {
            dateExp = new Expression(clc.dateExp.getExpressionSource());
        } else {
            dateExp = null;
        }
        // copies of a section start from the default value
        if (clc.date == null || (clc.getParent() != null && clc.getParentSection().isCopy())) {
            date = clc.defaultValue;
        } else {
            date = clc.date;
        }
    }


    public String getDate() {
        // Preselection fills only a null date on an editable, not auto-locked field the picker has
        // not set; because isEditable is false whenever dateExp exists, expression fields never
        // preselect.
        if (preSelectToday != null &&
                preSelectToday &&
                !fromPicker &&
                isEditable() &&
                !isAutoLock() &&
                date == null) {
            setPreSelectTodayDate();
        }

        // The expression receives the current date, and its result replaces the stored value, so
        // every read recomputes it and changes date as a side effect.
        if (dateExp != null) {
            date = dateExp.evaluateString(expressionRuntime, date, getUuid());
        }

        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isPreSelectTodaySet() {
        return preSelectToday != null;
    }

    public void setPreSelectTodayDate() {
        // Takes the current time as local fields in the system default zone before formatting.
        LocalDateTime localDateTime = (Instant.now().atZone(ZoneId.systemDefault()).toLocalDateTime());

        date = EasysquareDateFormatter.convertDateTimeToISOString(
                localDateTime.getYear(),
                localDateTime.getMonthValue(),
                localDateTime.getDayOfMonth(),
                localDateTime.getHour(),
                localDateTime.getMinute(),
                localDateTime.getSecond()
        );

        // Rounding runs whenever the attribute is set; an unsupported value falls back to
        // resolution 1, which only drops the seconds.
        if (minuteResolution != null) {
            setUpRoundedDateWithMinutesResolution();
        }
    }

    public String getDefaultValue() {
        return defaultValue == null ? "" : defaultValue;
    }

    public
    @DatePickerMode
    String getPickerMode() {
        // Null and any value other than the three constants fall back to DATETIME, so callers
        // always get one of them.
        if (pickerMode != null) {
            switch (pickerMode) {
                case DATE:
                case DATETIME:
                case TIME:
                    return pickerMode;
                default:
                    break;
            }
        }

        return DATETIME;
    }

    /**
     * Method for getting different icon depending on field pickerMode (e.g. clock when showing time)
     *
     * @return the name of the icon to use
     */
    @Override
    public String getFieldIcon() {
        return getPickerMode().equals(TIME) ? "clock" : "calendar";
    }

    public LocalDateTime getLocaleDateTime() {
        // getDate is called twice here, and each call evaluates dateExp again.
        if (EasysquareDateFormatter.isEmptyDateString(getDate())) {
            return null;
        }

        try {
            // Instant.parse needs ISO-8601 instant text; the instant is then expressed in the
            // system default zone.
            return Instant.parse(getDate()).atZone(ZoneId.systemDefault()).toLocalDateTime();
        } catch (DateTimeParseException e) {
            Timber.e(e, "DateTime could not be parsed");
        }

        return null;
    }

    public
    @MinuteResolution
    int getMinuteResolution() {
        // Every accepted value divides 60, so rounded minutes stay aligned within each hour;
        // anything else, including null, gives 1.
        if (minuteResolution != null) {
            switch (minuteResolution) {
                case 1:
                case 5:
                case 10:
                case 15:
                case 20:
                case 30:
                    return minuteResolution;
                default:
                    break;
            }
        }

        return 1;
    }

    public LocalDateTime getRoundedDefaultDate() {
        if (EasysquareDateFormatter.isEmptyDateString(defaultValue)) {
            // With no default, the current time is floored, not rounded, to the resolution: at 15
            // minutes the interval is 900 seconds and epoch seconds drop to the last multiple of
            // 900.
            long nowEpochSeconds = ZonedDateTime.now(ZoneId.systemDefault()).toEpochSecond();
            long intervalSeconds = getMinuteResolution() * 60;
            long roundedTimeSeconds = (nowEpochSeconds / intervalSeconds) * intervalSeconds;
            return Instant.ofEpochSecond(roundedTimeSeconds).atZone(ZoneId.systemDefault()).toLocalDateTime();
        } else {
            // Unlike getLocaleDateTime, a malformed default here throws DateTimeParseException to
            // the caller.
            return Instant.parse(defaultValue).atZone(ZoneId.systemDefault()).toLocalDateTime();
        }
    }

    @Override
    public boolean isFilledOut() {
        // Filled means the date differs from the default (two empty values count as equal) and,
        // for an expression field, evaluating the expression with no current value gives null.
        return !EasysquareDateFormatter.areBothDatesEmptyOrEqual(getDefaultValue(), getDate()) &&
                (dateExp == null || dateExp.evaluateString(expressionRuntime, null, getUuid()) == null);
    }


    @Override
    public boolean isEditable() {
        return super.isEditable() && dateExp == null;
    }

    @Override
    public Value getNrxValue() {
        return new DateFieldValue(this);
    }

    @Override
    public boolean hasExpression() {
        return dateExp != null || super.hasExpression();
    }


    @Override
    public void setDirty() {
        super.setDirty();
        if (dateExp != null) {
            dateExp.setDirty(true);
        }
    }

    @Override
    public void calculateAllExpressions() {
        super.calculateAllExpressions();
        // getLocaleDateTime goes through getDate, which evaluates dateExp and stores its result in
        // date.
        getLocaleDateTime();
    }

    @Override
    public void reset() {
        super.reset();
        // The default may be null, which leaves the field empty.
        date = defaultValue;
    }

    @Override
    public void setValueFromEditScript(Edit edit, EditChangeFieldContent editChangeFieldContent) {
        // The edit's value is stored as given, without the rounding applied to preselected dates.
        setDate(editChangeFieldContent.getStringNewValue());
    }

    public void setUpRoundedDateWithMinutesResolution() {
        // A date the formatter cannot parse yields null and leaves date unchanged.
        LocalDateTime parsedDate = EasysquareDateFormatter.getDateFromString(date);
        if (parsedDate != null) {
            // set seconds to 0
            int minute = parsedDate.getMinute();
            int minutesResolution = getMinuteResolution();
            // Rounds to the nearest multiple, with halves going up: at resolution 15, minute 37
            // leaves 7 and 14 < 15, so it drops to 30; minute 53 leaves 8 and 16 ≥ 15, so 7 is
            // added and plusMinutes carries to minute 0 of the next hour.
            int minutesToAdd = minute % minutesResolution;
            minutesToAdd = minutesToAdd * 2 < minutesResolution ? -minutesToAdd : minutesResolution - minutesToAdd;

            parsedDate = parsedDate.truncatedTo(ChronoUnit.MINUTES).plusMinutes(minutesToAdd);
            date = EasysquareDateFormatter.convertDateTimeToISOString(
                    parsedDate.getYear(),
                    parsedDate.getMonthValue(),
                    parsedDate.getDayOfMonth(),
                    parsedDate.getHour(),
                    parsedDate.getMinute(),
                    parsedDate.getSecond()
            );
        }
    }

    @Override
    public String getEditScriptIdentifier() {
        return "OPDateField";
    }

    /**
     * Source-retention markers with no members; they only tag return values and are dropped at
     * compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DatePickerMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface MinuteResolution {
    }

    @Override
    public boolean isSupportedByEditScript() {
        return true;
    }


    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_datefield;
    }
}

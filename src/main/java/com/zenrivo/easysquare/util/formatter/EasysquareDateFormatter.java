package com.zenrivo.easysquare.util.formatter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.usecases.common.DateTimePickerDialogBuilder;

import java.util.Locale;
import java.util.Objects;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeParseException;

import timber.log.Timber;

/**
 * Class for methods that parse and format date strings.
 */

public class EasysquareDateFormatter {

    /**
     * Value the server uses for "no date". isEmptyDateString treats this and the short form as
     * empty.
     */
    public static final String EMPTY_ISO_DATE = "0000-00-00T00:00:00Z";
    private static final String EMPTY_DATE_SHORT = "0000-00-00";
    /**
     * Matches an eight-digit yyyyMMdd date with years 1000–2999, such as "20180207".
     * String.matches requires the whole string to match.
     */
    private static final String REGEX_DATE_NUMBERS_ONLY = "([12]\\d{3}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01]))";
    /**
     * The 'Z' is a quoted literal. Formatting appends Z whatever zone the value is in, and parsing
     * ignores zones entirely.
     */
    private static DateTimeFormatter ESQ_ISO_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private Context applicationContext;

    public EasysquareDateFormatter(Context context) {
        this.applicationContext = context;
    }

    public static String getFormattedString(LocalDateTime dateTime, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(dateTime);
    }

    public static String convertDateTimeToISOString(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, int seconds) {
        // The fields are read as device-local time and written as a UTC instant. In UTC+1,
        // 2018-02-07 17:48:13 becomes "2018-02-07T16:48:13Z". Fields out of range throw a
        // DateTimeException.
        return ZonedDateTime.of(year, monthOfYear, dayOfMonth, hourOfDay, minute, seconds, 0, ZoneId.systemDefault()).format(DateTimeFormatter.ISO_INSTANT);
    }

    /**
     * Returns a LocalDateTime from the given string depending on its content:<br>
     * Iso-String like "2018-02-07T16:48:13Z" or ("0000-00-00T00:00:00Z" for other empty notation),<br>
     * returns null if the string represents an empty date<br>
     * <p>
     * Logs the error and returns null if the given datestring is not in a known format.
     *
     * @param dateString the date string to parse
     * @return a LocalDateTime in the system default zone, or null
     */

    public static LocalDateTime getDateFromString(String dateString) {
        if (isEmptyDateString(dateString)) {
            return null;
        }
        LocalDateTime resultDate = null;
        try {
            // Input must be a UTC instant string, and the result is device-local time. In UTC+1,
            // "2018-02-07T16:48:13Z" gives 17:48:13. Any other format is logged and gives null.
            resultDate = Instant.parse(dateString)
                    .atZone(ZoneId.systemDefault()).toLocalDateTime();
        } catch (DateTimeParseException ex) {
            Timber.e(ex);
        }
        return resultDate;
    }

    public static String getUtcTimestamp() {
        return ZonedDateTime.now(ZoneOffset.UTC).format(ESQ_ISO_FORMATTER);
    }

    public static String getTimeStamp() {
        return ZonedDateTime.now(ZoneId.systemDefault()).format(ESQ_ISO_FORMATTER);
    }

    public static LocalDateTime getLocalDateTime(int year, int month, int dayOfMonth, int hour, int minutes, int seconds) {
        // A round trip through a UTC instant string, which returns the input fields in the device
        // zone. For a local time inside a daylight-saving gap, the result is moved forward by
        // java.time's zone rules.
        return getDateFromString(convertDateTimeToISOString(year, month, dayOfMonth, hour, minutes, seconds));
    }

    public static LocalDateTime getLocalDateTimeFromIsoString(final String isoString) {
        if (TextUtils.isEmpty(isoString)) {
            return null;
        }
        // There is no zone conversion here, unlike getDateFromString. "2018-02-07T16:48:13Z" stays
        // 16:48:13, and other formats throw DateTimeParseException.
        return LocalDateTime.parse(isoString, ESQ_ISO_FORMATTER);
    }

    public static boolean isEmptyDateString(String dateString) {
        return TextUtils.isEmpty(dateString)
                || Objects.equals(dateString, EMPTY_DATE_SHORT)
                || Objects.equals(dateString, EMPTY_ISO_DATE);
    }

    /**
     * Use to compare Isodates from two different textfields to see if dates have been changed.
     *
     * @param dateStringA iso string that could be null or empty
     * @param dateStringB iso string that could be null or empty
     * @return true, if both dates are empty or if both parse to the same date and time
     */
    public static boolean areBothDatesEmptyOrEqual(String dateStringA, String dateStringB) {
        if (isEmptyDateString(dateStringA) && isEmptyDateString(dateStringB)) {
            return true;
        }
        // Exactly one empty side counts as a change.
        if (isEmptyDateString(dateStringA) || isEmptyDateString(dateStringB)) {
            return false;
        }
        LocalDateTime dateA = getDateFromString(dateStringA);
        LocalDateTime dateB = getDateFromString(dateStringB);

        // If either string cannot be parsed, the result is false, even when both strings are
        // identical.
        if (dateA == null || dateB == null) {
            return false;
        }
        return dateA.isEqual(dateB);
    }

    /**
     * Formats a date and returns a dateString = for a datetimePicker with pickerMode
     *
     * @param localDateTime The DateTime to format
     * @param pickerMode    the picker mode ("date", "time" or other for date and time)
     * @return The created dateTimeString
     */

    public String getFormattedStringFromDateAndPickerMode(LocalDateTime localDateTime, String pickerMode) {
        return localDateTime.format(getDefaultFormatterForPickerMode(pickerMode));
    }

    /**
     * Returns a formatter that fits the given picker mode.
     *
     * @param pickerMode the picker mode
     * @return returns a DateTimeFormatter with a format for date, time or dateTime
     */
    private DateTimeFormatter getDefaultFormatterForPickerMode(String pickerMode) {
        Resources resources = applicationContext.getResources();
        // pickerMode must not be null, since a switch on a null string throws
        // NullPointerException. The patterns come from string resources, so they can differ per
        // locale.
        switch (pickerMode) {
            case "date":
                return DateTimeFormatter.ofPattern(resources.getString(R.string.date_format_date));
            case "time":
                return DateTimeFormatter.ofPattern(resources.getString(R.string.date_format_time));
            default:
                return DateTimeFormatter.ofPattern(resources.getString(R.string.date_format_datetime));
        }
    }

    /**
     * Formats a birthdate for sending to the server.
     *
     * @param localDateTime DateTime to format
     * @return String for server in the birthdate format, or null
     */
    public String getFormattedStringForServerBirthdate(LocalDateTime localDateTime) {
        if (localDateTime == null) {
            return null;
        }
        return DateTimeFormatter.ofPattern(applicationContext.getResources().getString(R.string.date_format_birthdate_to_server))
                .format(localDateTime);
    }

    /**
     * Use to convert and format a dateString from server to a "pretty" display format
     *
     * @param serverDateTimeString datestring coming from server
     * @return a pretty datestring, or an empty string if it is empty or cannot be converted
     */
    public static String getPrettyDateStringFromServer(String serverDateTimeString) {
        if (isEmptyDateString(serverDateTimeString)) {
            return "";
        }
        final Resources res = EasysquareApplication.getInstance().getResources();
        final String formatToUse;
        // A digits-only date picks its own display pattern. Parsing always uses the server
        // birthdate pattern, and any failure gives "".
        if (serverDateTimeString.matches(REGEX_DATE_NUMBERS_ONLY)) {
            formatToUse = res.getString(R.string.date_format_date_numbers_only);
        } else {
            formatToUse = res.getString(R.string.date_format_date);
        }
        try {
            return DateTimeFormatter.ofPattern(formatToUse).format(DateTimeFormatter.ofPattern(
                    res.getString(R.string.date_format_birthdate_from_server)).parse(serverDateTimeString));
        } catch (Exception ignore) {
            return "";
        }
    }

    public LocalDateTime getLocalDateTimeFromDateString(String dateString) {
        if (isEmptyDateString(dateString)) {
            return null;
        }
        LocalDateTime resultDate = null;
        try {
            // Parsed with the display date pattern in the default locale and set to midnight.
            // Failures are logged and return null.
            resultDate = LocalDate.parse(dateString,
                    DateTimeFormatter.ofPattern(applicationContext.getResources().getString(R.string.date_format_date),
                            Locale.getDefault()))
                            .atTime(LocalTime.of(0, 0));
        } catch (DateTimeParseException ex) {
            Timber.e(ex);
        }
        return resultDate;
    }

    /**
     * returns formatted dateString of optional localDateTime based on the given style.
     *
     * @param localDateTime optional DateTime to format
     * @param datePickerStyle dateTimePickerStyle determines the format in which the date will be returned
     * @return the dateTimeString formatted in the given style (time, date, dateTime)
     */
    public String getFormattedDateForDateTimePicker(LocalDateTime localDateTime, DateTimePickerDialogBuilder.DateTimePickerStyle datePickerStyle) {
        Resources resources = applicationContext.getResources();
        DateTimeFormatter formatter;
        // datePickerStyle must not be null, since a switch on a null enum throws
        // NullPointerException. A null date only returns "" after this point.
        switch (datePickerStyle) {
            case TIME:
                formatter = DateTimeFormatter.ofPattern(resources.getString(R.string.date_format_time));
                break;
            case DATE:
                formatter = DateTimeFormatter.ofPattern(resources.getString(R.string.date_format_date));
                break;
            default:
                formatter = DateTimeFormatter.ofPattern(resources.getString(R.string.date_format_datetime_picker));
                break;
        }
        if (localDateTime != null) {
            return formatter.format(localDateTime);
        } else {
            return "";
        }
    }



    /**
     * returns weekday of LocalDateTime
     *
     * @param localDateTime DateTime to format
     * @return the full weekday name, or an empty string if localDateTime is null
     */
    public String getWeekday(LocalDateTime localDateTime) {
        // "eeee" is the full localized day name in the default locale, for example "Wednesday" in
        // English.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("eeee");
        if (localDateTime != null) {
            return formatter.format(localDateTime);
        } else {
            return "";
        }
    }

    /**
     * returns year of LocalDateTime
     * @param currentDateTime DateTime to format
     * @return the four digit year, or an empty string if currentDateTime is null
     */
    public String getYear(LocalDateTime currentDateTime) {
        // "yyyy" is year-of-era, padded to four digits.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy");
        if (currentDateTime != null) {
            return formatter.format(currentDateTime);
        } else {
            return "";
        }
    }

}

package com.zenrivo.easysquare.data.forms;

import android.text.TextUtils;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.editscript.Edit;
import com.zenrivo.easysquare.data.editscript.EditChangeFieldContent;
import com.zenrivo.easysquare.data.nrx_value.NumberFieldValue;
import com.zenrivo.easysquare.editsession.Expression;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

import timber.log.Timber;

/**
 * Number form field whose value is stored already rounded to decimaldigits; when number.expression
 * is set, the expression supplies the value and the field cannot be edited.
 */
public class NumberField extends Field {

    /**
     * Defines, for number fields, which rounding mode to use when rounding to the decimal digits.
     * DEFAULT rounds half up for positive numbers and half down for negative numbers.
     */
    public enum RoundingMode {
        DEFAULT, // see enum description
        UP, // Round up away from zero
        DOWN, // Round down towards zero
        BANKERS // "Banker's rounding": a half is rounded towards the even neighbour
    }

    @Attribute(name = "defaultValue", required = false)
    private Double defaultValue;

    @Attribute(name = "minvalue", required = false)
    private String minValue;

    @Attribute(name = "maxvalue", required = false)
    private String maxValue;

    // amount of decimal digits, which all of our values have to have
    @Attribute(name = "decimaldigits", required = false)
    private Integer decimalDigits;

    // the roundin mode
    @Attribute(name = "rounding", required = false)
    private RoundingMode roundingMode;

    @Attribute(name = "suffix", required = false)
    private String suffix;

    // the keyboardType
    @Attribute(name = "keyboard", required = false)
    private TextField.KeyboardType keyboardType;

    @Attribute(name = "number.expression", required = false)
    private Expression numberExp;

    @Attribute(name = "thousandsSeparator", required = false)
    private Boolean thousandsSeparator;

    @Text(required = false)
    private Double number;

    public NumberField() {
        this.type = "nrf";
    }

    @SuppressWarnings("CopyConstructorMissesField")
    public NumberField(BaseElement baseElement) {
        super(baseElement);
        NumberField base = (NumberField)baseElement;

        this.defaultValue = base.defaultValue;
        this.minValue = base.minValue;
        this.maxValue = base.maxValue;
        this.decimalDigits = base.decimalDigits;
        this.roundingMode = base.roundingMode;
        this.suffix = base.suffix;
        this.keyboardType = base.keyboardType;
        this.type = "nrf";
        // Built from the source text, so the copy gets its own Expression instance and does not
        // share dirty state with the source.
        this.numberExp = base.numberExp != null ? new Expression(base.numberExp.getExpressionSource()) : null;
        this.thousandsSeparator = base.thousandsSeparator;
        // A copy starts from defaultValue instead of the source's number when the source has no
        // number or sits in a copied section; the getParent() check comes first because
        // getParentSection() is only reached when a parent exists.
        if (base.number == null || (base.getParent() != null && base.getParentSection().isCopy())){
            this.number = base.defaultValue;
        } else {
            this.number = base.number;
        }
        // Marks the copied expression dirty as well, so its first read re-evaluates instead of
        // using a cached result.
        this.setDirty();
    }

    /**
     * Returns the value entered by the user.
     * If no value was entered so far or the value has been deleted, returns null.

     * This might return a rounded value, if the NumberField has a non-null amount of decimal digits.

     * @return The number value.
     */
    public Double getNumber() {
        // a number expression, if present, provides the value
        if(numberExp != null) {
            // This getter writes the evaluated result back into number, so code that reads the
            // field directly sees the last evaluated value.
            number = numberExp.evaluateNumber(expressionRuntime, number, getUuid());
        }
        return number;
    }

    /**
     * Sets the value to the given one.
     * If null is given, will reset value back to null (so, delete),
     *  if a value is given, will internally round / convert this value, by converting it to rounded decimal digits.
     * @param number The value.
     */
    public void setNumber(Double number) {

        int decDig = getDecimalDigits();
        try {
            // With no decimal digits configured, the value is stored unrounded.
            if (number == null || decDig <= 0) {
                this.number = number;
            } else {
                // rounds the number to the given decimal number.
                DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.ENGLISH);
                df.setRoundingMode(roundingMode != null && roundingMode != RoundingMode.DEFAULT ? getRoundingMode()
                        : (!(number >= 0) ? java.math.RoundingMode.HALF_DOWN : java.math.RoundingMode.HALF_UP)); // round to nearest [at halfstep: UP if positive, DOWN if negative; except if not DEFAULT (see enum. def)]
                df.setMaximumFractionDigits(decDig);
                df.setMinimumFractionDigits(decDig);
                df.setGroupingUsed(false);

                String strVal = df.format(number);

                this.number = Double.valueOf(strVal);
            }
        }catch (Exception error){
            Timber.e(error);
        }
    }

    public Double getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returns the minimum value this NumberField allows.
     * If no minimum value is defined, returns 0.
     * @return The minimum value.
     */
    public Double getMinValue() {
        try {
            // A missing or unparseable minvalue gives 0, so negative entries are invalid unless a
            // minimum is configured.
            if (minValue != null)
                return Double.valueOf(minValue);
        } catch (NumberFormatException e) {
            // Do nothing (as we return the default value below!).
        }
        return 0d;
    }

    /**
     * Returns the maximum value this NumberField allows.
     * If no maximum value is defined, returns Double.MAX_VALUE.
     * @return The maximum value.
     */
    public Double getMaxValue() {
        try {
            // A missing or unparseable maxvalue leaves the range open upwards.
            if (maxValue != null)
                return Double.valueOf(maxValue);
        } catch (NumberFormatException e) {
            // Do nothing (as we return the default value below!).
        }
        return Double.MAX_VALUE;
    }

    /**
     * Returns the amount of decimal digits.
     * If not set for this NumberField, returns 0.
     * @return The amoutn of decimal digits.
     */
    public Integer getDecimalDigits() {
        // Null counts as 0, which means no rounding in setNumber and all fraction digits in
        // getConcatenatedNumber.
        if (decimalDigits == null)
            return 0;
        return decimalDigits;
    }

    /**
     * Returns the RoundingMode used by this NumberField.
     * If not specified otherwise, half up is used on positive numbers and half down on negative ones.
     * @return The RoundingMode.
     */
    @SuppressWarnings("ConstantConditions")
    public java.math.RoundingMode getRoundingMode() {
        if (roundingMode != null) {
            // java.math UP and DOWN apply to any discarded fraction, not only halves. Example:
            // 1.21 with 1 digit gives 1.3 under UP.
            switch (roundingMode) {
                case UP:
                    return java.math.RoundingMode.UP;
                case DOWN:
                    return java.math.RoundingMode.DOWN;
                case BANKERS:
                    return java.math.RoundingMode.HALF_EVEN;
                default:
                    break;
            }
        }

        // Default rounding means round-half-up for positive numbers and round-half-down for negative numbers.
        if (number != null && !(number >= 0)) // !(number >= 0) instead of (number < 0) also sends NaN to this branch
            return java.math.RoundingMode.HALF_DOWN;
        else
            return java.math.RoundingMode.HALF_UP;
    }

    /**
     * Returns the suffix which will be displayed as the hint.
     * @return The suffix string
     */
    public String getSuffix() {
        if (this.suffix == null)
            return "";
        // The suffix always comes back with a leading space, so appending it keeps it apart from
        // the number; null gives "".
        return this.suffix.startsWith(" ") ? this.suffix : " " + this.suffix;
    }

    /**
     * Returns the KeyboardType used by this NumberField.
     * If not specified otherwise, the keyboard type NumbersAndPunctuation will be used.
     * @return The KeyboardType enum.
     */
    public TextField.KeyboardType getKeyboardType() {
        if(keyboardType == null) {
            return TextField.KeyboardType.NumbersAndPunctuation;
        }

        return keyboardType;
    }

    @Override
    public boolean isFilledOut() {
        // filled out when the value differs from the default and no expression yields a value
        if (!Objects.equals(this.getNumber(), this.getDefaultValue())) {
            // Two nulls count as equal above, so an empty field without a default is not filled
            // out.
            return this.numberExp == null || this.numberExp.evaluateString(expressionRuntime, null, getUuid()) == null;
        }
        return false;
    }

    @Override
    public boolean isEditable() {
        return super.isEditable() && numberExp == null;
    }

    @Override
    public Value getNrxValue() {
        return new NumberFieldValue(this);
    }

    @Override
    public boolean hasExpression() {
        return numberExp != null || super.hasExpression();
    }

    public Double getNumberFromText(String enteredText) {
        // Example in a German locale: "1.234,5" loses the grouping "." to become "1234,5", then
        // "," becomes ".", giving "1234.5".
        String deviceSeparator = String.valueOf(DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator());
        String deviceGroupingSeparator = String.valueOf(DecimalFormatSymbols.getInstance(Locale.getDefault()).getGroupingSeparator());
        String englishSeparator = String.valueOf(DecimalFormatSymbols.getInstance(Locale.ENGLISH).getDecimalSeparator());
        String englishGroupingSeparator = String.valueOf(DecimalFormatSymbols.getInstance(Locale.ENGLISH).getGroupingSeparator());

        // removing the grouping separator might be done with String .replace()
        String substring = enteredText.replace(deviceGroupingSeparator, "");

        // Only for locales whose decimal separator is not '.'. After this step, any ',' that is
        // left is also read as the decimal point.
        if (!deviceSeparator.equals(englishSeparator)) {
            // convert the device decimal separator into the English one for parsing
            if (substring.contains(deviceSeparator)) {
                substring = substring.replace(deviceSeparator, englishSeparator);
            }

            // when the English grouping separator has been used,
            // treat it as a decimal separator
            if (substring.contains(englishGroupingSeparator)) {
                substring = substring.replace(englishGroupingSeparator, englishSeparator);
            }
        }
        // The text is evaluated as an Expression. Empty text yields 0.0, and a failed evaluation
        // yields null.
        return evaluateMathExpression(substring);
    }

    public String getStringForNumber() {
        Double number = getNumber();
        if (number != null) {
            String deviceSeparator = String.valueOf(DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator());
            String englishSeparator =  String.valueOf(DecimalFormatSymbols.getInstance(Locale.ENGLISH).getDecimalSeparator());

            // %.15f uses the default locale, so the separator may be ',' or '.'; this is why both
            // are stripped below. Example: 1.5 gives "1.500000000000000", then "1.5".
            String numStr = String.format("%.15f", number);
            // remove trailing 0's
            // we could also check if all digits after deviceSeparator are 0
            numStr = numStr.replaceAll("0+$", "");
            // remove trailing decimal separator
            numStr = numStr.replaceAll("[.,]+$", "");

            // convert from double to int
            if (number == Integer.valueOf(number.intValue()).doubleValue()) {
                numStr = String.valueOf(number.intValue());
            }

        /*
         * Show the number with the decimal separator of the user's locale settings
         */
            if (!deviceSeparator.equals(englishSeparator)) {
                numStr = numStr.replace(englishSeparator, deviceSeparator);
            }
            return numStr;

        } else {
            return "";
        }
    }

    private Double evaluateMathExpression(String mathExpression) {
        Double result = null;
        try {
            if (!TextUtils.isEmpty(mathExpression)) {
                Expression expression = new Expression(mathExpression);
                // Any exception, including a null result being unboxed, is swallowed, and the
                // method returns null.
                result = expression.evaluateNumber(expressionRuntime, null, getUuid()).doubleValue();
            } else {
                result = 0.0;
            }

        } catch (Exception ignored) {

        }
        return result;
    }

    /**
     * Returns the NumberField's value concatenated with the suffix.
     * In addition, this value is locale specific, (e.g. using ',' instead of '.' for germany).
     * @return The concatenated string.
     */
    public String getConcatenatedNumber() {
        String result;
        if (number != null) {
            // Reads the stored number without re-evaluating the expression. Example: in a German
            // locale, with 2 digits and suffix "kg", 1234.5 shows as "1.234,50 kg".
            DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());
            df.setRoundingMode(getRoundingMode());

            // we do this similar to setNumber(): if we have decimalDigits > 0, we set the number to
            // the amount digits; otherwise all fraction digits are kept
            int decimalDigits = getDecimalDigits();
            if (decimalDigits > 0) {
                df.setMaximumFractionDigits(decimalDigits);
                df.setMinimumFractionDigits(decimalDigits);
            } else {
                // Short.MAX_VALUE serves as "no limit" on fraction digits.
                df.setMaximumFractionDigits(Short.MAX_VALUE);
                df.setMinimumFractionDigits(0);
            }

            // grouping is used unless thousandsSeparator is explicitly false
            df.setGroupingUsed(this.thousandsSeparator == null || this.thousandsSeparator);

            result = df.format(number);
        }else{
            return "";
        }
        if (!getSuffix().isEmpty()) {
            result = result.concat(getSuffix());
        }
        return result;
    }

    @Override
    public void setValueFromEditScript(Edit edit, EditChangeFieldContent editChange) {
        if (editChange.getStringNewValue().isEmpty()) {
            setNumber(null);
        } else {
            // The new value must use '.' as the decimal point; unparseable text throws
            // NumberFormatException. setNumber then rounds it.
            setNumber(Double.valueOf(editChange.getStringNewValue()));
        }
    }

    @Override
    public void setDirty() {
        super.setDirty();
        if (numberExp != null) {
            numberExp.setDirty(true);
        }
    }


    @Override
    protected FormElement findInvalidElement() {
        // Null is never invalid. Double.compareTo ranks NaN above every value, MAX_VALUE included,
        // so NaN is reported as invalid.
        if (number != null && (number.compareTo(getMaxValue()) > 0 || number.compareTo(getMinValue()) < 0)) {
            return this;
        }
        return null;

    }

    @Override
    public void calculateAllExpressions() {
        super.calculateAllExpressions();
        // Called for its side effect of storing the freshly evaluated number.
        getNumber();
    }

    @Override
    public void reset() {
        super.reset();
        // Reset restores the default value, which may itself be null.
        this.number = defaultValue;
    }

    @Override
    public String getEditScriptIdentifier() {
        return "OPNumberField";
    }

    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_numberfield;
    }

    @Override
    public boolean isSupportedByEditScript() {
        return true;
    }
}

/*
 * Acts as the host side of an expression interpreter for form logic: the interpreter calls back
 * here to resolve names, look up form elements by reference path and run built-in functions. A
 * stack of element UUIDs supplies the context. setUuid pushes the element whose expression is
 * being evaluated and resetUuid pops it, so calls must be paired and nested evaluations see the
 * innermost element. resolve maps the name self to the current element's value, and each built-in
 * function name to a CallableValue wrapping one of the inner classes, whose body reads its
 * arguments back through the runtime by parameter name. lookup walks a reference path through the
 * edit session that owns the current element and converts the elements it finds into interpreter
 * values.
 */
package com.zenrivo.easysquare.editsession;

import com.zenrivo.easysquare.data.forms.CheckBoxField;
import com.zenrivo.easysquare.data.forms.ChoiceField;
import com.zenrivo.easysquare.data.forms.DateField;
import com.zenrivo.easysquare.data.forms.FormElement;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.data.forms.NoteField;
import com.zenrivo.easysquare.data.forms.NumberField;
import com.zenrivo.easysquare.data.forms.Section;
import com.zenrivo.easysquare.data.forms.Sheet;
import com.zenrivo.easysquare.data.forms.TextField;
import com.zenrivo.easysquare.data.nrx_value.CheckBoxFieldValue;
import com.zenrivo.easysquare.data.nrx_value.DateFieldValue;
import com.zenrivo.easysquare.data.nrx_value.FormElementValue;
import com.zenrivo.easysquare.data.nrx_value.ImageFieldValue;
import com.zenrivo.easysquare.data.nrx_value.NoteFieldValue;
import com.zenrivo.easysquare.data.nrx_value.NumberFieldValue;
import com.zenrivo.easysquare.data.nrx_value.SectionValue;
import com.zenrivo.easysquare.data.nrx_value.SheetValue;
import com.zenrivo.easysquare.data.nrx_value.TextFieldValue;
import com.zenrivo.easysquare.data.nrx_value.nrx_ChoiceField;
import com.zenrivo.jni.nrexpressionlib.EvaluationError;
import com.zenrivo.jni.nrexpressionlib.Interpreter;
import com.zenrivo.jni.nrexpressionlib.RuntimeDelegate;
import com.zenrivo.jni.nrexpressionlib.nrx_Callable;
import com.zenrivo.jni.nrexpressionlib.value.BoolValue;
import com.zenrivo.jni.nrexpressionlib.value.CallableValue;
import com.zenrivo.jni.nrexpressionlib.value.Element;
import com.zenrivo.jni.nrexpressionlib.value.ListValue;
import com.zenrivo.jni.nrexpressionlib.value.LookupDescription;
import com.zenrivo.jni.nrexpressionlib.value.NullValue;
import com.zenrivo.jni.nrexpressionlib.value.NumberValue;
import com.zenrivo.jni.nrexpressionlib.value.StringValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;
import com.zenrivo.jni.nrexpressionlib.value.ValueType;

import java.io.Serializable;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Pattern;

/**
 * One shared instance per process, reached through getInstance, so the UUID stack is shared by
 * every evaluation that goes through it.
 */
public class ModelExpressionRuntime implements RuntimeDelegate, Serializable {


    private static ModelExpressionRuntime instance;
    /**
     * Finds the edit session that owns a given element UUID; it is transient, so it is not written
     * out with the serialized runtime.
     */
    private transient EditSessionProvider formControllerProvider;


    /**
     * The top entry is the element whose expression is being evaluated; resolve, lookup and
     * CALCULATE all read it with peek.
     */
    private Stack<String> uuidStack = new Stack<>();

    /**
     * Created lazily on the first call; synchronized so that concurrent first calls build only one
     * instance.
     */
    public static synchronized ModelExpressionRuntime getInstance() {
        if (instance == null) {
            instance = new ModelExpressionRuntime();
        }
        return instance;
    }

    private ModelExpressionRuntime() {
        formControllerProvider = EditSessionProvider.getInstance();
    }

    @Override
    public com.zenrivo.jni.nrexpressionlib.value.Value resolve(String s) {
        // The current element's UUID selects the edit session and, for self, the element itself.
        String uuid = uuidStack.peek();
        EditSession formController = formControllerProvider.getEditSessionForFormElementUUID(uuid);
        com.zenrivo.jni.nrexpressionlib.value.Value v;
        if (s == null) {
            return new com.zenrivo.jni.nrexpressionlib.value.Value<>();
        }
        // Each built-in name yields a new callable object on every call, and any name not listed
        // resolves to an empty Value instead of raising an error.
        switch (s) {
            case "self":
                v = formController.getFormElementWithUUID(uuid).getNrxValue();
                break;
            case "NUMBER":
                v = new CallableValue(new ValueNumber());
                break;
            case "STRING":
                v = new CallableValue(new ValueString());
                break;
            case "SUBSTRING":
                v = new CallableValue(new ValueSubstring());
                break;
            case "INDEXOF":
                v = new CallableValue(new ValueIndexOf());
                break;
            case "SPLIT":
                v = new CallableValue(new ValueSplit());
                break;
            case "REPLACE":
                v = new CallableValue(new ValueReplace());
                break;
            case "SUM":
                v = new CallableValue(new ValueSum());
                break;
            case "DATE":
                v = new CallableValue(new ValueDate());
                break;
            case "MATCHES":
                v = new CallableValue(new ValueMatches());
                break;
            case "CONTAINS":
                v = new CallableValue(new ValueContains());
                break;
            case "CALCULATE":
                v = new CallableValue(new ValueCalculate());
                break;
            default:
                v = new com.zenrivo.jni.nrexpressionlib.value.Value<>();
        }

        return v;
    }

    @Override
    public void setUuid(String s) {
        // Pushed before an element's expression is evaluated and must be matched by exactly one
        // resetUuid call.
        uuidStack.push(s);
    }

    @Override
    public void resetUuid() {
        // A pop on an empty stack is ignored rather than throwing EmptyStackException.
        if (!uuidStack.isEmpty()) {
            uuidStack.pop();
        }
    }

    @Override
    public void print(String s) {

    }

    @Override
    public com.zenrivo.jni.nrexpressionlib.value.Value lookup(LookupDescription lookupDescription) {
        String uuid = "";
        if (!uuidStack.isEmpty()) {
            uuid = uuidStack.peek();
        }
        // A missing description or element list yields NullValue; get(0) below expects the list to
        // hold at least one element.
        if (lookupDescription == null || lookupDescription.getElements() == null) {
            return new NullValue();
        }

        EditSession formController = formControllerProvider.getEditSessionForFormElementUUID(uuid);
        Element firstElem = lookupDescription.getElements().get(0);

        // The first path element is searched from the current element's UUID with the last flag
        // false, and the flag before it tells the search whether the element is Single.
        List<FormElement> firstResults = formController.findFormElementByRefName(
                firstElem.name,
                firstElem.type.equals(Element.ElementType.Single),
                uuid,
                false
        );

        List<FormElement> results = firstResults;
        // A Multi element anywhere in the path makes the result a list.
        Element resultElem = firstElem;

        if (lookupDescription.getElements().size() > 1) {
            ArrayList<Element> elements = lookupDescription.getElements();
            // Each later element is searched beneath every result of the previous step with the
            // last flag true, and the matches are concatenated in order; for a.b where a finds two
            // sections and b finds one field in each, the result is two fields.
            for (int i = 1; i < elements.size(); i++) {
                Element element = elements.get(i);
                // resultElem ends as the last Multi element after the first, or stays the first
                // element if none follows; only its type decides below between a list and a single
                // value.
                if (element.type.equals(Element.ElementType.Multi)) {
                    resultElem = element;
                }
                List<FormElement> tempResults = new ArrayList<>();
                for(FormElement formElement : results){

                    tempResults.addAll(
                            formController.findFormElementByRefName(
                                    element.name,
                                    element.type.equals(Element.ElementType.Single),
                                    formElement.getUuid(),
                                    true
                            )
                    );
                }
                results = tempResults;
            }
        }
        return transformToValueList(results, resultElem );
    }

    /**
     * Wraps each found element in the value class for its field type, testing the types in the
     * order written, and falls back to FormElementValue for any other non-null element. A Single
     * lookup element returns only the first result, while a Multi one gathers all results into a
     * ListValue in result order. An empty result list gives NullValue.
     */
    private Value transformToValueList(List<FormElement> results, Element lookupElement) {

        ArrayList<Value> transformedElements = new ArrayList<>(results.size());
        if (!results.isEmpty()) {
            for (FormElement result : results) {
                Value transformedElement = null;
                if (result instanceof CheckBoxField) {
                    transformedElement = new CheckBoxFieldValue((CheckBoxField) result);
                } else if (result instanceof TextField) {
                    transformedElement = new TextFieldValue((TextField) result);
                } else if (result instanceof NoteField) {
                    transformedElement = new NoteFieldValue((NoteField) result);
                } else if (result instanceof NumberField) {
                    transformedElement = new NumberFieldValue((NumberField) result);
                } else if (result instanceof ChoiceField) {
                    transformedElement = new nrx_ChoiceField((ChoiceField) result);
                } else if (result instanceof DateField) {
                    transformedElement = new DateFieldValue((DateField) result);
                } else if (result instanceof ImageField) {
                    transformedElement = new ImageFieldValue((ImageField) result);
                } else if (result instanceof Section) {
                    transformedElement = new SectionValue((Section) result);
                } else if (result instanceof Sheet) {
                    transformedElement = new SheetValue((Sheet) result);
                } else if (result != null) {
                    transformedElement = new FormElementValue(result);
                }

                // Returns from inside the loop, so the results after the first are never
                // converted.
                if (lookupElement.type.equals(Element.ElementType.Single)) {
                    return transformedElement;
                } else {
                    transformedElements.add(transformedElement);
                }
            }
            if (lookupElement.type.equals(Element.ElementType.Multi)) {
                return new ListValue<>(transformedElements);
            }
        }
        return new NullValue();
    }

    /**
     * DATE(value) passes the argument's string form through as a StringValue; no date parsing or
     * formatting happens here.
     */
    private class ValueDate implements nrx_Callable {
        @Override
        public ArrayList<String> getParameterNames() {
            ArrayList<String> lit = new ArrayList<>();
            lit.add("value");
            return lit;
        }

        @Override
        public com.zenrivo.jni.nrexpressionlib.value.Value body(com.zenrivo.jni.nrexpressionlib.Runtime r) throws Exception {
            com.zenrivo.jni.nrexpressionlib.value.Value paramValue = r.resolve("value");
            return new StringValue(paramValue.stringValue());
        }
    }

    /**
     * INDEXOF(value, regex) searches for the second argument as literal text, not as a pattern,
     * and returns its first position or -1, so INDEXOF("a.b", ".") gives 1. An empty value or an
     * empty search string raises EvaluationError.
     */
    private class ValueIndexOf implements nrx_Callable {
        @Override
        public ArrayList<String> getParameterNames() {
            ArrayList<String> lit = new ArrayList<>();
            lit.add("value");
            lit.add("regex");
            return lit;
        }

        @Override
        public com.zenrivo.jni.nrexpressionlib.value.Value body(com.zenrivo.jni.nrexpressionlib.Runtime r) throws Exception {
            String value = r.resolve("value").stringValue();
            String regex = r.resolve("regex").stringValue();
            if (value == null || value.isEmpty()) {
                throw new EvaluationError("Error: The given value is null");
            } else if (regex == null || regex.isEmpty()) {
                throw new EvaluationError("Error: The given regex is null");
            } else {
                return new com.zenrivo.jni.nrexpressionlib.value.NumberValue(((value.indexOf(regex))));
            }
        }
    }

    /**
     * SUBSTRING(value, beginIndex, length) clamps a negative start to 0 and returns "" when the
     * start is at or past the end or the length is not positive. When start plus length would
     * reach the end, it returns the rest of the string instead, so for "abcdef", (1, 3) gives
     * "bcd" and (4, 5) gives "ef".
     */
    private class ValueSubstring implements nrx_Callable {
        @Override
        public ArrayList<String> getParameterNames() {
            ArrayList<String> lit = new ArrayList<>();
            lit.add("value");
            lit.add("beginIndex");
            lit.add("length");
            return lit;
        }

        @Override
        public com.zenrivo.jni.nrexpressionlib.value.Value body(com.zenrivo.jni.nrexpressionlib.Runtime r) throws Exception {
            String value = r.resolve("value").stringValue();
            // Both indexes are parsed from their string form, so a non-integer string makes
            // parseInt throw NumberFormatException rather than EvaluationError.
            int beginIndex = Integer.parseInt( r.resolve("beginIndex").stringValue());
            int length = Integer.parseInt(r.resolve("length").stringValue());
            if (value == null) {
                throw new EvaluationError("Error: The given value is null");
            }

            if(beginIndex <0) beginIndex = 0;

            if (beginIndex < value.length() && length > 0) {
                if (length < value.length() && beginIndex + length < value.length()) {
                    return new StringValue(value.substring(beginIndex, beginIndex + length));
                } else {
                    return new StringValue(value.substring(beginIndex));
                }
            } else {
                return new StringValue("");
            }
        }
    }

    /**
     * CALCULATE(value) evaluates its string argument as a new expression through this same
     * runtime, in the context of the element on top of the UUID stack, and returns that result.
     */
    private class ValueCalculate implements nrx_Callable {
        @Override
        public ArrayList<String> getParameterNames() {
            ArrayList<String> lit = new ArrayList<>();
            lit.add("value");
            return lit;
        }
        @Override
        public com.zenrivo.jni.nrexpressionlib.value.Value body(com.zenrivo.jni.nrexpressionlib.Runtime r) throws Exception {
            String value = r.resolve("value").stringValue();

            return Interpreter.evaluateExpression(value,ModelExpressionRuntime.this,uuidStack.peek());
        }
    }


    /**
     * SPLIT(value, regex) uses String.split, so the second argument is a regular expression and
     * trailing empty pieces are dropped. For example, SPLIT("a,b,,", ",") gives ["a", "b"], and a
     * literal dot must be escaped because "." matches every character.
     */
    private class ValueSplit implements nrx_Callable {
        @Override
        public ArrayList<String> getParameterNames() {
            ArrayList<String> lit = new ArrayList<>();
            lit.add("value");
            lit.add("regex");
            return lit;
        }

        @Override
        public com.zenrivo.jni.nrexpressionlib.value.Value body(com.zenrivo.jni.nrexpressionlib.Runtime r) throws Exception {
            String value = r.resolve("value").stringValue();
            String regex = r.resolve("regex").stringValue();
            if (value == null || value.isEmpty()) {
                throw new EvaluationError("Error: The given value is null");
            } else if (regex == null || regex.isEmpty()) {
                throw new EvaluationError("Error: The given regex is null");
            } else {
                String[] splitArray = value.split(regex);
                ArrayList<com.zenrivo.jni.nrexpressionlib.value.Value> split = new ArrayList<>(splitArray.length);
                for (String s : splitArray) {
                    split.add(new StringValue(s));
                }
                return new ListValue<>(split);
            }
        }
    }

    /**
     * REPLACE(value, target, replacement) requires all three arguments to be non-empty, so it
     * cannot delete text; a two-character target that starts with "[" is rejected as well.
     */
    private class ValueReplace implements nrx_Callable {
        @Override
        public ArrayList<String> getParameterNames() {
            ArrayList<String> lit = new ArrayList<>();
            lit.add("value");
            lit.add("target");
            lit.add("replacement");
            return lit;
        }

        @Override
        public com.zenrivo.jni.nrexpressionlib.value.Value body(com.zenrivo.jni.nrexpressionlib.Runtime r) throws Exception {
            String value = r.resolve("value").stringValue();
            String target = r.resolve("target").stringValue();
            String replacement = r.resolve("replacement").stringValue();
            if (value == null || value.isEmpty()) {
                throw new EvaluationError("Error: The given value is null");
            } else if (target == null || target.isEmpty() || (target.startsWith("[") && target.length() == 2)) {
                throw new EvaluationError("Error: The given target is null");
            } else if (replacement == null || replacement.isEmpty()) {
                throw new EvaluationError("Error: The given replacement is null");
            } else {
                // A bracketed target is a regex character class. A target that does not occur
                // leaves the value unchanged.
                if (target.startsWith("[")) {
                    // replaceAll also reads the replacement as a replacement pattern, in which $
                    // and backslash are special.
                    return new StringValue(value.replaceAll(target, replacement));
                } else {
                    // Replaces every literal occurrence, so REPLACE("a-b-c", "-", "+") gives
                    // "a+b+c".
                    return new StringValue(value.replace(target, replacement));
                }
            }
        }
    }


    /**
     * MATCHES(value, regex) uses find, so a match anywhere in the value is enough: MATCHES("abc",
     * "b") is true, and a whole-value test needs ^ and $. An invalid pattern makes Pattern.compile
     * throw PatternSyntaxException.
     */
    private class ValueMatches implements nrx_Callable {
        @Override
        public ArrayList<String> getParameterNames() {
            ArrayList<String> lit = new ArrayList<>();
            lit.add("value");
            lit.add("regex");
            return lit;
        }

        @Override
        public com.zenrivo.jni.nrexpressionlib.value.Value body(com.zenrivo.jni.nrexpressionlib.Runtime r) throws Exception {
            String value = r.resolve("value").stringValue();
            String regex = r.resolve("regex").stringValue();
            if (value == null || value.isEmpty()) {
                throw new EvaluationError("Error: The given value is null");
            } else if (regex == null || regex.isEmpty()) {
                throw new EvaluationError("Error: The given regex is null");
            } else {
                Pattern r1 = Pattern.compile(regex);
                return new BoolValue(r1.matcher(value).find());
            }
        }
    }

    /**
     * CONTAINS(value, regex) tests for the second argument as literal text, so CONTAINS("a+b",
     * "+") is true.
     */
    private class ValueContains implements nrx_Callable {
        @Override
        public ArrayList<String> getParameterNames() {
            ArrayList<String> lit = new ArrayList<>();
            lit.add("value");
            lit.add("regex");
            return lit;
        }

        @Override
        public com.zenrivo.jni.nrexpressionlib.value.Value body(com.zenrivo.jni.nrexpressionlib.Runtime r) throws Exception {
            String value = r.resolve("value").stringValue();
            String regex = r.resolve("regex").stringValue();
            if (value == null || value.isEmpty()) {
                throw new EvaluationError("Error: The given value is null");
            } else if (regex == null || regex.isEmpty()) {
                throw new EvaluationError("Error: The given regex is null");
            } else {
                return new BoolValue(value.contains(regex));
            }
        }
    }

    /**
     * NUMBER(value) converts by value type. Numbers pass through and booleans give 1 or 0. Null or
     * empty strings and dates give 0, and other strings are rewritten to English separators and
     * then evaluated. Lists and any other type raise EvaluationError.
     */
    private class ValueNumber implements nrx_Callable {
        @Override
        public ArrayList<String> getParameterNames() {
            ArrayList<String> lit = new ArrayList<>();
            lit.add("value");
            return lit;
        }

        @Override
        public com.zenrivo.jni.nrexpressionlib.value.Value body(com.zenrivo.jni.nrexpressionlib.Runtime r) throws Exception {
            com.zenrivo.jni.nrexpressionlib.value.Value v = r.resolve("value");
            switch (v.valueType) {
                case Number:
                    return new NumberValue(v.numberValue());
                case String:
                case Date:
                    String stringValue = v.stringValue();
                    if (stringValue == null || stringValue.isEmpty())
                        return new NumberValue(0.0);

                    // Convert locale-specific separators to the English format before evaluating
                    String commaStr = String.valueOf(DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator());

                    String english = String.valueOf(DecimalFormatSymbols.getInstance(Locale.ENGLISH).getDecimalSeparator());

                    // Runs only when the default locale's decimal separator differs from ".". In a
                    // German locale "1,5" becomes "1.5", and "1.234,5" drops its grouping dot
                    // first, giving 1234.5.
                    if (!commaStr.equals(english)) {
                        if (stringValue.contains(commaStr)) {
                            stringValue = stringValue.replace(String.valueOf(DecimalFormatSymbols.getInstance(Locale.getDefault()).getGroupingSeparator()), "")
                                    .replace(commaStr, english);
                        }
                        // Any English grouping separator still left in the text is turned into the
                        // English decimal point.
                        String grouping = String.valueOf(DecimalFormatSymbols.getInstance(Locale.ENGLISH).getGroupingSeparator());
                        if (stringValue.contains(grouping)) {
                            stringValue = stringValue.replace(grouping, english);
                        }
                    }

                    // The rewritten text is handed to Expression for evaluation, with the shared
                    // singleton as its runtime.
                    return new NumberValue(new Expression(stringValue).evaluateNumber(instance, null, null));
                case Bool:
                    return new NumberValue((double) (v.boolValue() ? 1 : 0));
                default:
                    throw new EvaluationError("could not convert to number");
            }
        }
    }

    /**
     * STRING(value) returns strings unchanged and formats numbers and dates with toString;
     * booleans, lists and any other type raise EvaluationError.
     */
    private class ValueString implements nrx_Callable {
        @Override
        public ArrayList<String> getParameterNames() {
            ArrayList<String> lit = new ArrayList<>();
            lit.add("value");
            return lit;
        }

        @Override
        public com.zenrivo.jni.nrexpressionlib.value.Value body(com.zenrivo.jni.nrexpressionlib.Runtime r) throws Exception {
            com.zenrivo.jni.nrexpressionlib.value.Value v = r.resolve("value");
            switch (v.valueType) {
                case Number:
                case Date:
                    return StringValue.withValue(v.toString());
                case String:
                    return v;
                default:
                    throw new EvaluationError("could not convert to String");
            }
        }
    }

    /**
     * SUM(value) adds the numberValue of every list element, so SUM of [1, 2.5] gives 3.5 and an
     * empty list gives 0. Any exception while reading an element becomes a single EvaluationError,
     * and an argument that is not a list is rejected.
     */
    private class ValueSum implements nrx_Callable {
        @Override
        public ArrayList<String> getParameterNames() {
            ArrayList<String> lit = new ArrayList<>();
            lit.add("value");
            return lit;
        }

        @Override
        public com.zenrivo.jni.nrexpressionlib.value.Value body(com.zenrivo.jni.nrexpressionlib.Runtime r) throws Exception {
            com.zenrivo.jni.nrexpressionlib.value.Value v = r.resolve("value");
            if(v.valueType.equals(ValueType.List)){
                try {
                    ListValue list = (ListValue) v;
                    double doubleValue = 0;
                    for(com.zenrivo.jni.nrexpressionlib.value.Value value : (ArrayList<com.zenrivo.jni.nrexpressionlib.value.Value>)list.sequence()){
                        doubleValue += value.numberValue();
                    }
                    return new com.zenrivo.jni.nrexpressionlib.value.NumberValue(doubleValue);
                }catch (Exception e){
                    throw new EvaluationError("could not convert list elements to numbers");
                }
            }else{
                throw new EvaluationError("ERROR: Not a list");
            }
        }
    }

}

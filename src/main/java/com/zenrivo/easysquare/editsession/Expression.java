package com.zenrivo.easysquare.editsession;

import com.zenrivo.jni.nrexpressionlib.EvaluationError;
import com.zenrivo.jni.nrexpressionlib.Interpreter;
import com.zenrivo.jni.nrexpressionlib.RuntimeDelegate;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.HashMap;

/**
 * Represents an instance of a expression/term found within the forms XML
 *
 */
public class Expression {

	/**
	 * Caches are static, so they are shared by all expressions. The key is source plus context
	 * concatenated, so "a"+"bc" and "ab"+"c" share the key "abc", and a null context appends
	 * "null".
	 */
	private static HashMap<String, String> stringArray = new HashMap<String, String>();
	private static HashMap<String, Boolean> boolArray = new HashMap<String, Boolean>();
	private static HashMap<String, Double> numberArray = new HashMap<String, Double>();
	private String expressionSource;

	/**
	 * 
	 * @param expressionSource
	 *            text of the term/expression
	 */
	public Expression(String expressionSource) {
		this.expressionSource = expressionSource;
	}

	public String getExpressionSource() {
		return expressionSource;
	}

	/**
	 * Evaluates this expression as a string, is relevant when the result of the
	 * expression is expected to be a string
	 * 
	 * @param runtime
	 *            context in which the expression will be evaluated in
	 * @param valueDefault
	 *            default value the method should return if expression could not
	 *            be computed
	 * @return computed value or valueDefault if value is essentiell
	 */
	public String evaluateString(RuntimeDelegate runtime, String valueDefault, String valueContext) {

		// A cached null marks an evaluation that started but stored no result. The caller's
		// default is returned then, including for a re-entrant call on the same key during
		// evaluation.
		if (stringArray.containsKey(expressionSource + valueContext)) {
			return stringArray.get(expressionSource + valueContext) != null ? stringArray.get(expressionSource
					+ valueContext) : valueDefault;
		} else if (expressionSource != null) {
			// Null marker set before evaluating. If the interpreter returns null, the marker stays
			// until setDirty.
			stringArray.put(expressionSource + valueContext, null);
			Value value = Interpreter.evaluateExpression(expressionSource, runtime, valueContext);
			if (value != null) {
				try {
					valueDefault = value.stringValue();
				} catch (EvaluationError e) {
					// keep the default value
				} finally {
					// Caches whatever valueDefault holds, so after an EvaluationError the first
					// caller's default is cached. Later calls get that default even if they pass a
					// different one.
					stringArray.put(expressionSource + valueContext, valueDefault);
				}
			}
		}
		// A null source is never cached and always yields the default.
		return valueDefault;
	}

	/**
	 * Evaluates this expression as a boolean, is relevant when the result of
	 * the expression is expected to be a boolean (either T or F)
	 * 
	 * @param runtime
	 *            context in which the expression will be evaluated in
	 * @param valueDefault
	 *            default value the method should return if expression could not
	 *            be computed
	 * @return computed value or valueDefault if value is essentiell
	 */
	public boolean evaluateBoolean(RuntimeDelegate runtime, Boolean valueDefault, String valueContext) {
		// Same caching rules as evaluateString; a null default counts as false.
		if (boolArray.containsKey(expressionSource + valueContext)) {
			if (boolArray.get(expressionSource + valueContext) != null)
				return boolArray.get(expressionSource + valueContext).booleanValue();
			else
				return valueDefault != null && valueDefault ? true : false;
		} else {
			boolean valDef = valueDefault != null && valueDefault ? true : false;

			if (expressionSource != null) {
				boolArray.put(expressionSource + valueContext, null);
				Value value = Interpreter.evaluateExpression(expressionSource, runtime, valueContext);
				if (value != null) {
					try {
						valDef = value.boolValue();
					} catch (EvaluationError e) {
						// keep the default value
					} finally {
						boolArray.put(expressionSource + valueContext, valDef);
					}
				}
			}
			return valDef;
		}
	}

	/**
	 * Evaluates this expression as a number, is relevant when the result of
	 * the expression is expected to be a number
	 * 
	 * @param runtime
	 *            context in which the expression will be evaluated in
	 * @param valueDefault
	 *            default value the method should return if expression could not
	 *            be computed
	 * @return computed value or valueDefault if value is essentiell
	 */
	public Double evaluateNumber(RuntimeDelegate runtime, Double valueDefault, String valueContext) {
		// Same caching rules as evaluateString.
		if (numberArray.containsKey(expressionSource + valueContext)) {
			return numberArray.get(expressionSource + valueContext) != null ? numberArray.get(expressionSource
					+ valueContext) : valueDefault;
		} else if (expressionSource != null) {
			numberArray.put(expressionSource + valueContext, null);
			Value value = Interpreter.evaluateExpression(expressionSource, runtime, valueContext);
			if (value != null) {
				try {
					valueDefault = value.numberValue();
				} catch (EvaluationError e) {
					// keep the default value
				} finally {
					numberArray.put(expressionSource + valueContext, valueDefault);
				}
			}
		}

		return valueDefault;
	}

	/**
	 * method resets precumputed expressions
	 * 
	 */
	public void setDirty(boolean dirty) {
		// Clears the results of every expression, not just this one; setDirty(false) does nothing.
		if (dirty && (!numberArray.isEmpty() || !stringArray.isEmpty() || !boolArray.isEmpty())) {
			numberArray.clear();
			stringArray.clear();
			boolArray.clear();
		}
	}
}

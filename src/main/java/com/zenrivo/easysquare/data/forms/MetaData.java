/*
 * Answers metadata lookups from a map of external parameters: a plain value stored under the key
 * wins; otherwise an entry under the key plus .expression is evaluated by the expression
 * interpreter with the given runtime and UUID; otherwise an empty string value is returned.
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.editsession.ModelExpressionRuntime;
import com.zenrivo.jni.nrexpressionlib.Interpreter;
import com.zenrivo.jni.nrexpressionlib.value.StringValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.HashMap;

public class MetaData {

    private final HashMap<String, String> metaData;
    private final String uuid;
    private final transient ModelExpressionRuntime expressionRuntime;

    public MetaData(ModelExpressionRuntime expressionRuntime, String uuid, HashMap<String, String> externalParameter) {
        // The caller's map is kept as it is rather than copied, so later changes to it show up in
        // lookups.
        this.metaData = externalParameter;
        this.uuid = uuid;
        this.expressionRuntime = expressionRuntime;
    }

    public HashMap<String, String> getMetaDataSources() {
        return metaData;
    }

    public Value getMetaDataEntry(String key) {
        if (metaData.containsKey(key)) {
            return StringValue.withValue(metaData.get(key));
        } else if (metaData.containsKey(key + ".expression")) {
            return Interpreter.evaluateExpression(metaData.get(key + ".expression"), expressionRuntime, uuid);
        } else {
            return StringValue.withValue("");
        }
    }
}

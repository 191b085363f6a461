/*
 * Answers expression lookups against a MetaData object: "count" gives the number of metadata
 * sources and any other name is looked up as a metadata entry.
 */
package com.zenrivo.easysquare.data.nrx_value;

import com.zenrivo.easysquare.data.forms.MetaData;
import com.zenrivo.jni.nrexpressionlib.value.NullValue;
import com.zenrivo.jni.nrexpressionlib.value.NumberValue;
import com.zenrivo.jni.nrexpressionlib.value.Value;

public class nrx_Metadata extends Value {
    private MetaData metaData;

    nrx_Metadata(MetaData metaData) {
        this.metaData = metaData;
    }

    @Override
    public Value performAccess(String name) {

        // Without metadata every name, including "count", yields NullValue.
        if(metaData == null) {
            return new NullValue();
        }

        if(name.equals("count")) {
            return new NumberValue(metaData.getMetaDataSources().size());

        }

        return metaData.getMetaDataEntry(name);
    }
}

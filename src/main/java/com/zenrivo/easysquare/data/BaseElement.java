/*
 * Base for model elements read from XML with Simple XML. It keeps the optional id and meta
 * attributes and turns the meta string into a MetaData object bound to the element's uuid and to
 * the shared ModelExpressionRuntime. Parsing is lazy through getMetaData, and the @Commit hook
 * triggers it once XML reading finishes. Each construction, copy and Java deserialization gets a
 * new uuid, so MetaData is created against the uuid the element currently has. Subclasses override
 * the edit-script hooks.
 */
package com.zenrivo.easysquare.data;

import com.zenrivo.easysquare.data.forms.MetaData;
import com.zenrivo.easysquare.data.nrx_value.BaseElementValue;
import com.zenrivo.easysquare.editsession.ModelExpressionRuntime;
import com.zenrivo.easysquare.util.Utils;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.core.Commit;

public abstract class BaseElement implements Serializable {

    private static final long serialVersionUID = 2978624L;

    /**
     * Transient, so it is not serialized; each constructor and readObject create a fresh value
     * instead of copying one.
     */
    protected transient String uuid;

    @Attribute(name = "id", required = false)
    protected String xmlId;

    @Attribute(name = "meta", required = false)
    private String  metaString;

    private transient MetaData  metaData;
    protected final transient   ModelExpressionRuntime expressionRuntime;
    private transient           String editScriptPath = null;

    public  BaseElement() {
        this.expressionRuntime = ModelExpressionRuntime.getInstance();
        this.uuid = Utils.createUUID();
    }

    /**
     * Copies the XML attributes but gets its own uuid. A MetaData that is already parsed is
     * rebuilt from a new map of its sources so it is bound to this uuid. An unparsed source leaves
     * parsing to getMetaData.
     */
    public BaseElement(BaseElement element) {
        this.expressionRuntime = ModelExpressionRuntime.getInstance();
        this.uuid = Utils.createUUID();

        this.xmlId      = element.xmlId;
        this.metaString = element.metaString;

        // copy the already parsed meta data sources, bound to this element's uuid
        if (element.metaData != null) {
            Map<String, String> metaDataSources = element.metaData.getMetaDataSources();
            this.metaData = new MetaData(expressionRuntime, uuid, new HashMap<>(metaDataSources));
        }
    }

    public String getId() {
        return xmlId;
    }
    public String getUuid() {
        return uuid;
    }

    public String getEditScriptPath() {
        return editScriptPath;
    }

    public void setEditScriptPath(String path) {
        this.editScriptPath = path;
    }

    public Map<String, String> getMetaDataSources() {
        MetaData metaData = getMetaData();
        if (metaData == null) {
            return new HashMap<>();
        }

        return metaData.getMetaDataSources();
    }

    public String getMetaString() {
        return metaString;
    }

    /**
     * Only the raw string is cleared; once getMetaData has parsed it, the cached MetaData is still
     * returned.
     */
    public void setMetaStringToNull()   { this.metaString = null; }

    public void setXmlId(String xmlId) {
        this.xmlId = xmlId;
    }

    // lazily parses the meta attribute string
    public MetaData getMetaData() {
        if (metaData == null && metaString != null) {
            HashMap<String, String> map = Utils.nodeAttributesFromString(metaString);;
            // After Java deserialization the final transient runtime field is null because no
            // constructor of this class runs, hence the fallback to the shared instance.
            metaData = new MetaData(expressionRuntime != null ? expressionRuntime : ModelExpressionRuntime.getInstance(), uuid, map);
        }
        return metaData;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.uuid = Utils.createUUID();
    }

    public boolean isSupportedByEditScript() {
        return false;
    }

    public String getEditScriptIdentifier() {
        return "UnKnownField";
    }


    // Nrexpression
    public Value getNrxValue() {
        return new BaseElementValue(this);
    }
    @Commit
    public void prepareData() {
        getMetaData();
    }
}

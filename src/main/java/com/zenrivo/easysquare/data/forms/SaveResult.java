package com.zenrivo.easysquare.data.forms;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Answer to a form save, as wrapped by the XmlCompletionInterceptor.
 */
@Root(name = "SaveResult")
public class SaveResult {

    @Text(required = false)
    private String result;
}

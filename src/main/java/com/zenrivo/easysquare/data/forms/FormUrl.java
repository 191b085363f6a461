package com.zenrivo.easysquare.data.forms;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Answer to an action: the server's reply text, or its status code when the reply was empty, as
 * wrapped by the XmlCompletionInterceptor.
 */
@Root(name = "FormUrl")
public class FormUrl {

    @Text(required = false)
    private String oppcUrl;

    public String getOppcUrl() {
        return oppcUrl;
    }
}

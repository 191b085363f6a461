package com.zenrivo.easysquare.util.markdown;

import android.widget.TextView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.editsession.UrlHandler;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.core.MarkwonTheme;

/**
 * This class uses the Markwon lib to parse a Markdown string and set it on a TextView.
 */
public class EsqMarkdownParser {
    /**
     * Builds a new Markwon instance on every call, and every tapped link goes to urlHandler
     * instead of being opened by Markwon.
     */
    public static void setMarkdown(TextView textView, String markdownString, Integer themeColor, UrlHandler urlHandler) {
        Markwon markwon = Markwon.builder(textView.getContext())
                // The AbstractMarkwonPlugin implementations contain just empty methods. This way, you can override what ever you need.
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureConfiguration(MarkwonConfiguration.Builder builder) {
                        // This handles an entered weblink. Pass the handling of that link to the URL Handler we received.
                        builder.linkResolver((view, link) -> {
                            // The link text is passed unchanged, with false and the error button
                            // string as the other arguments.
                            urlHandler.handleUrl(link, false, R.string.form_errorbutton1);
                        });
                    }

                    @Override
                    public void configureTheme(MarkwonTheme.Builder builder) {
                        // A heading break height of 0 removes the rule Markwon draws below
                        // headings.
                        builder.headingBreakHeight(0);
                    }
                })
                .build();
        markwon.setMarkdown(textView, markdownString);
    }
}

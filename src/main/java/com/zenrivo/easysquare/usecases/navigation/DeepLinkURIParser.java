/*
 * Turns deep-link query strings into navigation parts and builds such query URIs. withUri takes
 * the first present parameter among "deeplink", "deepjump" and "q" and hands it to parseLink.
 * parseLink URL-decodes the value and splits it with one regex into service group, xuclass, box
 * id, form id and box filter. The getters turn empty parts into null. createURI goes the other
 * way: it joins a service's xuclass, box ids and filter into a percent-encoded path under a
 * caller-chosen parameter key.
 */
package com.zenrivo.easysquare.usecases.navigation;

import android.net.Uri;

import com.zenrivo.easysquare.user.ESQAccountManager;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class DeepLinkURIParser {
    public static final String DEEPLINK = "deeplink";
    public static final String DEEPJUMP = "deepjump";
    public static final String BACKJUMP = "backjump";
    private String serviceGroup = null;
    private String xuclass = null;
    private String boxid = null;
    private String formid = null;
    private String boxfilter = null;

    private DeepLinkURIParser() {}

    /**
     * A missing parameter reaches parseLink as null, which leaves every part null.
     */
    public static DeepLinkURIParser withUri(Uri new_intent){
        DeepLinkURIParser deepLinkUrlParser = new DeepLinkURIParser();

        if(new_intent.getQueryParameter(DEEPLINK)!=null)
            deepLinkUrlParser.parseLink(new_intent.getQueryParameter(DEEPLINK));
        else if(new_intent.getQueryParameter(DEEPJUMP)!=null)
            deepLinkUrlParser.parseLink(new_intent.getQueryParameter(DEEPJUMP));
        else
            deepLinkUrlParser.parseLink(new_intent.getQueryParameter("q"));


        return deepLinkUrlParser;
    }

    public static Uri createURI(String service_id, String box_id, String filter_str, String box_active_id, String parameterKey){
        String xuClass = null;
        if(ESQAccountManager.getInstance().getService(service_id)!=null){
            xuClass = ESQAccountManager.getInstance().getService(service_id).getXuClass();
        }
        // The separators are written already encoded ("%2F" for "/", "%3A" for ":"), so xuClass
        // "abc", box "b1" and filter "f" give "%2Fabc%2Fb1%3Af". A null xuClass still leaves the
        // leading "%2F", which keeps box ids in the same regex groups.
        String q = "%2F";
        if(xuClass!=null)
            q+=xuClass;
        if(box_id!=null)
            q+="%2F"+box_id;
        if(box_active_id!=null)
            q+="%2F"+box_active_id;
        if(filter_str!=null)
            q+="%3A"+filter_str;

        return new Uri.Builder().appendQueryParameter(parameterKey, q).build();
    }

    private void parseLink(String linkString){
        if(linkString == null)
            return;
        try {
            // If decoding throws, the error is logged and the raw string is parsed as it is.
            linkString = URLDecoder.decode(linkString, "UTF-8");
        } catch (Exception e) {
            Timber.e(e);
        }

        // Every piece is optional, so find always matches, at least an empty string. For
        // "/abc/b1:f", group 1 is empty, so getServiceGroup returns null, xuclass is "abc", boxid
        // is "b1", formid is empty and boxfilter is "f". Only the box id may contain "$", "{" or
        // "}".
        String regex = "([\\w-]*)(/)?([\\w-]*)(/)?([\\$\\w-{}]*)(/)?([\\w-]*)(:)?([\\w-]*)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(linkString);

        if(matcher.find()){
            serviceGroup = matcher.group(1);
            xuclass = matcher.group(3);
            boxid = matcher.group(5);
            formid = matcher.group(7);
            boxfilter = matcher.group(9);

        }
    }

    public String getServiceGroup() {
        // The getters replace an empty match with null on the field itself, so callers only need a
        // null check.
        if(serviceGroup!=null && serviceGroup.isEmpty()){
            serviceGroup = null;
        }
        return serviceGroup;
    }

    public String getXuclass() {
        if(xuclass!=null && xuclass.isEmpty()){
            xuclass = null;
        }
        return xuclass;
    }

    public String getBoxid() {
        if(boxid!=null && boxid.isEmpty()){
            boxid = null;
        }
        return boxid;
    }

    public String getFormid() {
        if(formid!=null && formid.isEmpty()){
            formid = null;
        }
        return formid;
    }

    public String getBoxfilter() {
        if(boxfilter!=null && boxfilter.isEmpty()){
            boxfilter = null;
        }
        return boxfilter;
    }

}

package com.zenrivo.easysquare.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the search endpoint, read by Gson: {"hits":{"hits":[{"_source":{"cType":…,
 * "cTitle":…,"mLink":…}}]}}. The fields are public for the Kotlin reader.
 */
public class SearchListResponse {

    public Hits hits = new Hits();

    public static class Hits {
        public List<Hit> hits = new ArrayList<>();
    }

    public static class Hit {
        @SerializedName(value = "_source", alternate = {"source"})
        public Source source;
    }

    public static class Source {
        public String cType;
        public String cTitle;
        public String mLink;
    }
}

/*
 * Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch): only the members the app calls.
 * A keyword suggestion query: the keyword and the city (region) to search in.
 */
package com.tencent.lbssearch.object.param;

public class SuggestionParam {
    public String keyword;
    public String region;

    public SuggestionParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionParam region(String region) {
        this.region = region;
        return this;
    }
}

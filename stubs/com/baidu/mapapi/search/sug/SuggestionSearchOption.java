// Stand-in for Baidu's search SDK (not on Maven Central): the keyword of a suggestion search.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    String keyword;

    /**
     * Ignored here, while the SDK limits its suggestions to the given city.
     */
    public SuggestionSearchOption city(String city) {
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}

// Stand-in for Baidu's search SDK (not on Maven Central): the base of a search answer, with its error.
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * Only NO_ERROR exists here, so no answer can report a failure; the SDK's enum also has values
     * such as RESULT_NOT_FOUND.
     */
    public enum ERRORNO {
        NO_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}

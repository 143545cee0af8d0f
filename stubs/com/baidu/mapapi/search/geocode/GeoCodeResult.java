// Stand-in for Baidu's search SDK (not on Maven Central): the answer of a geocode (address to point).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}

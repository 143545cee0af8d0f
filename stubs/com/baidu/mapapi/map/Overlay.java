// Stand-in for Baidu's map SDK (not on Maven Central): something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}

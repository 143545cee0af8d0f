// Stand-in for Baidu's location SDK (not on Maven Central): receives location reports.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}

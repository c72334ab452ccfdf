// Stand-in for the Baidu location SDK's BDLocationListener (no registry serves the SDK).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

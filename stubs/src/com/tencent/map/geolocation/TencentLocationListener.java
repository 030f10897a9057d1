package com.tencent.map.geolocation;

/** Stand-in for Tencent location's listener: told each fix (error 0) or failure, and status changes. */
public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}

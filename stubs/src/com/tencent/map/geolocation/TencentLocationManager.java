/*
 * Each request replaces the previous one, and a run reschedules itself only while it is still the
 * pending request, so a replaced or removed request stops repeating.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Tencent location's manager: the location SDK needs a device, so the fix it reports comes
 * from the setting "tencent.location" (a system property): "adcode|street|lat|lng|province|city|district",
 * by default 440106|天河区|23.125|113.361|广东省|广州市|天河区; "none" reports a failure (error 404). The fix
 * is delivered on the given looper right after requestLocationUpdates, then every interval until removeUpdates.
 */
public class TencentLocationManager {
    public static final String SETTING = "tencent.location";
    private static final String DEFAULT = "440106|天河区|23.125|113.361|广东省|广州市|天河区";
    private static TencentLocationManager instance;

    private Handler handler;
    private Runnable pending;

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        removeUpdates(listener);
        handler = new Handler(looper);
        pending = new Runnable() {
            @Override
            public void run() {
                String setting = System.getProperty(SETTING, DEFAULT);
                if ("none".equals(setting)) {
                    listener.onLocationChanged(null, 404, "定位失败");
                } else {
                    listener.onLocationChanged(new Fix(setting.split("\\|")), 0, "");
                }
                if (request.getInterval() > 0 && pending == this) {
                    handler.postDelayed(this, request.getInterval());
                }
            }
        };
        handler.post(pending);
        // Always 0 (success) here, where the SDK can return nonzero error codes.
        return 0;
    }

    /**
     * The listener argument is ignored here: whatever request is pending is cancelled.
     */
    public void removeUpdates(TencentLocationListener listener) {
        if (handler != null && pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = null;
    }

    static final class Fix implements TencentLocation {
        final String[] parts;

        Fix(String[] parts) {
            this.parts = parts;
        }

        private String part(int i) {
            return i < parts.length ? parts[i] : "";
        }

        public String getCityCode() {
            return part(0);
        }

        public String getStreet() {
            return part(1);
        }

        /**
         * Gives the same text as getStreet here, not a separate street number.
         */
        public String getStreetNo() {
            return part(1);
        }

        public String getAddress() {
            return part(4) + part(5) + part(6) + part(1);
        }

        public String getProvince() {
            return part(4);
        }

        public String getCity() {
            return part(5);
        }

        public String getDistrict() {
            return part(6);
        }

        public double getLatitude() {
            return Double.parseDouble(part(2));
        }

        public double getLongitude() {
            return Double.parseDouble(part(3));
        }
    }
}

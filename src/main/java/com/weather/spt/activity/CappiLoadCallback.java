/*
 * Receives each radar image as the image loader finishes it and stores it in the activity's shared
 * frames array, at the index the URI maps to. If that index is the frame currently due, the image
 * is also drawn on the map. The play box is wired to the activity only once all expected frames
 * are present, so playing cannot start on a half-filled array.
 */
package com.weather.spt.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.weather.spt.bean.WeatherBean.RowsBean.CappiBean;

import java.util.List;
import java.util.Map;

/**
 * Keeps each loaded radar image as the frame of its index. The first frame is laid over the map at
 * once; when every frame is in, the play box starts the animation.
 */
class CappiLoadCallback extends SimpleImageLoadingListener {
    final GaoRatiaMapActivity activity;
    final Map<String, Integer> indexMap;
    final List<CappiBean> cappiList;

    CappiLoadCallback(GaoRatiaMapActivity activity, Map<String, Integer> indexMap, List<CappiBean> cappiList) {
        this.activity = activity;
        this.indexMap = indexMap;
        this.cappiList = cappiList;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Integer index = indexMap.get(imageUri);
        // A null frames array, a URI missing from the map, or an index past the array end drops
        // the image.
        if (activity.frames == null || index == null || index >= activity.frames.length) {
            return;
        }
        activity.frames[index] = loadedImage;
        if (index == activity.frameIndex) {
            // The overlay is centred on the activity's bounds and drawn with transparency 0.1.
            activity.frameOverlay = activity.aMap.addGroundOverlay(new GroundOverlayOptions().anchor(0.5f, 0.5f)
                    .transparency(0.1F)
                    .image(BitmapDescriptorFactory.fromBitmap(loadedImage))
                    .positionFromBounds(activity.bounds));
        }
        // Only the first min(slots, images) slots are checked. With 10 slots and 8 images, slots 8
        // and 9 are never awaited.
        int expected = Math.min(activity.frames.length, cappiList.size());
        for (int i = 0; i < expected; i++) {
            if (activity.frames[i] == null) {
                return;
            }
        }
        activity.playCheckBox.setOnCheckedChangeListener(activity);
    }
}

package com.weather.spt.presenter;

import java.io.IOException;

/** Told, on the network thread, the reply to a child's photo upload (JSON with "photo"), or the failure. */
public interface UploadListener {

    void onPhotoUploaded(String response);

    void onUploadError(IOException e);
}

package com.weather.spt.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * The profile photo source: item 0 takes a picture into test.jpg (request 3300), item 1 picks one from
 * the album (request 4400); both go on to the crop (5500).
 */
class PhotoChoiceListener implements DialogInterface.OnClickListener {
    final PersonalEditActivity activity;

    PhotoChoiceListener(PersonalEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "test.jpg")));
            activity.startActivityForResult(intent, 3300);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, 4400);
        }
    }
}

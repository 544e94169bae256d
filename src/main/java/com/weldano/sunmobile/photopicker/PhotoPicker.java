package com.weldano.sunmobile.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Lets the user choose up to a number of images. {@link #builder()} sets the options and starts
 * {@link PhotoPickerActivity}, which hands back to the caller's onActivityResult, with
 * {@link #REQUEST_CODE}, an ArrayList of local file paths under {@link #KEY_SELECTED_PHOTOS}.
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    /**
     * Options of one pick.
     */
    public static class PhotoPickerBuilder {
        private int photoCount = 9;

        /**
         * The most images the user may choose.
         */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /**
         * The pick goes through the system's image chooser, which has no camera tile of ours;
         * callers take photos through the camera themselves, so this is accepted and not used.
         */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        /**
         * The system's image chooser has no preview of ours; accepted and not used.
         */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}

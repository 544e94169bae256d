/*
 * Has no layout of its own. On first creation it opens the system image chooser and waits for its
 * result, asking for multiple selection only when the limit from PhotoPicker is above one. Chosen
 * uris are cut to the limit and then copied on a background thread into cache/photopicker. The
 * paths that copied are returned with RESULT_OK before the activity finishes, while cancelling the
 * chooser finishes with no result set.
 */
package com.weldano.sunmobile.photopicker;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.autolayout.AutoLayoutActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows nothing of its own: opens the system's image chooser (several at once), copies the chosen
 * images into the app's cache folder and returns their paths as {@link PhotoPicker#KEY_SELECTED_PHOTOS}.
 * More images than allowed are cut to the limit with a notice.
 */
public class PhotoPickerActivity extends AutoLayoutActivity {

    /**
     * Request code of the chooser; results with any other code are ignored.
     */
    private static final int REQUEST_SYSTEM_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so recreating the activity does not open a second chooser.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Chooser apps may still return more images than allowed; the cut in onActivityResult
            // handles that.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9) > 1);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.photo_picker_title)), REQUEST_SYSTEM_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_PICK) {
            return;
        }
        // Cancelling, or getting no data, ends the screen without setting a result, so the caller
        // receives RESULT_CANCELED.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        // Several choices arrive as ClipData and a single one in getData. With neither, uris stays
        // empty and an empty path list is returned.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        if (uris.size() > max) {
            Toast.makeText(this, getString(R.string.photo_picker_max, max), Toast.LENGTH_SHORT).show();
            // Example: with max 9 and 12 chosen, the first 9 are kept; clearing the subList
            // removes the rest from uris itself.
            uris.subList(max, uris.size()).clear();
        }
        // Copying may read from slow providers, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Paths keep the order of uris but skip any image that failed to copy.
                final ArrayList<String> paths = copyToCache(uris);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Fewer paths than uris means some copy failed; the images that did copy
                        // are still returned.
                        if (paths.size() < uris.size()) {
                            Toast.makeText(PhotoPickerActivity.this, R.string.photo_picker_failed, Toast.LENGTH_SHORT).show();
                        }
                        Intent result = new Intent();
                        result.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Copies each image into cache/photopicker and gives the paths of those that could be read.
     */
    private ArrayList<String> copyToCache(List<Uri> uris) {
        ArrayList<String> paths = new ArrayList<>();
        File dir = new File(getCacheDir(), "photopicker");
        dir.mkdirs();
        // One timestamp per batch plus the index keeps names distinct within a batch; for example,
        // index 2 of type image/png is named with the timestamp followed by _2.png.
        long now = System.currentTimeMillis();
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            // The extension comes from the provider's MIME type, falling back to jpg when none is
            // found.
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            File file = new File(dir, now + "_" + i + "." + (ext == null ? "jpg" : ext));
            InputStream in = null;
            OutputStream out = null;
            try {
                in = getContentResolver().openInputStream(uri);
                out = new FileOutputStream(file);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                // A path is added only after the whole copy has succeeded.
                paths.add(file.getAbsolutePath());
            } catch (Exception e) {
                // Any failure, including a provider that gives no stream, deletes the partial file
                // and skips that image.
                file.delete();
            } finally {
                // Both streams are closed whether or not the copy worked, and errors from closing
                // are ignored.
                close(in);
                close(out);
            }
        }
        return paths;
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}

package com.weldano.sunmobile.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.weldano.sunmobile.utils.log.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera or the gallery. getByCamera/getByAlbum start the system screen;
 * the caller hands its onActivityResult to onActivityResult here, which crops the picture to the
 * asked ratio, writes it as a JPEG to {@link #filePath} (a file of the app's own, safe to delete)
 * and returns it. A camera result may also be read straight from filePath (request 102).
 */
public class SelectPicUtil {

    /** Request code of the camera screen (GroupEditTopicActivity checks 102). */
    private static final int REQUEST_CAMERA = 102;
    /** Request code of the gallery picker. */
    private static final int REQUEST_ALBUM = 101;

    /** Longest side of a picture handed back, in pixels. */
    private static final int MAX_SIDE = 800;

    /** File of the last camera shot or picked picture. */
    public static String filePath;

    /**
     * Opens the camera, which saves its photo to a new file at filePath. Without the camera
     * permission it asks for it instead.
     */
    public static void getByCamera(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.verifyCameraPermissions(activity);
            return;
        }
        File file = newImageFile(activity);
        filePath = file.getAbsolutePath();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Opens the gallery to pick one image. */
    public static void getByAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Reads a camera or gallery result: the picture cropped to ratio ("w:h", e.g. "1:1"), also
     * saved at filePath; null for other requests, a cancel or an unreadable picture.
     */
    public static Bitmap onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                          String ratio) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        try {
            if (requestCode == REQUEST_ALBUM) {
                if (data == null || data.getData() == null) {
                    return null;
                }
                File file = newImageFile(activity);
                copy(activity.getContentResolver().openInputStream(data.getData()), file);
                filePath = file.getAbsolutePath();
            } else if (requestCode != REQUEST_CAMERA || filePath == null) {
                return null;
            }
            Bitmap bitmap = crop(decode(filePath), ratio);
            if (bitmap == null) {
                new File(filePath).delete();
                return null;
            }
            OutputStream out = new FileOutputStream(filePath);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return bitmap;
        } catch (IOException | SecurityException e) {
            MyLog.e(e);
            return null;
        }
    }

    private static File newImageFile(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private static void copy(InputStream in, File file) throws IOException {
        if (in == null) {
            throw new IOException("no picture stream");
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /** Decodes the file scaled down near MAX_SIDE and turned upright as the camera recorded. */
    private static Bitmap decode(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees;
        switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Cuts the centre of the bitmap to the ratio "w:h"; a missing or bad ratio keeps it whole. */
    private static Bitmap crop(Bitmap bitmap, String ratio) {
        if (bitmap == null || ratio == null) {
            return bitmap;
        }
        String[] parts = ratio.split(":");
        float rw;
        float rh;
        try {
            rw = Float.parseFloat(parts[0]);
            rh = Float.parseFloat(parts[1]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return bitmap;
        }
        if (rw <= 0 || rh <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = Math.min(width, Math.round(height * rw / rh));
        int cropHeight = Math.min(height, Math.round(width * rh / rw));
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
}

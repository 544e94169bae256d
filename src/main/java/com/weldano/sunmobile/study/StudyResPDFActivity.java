/*
 * Takes the "url" extra and uses a local copy when FileUtils finds one, or else downloads the file
 * with OkHttpUtils while the hint shows progress. showFile then tries, on API 21 and later, to
 * open a PdfRenderer over a read-only descriptor. On success the list gets a PageAdapter that
 * renders one page per row; otherwise the screen shows the file's name and an open button. The
 * renderer and descriptor fields are shared by showFile, PageAdapter and onDestroy, which cancels
 * the tagged download and closes both.
 */
package com.weldano.sunmobile.study;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.okhttp.OkHttpUtils;
import com.weldano.sunmobile.okhttp.callback.FileCallback;
import com.weldano.sunmobile.utils.util.FileUtils;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Shows a PDF or PowerPoint resource (extra "url"): downloads the file, then draws its pages
 * with PdfRenderer. A file that cannot be drawn (a .ppt, or a system without PdfRenderer) is
 * shown by name with a button that hands it to another app.
 */
public class StudyResPDFActivity extends BaseActivityWithTop {

    @Bind(R.id.study_tv_pdf_hint)
    TextView tvHint;
    @Bind(R.id.study_lv_pdf)
    ListView lvPdf;
    @Bind(R.id.study_ll_pdf_file)
    LinearLayout llFile;
    @Bind(R.id.study_tv_pdf_name)
    TextView tvName;
    @Bind(R.id.study_bt_pdf_open)
    Button btOpen;

    /**
     * Set by showFile and read by the open button, which does nothing while this is still null.
     */
    private File mFile;
    /**
     * Non-null only after openRenderer succeeds; closeRenderer nulls it, after which PageAdapter
     * reports 0 pages.
     */
    private PdfRenderer mRenderer;
    private ParcelFileDescriptor mDescriptor;

    @Override
    protected int getTopBarId() {
        return R.layout.include_topbar_left;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.study_act_respdf;
    }

    @Override
    public void initWidget() {
        setTopBarTitle(R.string.study_res_doc_title);
        btOpen.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing or empty url shows the failure hint, and nothing further happens.
        String url = getIntent().getStringExtra("url");
        if (StrUtil.isEmpty(url)) {
            tvHint.setText(R.string.study_pdf_failed);
            return;
        }
        // A file already stored for this url is shown at once, without any network request.
        File local = FileUtils.getFileExists(url);
        if (local != null) {
            showFile(local);
            return;
        }
        tvHint.setText(R.string.alert_load_ing);
        // The request is tagged with this activity so onDestroy can cancel it; the saved file's
        // name is taken from the url.
        OkHttpUtils.get(url).tag(this).execute(new FileCallback(FileUtils.getFileName(url)) {
            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                // progress is a fraction: 0.425 becomes 42 because the cast truncates.
                tvHint.setText(getString(R.string.study_pdf_progress, (int) (progress * 100)));
            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                showFile(file);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                tvHint.setText(R.string.study_pdf_failed);
            }
        });
    }

    /** Draws the pages of the file, or offers it to another app when it cannot be drawn. */
    private void showFile(File file) {
        mFile = file;
        tvHint.setVisibility(View.GONE);
        // PdfRenderer exists only from Lollipop on; the && keeps openRenderer from running on
        // older systems, which take the file branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && openRenderer(file)) {
            lvPdf.setVisibility(View.VISIBLE);
            lvPdf.setAdapter(new PageAdapter());
        } else {
            llFile.setVisibility(View.VISIBLE);
            tvName.setText(file.getName());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean openRenderer(File file) {
        try {
            mDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mDescriptor);
            // A document with zero pages also returns false, which sends it to the open-button
            // branch.
            return mRenderer.getPageCount() > 0;
        } catch (Exception e) {
            // Not a PDF (or a damaged one): the file is offered to other apps instead.
            closeRenderer();
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void closeRenderer() {
        try {
            if (mRenderer != null) {
                mRenderer.close();
            }
            if (mDescriptor != null) {
                mDescriptor.close();
            }
        } catch (Exception ignored) {
            // Nothing is left to release.
        }
        // Both fields are nulled even when a close throws, so a repeated call does nothing and
        // PageAdapter sees no renderer.
        mRenderer = null;
        mDescriptor = null;
    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.study_bt_pdf_open && mFile != null) {
            String name = mFile.getName();
            // Takes the text after the last dot, in lower case: "Slides.PPT" gives "ppt". A name
            // with no dot yields the whole name, because lastIndexOf returns -1.
            String type = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                // The authority is the package name plus ".provider"; getUriForFile throws
                // IllegalArgumentException for a file outside the provider's shared paths, and the
                // catch below handles that.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", mFile);
                intent.setDataAndType(uri, type == null ? "*/*" : type);
                // Lets the chosen app read the content URI, which it could not open without this
                // grant.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.study_pdf_open)));
            } catch (IllegalArgumentException | ActivityNotFoundException e) {
                ToastUtil.showToast(getApplicationContext(), R.string.study_pdf_no_app);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a running download so its callbacks do not touch the views of a destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
        // closeRenderer uses classes added in Lollipop, so it only runs there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            closeRenderer();
        }
        super.onDestroy();
    }

    /** One page a row, drawn at the list's width when the row is shown. */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class PageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRenderer == null ? 0 : mRenderer.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(StudyResPDFActivity.this);
                imageView.setAdjustViewBounds(true);
                imageView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A PdfRenderer allows only one open page at a time, so the page is closed right after
            // rendering.
            PdfRenderer.Page page = mRenderer.openPage(position);
            // Before the first layout the list's width is 0, so the screen width is used instead.
            int width = parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
            // Keeps the page's aspect ratio: a width of 1080 and a 612×792 page give 1080*792/612
            // = 1397 after integer division; both max calls keep zero out.
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The page is drawn over a white fill, so any area the page does not cover stays white
            // instead of transparent.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            // Each getView call creates a new bitmap, even when the row view is recycled.
            imageView.setImageBitmap(bitmap);
            return imageView;
        }
    }
}

/*
 * Displays a PDF from the "path" argument in a PDFView. onViewCreated chooses by the path's
 * prefix. An http or https URL is downloaded with Ion into a cache file, a file: URI is converted
 * to a plain path, and anything else is taken as a path; each branch ends in showFile or
 * showError. The progress bar is shown during download and rendering and is hidden by the PDFView
 * load callback or by showError.
 */
package com.cybevan.main.app.Courses.documentViewers;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybevan.main.app.Common.MainFragment;
import com.cybevan.main.app.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.koushikdutta.ion.Ion;

import java.io.File;

/**
 * Shows a PDF (CourseActivity "pdf"). The path is either a file on the device (a downloaded note,
 * plain path or file: URI) or an http(s) URL, which is first downloaded into the app cache and
 * then opened from there. "frag_type" is kept in the arguments for the host.
 */
public class PdfViewer extends MainFragment {

    private String path;
    private PDFView pdfView;
    private ProgressBar progressBar;
    private TextView errorTV;

    public static PdfViewer newInstance(String fragType, String path) {
        PdfViewer fragment = new PdfViewer();
        Bundle args = new Bundle();
        args.putString("frag_type", fragType);
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            path = getArguments().getString("path");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pdf_viewer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pdfView = view.findViewById(R.id.pdfView);
        progressBar = view.findViewById(R.id.pdfProgress);
        errorTV = view.findViewById(R.id.pdfErrorTV);

        // A null or empty path shows the error at once.
        if (TextUtils.isEmpty(path)) {
            showError(getString(R.string.no_data_found));
            return;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            downloadAndShow(path);
        } else if (path.startsWith("file:")) {
            showFile(new File(Uri.parse(path).getPath()));
        } else {
            showFile(new File(path));
        }
    }

    /** Downloads the document into the cache (named after the URL) and opens it when done. */
    private void downloadAndShow(String url) {
        File dir = new File(activity.getCacheDir(), "pdf");
        if (!dir.exists() && !dir.mkdirs()) {
            showError("Unable to open the document");
            return;
        }
        // The same URL always maps to the same file name, so a later download of that URL
        // overwrites the earlier copy. For example, a hash of -1 gives "ffffffff.pdf".
        File target = new File(dir, Integer.toHexString(url.hashCode()) + ".pdf");
        progressBar.setVisibility(View.VISIBLE);
        Ion.with(this).load(url).write(target).setCallback((e, file) -> {
            // The download can finish after the fragment has left its activity, and at that point
            // the views and the activity must no longer be touched.
            if (!isAdded()) {
                return;
            }
            if (e != null || file == null) {
                // Removes any partial file, so a failed download leaves nothing behind in the
                // cache.
                target.delete();
                showError("Unable to download the document");
            } else {
                showFile(file);
            }
        });
    }

    private void showFile(File file) {
        if (!file.exists()) {
            showError("File not found");
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        pdfView.setVisibility(View.VISIBLE);
        // Opens at the first page with swipe, double-tap zoom and a scroll handle. The load
        // callback hides the progress bar, and a rendering error shows the message.
        pdfView.fromFile(file)
                .enableSwipe(true)
                .enableDoubletap(true)
                .defaultPage(0)
                .scrollHandle(new DefaultScrollHandle(activity))
                .spacing(4)
                .onLoad(nbPages -> progressBar.setVisibility(View.GONE))
                .onError(t -> showError("Unable to open the document"))
                .load();
    }

    private void showError(String message) {
        progressBar.setVisibility(View.GONE);
        pdfView.setVisibility(View.GONE);
        errorTV.setVisibility(View.VISIBLE);
        errorTV.setText(message);
    }

    @Override
    public void onDestroyView() {
        if (pdfView != null) {
            // Releases the PDFView's rendering resources before the view is torn down.
            pdfView.recycle();
        }
        super.onDestroyView();
    }
}

/*
 * Renders rectangular tiles of the first page of a PDF file with the platform PdfRenderer.
 * startDecodePdf opens the file read-only and keeps the descriptor, renderer and first page open.
 * generateTileBitmap may then be called repeatedly; it returns a Bitmap at once, which a
 * background thread later fills or marks as failed. cleanup or cancel releases everything.
 * Rendering and closing synchronise on PDFLoader.class, a lock shared by every instance, so only
 * one tile renders at a time across all loaders, and cleanup waits for a render in progress.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import timber.log.Timber;

public class PDFLoader {

	private File _pdfFile;
	/**
	 * 0 means no error; startDecodePdf sets 1 when the file is not found and 2 for other I/O
	 * failures.
	 */
	private int _error = 0;
	private ParcelFileDescriptor pfd = null;
	private PdfRenderer renderer = null;
	private PdfRenderer.Page page = null;

	private String ident;
	PDFLoader(String ident) {
		this.ident = ident;
	}

	/**
	 * True only after startDecodePdf opened all parts and before cleanup; tile requests return
	 * null otherwise.
	 */
	public boolean available() {
		return _pdfFile != null && pfd != null && renderer != null && page != null;
	}

	public void cancel() {
		cleanup();
	}

	public boolean isCancelled() {
		return false;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	void cleanup() {
		synchronized (PDFLoader.class) {
			FileUtils.closeQuietly(pfd); // close PFD
			pfd = null;

			// The page is closed before the renderer, since PdfRenderer refuses to close while a
			// page is still open.
			if (page != null) {
				page.close();
				page = null;
			}
			if (renderer != null) {
				renderer.close();
				renderer = null;
			}
		}
		// pdfStartTime is set in startDecodePdf, so the logged duration spans from opening to
		// cleanup.
		Timber.d("Finished rendering PDF FILE in " + (System.currentTimeMillis() - pdfStartTime) + " for "+ident);
	}

	public int getErrorCode() {
		return _error;
	}

	public String getIdent() {
		return ident;
	}

	public boolean hasError() {
		return (_error != 0);
	}

	private long pdfStartTime;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	void startDecodePdf(File theFile) {
		_pdfFile = theFile;

		pdfStartTime = System.currentTimeMillis();

		try {
			pfd = ParcelFileDescriptor.open(_pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
			renderer = new PdfRenderer(pfd);
			// Only the first page is opened. If a step fails, the later fields stay null and
			// available stays false.
			page = renderer.openPage(0);
		} catch (FileNotFoundException e) {
			_error = 1;
			Timber.d(e, "FileNotFoundException for: "+ident);
		} catch (IOException e) {
			_error = 2;
			Timber.d(e, "IOException for: "+ident);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	Bitmap generateTileBitmap(final int x1, final int y1, final int tileSize, final int width, final int height) {
		if(!available()) return null;
		final Bitmap _targetBitmap = new Bitmap();
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					int _tileSize = tileSize;
					int pageHeight = page.getHeight();
					int pageWidth = page.getWidth();
					float rendererWidth = width;
					float rendererHeight = height;
					// Width and height are scaled independently, so the page is stretched to the
					// requested size.
					float scaleW = rendererWidth / pageWidth;
					float scaleH = rendererHeight / pageHeight;

					android.graphics.Matrix transform = new android.graphics.Matrix();
					transform.setScale(scaleW, scaleH);

					if (x1 > width)
						Timber.d("_x1 > origLargeWidth");
					if (y1 > height)
						Timber.d("_y1 > origLargeHeight");

					// Tiles at the right or bottom edge are clipped to what remains: width 1000,
					// x1 768 and tileSize 512 give tileW 232.
					int tileW = (x1 + _tileSize) > width ? width - x1 : _tileSize;
					int tileH = (y1 + _tileSize) > height ? height - y1 : _tileSize;

					android.graphics.Matrix m = transform;
					// m is the same Matrix as transform, and the translation applies after
					// scaling, moving output point (x1, y1) to the tile's origin.
					m.postTranslate(-1 * x1, -1 * y1);
					android.graphics.Bitmap _tile = android.graphics.Bitmap.createBitmap(tileW, tileH, android.graphics.Bitmap.Config.ARGB_8888);
					Paint p = new Paint();
					Canvas _tileCanvas = new Canvas(_tile);

					// The tile is filled white first, because the renderer draws page content over
					// whatever the bitmap already holds.
					p.setColor(Color.WHITE);
					p.setStyle(Paint.Style.FILL);
					_tileCanvas.drawRect(0, 0, _tile.getWidth(), _tile.getHeight(), p);

					p.reset();

					synchronized (PDFLoader.class) {
						page.render(_tile, null, m, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					}
					_targetBitmap.setNativeBitmap(_tile);
				} catch (Throwable e) {
					// Any failure, including running out of memory in createBitmap, marks the
					// returned Bitmap as failed.
					_targetBitmap.setError();
				}
			}
		};
		t.start();

		// Returned before rendering finishes; callers must wait for the Bitmap to receive its
		// native bitmap or an error.
		return _targetBitmap;
	}

}

/*
 * Shows one gallery item as a page. The item comes from the fragment arguments or from saved
 * state. Its image is loaded through a Picasso instance built for this view, and an optional
 * description toggles between one ellipsized line and up to ten scrollable lines. Picasso
 * downloads through an OkHttp client whose interceptor first asks the hosting ImageGalleryActivity
 * for a temp file named after the URL and serves it. Otherwise it fetches from the network,
 * returns the bytes and writes a PNG copy on a separate thread. The Picasso instance lives from
 * onCreateView until onDestroyView.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.model.GalleryImageItem;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class ImageGalleryFragment extends Fragment {

    /**
     * Decides which way the next tap on the description button goes; only expandDescription and
     * collapseDescription change it.
     */
    protected boolean descriptionExpanded = false;

    /**
     * Gates whether the layout listener may make the description layout and button visible again;
     * while false that listener can only hide them.
     */
    protected boolean descriptionVisible = false;

    /**
     * Set in onCreate by restoreItem; it stays null if neither the arguments nor the saved state
     * carry it, and then no image is loaded.
     */
    private GalleryImageItem item;

    private ImageView picture;

    /**
     * A fresh instance is built for each view in onCreateView, then shut down and cleared in
     * onDestroyView; it stays null when the item has no image path.
     */
    private Picasso picasso;

    /**
     * Uses the same key that restoreItem and onSaveInstanceState read and write, so a fragment the
     * framework recreates from its arguments finds the item again.
     */
    public static ImageGalleryFragment newInstance(GalleryImageItem item) {
        ImageGalleryFragment newFragment = new ImageGalleryFragment();

        // fill arguments
        Bundle args = new Bundle();
        args.putParcelable("BUNDLEKEY_DATAHOLDER", item);
        newFragment.setArguments(args);

        return newFragment;
    }

    /**
     * True only for a non-null, non-empty description; it expects item to have been set already.
     */
    private boolean hasDescription() {
        return item.getDescription() != null && !item.getDescription().isEmpty();
    }

    /**
     * Scrolling is switched off first so the collapsed text can't be scrolled, then maxLines
     * animates down to 1 over 250 ms and the text is ellipsized at the end.
     */
    public void collapseDescription(final TextView textview, final ImageButton descriptionbutton) {
        textview.setMovementMethod(null);
        textview.setVerticalScrollBarEnabled(false);
        ObjectAnimator animation = ObjectAnimator.ofInt(textview, "maxLines", 1);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(250);
        animation.start();
        descriptionbutton.setImageResource(R.drawable.left_sign);
        textview.setEllipsize(TextUtils.TruncateAt.END);
        descriptionExpanded = false;
    }

    public ImageView getPicture() {
        return picture;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to run before onCreateView, which reads item to decide what to load and show.
        restoreItem(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_imagegallery, container, false);
        picture = (ImageView) view.findViewById(R.id.imagegallery_picture);

        // picture
        if (hasImagePath(item)) {

            // load image via picasso from network
            int maximumSize = (int) Math.ceil(Math.sqrt(4194304.0));

            // Extends the client with an interceptor that makes each image request offline-first,
            // keyed by the file name the activity derives from the request URL.
            OkHttpClient okHttp3Client = HttpClientHolder.INSTANCE.createClient(null).newBuilder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // existieren offline bytes?
                            Request request = chain.request();
                            HttpUrl url = request.url();
                            // Both casts assume the host is an ImageGalleryActivity and that the
                            // fragment is still attached while Picasso runs the request on its own
                            // thread.
                            String imageFilename = ((ImageGalleryActivity) getActivity()).imageFileName(url.url());
                            File offlineFile = ((ImageGalleryActivity) getActivity()).findTmpFile(imageFilename);

                            // wenn keine offline file gefunden wird network call
                            if (offlineFile == null) {
                                // network call
                                Response response = chain.proceed(request);

                                //cache wenn bytes -> schreibe offline image
                                return cacheAndRespond(response, imageFilename);
                            }

                            // wenn offline file existiert mit file Msg
                            else {
                                // respond offlinefile
                                return respondFromFile(offlineFile, request);
                            }
                        }

                        // Reading the whole body into memory consumes the network response, so a
                        // new response has to be built around the same bytes.
                        private Response cacheAndRespond(final Response response, final String imageFileName) throws IOException {
                            final byte[] imageBytes = response.body().bytes();

                            // A null file name skips the disk copy, but the bytes are still
                            // returned to Picasso.
                            if (imageFileName != null) {
                                // The disk copy runs on its own thread, so the response doesn't
                                // wait for decode and compress; the activity is checked again
                                // there because the fragment may have been detached by then.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() != null && getActivity() instanceof ImageGalleryActivity) {

                                            File offlineCoverFile = new File(((ImageGalleryActivity) getActivity()).getTmpImageDir(), imageFileName);
                                            try {
                                                // createNewFile returns false when the file already
                                                // exists; that reaches the catch below and is only
                                                // logged as a warning.
                                                if (offlineCoverFile.createNewFile()) {
                                                    // Bytes that fail to decode give a null bitmap, and
                                                    // nothing is written to the file.
                                                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                                    if (bitmap != null) {
                                                        FileOutputStream out = new FileOutputStream(offlineCoverFile);

                                                        // PNG ist verlustfrei
                                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                                        out.flush();
                                                        out.close();
                                                    }
                                                } else {
                                                    throw new IOException("Could not create onlineCoverFile.");
                                                }
                                            } catch (IOException e) {
                                                Timber.w(e, "Unable to create a file for online cover-cache.");
                                            }
                                        }
                                    }
                                }
                                ).start();
                            }

                            //build response
                            String message = "HTTP/1.1 200 OK";
                            int code = 200;
                            MediaType contentType = MediaType.parse("image/png");

                            ResponseBody body = okhttp3.ResponseBody.create(contentType, imageBytes);

                            // The rebuilt response carries code 200, the buffered bytes, and the
                            // protocol and request of the network response; the later message("")
                            // replaces the earlier status text.
                            return new Response.Builder()
                                    .protocol(response.protocol())
                                    .request(response.request())
                                    .code(code)
                                    .message(message)
                                    .body(body)
                                    .message("")
                                    .build();
                        }

                        // Copies the stream in 1024-byte chunks until read returns -1; the caller
                        // stays responsible for closing inputStream.
                        private byte[] readBytes(InputStream inputStream) throws IOException {
                            // this dynamically extends to take the bytes you read
                            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                            // this is storage overwritten on each iteration with bytes
                            int bufferSize = 1024;
                            byte[] buffer = new byte[bufferSize];

                            try {
                                // we need to know how may bytes were read to write them to the byteBuffer
                                int len;
                                while ((len = inputStream.read(buffer)) != -1) {
                                    byteBuffer.write(buffer, 0, len);
                                }
                                return byteBuffer.toByteArray();
                            } finally {
                                Util.closeQuietly(byteBuffer);
                            }
                        }

                        // Serves the cached file as a 200 response; on a read error it logs and
                        // returns null, and the file stream is closed in every case.
                        private Response respondFromFile(File offlineFile, Request request) {
                            FileInputStream fileInputStream = null;
                            try {
                                fileInputStream = new FileInputStream(offlineFile);
                                byte[] bytes = readBytes(fileInputStream);
                                ResponseBody body = okhttp3.ResponseBody.create(okhttp3.MediaType.parse("image/jpeg"), bytes);

                                return new Response.Builder()
                                        .protocol(Protocol.HTTP_1_1)
                                        .body(body)
                                        .code(200)
                                        .message("HTTP/1.1 200 OK")
                                        .request(request)
                                        .message("")
                                        .build();
                            } catch (IOException e) {
                                Timber.e(e, "Unable to read image-bytes from offline-file");
                            } finally {
                                Util.closeQuietly(fileInputStream);
                            }
                            return null;
                        }
                    }).build();

            // A Picasso instance of its own, so the custom downloader applies only to this
            // fragment's load.
            Picasso.Builder builder = new Picasso.Builder(getActivity());
            builder.downloader(new OkHttp3Downloader(okHttp3Client));

            picasso = builder.build();
            RequestCreator requestCreator = picasso
                    .load(item.getImagePath());
            // The transformation gets the same 2048 bound as the resize below.
            requestCreator.transform(new de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.BitmapScaleTransformation(2048, 2048));

            // maximumSize is ceil(sqrt(4194304.0)) = 2048, so the image is resized into a 2048 x
            // 2048 box, and centerInside keeps its aspect ratio within that box.
            requestCreator.resize(maximumSize, maximumSize);
            requestCreator.centerInside();

            // Loads asynchronously into picture; onDestroyView cancels the load if the view is
            // destroyed first.
            requestCreator.into(picture);
        }

        if (hasDescription()) {
            setupDescription(view);
            // show divider only when description is visible
            (view.findViewById(R.id.imagegallery_divider)).setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling before shutdown stops a pending load from writing into a view being torn
        // down; clearing the field lets the next view build a fresh instance.
        if (picasso != null) {
            picasso.cancelRequest(picture);
            picasso.shutdown();
            picasso = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // persist object values so config-changes can be handled
        super.onSaveInstanceState(outState);
        // Stored under the same key as the arguments, but restoreItem prefers the arguments, so
        // this copy is used only when they lack the item.
        outState.putParcelable("BUNDLEKEY_DATAHOLDER", item);
    }

    private void setupDescription(View view) {
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.imagegallery_description_layout);
        layout.setVisibility(View.VISIBLE);

        final TextView textview = (TextView) view.findViewById(R.id.imagegallery_description);
        final ImageButton descriptionbutton = (ImageButton) view.findViewById(R.id.imagegallery_description_button);
        // Adds 90 degrees to whatever rotation the layout already set.
        descriptionbutton.setRotation(90 + descriptionbutton.getRotation());
        descriptionbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment's single flag picks the direction of each tap.
                if (descriptionExpanded) {
                    collapseDescription(textview, descriptionbutton);
                } else {
                    expandDescription(textview, descriptionbutton);
                }
            }
        });

        textview.setText(item.getDescription());

        // toggle visibility depending on there is description at all or not
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs after every layout pass while attached: empty text hides the whole
                // description area, and text that fits on one line without an ellipsis hides the
                // button because there is nothing more to show.
                if (textview.getText().toString().isEmpty()) {
                    // when no text exist the complete description part is hidden
                    layout.setVisibility(View.GONE);
                } else if (descriptionVisible) {
                    layout.setVisibility(View.VISIBLE);
                }

                // A line count of 1 means the collapsed state; the ellipsis count of the last line
                // is above 0 only when text was cut, for example a long description ending in an
                // ellipsis keeps the button.
                if (textview.getLineCount() == 1) {
                    Layout textviewLayout = textview.getLayout();
                    if (textviewLayout != null) {
                        int lines = textviewLayout.getLineCount();
                        if (lines > 0) {
                            int ellipsisCount = textviewLayout.getEllipsisCount(lines - 1);
                            if (ellipsisCount == 0) {
                                descriptionbutton.setVisibility(View.GONE);
                            } else if (descriptionVisible) {
                                descriptionbutton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

            }
        };
        // Registering through the attach listener means the view tree holds this listener only
        // while the text view is attached.
        ImageGalleryPagerAdapter.addLayoutListenerWhileAttached(textview, layoutListener);
    }

    private boolean hasImagePath(GalleryImageItem item) {
        return !(item == null || item.getImagePath() == null || item.getImagePath().isEmpty());
    }

    /**
     * Enables scrolling so text longer than ten lines can still be read, then maxLines animates up
     * to 10 over 250 ms.
     */
    public void expandDescription(final TextView textview, final ImageButton descriptionbutton) {
        textview.setMovementMethod(new ScrollingMovementMethod());
        textview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        ObjectAnimator animation = ObjectAnimator.ofInt(textview, "maxLines", 10);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(250);
        animation.start();
        descriptionbutton.setImageResource(R.drawable.right_sign);
        textview.setVerticalScrollBarEnabled(true);
        descriptionExpanded = true;
    }

    /**
     * The arguments win over the saved state; if neither holds the key, item keeps its previous
     * value.
     */
    private void restoreItem(Bundle bundle) {
        if (this.getArguments() != null && this.getArguments().get("BUNDLEKEY_DATAHOLDER") != null) {
            item = this.getArguments().getParcelable("BUNDLEKEY_DATAHOLDER");
        } else if (bundle != null && bundle.get("BUNDLEKEY_DATAHOLDER") != null) {
            item = bundle.getParcelable("BUNDLEKEY_DATAHOLDER");
        }
    }
}

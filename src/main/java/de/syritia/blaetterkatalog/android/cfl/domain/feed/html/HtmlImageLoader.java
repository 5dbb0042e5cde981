/*
 * Finds img tags in HTML text with regular expressions and loads their bitmaps. extractImageUrls
 * emits each src URL in document order, skipping images whose width and height are both declared
 * as 1. loadBitmaps collects those URLs and loads them one after another through BitmapLoader at
 * its default width, returning the bitmaps in the same order.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import android.graphics.Bitmap;

import io.reactivex.SingleSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extracts and loads images from arbitrary HTML text.
 */
public class HtmlImageLoader {
    /**
     * Group 2 is the src value between single or double quotes; group 0 is the whole tag, which
     * the size checks scan.
     */
    static final Pattern IMG_TAG_PATTERN = Pattern.compile("<img(.*?)src=[\"'](.*?)[\"'](.*?)>");
    static final Pattern WIDTH_PATTERN = Pattern.compile("width=[\"'](.*?)[\"']");
    static final Pattern HEIGHT_PATTERN = Pattern.compile("height=[\"'](.*?)[\"']");

    private final BitmapLoader bitmapLoader;

    HtmlImageLoader(final BitmapLoader bitmapLoader) {
        this.bitmapLoader = bitmapLoader;
    }

    public Observable<String> extractImageUrls(final String htmlText) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Null input fails, and empty input completes without emitting any URL.
                if (htmlText == null) {
                    emitter.onError(new IllegalArgumentException("htmlText must not be null."));
                    return;
                } else if (htmlText.isEmpty()) {
                    emitter.onComplete();
                    return;
                }

                Matcher matcher = IMG_TAG_PATTERN.matcher(htmlText);

                while (matcher.find()) {
                    // Example: <img src='t.gif' width='1' height='1'> is skipped, while a tag with
                    // width='1' and no height is still emitted.
                    boolean is1x1Image = hasOnePixelWidth(matcher.group(0)) && hasOnePixelHeight(
                            matcher.group(0));

                    if (!is1x1Image) {
                        emitter.onNext(matcher.group(2));
                    }
                }

                emitter.onComplete();
            }
        });
    }

    public Single<List<Bitmap>> loadBitmaps(final String htmlText) {
        return this.extractImageUrls(htmlText).toList().flatMap(new io.reactivex.functions.Function<List<String>, SingleSource<? extends List<Bitmap>>>() {
            @Override
            public SingleSource<? extends List<Bitmap>> apply(List<String> imageUrls) throws Exception {
                List<Bitmap> result = new ArrayList<>();

                for (String url : imageUrls) {
                    // blockingGet waits for each load in turn on the subscribing thread, and an
                    // error from any load ends the whole Single with that error.
                    result.add(bitmapLoader.loadBitmap(url).blockingGet());
                }

                return Single.just(result);
            }
        });
    }

    /**
     * True if any height attribute in the tag equals 1, in single or double quotes.
     */
    private boolean hasOnePixelHeight(String imageTag) {
        Matcher matcher = HEIGHT_PATTERN.matcher(imageTag);

        while (matcher.find()) {
            if (matcher.group(1).equalsIgnoreCase("1")) {
                return true;
            }
        }
        return false;
    }

    private boolean hasOnePixelWidth(String imageTag) {
        Matcher matcher = WIDTH_PATTERN.matcher(imageTag);

        while (matcher.find()) {
            if (matcher.group(1).equalsIgnoreCase("1")) {
                return true;
            }
        }
        return false;
    }
}

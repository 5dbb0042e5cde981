package de.syritia.blaetterkatalog.android.cfl.domain.feed.html;

import android.graphics.Bitmap;

import g.a.a0;
import g.a.n;
import g.a.p;
import g.a.q;
import g.a.w;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extracts and loads images from arbitrary HTML text.
 */
public class HtmlImageLoader {
    static final Pattern IMG_TAG_PATTERN = Pattern.compile("<img(.*?)src=[\"'](.*?)[\"'](.*?)>");
    static final Pattern WIDTH_PATTERN = Pattern.compile("width=[\"'](.*?)[\"']");
    static final Pattern HEIGHT_PATTERN = Pattern.compile("height=[\"'](.*?)[\"']");

    private final BitmapLoader bitmapLoader;

    HtmlImageLoader(final BitmapLoader bitmapLoader) {
        this.bitmapLoader = bitmapLoader;
    }

    public n<String> extractImageUrls(final String htmlText) {
        return n.create(new q<String>() {
            @Override
            public void a(p<String> emitter) throws Exception {
                if (htmlText == null) {
                    emitter.onError(new IllegalArgumentException("htmlText must not be null."));
                    return;
                } else if (htmlText.isEmpty()) {
                    emitter.onComplete();
                    return;
                }

                Matcher matcher = IMG_TAG_PATTERN.matcher(htmlText);

                while (matcher.find()) {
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

    public w<List<Bitmap>> loadBitmaps(final String htmlText) {
        return this.extractImageUrls(htmlText).toList().a(new g.a.e0.n<List<String>, a0<? extends List<Bitmap>>>() {
            @Override
            public a0<? extends List<Bitmap>> a(List<String> imageUrls) throws Exception {
                List<Bitmap> result = new ArrayList<>();

                for (String url : imageUrls) {
                    result.add(bitmapLoader.loadBitmap(url).b());
                }

                return w.b(result);
            }
        });
    }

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

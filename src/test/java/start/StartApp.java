/*
 * Runs the app once from launch for a person to look at, with the catalog server serving its
 * sample data. AppStart.launch brings the app to where it rests, and each text given in the
 * start.taps property is tapped in turn through AppStart.tap. The screen reached is then drawn
 * into a bitmap saved as PNG, and printTexts lists the non-empty texts of its shown views.
 */
package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import catalogserver.CatalogServer;

/**
 * The README's start command (not a test; it asserts nothing): the host's part only. It starts the catalog server
 * stand-in with its sample data, lets Robolectric create the manifest's Application, starts the manifest's launcher
 * activity, runs the services and follows the activities that the app starts, as Android would, then saves a
 * screenshot of the screen it reaches to target/start-screen.png and prints the texts on it.
 * Run: {@code mvn -B -o test -Dtest=StartApp}; {@code -Dstart.taps=Skip} taps the texts given, in order, as a user
 * does, once the app rests (Skip closes the first-start wizard).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Closing at the end of the try stops the server after the screenshot and the text
        // listing.
        try (CatalogServer server = CatalogServer.startDefault()) {
            Activity current = AppStart.launch();
            // -Dstart.taps=Skip,... : the texts a user taps, in order, once the app rests
            for (String text : System.getProperty("start.taps", "").split(",")) {
                if (!text.isEmpty()) {
                    current = AppStart.tap(current, text);
                }
            }
            View screen = current.getWindow().getDecorView();
            // A device draws a frame at its time; Robolectric runs the views' animations (a cover's fade-in) but keeps
            // the window's drawing time at 0, at which they would be drawn as before they started.
            ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime",
                    AnimationUtils.currentAnimationTimeMillis());
            // The bitmap has the decor view's laid-out size, which the qualifiers
            // w411dp-h731dp-xhdpi set.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            // The path is relative to the working directory, and the target folder must exist
            // there, or FileOutputStream throws.
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + current.getClass().getName() + ", screenshot " + file.getAbsolutePath());
            printTexts(screen);
        }
    }

    /**
     * Walks depth first in child order and skips invisible subtrees entirely; text views with
     * empty text print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

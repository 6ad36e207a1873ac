package start;

import com.melrerex.rentals.TestMyApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.search.SearchFilters;

import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The start command (README "Start"): runs the app from the manifest's launcher activity, with the
 * local server that TestMyApplication starts, follows every activity it starts, prints each
 * screen's visible texts and writes target/screens/NN-Activity.png. Skipped unless -Dstart is
 * set; -Dstart.filters saves a property-type filter first, as onboarding does, so the splash goes
 * to the dashboard (its search-tab tooltip counted as seen, so the results show).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        if (System.getProperty("start") == null) {
            return;
        }
        if (System.getProperty("start.filters") != null) {
            TestMyApplication.saveOnboardingFilters();
            // A returning user: the search tab's first-run tooltip, drawn over the results, was seen already.
            FavoritesDataManager.getInstance().setSearchTabHintShown(true);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL);
        ActivityInfo launcher = launchers.get(0).activityInfo;
        Intent next = main.setClassName(launcher.packageName, launcher.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; next != null && n <= 10; n++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            settle();
            View root = activity.getWindow().getDecorView().getRootView();
            List<String> texts = new ArrayList<>();
            visibleTexts(root, texts);
            String name = String.format("%02d-%s", n, type.getSimpleName());
            System.out.println("== " + name + (activity.isFinishing() ? " (finished)" : "") + ": " + String.join(" | ", texts));
            write(root, new File(dir, name + ".png"));
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Runs the main looper until the network answers have come in (the server is in this JVM). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void visibleTexts(View view, List<String> out) {
        // Hidden views and those off the screen (the pager's other pages) show nothing.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void write(View root, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   wrote " + file);
    }
}

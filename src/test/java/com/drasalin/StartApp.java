package com.drasalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasalin.intro.MainIntro;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way its host runs it (stubs/start-app.sh, with the camera stand-in already
 * listening): the phone's part is played by Host, then MainIntro, the launcher activity, runs its own
 * course. Each screen reached is saved as target/screens/NN-Name.png and its texts are printed.
 * Not a test: its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone's screen, which the live view's pixel margins assume
public class StartApp {

    private int shot;

    @Test
    public void start() throws Exception {
        Host.grantPermissions();
        Host.joinCameraWifi();
        MainIntro intro = Robolectric.buildActivity(MainIntro.class).setup().get();
        show(intro);
        Host.idleUntil(() -> shadowOf(intro).peekNextStartedActivity() != null, 10000);
        ActivityWarning warning = Host.follow(intro, ActivityWarning.class);
        show(warning);
        warning.findViewById(R.id.warning_ok).performClick();
        MainActivity main = Host.follow(warning, MainActivity.class);
        Host.idleUntil(() -> MainProtocol.VER_CHECK >= 0, 20000);
        Host.idle(4000);
        show(main);
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + " (" + file + "): " + texts);
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}

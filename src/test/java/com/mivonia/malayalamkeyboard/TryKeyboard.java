/*
 * Plays the app being typed into. It builds MActivity as an input method service, puts its input
 * view in the same activity window as an EditText, and binds the two through the service's
 * InputMethod interface so that committed text lands in the field. tap finds a key of the keyboard
 * shown in utils.kbv by its first code and sends a down and an up at its centre. draw then lays
 * out and renders the view, so the next tap or label read sees whatever keyboard the key switched
 * to. start must come first, since the other methods read what it sets up.
 */
package com.mivonia.malayalamkeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mivonia.malayalamkeyboard.common.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: plays the host's part for the keyboard and taps the keys given in -Dkeys=CODE,...
 * (mvn -q test -Dtest=TryKeyboard -Dkeys=3372). The tests use the same host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryKeyboard {
    /**
     * These three are set by start and are null before it.
     */
    MActivity ims;
    View inputView;
    EditText field;

    /**
     * Builds the service as Android does, takes its input view into a window and binds the field,
     * which stands in an activity, to it.
     */
    void start(EditText field) {
        this.field = field;
        field.requestFocus();
        ims = Robolectric.buildService(MActivity.class).create().get();
        inputView = ims.onCreateInputView();
        ((Activity) field.getContext()).addContentView(inputView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info from the field's input type and IME options, and
        // startInput hands both to the service.
        ims.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
        // Draws once so the keys have positions before the first tap.
        draw();
    }

    void start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        start(field);
    }

    /** Lays out and draws the input view, as the window does after every change. */
    Bitmap draw() {
        // Runs posted work first, such as a keyboard switch, so what is drawn is current.
        shadowOf(Looper.getMainLooper()).idle();
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // Exact screen width and unspecified height, so the keyboard picks its own height.
        inputView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inputView.layout(0, 0, inputView.getMeasuredWidth(), inputView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(inputView.getWidth(), inputView.getHeight(),
                Bitmap.Config.ARGB_8888);
        inputView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Taps the key with this code on the keyboard shown; false when it has none. */
    boolean tap(int code) {
        for (Keyboard.Key key : utils.kbv.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                // Key coordinates are relative to the keyboard, so the view's padding is added.
                // For example, a key at x 0 with width 108 and padding 0 is tapped at x 54.
                float x = utils.kbv.getPaddingLeft() + key.x + key.width / 2f;
                float y = utils.kbv.getPaddingTop() + key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    // Down and up share one timestamp, so the key is not held.
                    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
                    utils.kbv.dispatchTouchEvent(event);
                    event.recycle();
                }
                draw();
                return true;
            }
        }
        return false;
    }

    List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (Keyboard.Key key : utils.kbv.getKeyboard().getKeys()) {
            // Keys without a text label are skipped, so positions in this list can differ from key
            // positions.
            if (key.label != null) {
                labels.add(key.label.toString());
            }
        }
        return labels;
    }

    private static void printStarted() {
        Intent intent;
        // Drains the queue of started activities, naming an intent without a component by its
        // action.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("started " + (intent.getComponent() != null
                    ? intent.getComponent().getClassName() : intent.getAction()));
        }
    }

    @Test
    public void run() throws Exception {
        start();
        printStarted();
        String keys = System.getProperty("keys", "");
        // An unset property gives one empty entry, which is skipped like blank ones; a non-number
        // fails the run in parseInt.
        for (String k : keys.split(",")) {
            if (k.trim().isEmpty()) {
                continue;
            }
            int code = Integer.parseInt(k.trim());
            if (!tap(code)) {
                System.out.println("no key " + code + " on keyboard " + utils.kbdIndex);
                continue;
            }
            System.out.println("key " + code + " -> text=\"" + field.getText() + "\" keyboard="
                    + utils.kbdIndex + " (" + utils.ckbd + ")");
            printStarted();
        }
        Bitmap bitmap = draw();
        System.out.println("labels: " + String.join(" ", labels()));
        // When -Dpng is set, the final view is saved there as a PNG.
        String png = System.getProperty("png");
        if (png != null) {
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}

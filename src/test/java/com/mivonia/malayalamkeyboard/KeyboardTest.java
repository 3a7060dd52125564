/*
 * Drives the keyboard through TryKeyboard's host with real taps and flings. It then checks the
 * text that reaches the field, the keyboard that utils reports through kbdIndex and ckbd, and what
 * lands in the "malayalam" preferences. Robolectric gives each test a fresh application, so each
 * test begins with empty preferences. A test that starts a second TryKeyboard does so to see what
 * a restart reads back from what the first one stored.
 */
package com.mivonia.malayalamkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mivonia.malayalamkeyboard.common.alertWindowPermission;
import com.mivonia.malayalamkeyboard.common.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    /**
     * JUnit builds a new instance for each test, so each test has its own host, which must still
     * be started before any tap.
     */
    final TryKeyboard host = new TryKeyboard();
    final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("malayalam", Context.MODE_PRIVATE);

    /**
     * Taps the codes in order and fails, naming the code and the current keyboard, when the
     * keyboard shown lacks a key. It returns the whole field text, not only what these taps added.
     */
    String type(int... codes) {
        for (int code : codes) {
            assertTrue("no key " + code + " on keyboard " + utils.kbdIndex, host.tap(code));
        }
        return host.field.getText().toString();
    }

    @Test
    public void startRestoresKeyboardAndColourAndWipesOnNewVersion() {
        // On empty preferences, start shows keyboard 1 with a magenta background. As no grant is
        // recorded, it also opens the overlay permission screen.
        host.start();
        assertEquals(1, utils.kbdIndex);
        assertEquals(Color.MAGENTA, ((ColorDrawable) utils.kbv.getBackground()).getColor());
        assertEquals(alertWindowPermission.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        // commit writes before returning, so the next start reads these values; with the grant
        // recorded, that start must open nothing.
        prefs.edit().putInt("kbdIndex", 3).putInt("kbvcolor", 0xFF00FF00)
                .putBoolean("alertwindowpermission", true).commit();
        new TryKeyboard().start();
        assertEquals(3, utils.kbdIndex);
        assertEquals("special", utils.ckbd);
        assertEquals(0xFF00FF00, ((ColorDrawable) utils.kbv.getBackground()).getColor());
        // getNextStartedActivity removes what it returns, and the first start's intent was already
        // taken. Null therefore means this start launched nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // An appversion other than the current one makes start reset: it returns to keyboard 1,
        // rewrites the version as 1.0 and removes the stored colour.
        prefs.edit().putString("appversion", "0.9").commit();
        new TryKeyboard().start();
        assertEquals(1, utils.kbdIndex);
        assertEquals("1.0", prefs.getString("appversion", null));
        assertFalse(prefs.contains("kbvcolor"));
    }

    @Test
    public void typesMalayalamWithTheShiftKeyboard() {
        host.start();
        // The codes are Unicode code points, and -1 is Keyboard.KEYCODE_SHIFT. The vowel signs ു
        // and ാ come after a shift, and the next shift goes back, which is why the index ends at
        // 1.
        assertEquals("ബുധനാഴ്ച", type(3372, -1, 3393, -1, 3367, 3368, -1, 3390, -1, 3380, 3405, 3354));
        assertEquals(1, utils.kbdIndex);
        // Calls the service's key listener directly, bypassing the view; code 0 must leave the
        // text as it was.
        host.ims.onKey(0, new int[]{0});
        assertEquals("ബുധനാഴ്ച", host.field.getText().toString());
    }

    @Test
    public void typesEnglishWithShiftAndDotCom() {
        host.start();
        // 20001 switches to keyboard 0 and types nothing. The first shift gives capital M, the
        // second turns shift off for a, and 20010 appends .com.
        assertEquals("Ma.com", type(20001, -1, 'm', -1, 'a', 20010));

        // The alpha preference is read when keyboard 0 is built again. Leaving with 20000 and
        // returning with 20001 therefore brings the layout whose first ten labels run from a to j.
        prefs.edit().putInt("alpha", 1).commit();
        type(20000, 20001);
        assertEquals("abcdefghij", String.join("", host.labels().subList(0, 10)));
    }

    @Test
    public void deletesBeforeTheCursorAndNothingOnAnEmptyField() {
        host.start();
        // -5 is Keyboard.KEYCODE_DELETE: on an empty field it changes nothing, and after two
        // letters it removes only the last one.
        assertEquals("", type(-5));
        assertEquals("ക", type(3349, 3350, -5));
    }

    @Test
    public void enterSendsTheEditorActionOrAnEnterKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        EditText field = new EditText(activity);
        field.setSingleLine();
        List<Integer> actions = new ArrayList<>();
        // The short-circuit adds an action only when it is not IME_NULL, so only the actions sent
        // for the imeOptions are recorded.
        field.setOnEditorActionListener((v, action, event) -> action != EditorInfo.IME_NULL && actions.add(action));
        activity.setContentView(field);
        for (int action : new int[]{EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH,
                EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE}) {
            field.setImeOptions(action);
            // start builds EditorInfo from the field, so it must run again after each
            // setImeOptions for enter (-4, Keyboard.KEYCODE_DONE) to see the new action.
            host.start(field);
            type(-4);
        }
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        host.start(field);
        List<Integer> keys = new ArrayList<>();
        // The && false reports the key as unhandled. The field therefore still inserts the
        // newline, while the down and up events are recorded.
        field.setOnKeyListener((v, keyCode, event) -> keys.add(event.getAction()) && false);
        assertEquals("\n", type(-4));
        assertEquals(List.of(EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND,
                EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE), actions);
        assertEquals(List.of(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), keys);
    }

    @Test
    public void switchesKeyboardsAndTheLastOneComesBack() {
        host.start();
        // Each pair is a key code and the keyboard index it must lead to. 3002 goes from 3 to 4,
        // from 4 to 3 and from 5 to 4, and 3003 leads to 5. 1000 leaves emoji keyboard 6 for
        // keyboard 1.
        int[][] steps = {{20001, 0}, {20002, 3}, {3002, 4}, {3002, 3}, {3003, 5}, {3002, 4}, {3003, 5},
                {20003, 49}, {20004, 50}, {20005, 6}, {1000, 1}, {20004, 50}};
        for (int[] step : steps) {
            type(step[0]);
            assertEquals(step[1], utils.kbdIndex);
        }
        assertEquals("", host.field.getText().toString());
        // The last keyboard is stored, so a new start comes back on 50.
        new TryKeyboard().start();
        assertEquals(50, utils.kbdIndex);
        assertEquals("numbers", utils.ckbd);
    }

    @Test
    public void typesSymbolsNumeralsAndTextSmileys() {
        host.start();
        // @ is on keyboard 3 and ~ on keyboard 4. On keyboard 5, keys 4001 to 4021 each type the
        // next string of utils.smiles, as the joined expectation shows.
        type(20002, '@', 3002, '~', 3003);
        for (int code = 4001; code <= 4021; code++) {
            type(code);
        }
        assertEquals("@~" + String.join("", utils.smiles) + "൧7", type(20003, '൧', 20004, '7'));
    }

    @Test
    public void typesEmojiAndFlagsAndLabelsThemFromTheTables() {
        host.start();
        // Emoji keys carry small codes, not code points: code 5 on the first page types 😄.
        assertEquals("😄", type(20005, 5));
        // After 1008, the same codes type flags, each several code points long. The sixth label is
        // the flag that code 6 typed.
        assertEquals("😄🏴🇦🇩", type(1008, 5, 6));
        assertEquals("🇦🇩", host.labels().get(5));
        type(1000);
        assertEquals(1, utils.kbdIndex);
    }

    @Test
    public void emojiCategoriesStartOnTheirFirstPageAndPagesWrap() {
        host.start();
        type(20005);
        int[][] tables = {utils.smiley, utils.animal, utils.food, utils.activity, utils.travel, utils.object,
                utils.symbol, utils.flag1};
        String typed = "";
        for (int c = 0; c < 8; c++) {
            // Each category key opens its category's first page: the first label is the table's
            // first code point, and code 1 types it.
            type(1001 + c);
            assertEquals(utils.kbdList[3 + c], utils.ckbd);
            String first = new String(Character.toChars(tables[c][0]));
            assertEquals(first, host.labels().get(0));
            typed += first;
            assertEquals(typed, type(1));
            type(1060);
            // 1060 goes to the previous category, kbdList[2 + c], and from the first category it
            // wraps to kbdList[10]. For example, from c = 1 it returns to kbdList[3].
            assertEquals(utils.kbdList[c == 0 ? 10 : 2 + c], utils.ckbd);
        }
        assertEquals(40, utils.kbdIndex);
        // 1062 advances one page per tap: eight taps reach 48, and one more wraps to 6, the page
        // that 20005 opens.
        type(1062, 1062, 1062, 1062, 1062, 1062, 1062, 1062);
        assertEquals(48, utils.kbdIndex);
        type(1062);
        assertEquals(6, utils.kbdIndex);
        // flag2index must rise strictly from each entry to the next.
        for (int i = 1; i < utils.flag2index.length; i++) {
            assertTrue(utils.flag2index[i - 1] < utils.flag2index[i]);
        }
    }

    /** Flings across the keyboard to the right (1) or to the left (-1), as a finger does. */
    void fling(int direction) {
        // Starts 5 px inside the edge the finger moves away from: direction 1 gives x = 5, and
        // direction -1 gives width - 5.
        float from = utils.kbv.getWidth() / 2f - direction * (utils.kbv.getWidth() / 2f - 5);
        // Four steps end 5 px from the other edge; at a width of 1080, each step is 267.5 px.
        float step = direction * (utils.kbv.getWidth() - 10) / 4f;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The events are 10 ms apart on one line at mid height, so the whole swipe takes 40
            // ms.
            MotionEvent event = MotionEvent.obtain(now, now + 10 * i, actions[i], from + step * i,
                    utils.kbv.getHeight() / 2f, 0);
            utils.kbv.dispatchTouchEvent(event);
            event.recycle();
        }
        host.draw();
    }

    @Test
    public void flingsTurnEmojiPagesAndLeaveOtherKeyboards() {
        host.start();
        type(20001);
        // A fling on keyboard 0 keeps keyboard 0 and types nothing, as the next tap shows.
        fling(1);
        assertEquals(0, utils.kbdIndex);
        assertEquals("a", type('a'));
        type(20005);
        // On the first emoji page, a fling to the left wraps to the last page, 48.
        fling(-1);
        assertEquals(48, utils.kbdIndex);
        assertSame(utils.mainkb[48], utils.kbv.getKeyboard());
        assertEquals("flags", utils.ckbd);
        fling(1);
        assertSame(utils.mainkb[6], utils.kbv.getKeyboard());
        assertEquals(new String(Character.toChars(utils.smiley[0])), host.labels().get(0));
    }

    @Test
    public void clicksAndVibratesAsThePreferencesSay() {
        host.start();
        List<Float> volumes = new ArrayList<>();
        // Replaces the shared audio manager so that each click's volume is recorded instead of
        // played.
        utils.am1 = new AudioManager(RuntimeEnvironment.getApplication()) {
            @Override
            public void playSoundEffect(int effectType, float volume) {
                volumes.add(volume);
            }
        };
        Vibrator vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
        type(3349);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        // The preferences change after start without a restart, so each key press must read them.
        // The next tap gives volume 0.5 and 50 ms of vibration, where the previous one gave 0 and
        // none.
        prefs.edit().putBoolean("sound", true).putBoolean("vibrate", true).commit();
        type(3349);
        assertEquals(List.of(0f, 0.5f), volumes);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void helpShowsItsMalayalamText() {
        host.start();
        type(20007);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The help dialog is shown in the keyboard view's window, whose token it carries.
        assertSame(utils.kbv.getWindowToken(), dialog.getWindow().getAttributes().token);
        // Only the title is checked word for word; the other texts need only be non-empty.
        assertEquals("മലയാളം കീബോർഡ്", ((TextView) dialog.findViewById(R.id.htitle)).getText().toString());
        for (int id : new int[]{R.id.hsubtitle, R.id.helptxt, R.id.ex1, R.id.ex6}) {
            assertFalse(((TextView) dialog.findViewById(id)).getText().toString().isEmpty());
        }
    }

    @Test
    public void permissionScreenRecordsTheGrantAndTheKeyboardStopsAsking() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ShadowSettings.setCanDrawOverlays(false);
        host.start();
        Intent ask = app.getNextStartedActivity();
        // Built from the intent that the keyboard fired, the screen asks for this package's
        // overlay permission.
        alertWindowPermission screen = Robolectric.buildActivity(alertWindowPermission.class, ask).setup().get();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        assertEquals("package:com.mivonia.malayalamkeyboard", request.getDataString());
        // A refusal finishes the screen without recording a grant, so a new start asks again.
        shadowOf(screen).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        assertFalse(prefs.contains("alertwindowpermission"));

        new TryKeyboard().start();
        screen = Robolectric.buildActivity(alertWindowPermission.class, app.getNextStartedActivity()).setup().get();
        ShadowSettings.setCanDrawOverlays(true);
        // The screen looks only at Settings.canDrawOverlays, not at the result code. The
        // permission is therefore granted before the result arrives, and the old request intent
        // can be reused.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        assertTrue(prefs.getBoolean("alertwindowpermission", false));
        // Clears leftover intents so that the null below comes from the last start alone.
        app.clearNextStartedActivities();
        new TryKeyboard().start();
        assertNull(app.getNextStartedActivity());
    }
}

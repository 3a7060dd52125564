package com.mivonia.malayalamkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.InputType;
import android.view.KeyEvent;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    final TryKeyboard host = new TryKeyboard();
    final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("malayalam", Context.MODE_PRIVATE);

    String type(int... codes) {
        for (int code : codes) {
            assertTrue("no key " + code + " on keyboard " + utils.kbdIndex, host.tap(code));
        }
        return host.field.getText().toString();
    }

    @Test
    public void startRestoresKeyboardAndColourAndWipesOnNewVersion() {
        host.start();
        assertEquals(1, utils.kbdIndex);
        assertEquals(-65281, ((ColorDrawable) utils.kbv.getBackground()).getColor());
        assertEquals(alertWindowPermission.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        prefs.edit().putInt("kbdIndex", 3).putInt("kbvcolor", 0xFF00FF00)
                .putBoolean("alertwindowpermission", true).commit();
        new TryKeyboard().start();
        assertEquals(3, utils.kbdIndex);
        assertEquals("special", utils.ckbd);
        assertEquals(0xFF00FF00, ((ColorDrawable) utils.kbv.getBackground()).getColor());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        prefs.edit().putString("appversion", "0.9").commit();
        new TryKeyboard().start();
        assertEquals(1, utils.kbdIndex);
        assertEquals("1.0", prefs.getString("appversion", null));
        assertFalse(prefs.contains("kbvcolor"));
    }

    @Test
    public void typesMalayalamWithTheShiftKeyboard() {
        host.start();
        assertEquals("ബുധനാഴ്ച", type(3372, -1, 3393, -1, 3367, 3368, -1, 3390, -1, 3380, 3405, 3354));
        assertEquals(1, utils.kbdIndex);
        host.ims.onKey(0, new int[]{0});
        assertEquals("ബുധനാഴ്ച", host.field.getText().toString());
    }

    @Test
    public void typesEnglishWithShiftAndDotCom() {
        host.start();
        assertEquals("Ma.com", type(20001, -1, 'm', -1, 'a', 20010));
        assertEquals(utils.xmlKbdList.length, utils.mainkb.length);

        prefs.edit().putInt("alpha", 1).commit();
        type(20000, 20001);
        assertEquals("abcdefghij", String.join("", host.labels().subList(0, 10)));
    }

    @Test
    public void deletesBeforeTheCursorAndNothingOnAnEmptyField() {
        host.start();
        assertEquals("", type(-5));
        assertEquals("ക", type(3349, 3350, -5));
    }

    @Test
    public void enterSendsTheEditorActionOrAnEnterKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        EditText field = new EditText(activity);
        field.setSingleLine();
        List<Integer> actions = new ArrayList<>();
        field.setOnEditorActionListener((v, action, event) -> actions.add(action));
        activity.setContentView(field);
        for (int action : new int[]{EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH,
                EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_NEXT}) {
            field.setImeOptions(action);
            host.start(field);
            type(-4);
        }
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        host.start(field);
        field.setOnKeyListener((v, keyCode, event) -> actions.add(-keyCode));
        type(-4);
        assertEquals(List.of(EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_SEND,
                EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_GO, -KeyEvent.KEYCODE_ENTER), actions);
    }
}

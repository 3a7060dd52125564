/*
 * Opens settings the way a user does, by key 20006 on a started keyboard. It checks what the
 * controls write to the "malayalam" preferences, what they apply to the shared keyboard view in
 * utils, and which intents they start. openSettings runs before each test. Every test therefore
 * has a keyboard with the magenta default background and a settings screen built from the exact
 * intent the keyboard fired.
 */
package com.mivonia.malayalamkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.GridView;

import com.mivonia.malayalamkeyboard.common.utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("malayalam", Context.MODE_PRIVATE);
    settings screen;

    /** Key 20006 on the keyboard, then settings launched as Android launches it. */
    @Before
    public void openSettings() {
        TryKeyboard host = new TryKeyboard();
        host.start();
        // Drops the permission screen that start opens on empty preferences, so the next intent
        // read is the one the key fires.
        app.clearNextStartedActivities();
        host.tap(20006);
        Intent intent = app.getNextStartedActivity();
        assertEquals(settings.class.getName(), intent.getComponent().getClassName());
        // The key must start exactly one activity.
        assertNull(app.getNextStartedActivity());
        screen = Robolectric.buildActivity(settings.class, intent).setup().get();
    }

    @Test
    public void togglesSaveSoundAndVibrate() {
        assertFalse(prefs.getBoolean("sound", false));
        screen.findViewById(R.id.sound).performClick();
        screen.findViewById(R.id.vibrate).performClick();
        assertTrue(prefs.getBoolean("sound", false));
        assertTrue(prefs.getBoolean("vibrate", false));
        screen.findViewById(R.id.sound).performClick();
        // With true as the default, this passes only if false is actually stored.
        assertFalse(prefs.getBoolean("sound", true));
    }

    AlertDialog pickTheme(int position) {
        GridView grid = screen.findViewById(R.id.themeGV);
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, position, position);
        // The item click opens a confirm dialog, which is the latest alert dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void themeIsSavedAndAppliedOnlyOnOk() {
        // Position 2 is R.color.c3; cancelling must store nothing and leave the keyboard magenta.
        pickTheme(2).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs work posted by the button so that its effects show before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.contains("kbvcolor"));
        assertEquals(Color.MAGENTA, ((ColorDrawable) utils.kbv.getBackground()).getColor());

        pickTheme(2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int c3 = screen.getColor(R.color.c3);
        assertEquals(c3, prefs.getInt("kbvcolor", 0));
        // OK stores the colour, paints the running keyboard view at once and closes settings.
        assertEquals(c3, ((ColorDrawable) utils.kbv.getBackground()).getColor());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareRateAndMoreAppsStartTheirIntents() {
        screen.findViewById(R.id.share).performClick();
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.mivonia.malayalamkeyboard"));

        screen.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.mivonia.malayalamkeyboard", app.getNextStartedActivity().getDataString());
        screen.findViewById(R.id.more).performClick();
        assertEquals("market://search?q=pub:examplepublisher", app.getNextStartedActivity().getDataString());

        // From here, startActivity throws ActivityNotFoundException when nothing resolves the
        // intent. Rate and more must then start nothing, and no exception may reach the test.
        app.checkActivities(true);
        screen.findViewById(R.id.rate).performClick();
        screen.findViewById(R.id.more).performClick();
        assertNull(app.getNextStartedActivity());
    }
}

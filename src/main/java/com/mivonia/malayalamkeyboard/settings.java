/*
 * Settings screen for the keyboard: it toggles key sound and vibration, picks a theme color from a
 * grid, and opens store pages or a share sheet. Preferences live in the "malayalam" shared
 * preferences file. onCreate stores that file and its editor in static utils fields, and every
 * handler here writes through them. Toggle and theme changes are committed at once and applied to
 * shared utils objects, and a confirmed theme choice closes the screen.
 */
package com.mivonia.malayalamkeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.mivonia.malayalamkeyboard.adapter.ThemeImageAdapter;
import com.mivonia.malayalamkeyboard.common.utils;

public class settings extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // These must be set before any listener below runs, because every handler reads or writes
        // through utils.sharedpref and utils.editor.
        utils.sharedpref = getSharedPreferences("malayalam", Context.MODE_PRIVATE);
        utils.editor = utils.sharedpref.edit();
        ToggleButton soundToggle = findViewById(R.id.sound);
        ToggleButton vibrateToggle = findViewById(R.id.vibrate);
        Button shareButton = findViewById(R.id.share);
        Button moreButton = findViewById(R.id.more);
        Button rateButton = findViewById(R.id.rate);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        soundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes the setting synchronously. Turning sound on then previews a click
                // at volume 0.5; turning it off plays the click at volume 0.
                utils.editor.putBoolean("sound", isChecked).commit();
                if (isChecked)
                    utils.am1.playSoundEffect(AudioManager.FX_KEY_CLICK,0.50f);
                else
                    utils.am1.playSoundEffect(AudioManager.FX_KEY_CLICK,0f);
            }
        });
        vibrateToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the choice, then vibrates for 50 ms as a preview when enabled, or calls
                // vibrate with 0 ms when disabled.
                utils.editor.putBoolean("vibrate", isChecked).commit();
                if (isChecked)
                    utils.vb.vibrate(50);
                else
                    utils.vb.vibrate(0);
            }
        });
        // The listeners are attached before the saved states are restored. So if a saved value
        // differs from the button's current state, the listener fires, commits the same value
        // again and plays the click or vibration. A missing key defaults to off.
        soundToggle.setChecked(utils.sharedpref.getBoolean("sound", false));
        vibrateToggle.setChecked(utils.sharedpref.getBoolean("vibrate", false));

        GridView gv = findViewById(R.id.themeGV);
        gv.setAdapter(new ThemeImageAdapter(settings.this));
        // Tapping a theme only asks for confirmation; nothing is saved until OK is pressed.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                AlertDialog.Builder d = new AlertDialog.Builder(settings.this);
                d.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Grid position maps to a color resource by name, so position 0 looks up
                        // "c1" and position 4 looks up "c5". getIdentifier returns 0 when no
                        // resource has that name.
                        int id = getResources().getIdentifier("c" + (position + 1), "color", getPackageName());
                        int col = getResources().getColor(id);
                        utils.editor.putInt("kbvcolor", col).commit();
                        // Reads the color back from preferences, falling back to Color.BLUE, and
                        // applies it to utils.kbv before this screen closes.
                        utils.kbv.setBackgroundColor(utils.sharedpref.getInt("kbvcolor", Color.BLUE));
                        dialog.dismiss();
                        finish();
                    }
                });
                d.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog, leaving the saved color and this screen
                        // unchanged.
                        dialog.dismiss();
                    }
                });
                d.setTitle("Confirm");
                d.setMessage("Are you sure to set" + " the selected theme color?");
                d.show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; clicks from any other view match no case and do nothing.
        switch (view.getId()) {
            case R.id.more:
                moreapps();
                break;
            case R.id.rate:
                rateme();
                break;
            case R.id.share:
                shareapp();
                break;
        }
    }

    public void rateme() {
        // Opens this app's store page through a market: URI built from the package name.
        utils.uri = Uri.parse("market://details?id=" + getPackageName());
        // The intent and URI are kept in shared utils fields, so each of these three methods
        // overwrites whatever the previous one left there.
        utils.i = new Intent(Intent.ACTION_VIEW, utils.uri);
        utils.i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles the market: URI, the exception is swallowed and the tap does nothing.
        try {
            startActivity(utils.i);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void moreapps() {
        // Same flow as rateme, but it opens a store search query instead of a details page.
        utils.uri = Uri.parse("market://search?q=pub:examplepublisher");
        utils.i = new Intent(Intent.ACTION_VIEW, utils.uri);
        utils.i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(utils.i);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void shareapp() {
        // Shares plain text: a subject naming the app and a web store link built from the package
        // name.
        utils.i = new Intent(Intent.ACTION_SEND);
        utils.i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        utils.i.setType("text/plain");
        utils.i.putExtra(Intent.EXTRA_SUBJECT, "SHARING "
                + getString(R.string.app_name) + " Application");
        utils.i.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + getPackageName());
        // Wrapping the intent in a chooser makes the system list share targets each time instead
        // of going straight to a default app.
        startActivity(Intent.createChooser(utils.i, "Share Via"));
    }
}

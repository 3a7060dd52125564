/*
 * Runs the keyboard as an input method service: onCreateInputView loads preferences, ads and all
 * 51 keyboards into utils.mainkb, and onKey turns each key press into committed text or a keyboard
 * change. The state lives in static fields of utils that myKeyboardView also reads: kbdIndex picks
 * the keyboard shown, ckbd names its category and ondrawemoji asks the view to relabel emoji keys.
 * Every change of kbdIndex is followed by kbdCategory, which derives ckbd and saves the index so
 * the next onCreateInputView restores it. onKey calls playClick first, and playClick, besides
 * sound and vibration, carries out the switch, settings and help keys, which onKey then commits as
 * empty text. Emoji pages 6 to 48 are reached by category keys and paged by swipeLeft and
 * swipeRight.
 */
package com.mivonia.malayalamkeyboard;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.mivonia.malayalamkeyboard.ads.AdUtils;
import com.mivonia.malayalamkeyboard.ads.bannerAds;
import com.mivonia.malayalamkeyboard.ads.interstitialAds;
import com.mivonia.malayalamkeyboard.ads.rewardedAds;
import com.mivonia.malayalamkeyboard.common.alertWindowPermission;
import com.mivonia.malayalamkeyboard.common.utils;

import java.util.Arrays;

public class MActivity extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /**
     * Shift state; flipped by the shift key, and on keyboard 0 re-read from that keyboard's own
     * shifted flag before each letter is committed.
     */
    private boolean shift = false;
    /**
     * Connection to the focused editor, fetched again at the start of every onKey.
     */
    InputConnection ic;

    @Override
    public View onCreateInputView() {
        View v = getLayoutInflater().inflate(R.layout.main, null);

        // Preferences, editor, audio manager and vibrator go into static utils fields that onKey,
        // playClick, kbdCategory and getAdGap use, so this method must have run before any key is
        // handled.
        utils.sharedpref = getSharedPreferences("malayalam", MODE_PRIVATE);
        utils.editor = utils.sharedpref.edit();
        utils.am1 = (AudioManager) getSystemService(AUDIO_SERVICE);
        utils.vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // From API 23 on, the alertWindowPermission screen opens each time the input view is
        // created until the "alertwindowpermission" preference is true; FLAG_ACTIVITY_NEW_TASK is
        // needed because a service has no task of its own to start an activity in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!utils.sharedpref.getBoolean("alertwindowpermission", false)) {
                Intent i = new Intent(this, alertWindowPermission.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }

        //clears shared preferences on update.
        try {
            // Compares the installed versionName with the saved "appversion", which reads as "1.0"
            // when absent. On a mismatch, say saved "1.0" and installed "1.2", everything is
            // cleared and "1.2" stored; an editor applies clear before its puts, so the version
            // survives while kbdIndex, kbvcolor, sound, vibrate and alpha fall back to their
            // defaults below.
            if (!(getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName)
                    .equals(utils.sharedpref.getString("appversion", "1.0"))
                    ) {
                utils.editor.clear();

                utils.editor.putString("appversion",
                        getPackageManager().getPackageInfo(
                                getPackageName(), 0).versionName).apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        utils.kbv = v.findViewById(R.id.keyboard);
        // Magenta is the colour used when no "kbvcolor" has been saved.
        utils.kbv.setBackgroundColor(utils.sharedpref.getInt("kbvcolor", Color.MAGENTA));
        // Key preview popups are turned off.
        utils.kbv.setPreviewEnabled(false);

        // The ad helpers are kept in utils so that playClick can call bAds.loadBanner whenever a
        // keyboard-switch key is pressed.
        utils.bAds = new bannerAds(MActivity.this, v.findViewById(R.id.adView), getString(R.string.banner), v.findViewById(R.id.adll));
        utils.bAds.initAd();

        utils.iAds = new interstitialAds(this, getString(R.string.interstitial));
        utils.iAds.initAd();

        utils.rAds = new rewardedAds(this, getString(R.string.rewarded));
        utils.rAds.initAd();

        // Fills utils.mainkb, which needs at least 51 slots: slot 0 is built from R.xml.alpha when
        // the "alpha" preference is 1 and from R.xml.qwerty otherwise, and each other slot i from
        // utils.xmlKbdList[i]. Elsewhere slots 1-2 are a shift pair, 3-5 are switched by codes
        // 3002 and 3003, 6-48 are emoji pages, and 49 and 50 stand alone.
        for (int i = 0; i < 51; i++) {
            if (i == 0) {
                if (utils.sharedpref.getInt("alpha", 0) == 1) {
                    utils.mainkb[i] = new Keyboard(this, R.xml.alpha);
                } else {
                    utils.mainkb[i] = new Keyboard(this, R.xml.qwerty);
                }
            } else {
                utils.mainkb[i] = new Keyboard(this, utils.xmlKbdList[i]);
            }
        }

        // Restores the index last saved by kbdCategory, or 1 on first run or after the update
        // reset; it must lie in 0..50 to index mainkb.
        utils.kbdIndex = utils.sharedpref.getInt("kbdIndex", 1);
        utils.kbv.setKeyboard(utils.mainkb[utils.kbdIndex]);
        // Sets ckbd and ondrawemoji for the restored keyboard before it is first drawn.
        kbdCategory();
        utils.kbv.setOnKeyboardActionListener(this);
        return v;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Taken afresh because the focused editor can change between presses.
        ic = getCurrentInputConnection();
        // playClick runs before the switch and does more than feedback: it performs the keyboard,
        // settings and help actions of codes 3002, 3003 and 20000-20007, so those are already done
        // when the default branch reaches them.
        playClick(primaryCode);

        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Deletes one character before the cursor.
                ic.deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_DONE: {
                EditorInfo editorInfo = getCurrentInputEditorInfo();
                // Keeps the action bits plus IME_FLAG_NO_ENTER_ACTION, so a field with that flag
                // set matches no case and gets a plain Enter. Example: IME_ACTION_SEARCH alone
                // performs search, but IME_ACTION_SEARCH with the flag falls to default; a null
                // EditorInfo gives 0, which also sends Enter.
                int imeAction = editorInfo == null ? 0
                        : editorInfo.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                switch (imeAction) {
                    case EditorInfo.IME_ACTION_GO:
                        ic.performEditorAction(EditorInfo.IME_ACTION_GO);
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                        break;
                    default:
                        // A whole Enter key press, down and up.
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                        break;
                }
                break;
            }
            case Keyboard.KEYCODE_SHIFT:
                // On keyboards 1 and 2 shift swaps the two layouts; on 0 it sets that keyboard's
                // shifted state; on any other keyboard only the flag flips.
                shift = !shift;

                //this makes the keyboard toggle
                if (utils.kbdIndex == 1) {
                    utils.kbv.setKeyboard(utils.mainkb[2]);
                    utils.kbdIndex = 2;
                } else if (utils.kbdIndex == 2) {
                    utils.kbv.setKeyboard(utils.mainkb[1]);
                    utils.kbdIndex = 1;
                } else if (utils.kbdIndex == 0) {
                    utils.mainkb[0].setShifted(shift);
                }
                // Saves the new index and updates the category.
                kbdCategory();

                break;
            default:
                // The switch, settings and help keys were already handled in playClick; committing
                // empty text types nothing.
                if (primaryCode >= 20000 && primaryCode <= 20007 || primaryCode == 3002 || primaryCode == 3003) {
                    ic.commitText("", 0);
                    break;
                }

                if (utils.kbdIndex == 0) {
                    // Code 20010 types ".com" on keyboard 0.
                    if (primaryCode == 20010) {
                        ic.commitText(".com", 1);
                        break;
                    }
                    char code = (char) primaryCode;
                    // Case follows the keyboard's own shifted state, so code 97 ('a') commits "A"
                    // while it is shifted; non-letters are committed unchanged.
                    shift = utils.mainkb[0].isShifted();
                    if (Character.isLetter(code) && shift) {
                        code = Character.toUpperCase(code);
                    }
                    ic.commitText(String.valueOf(code), 1);
                } else if (utils.kbdIndex == 1
                        || utils.kbdIndex == 2
                ) {
                    // Code 0 types nothing; any other code is committed as the one char it casts
                    // to.
                    if (primaryCode != 0) {
                        ic.commitText(String.valueOf((char)
                                primaryCode), 1);
                    }
                } else if (utils.kbdIndex >= 3 && utils.kbdIndex <= 5
                        || utils.kbdIndex == 49
                        || utils.kbdIndex == 50
                ) {
                    // Codes 4001-4021 index utils.smiles from 0 to 20, so 4005 commits smiles[4]
                    // and smiles needs at least 21 entries.
                    if (primaryCode >= 4001 && primaryCode <= 4021) {
                        ic.commitText(utils.smiles[primaryCode - 4001], 1);
                        break;
                    }
                    char code = (char) primaryCode;

                    ic.commitText(String.valueOf(code), 1);

                } else if (utils.kbdIndex >= 6 && utils.kbdIndex <= 48) {
                    // emoji keyboards: codes 1000-1008 pick a category, 1060/1062 turn the page
                    if (primaryCode != 0 && primaryCode != 1060 && primaryCode != 1062 && (primaryCode < 1000 || primaryCode > 1008)) {
                        // Code n selects element n-1 of the code-point array named by ckbd, so
                        // code 1 on a smiley page commits smiley[0]; Character.toChars yields a
                        // surrogate pair for code points above U+FFFF. If ckbd matches no case, s
                        // stays null.
                        String s = null;


                        switch (utils.ckbd) {
                            case "smiley":
                                s = String.valueOf(Character.toChars(utils.smiley[primaryCode - 1]));
                                break;
                            case "animals":
                                s = String.valueOf(Character.toChars(utils.animal[primaryCode - 1]));
                                break;
                            case "food":
                                s = String.valueOf(Character.toChars(utils.food[primaryCode - 1]));
                                break;
                            case "activity":
                                s = String.valueOf(Character.toChars(utils.activity[primaryCode - 1]));
                                break;
                            case "travel":
                                s = String.valueOf(Character.toChars(utils.travel[primaryCode - 1]));
                                break;
                            case "objects":
                                s = String.valueOf(Character.toChars(utils.object[primaryCode - 1]));
                                break;
                            case "symbols":
                                s = String.valueOf(Character.toChars(utils.symbol[primaryCode - 1]));
                                break;
                            case "flags":
                                s = String.valueOf(Character.toChars(utils.flag1[primaryCode - 1]));
                                // A flag takes two code points: the first is flag1[code-1], and if
                                // the code occurs in flag2index, which binarySearch needs sorted
                                // ascending, the second is flag2 at the same position. Example:
                                // code 12 found at position 3 appends flag2[3]; a negative result
                                // leaves one code point.
                                int c2 = Arrays.binarySearch(utils.flag2index, primaryCode);
                                if (c2 >= 0) {
                                    String s2 = String.valueOf(Character.toChars(utils.flag2[c2]));
                                    s += s2;
                                }
                                break;
                            default:
                                break;
                        }
                        ic.commitText(s, 1);
                    } else {
                        // 1000 returns to keyboard 1; 1001-1008 jump to the first page of each
                        // emoji category, matching the range starts in kbdCategory (6, 13, 18, 21,
                        // 23, 27, 33, 41).
                        switch (primaryCode) {
                            case 1000:
                                utils.kbdIndex = 1;
                                break;
                            case 1001:
                                utils.kbdIndex = 6;
                                break;
                            case 1002:
                                utils.kbdIndex = 13;
                                break;
                            case 1003:
                                utils.kbdIndex = 18;
                                break;
                            case 1004:
                                utils.kbdIndex = 21;
                                break;
                            case 1005:
                                utils.kbdIndex = 23;
                                break;
                            case 1006:
                                utils.kbdIndex = 27;
                                break;
                            case 1007:
                                utils.kbdIndex = 33;
                                break;
                            case 1008:
                                utils.kbdIndex = 41;
                                break;
                            case 1060:
                                // swipeLeft/swipeRight show their page themselves.
                                swipeLeft();
                                return;
                            case 1062:
                                swipeRight();
                                return;
                        }

                        // Shows the keyboard that 1000..1008 chose.
                        utils.kbv.setKeyboard(utils.mainkb[utils.kbdIndex]);
                        kbdCategory();
                    }
                }
                break;
        }
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    /**
     * Plays key feedback and also carries out the actions of the keyboard-switch, settings and
     * help keys; onKey calls it before handling the code itself.
     */
    private void playClick(int primaryCode) {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The key-specific effect plays only when "sound" is on, as the click does.
        boolean sound = utils.sharedpref.getBoolean("sound", false);

        // The click plays in both cases, at volume 0.5 with sound on and 0 with it off.
        if (sound) {
            utils.am1.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
        } else {
            utils.am1.playSoundEffect(AudioManager.FX_KEY_CLICK, 0f);
        }

        // Vibrates 50 ms per key while the "vibrate" preference is true.
        if (utils.sharedpref.getBoolean("vibrate", false)) {
            utils.vb.vibrate(50);
        } else {
            utils.vb.vibrate(0);
        }

        // Codes 10 and 32 are the newline and space characters, which get their own sound effects.
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                if (sound) {
                    am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                }
                break;
            case 10:
                if (sound) {
                    am.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                }
                break;
            case 32:
                if (sound) {
                    am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                }
                break;

            // keys that switch between keyboards
            case 3002:
                // Each keyboard-switch key below also calls bAds.loadBanner.
                utils.bAds.loadBanner();
                // 3002 toggles between 3 and 4 and moves 5 to 4; from any other index the current
                // keyboard is set again unchanged.
                if (utils.kbdIndex == 3) {
                    utils.kbdIndex = 4;
                } else if (utils.kbdIndex == 4) {
                    utils.kbdIndex = 3;
                } else if (utils.kbdIndex == 5) {
                    utils.kbdIndex = 4;
                }
                utils.kbv.setKeyboard(utils.mainkb[utils.kbdIndex]);
                kbdCategory();
                break;
            case 3003:
                utils.bAds.loadBanner();
                utils.kbv.setKeyboard(utils.mainkb[5]);
                utils.kbdIndex = 5;
                kbdCategory();
                break;
            case 20000:
                utils.bAds.loadBanner();
                // shift is cleared so the next shift press starts from unshifted.
                shift = false;
                utils.kbv.setKeyboard(utils.mainkb[1]);
                utils.kbdIndex = 1;
                kbdCategory();
                break;
            case 20001:
                utils.bAds.loadBanner();
                shift = false;
                // Keyboard 0 is rebuilt on every switch to it, so a changed "alpha" preference
                // takes effect without recreating the input view.
                if (utils.sharedpref.getInt("alpha", 0) == 1) {
                    utils.mainkb[0] = new Keyboard(this, R.xml.alpha);

                } else {
                    utils.mainkb[0] = new Keyboard(this, R.xml.qwerty);
                }
                utils.kbv.setKeyboard(utils.mainkb[0]);
                utils.kbdIndex = 0;
                kbdCategory();
                break;
            case 20002:
                utils.bAds.loadBanner();
                shift = false;
                utils.kbv.setKeyboard(utils.mainkb[3]);
                utils.kbdIndex = 3;
                kbdCategory();
                break;
            // 20003 and 20004 open keyboards 49 and 50; 20005 opens the first emoji page, 6.
            case 20003:
                utils.bAds.loadBanner();
                utils.kbv.setKeyboard(utils.mainkb[49]);
                utils.kbdIndex = 49;
                kbdCategory();
                break;
            case 20004:
                utils.bAds.loadBanner();
                utils.kbv.setKeyboard(utils.mainkb[50]);
                utils.kbdIndex = 50;
                kbdCategory();
                break;
            case 20005:
                utils.bAds.loadBanner();
                utils.kbv.setKeyboard(utils.mainkb[6]);
                utils.kbdIndex = 6;
                kbdCategory();
                break;
            case 20006:
                // The rewarded ad is preferred over the interstitial. Because && short-circuits,
                // getAdGap only runs when the flag before it is true, and a call that returns true
                // restarts the 30-second gap.
                if (AdUtils.adrflag && getAdGap()) {
                    AdUtils.adr.show();
                } else if (AdUtils.adiflag && getAdGap()) {
                    AdUtils.adi.show();
                }
                utils.bAds.loadBanner();

                Intent settingsIntent = new Intent(this, settings.class);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the service.
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(settingsIntent);

                break;
            case 20007:
                if (AdUtils.adrflag && getAdGap()) {
                    AdUtils.adr.show();
                } else if (AdUtils.adiflag && getAdGap()) {
                    AdUtils.adi.show();
                }
                utils.bAds.loadBanner();
                final Dialog dialog = new Dialog(this);
                // The service has no activity window, so the help dialog is attached to the
                // keyboard's own window.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.token = utils.kbv.getWindowToken();
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                dialog.getWindow().setAttributes(lp);
                // The content view must be set before the findViewById calls below, which look
                // inside it.
                dialog.setContentView(R.layout.help);

                dialog.setTitle("Help");
                TextView title = dialog.findViewById(R.id.htitle);
                TextView subtitle = dialog.findViewById(R.id.hsubtitle);
                TextView helpText = dialog.findViewById(R.id.helptxt);
                TextView ex1 = dialog.findViewById(R.id.ex1);
                TextView ex2 = dialog.findViewById(R.id.ex2);
                TextView ex3 = dialog.findViewById(R.id.ex3);
                TextView ex4 = dialog.findViewById(R.id.ex4);
                TextView ex5 = dialog.findViewById(R.id.ex5);
                TextView ex6 = dialog.findViewById(R.id.ex6);

                title.setText("\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02 \u0d15\u0d40\u0d2c\u0d4b\u0d7c\u0d21\u0d4d");
                helpText.setText("\u0d09\u0d26\u0d3e\u0d39\u0d30\u0d23\u0d19\u0d4d\u0d19\u0d7e:");
                ex1.setText("1. \u0d2c\u0d41\u0d27\u0d28\u0d3e\u0d34\u0d4d\u0d1a = \u0d2c \u0d41 \u0d27 \u0d28 \u0d3e \u0d34 \u0d4d \u0d1a");
                ex2.setText("2. \u0d24\u0d15\u0d4d\u0d15\u0d3e\u0d33\u0d3f = \u0d24 \u0d15 \u0d4d \u0d15 \u0d3e \u0d33 \u0d3f");
                ex3.setText("3. \u0d35\u0d46\u0d33\u0d4d\u0d33 = \u0d35 \u0d46 \u0d33 \u0d4d \u0d33");
                ex4.setText("4. \u0d05\u0d24\u0d4d\u0d24\u0d3e\u0d34\u0d02 = \u0d05 \u0d24 \u0d4d \u0d24 \u0d3e \u0d34 \u0d02");
                ex5.setText("5. \u0d13\u0d28\u0d4d\u0d28\u0d3e\u0d02 = \u0d13 \u0d28 \u0d4d \u0d28 \u0d3e \u0d02");
                ex6.setText("6. \u0d07\u0d28\u0d4d\u0d28\u0d41\u0d30\u0d3e\u0d24\u0d4d\u0d30\u0d3f = \u0d07 \u0d28 \u0d4d \u0d28 \u0d41 \u0d30 \u0d3e \u0d24 \u0d4d \u0d30 \u0d3f");

                dialog.show();
                break;
            default:
                // Every other key gets the standard keypress sound.
                if (sound) {
                    am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
                }
                break;
        }
    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeDown() {

    }

    // emoji pages 6..48 wrap around; other keyboards stay as they are
    @Override
    public void swipeLeft() {
        // Pages back, wrapping 6 to 48; example: 7 gives 6. Off the emoji pages the index is kept,
        // but the keyboard is set again and kbdCategory still runs. onKey also calls this for code
        // 1060.
        if (utils.kbdIndex > 6 && utils.kbdIndex <= 48) {
            utils.kbdIndex -= 1;
        } else if (utils.kbdIndex == 6) {
            utils.kbdIndex = 48;
        }
        utils.kbv.setKeyboard(utils.mainkb[utils.kbdIndex]);
        kbdCategory();
    }

    @Override
    public void swipeRight() {
        // Pages forward, wrapping 48 to 6; example: 47 gives 48. onKey also calls this for code
        // 1062.
        if (utils.kbdIndex >= 6 && utils.kbdIndex < 48) {
            utils.kbdIndex += 1;
        } else if (utils.kbdIndex == 48) {
            utils.kbdIndex = 6;
        }
        utils.kbv.setKeyboard(utils.mainkb[utils.kbdIndex]);
        kbdCategory();
    }

    @Override
    public void swipeUp() {

    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
    }

    /**
     * Sets ondrawemoji so the next myKeyboardView.onDraw relabels emoji keys, saves kbdIndex under
     * "kbdIndex", and maps the index to one of 13 entries of utils.kbdList. For pages 6-48 that
     * entry is what onKey and myKeyboardView test ckbd against, so the order of kbdList must match
     * these ranges. An index outside 0..50 leaves ckbd unchanged.
     */
    public void kbdCategory() {
        utils.ondrawemoji = true;
        utils.editor = utils.sharedpref.edit();
        utils.editor.putInt("kbdIndex", utils.kbdIndex).apply();

        if (utils.kbdIndex == 0) {
            utils.ckbd = utils.kbdList[0];
        } else if (utils.kbdIndex >= 1 && utils.kbdIndex <= 2) {
            utils.ckbd = utils.kbdList[1];
        } else if (utils.kbdIndex >= 3 && utils.kbdIndex <= 5) {
            utils.ckbd = utils.kbdList[2];
        } else if (utils.kbdIndex >= 6 && utils.kbdIndex <= 12) {
            utils.ckbd = utils.kbdList[3];
        } else if (utils.kbdIndex >= 13 && utils.kbdIndex <= 17) {
            utils.ckbd = utils.kbdList[4];
        } else if (utils.kbdIndex >= 18 && utils.kbdIndex <= 20) {
            utils.ckbd = utils.kbdList[5];
        } else if (utils.kbdIndex >= 21 && utils.kbdIndex <= 22) {
            utils.ckbd = utils.kbdList[6];
        } else if (utils.kbdIndex >= 23 && utils.kbdIndex <= 26) {
            utils.ckbd = utils.kbdList[7];
        } else if (utils.kbdIndex >= 27 && utils.kbdIndex <= 32) {
            utils.ckbd = utils.kbdList[8];
        } else if (utils.kbdIndex >= 33 && utils.kbdIndex <= 40) {
            utils.ckbd = utils.kbdList[9];
        } else if (utils.kbdIndex >= 41 && utils.kbdIndex <= 48) {
            utils.ckbd = utils.kbdList[10];
        } else if (utils.kbdIndex == 49) {
            utils.ckbd = utils.kbdList[11];
        } else if (utils.kbdIndex == 50) {
            utils.ckbd = utils.kbdList[12];
        }
    }

    // true at most once every 30 seconds; the first call only stores the time
    private boolean getAdGap() {
        boolean ad = false;
        long currentTime = System.currentTimeMillis();
        utils.editor = utils.sharedpref.edit();

        // A missing "interval" reads as now, giving 0, so the time is only stored. Example: stored
        // 100000 and now 125000 gives 25000, so false with nothing stored; at 130000 the gap is
        // 30000, so it returns true and stores 130000. A negative gap, from a clock set back,
        // matches neither branch and returns false.
        if (currentTime - utils.sharedpref.getLong("interval", currentTime) == 0) {
            utils.editor.putLong("interval", currentTime).apply();
        } else if (currentTime - utils.sharedpref.getLong("interval", currentTime) >= 30000) {
            utils.editor.putLong("interval", currentTime).apply();
            ad = true;
        }
        return ad;
    }
}

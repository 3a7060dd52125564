package com.mivonia.malayalamkeyboard.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks for the overlay permission that the help dialog needs and records "alertwindowpermission"
 * once it is granted, so the keyboard stops opening this screen.
 */
public class alertWindowPermission extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Already allowed: record it and close without opening the system screen.
        if (Settings.canDrawOverlays(this)) {
            granted();
        } else {
            Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(i, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not read; only the overlay state decides whether the grant is
        // recorded.
        if (Settings.canDrawOverlays(this)) {
            granted();
        } else {
            // Nothing is recorded, so the keyboard opens this screen again on its next start.
            finish();
        }
    }

    private void granted() {
        getSharedPreferences("malayalam", Context.MODE_PRIVATE).edit()
                .putBoolean("alertwindowpermission", true).apply();
        finish();
    }
}

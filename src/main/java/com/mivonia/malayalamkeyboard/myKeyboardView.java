/*
 * Extends the platform KeyboardView to draw over the normal key pass, using the state MActivity
 * keeps in utils. On emoji pages 6 to 48 it rewrites each key's label to the emoji its code stands
 * for and redraws; on every other keyboard it paints a translucent white box over the space bar on
 * each draw.
 */
package com.mivonia.malayalamkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.mivonia.malayalamkeyboard.common.utils;

import java.util.Arrays;
import java.util.List;

public class myKeyboardView extends KeyboardView {

	public myKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public myKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onDraw(Canvas canvas) {//custom key labels for the emoji keyboards
		super.onDraw(canvas);
		// Emoji labels are set only once for each kbdCategory call: the flag is cleared before
		// invalidateAllKeys, so the redraw that follows does not loop. The space-bar overlay of the
		// other keyboards is drawn on every draw.
		if (utils.ondrawemoji || utils.kbdIndex < 6 || utils.kbdIndex > 48) {
			utils.ondrawemoji = false;
			if (utils.kbdIndex >= 6 && utils.kbdIndex <= 48) {
				String s = null;

				for (Keyboard.Key key : getKeyboard().getKeys()) {
					// Blank and control keys (0, the page keys 1060 and 1062, and the category
					// keys 1000-1008) keep their layout labels, except code 0, which is labelled
					// with a space.
					if (key.codes[0] == 0 || key.codes[0] == 1060 || key.codes[0] == 1062 || (key.codes[0] >= 1000 && key.codes[0] <= 1008)) {
						switch (key.codes[0]) {
						case 0:
							key.label = " ";
							break;
						}
					} else {

						// Same lookup as in onKey, code n to element n-1 of the category array
						// plus a second code point for flags, so each label shows what the key
						// commits.
						switch (utils.ckbd) {
						case "smiley":
							s = String.valueOf(Character.toChars(utils.smiley[key.codes[0] - 1]));
							break;

						case "animals":
							s = String.valueOf(Character.toChars(utils.animal[key.codes[0] - 1]));
							break;

						case "food":
							s = String.valueOf(Character.toChars(utils.food[key.codes[0] - 1]));
							break;

						case "activity":
							s = String.valueOf(Character.toChars(utils.activity[key.codes[0] - 1]));
							break;

						case "travel":
							s = String.valueOf(Character.toChars(utils.travel[key.codes[0] - 1]));
							break;

						case "objects":
							s = String.valueOf(Character.toChars(utils.object[key.codes[0] - 1]));
							break;

						case "symbols":
							s = String.valueOf(Character.toChars(utils.symbol[key.codes[0] - 1]));
							break;

						case "flags":
							s = String.valueOf(Character.toChars(utils.flag1[key.codes[0] - 1]));
							int c2 = Arrays.binarySearch(utils.flag2index, key.codes[0]);
							if (c2 >= 0) {
								s += String.valueOf(Character.toChars(utils.flag2[c2]));
							}
							break;
						}
						key.label = s;
					}
				}
				utils.kbv.invalidateAllKeys();
			} else {
				//non-emoji keyboards: highlight the space bar
				List<Keyboard.Key> keys = getKeyboard().getKeys();
				for (Keyboard.Key key : keys) {
					int code = key.codes[0];
					if (code == 32) {
						// Alpha 180 of 255 gives roughly 70 percent opaque white. The box spans
						// the key's width and is inset 20 px from its top and 10 px from its
						// bottom: a key at y 100 with height 80 gets a box from 120 to 170.
						Drawable dr = new ColorDrawable(Color.argb(180, 255, 255, 255));
						dr.setBounds(key.x, key.y + 20, key.x + key.width, key.y + key.height - 10);
						dr.draw(canvas);
					}
				}
			}
		}
	}
}

package com.quareto.wink.library;

import android.content.Context;
import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view with the bundled font, as SSEditeText has.
 */
public class SSTextView extends AppCompatTextView {
    public SSTextView(Context context) {
        super(context);
        init();
    }

    public void init() {
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/yekan_medium.ttf"));
        }
    }
}

/*
 * Styled edit text: each constructor calls init, which sets a bundled font, fixed padding, text
 * and hint colours and a white rounded rectangle with a thin light border as the background.
 * Styling is skipped when isInEditMode is true, as in the layout editor preview.
 */
package com.quareto.wink.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.quareto.wink.R;

public class SSEditeText extends AppCompatEditText {
    public SSEditeText(Context context) {
        super(context);
        init(context);
    }

    public SSEditeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public SSEditeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public void init(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        if (!isInEditMode()) {
            // A new Typeface is loaded from the asset for every view; createFromAsset throws if
            // the font file is missing.
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/yekan_medium.ttf");
            setTypeface(font);
            // Padding and radius values here are raw pixels, not dp, so they look smaller on dense
            // screens.
            setPadding(16, 16, 16, 16);
            setTextColor(getResources().getColor(R.color.grey_900));
            setHintTextColor(getResources().getColor(R.color.grey_500));
            int pix10 = 10;
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            // Eight values give an x and y radius for each corner, in the order top-left,
            // top-right, bottom-right, bottom-left.
            gradientDrawable.setCornerRadii(new float[]{pix10, pix10, pix10, pix10, pix10, pix10, pix10, pix10});
            gradientDrawable.setColor(getResources().getColor(R.color.white));
            // Border width is 1 px.
            gradientDrawable.setStroke(1, getResources().getColor(R.color.grey_100));
            // setBackground exists only from API 16 on
            if (sdk >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(gradientDrawable);
            } else {
                setBackgroundDrawable(gradientDrawable);
            }
        }
    }
}

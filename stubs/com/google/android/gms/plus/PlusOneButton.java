// Stand-in for Google+'s PlusOneButton (a sign-in service, not served): an empty view.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlusOneButton extends View {
    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores both arguments; the real button binds itself to the URL.
     */
    public void initialize(String url, int activityRequestCode) {
    }
}

/*
 * A text view that adds nothing to AppCompatTextView; its one constructor lets layouts inflate it
 * from XML.
 */
package com.app.all.video.downloader.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** The text view of the drawer's header. */
public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

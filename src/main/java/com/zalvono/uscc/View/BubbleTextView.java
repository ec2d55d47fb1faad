package com.zalvono.uscc.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text sticker. The text is rendered to a bitmap before it is placed, so it behaves exactly like
 * a {@link CutView}.
 */
public class BubbleTextView extends CutView {

    public BubbleTextView(Context context) {
        super(context);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

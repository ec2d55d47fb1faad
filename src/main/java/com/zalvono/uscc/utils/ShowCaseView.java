package com.zalvono.uscc.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvono.uscc.R;

/**
 * The guide over the cut-out screen's three tools.
 */
public class ShowCaseView {

    private static final String[] TEXTS = {
            "Magic\nRemoves the background automatically.",
            "Eraser\nRub out parts of the photo with your finger. The slider sets the eraser size.",
            "Zoom\nPinch and drag to zoom in and move the photo."
    };

    /**
     * Adds a translucent overlay over the whole window that frames one tool at a time (magic,
     * eraser, zoom) with a line of text about it. A tap moves to the next tool; after the last one
     * the overlay removes itself and the guide is marked as seen (SecurePreferences.IS_FIST false).
     */
    public static void guidView1(Activity activity, View rootView) {
        View[] targets = {
                rootView.findViewById(R.id.auto_clear_button),
                rootView.findViewById(R.id.manual_clear_button),
                rootView.findViewById(R.id.zoom_button)
        };
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Guide guide = new Guide(activity, targets);
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!guide.next()) {
                    decor.removeView(guide);
                    SecurePreferences.setPrefBoolean(SecurePreferences.IS_FIST, false, activity);
                }
            }
        });
        decor.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The overlay: a dark translucent background, a white frame around the current tool and the
     * step's text in the middle.
     */
    private static class Guide extends FrameLayout {
        private final View[] targets;
        private final TextView text;
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float padding;
        private int step;

        Guide(Context context, View[] targets) {
            super(context);
            this.targets = targets;
            float density = getResources().getDisplayMetrics().density;
            padding = 6 * density;
            setBackgroundColor(0xCC000000);
            setClickable(true);
            setWillNotDraw(false);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(3 * density);

            text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            text.setGravity(Gravity.CENTER);
            int textPadding = (int) (24 * density);
            text.setPadding(textPadding, textPadding, textPadding, textPadding);
            addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            showStep();
        }

        /** Moves to the next step; false when there is none. */
        boolean next() {
            if (step + 1 >= targets.length) {
                return false;
            }
            step++;
            showStep();
            return true;
        }

        private void showStep() {
            String hint = step + 1 < targets.length ? "Tap to continue" : "Tap to finish";
            text.setText(TEXTS[step] + "\n\n" + hint + " (" + (step + 1) + "/" + targets.length + ")");
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View target = targets[step];
            if (target.getWidth() == 0) {
                return;
            }
            int[] targetPos = new int[2];
            int[] ownPos = new int[2];
            target.getLocationInWindow(targetPos);
            getLocationInWindow(ownPos);
            float left = targetPos[0] - ownPos[0];
            float top = targetPos[1] - ownPos[1];
            canvas.drawRect(left - padding, top - padding, left + target.getWidth() + padding,
                    top + target.getHeight() + padding, framePaint);
        }
    }
}

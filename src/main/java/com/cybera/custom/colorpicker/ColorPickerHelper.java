package com.cybera.custom.colorpicker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ColorPickerHelper {

    /**
     * Used by addResetButton: the existing child is wired through ConfirmClickListener and the new
     * button through DismissClickListener, both given this listener.
     */
    public interface ActionListener {
        void onPrimaryAction();
        void onSecondaryAction();
    }

    /**
     * Adds a reset button to the given view's widget frame and lays out the frame horizontally.
     * The new button is configured to listen for click events.
     *
     * @param context the context used to create the button and read its label
     * @param v the view to add the reset button to
     * @param childIndex index of an existing child of the widget frame to wire to the listener, or negative to skip
     * @param listen the listener to receive the button events
     *
     * @return the button added to the view or null
     */
    public static Button addResetButton(final Context context, View v, int childIndex, final ActionListener listen)
    {
        // apply the gradient background to the view
        applyGradientBackground(v);
        
        // allow the title to wrap over several lines
        TextView titleView = v.findViewById(android.R.id.title);
        if (titleView != null) titleView.setSingleLine(false);
        
        // the view obtained here is the one to which we'll add our controls
        Button resetButton = null;
        View widgetFrame = v.findViewById(android.R.id.widget_frame);
        // Without a widget frame that is a ViewGroup, nothing is changed or added, and the method
        // returns null.
        if (widgetFrame != null && widgetFrame instanceof ViewGroup)
        {
            ViewGroup vg = (ViewGroup)widgetFrame;
            
            // wire the existing child to send the primary event
            if(childIndex >= 0)
            {
            	// childIndex is looked up before the reset button is inserted, so it counts the
            	// frame's original children.
            	View child = vg.getChildAt(childIndex);
            	if(child != null) child.setOnClickListener(new ConfirmClickListener(listen));
            }

            // let the frame wrap its content vertically
            ViewGroup.LayoutParams params = vg.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            vg.setLayoutParams(params);
            
            // lay out the frame's children side by side
            if (vg instanceof LinearLayout)
            {
                LinearLayout layout = (LinearLayout)vg;
                layout.setOrientation(LinearLayout.HORIZONTAL);
            }
            
            // add the new button at the front of the frame so that it comes before the existing children
            resetButton = new Button(context);
            resetButton.setText(context.getString(R.string.reset_default_label));
            android.view.ViewGroup.LayoutParams buttonParams = new android.view.ViewGroup.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            resetButton.setLayoutParams(buttonParams);
            // Index 0 shifts every existing child right by one, so the reset button shows first in
            // the horizontal row.
            vg.addView(resetButton, 0);
            resetButton.setOnClickListener(new DismissClickListener(listen));
        }
        return resetButton;
    }
    
    /**
     * Helper method to generate the string representation of a color
     * @param color the color to convert
     * @return the string representation of the color
     */
    public static String colorToHexString(int color) {
        // Integer.toHexString is lowercase and drops leading zeros. 0xFFFF0000 gives "#ffff0000",
        // but 0x00FF0000 gives "#ff0000", which has only six digits.
        return "#"+Integer.toHexString(color);
    }

    /**
     * Draws a subtle gradient as the background of the target view using a transparent
     * and a translucent white color.
     * @param view the view within which to render the gradient.
     */
    public static void applyGradientBackground(View view) {
        // The gradient runs from fully transparent to white at alpha 0x40, which is 64 of 255
        // (about 25%).
        final int startColor = Color.argb(0x00, 0x00, 0x00, 0x00);
        final int endColor = Color.argb(0x40, 0xFF, 0xFF, 0xFF);
        final int[] colors = new int[] {startColor, endColor};
        
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, colors);
        
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setDither(true);
        // This replaces any background the view already had.
        view.setBackgroundDrawable(drawable);
    }    

    /**
     * Removes a preference from the shared preferences file.
     * @param key the key identifying the preference
     * @param prefs the shared preferences file from which to remove the key
     */
    public static void removePreference(String key, SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // commit writes synchronously on the calling thread. Removing a key that is absent changes
        // nothing.
        editor.commit();
    }
}

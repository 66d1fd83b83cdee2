package com.cybera.custom.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class ColorPickerDialog extends Dialog {
    
    /**
     * Only read in onCreate, where it seeds the picker view.
     */
    private int initialColor;

    /**
     * The callback interface used to indicate the user has selected a new color.
     */
    public interface ColorSelectionListener {

        /**
         * Called when the user has selected a new color.
         *
         * @param newColor the newly selected color value
         */
        void onColorSelected(int newColor);
    }

    private ColorPickerView colorPickerView;
    /**
     * Package-private so DialogColorListener can read it. It may be null.
     */
    ColorSelectionListener listener;

    /**
     * Creates a new dialog to let the user choose a color.
     *
     * @param context The context which the dialog is contained within
     * @param listener a listener to receive notifications when the user selects a color
     * @param initialColor the starting color for the dialog
     */
    public ColorPickerDialog(Context context, ColorSelectionListener listener, int initialColor) {
        super(context);
        this.listener = listener;
        this.initialColor = initialColor;
    }

    /**
     * Before onCreate, colorPickerView is null. The dialog is still dismissed, but nothing is
     * reported.
     */
    protected void applySelectedColor() {
        if (colorPickerView != null) {
            int selectedColor = colorPickerView.getCurrentColor();
            if (listener != null)
                listener.onColorSelected(selectedColor);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogColorListener dialogColorListener = new DialogColorListener(this);

        ViewGroup parentLayout = findViewById(android.R.id.content);
        // The parent supplies the root's layout params from the XML. attachToRoot is false because
        // setContentView attaches the view.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.color_picker_dialog, parentLayout, false);
        setContentView(layout);

        // This replaces any background set on the root in the layout XML.
        ColorPickerHelper.applyGradientBackground(layout);
        colorPickerView = layout.findViewById(R.id.color_picker_view);
        // A pick in the view ends the dialog through this listener. The OK button ends it through
        // applySelectedColor.
        colorPickerView.setColorChangeListener(dialogColorListener);
        colorPickerView.setInitialColor(initialColor);

        Button cancelButton = layout.findViewById(R.id.cancel_button);
        // Either button may be missing from the layout. A missing button is simply left unwired.
        if (cancelButton != null) cancelButton.setOnClickListener(new CancelClickListener(this));
        Button confirmButton = layout.findViewById(R.id.ok_button);
        if (confirmButton != null) confirmButton.setOnClickListener(new ConfirmClickListener2(this));
    }
}

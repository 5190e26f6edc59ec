// Stand-in for CircleDialog: a small working replacement written from the app's callers.
// The Builder collects a title, a text or an input, and the negative and positive buttons, then
// shows them in a BaseCircleDialog. The config callbacks run at once on the builder's params.
package com.mylhyl.circledialog;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.mylhyl.circledialog.view.listener.OnCreateTextListener;
import com.mylhyl.circledialog.view.listener.OnCreateTitleListener;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;

public class CircleDialog {

    public static class Builder {
        final TitleParams titleParams = new TitleParams();
        final ButtonParams negativeParams = new ButtonParams();
        final ButtonParams positiveParams = new ButtonParams();
        final InputParams inputParams = new InputParams();
        String title;
        OnCreateTitleListener onCreateTitleListener;
        String text;
        int textColor = 0xFF333333;
        OnCreateTextListener onCreateTextListener;
        String inputHint;
        int inputCounter;
        int inputCounterColor = 0xFF999999;
        String negativeText;
        View.OnClickListener negativeListener;
        String positiveText;
        View.OnClickListener positiveListener;
        OnInputClickListener positiveInputListener;
        boolean canceledOnTouchOutside = true;
        float width = 0.8f;

        public Builder configTitle(ConfigTitle configTitle) {
            configTitle.onConfig(titleParams);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnCreateTitleListener(OnCreateTitleListener listener) {
            this.onCreateTitleListener = listener;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setOnCreateTextListener(OnCreateTextListener listener) {
            this.onCreateTextListener = listener;
            return this;
        }

        public Builder configInput(ConfigInput configInput) {
            configInput.onConfig(inputParams);
            return this;
        }

        public Builder setInputHint(String hint) {
            this.inputHint = hint;
            return this;
        }

        public Builder setInputShowKeyboard(boolean show) {
            inputParams.showSoftKeyboard = show;
            return this;
        }

        /** Caps the input at maxLength characters and shows how many are left. */
        public Builder setInputCounter(int maxLength) {
            this.inputCounter = maxLength;
            return this;
        }

        public Builder setInputCounterColor(int color) {
            this.inputCounterColor = color;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /** Width as a fraction of the screen width. */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder configNegative(ConfigButton configButton) {
            configButton.onConfig(negativeParams);
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** Adds an input field; the listener gets its text when the positive button is pressed. */
        public Builder setPositiveInput(String text, OnInputClickListener listener) {
            this.positiveText = text;
            this.positiveInputListener = listener;
            return this;
        }

        public Builder configPositive(ConfigButton configButton) {
            configButton.onConfig(positiveParams);
            return this;
        }

        public BaseCircleDialog show(FragmentManager manager) {
            BaseCircleDialog dialog = new BaseCircleDialog();
            dialog.builder = this;
            dialog.show(manager, "circleDialog");
            return dialog;
        }
    }
}

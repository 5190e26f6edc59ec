// Stand-in for CircleDialog's BaseCircleDialog: a small working replacement written from the app's
// callers. A DialogFragment on a rounded white card: the title, then a text or an input, then the
// negative and positive buttons, built from a CircleDialog.Builder.
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.InputParams;

public class BaseCircleDialog extends DialogFragment {
    private static final int DIVIDER_COLOR = 0xFFE0E0E0;

    CircleDialog.Builder builder;
    private EditText input;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        root.setBackground(background);

        if (builder.title != null) {
            // In this stub the title icon and subtitle are always added hidden, and only an
            // OnCreateTitleListener can show them, while CircleDialog's own builder can set both.
            ImageView titleIcon = new ImageView(context);
            titleIcon.setVisibility(View.GONE);
            root.addView(titleIcon);
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(18);
            title.setTextColor(0xFF000000);
            title.setGravity(Gravity.CENTER);
            title.setPadding(dp(16), dp(16), dp(16), dp(8));
            root.addView(title);
            TextView subTitle = new TextView(context);
            subTitle.setVisibility(View.GONE);
            root.addView(subTitle);
            if (builder.titleParams.isShowBottomDivider) {
                root.addView(divider(context), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            if (builder.onCreateTitleListener != null) {
                builder.onCreateTitleListener.onCreateTitle(titleIcon, title, subTitle);
            }
        }

        if (builder.text != null) {
            TextView text = new TextView(context);
            text.setText(builder.text);
            text.setTextColor(builder.textColor);
            text.setTextSize(16);
            text.setGravity(Gravity.CENTER);
            text.setPadding(dp(24), dp(16), dp(24), dp(16));
            root.addView(text);
            if (builder.onCreateTextListener != null) {
                builder.onCreateTextListener.onCreateText(text);
            }
        }

        if (builder.positiveInputListener != null) {
            root.addView(createInput(context));
        }

        root.addView(divider(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (builder.negativeText != null) {
            TextView negative = button(context, builder.negativeText, builder.negativeParams);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismiss();
                    if (builder.negativeListener != null) {
                        builder.negativeListener.onClick(v);
                    }
                }
            });
            buttons.addView(negative, buttonLayout(builder.negativeParams));
        }
        if (builder.positiveText != null) {
            if (builder.negativeText != null) {
                buttons.addView(divider(context), new LinearLayout.LayoutParams(
                        1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView positive = button(context, builder.positiveText, builder.positiveParams);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.positiveInputListener != null) {
                        if (builder.positiveInputListener.onClick(input.getText().toString(), v)) {
                            dialogDismiss();
                        }
                        return;
                    }
                    dialogDismiss();
                    if (builder.positiveListener != null) {
                        builder.positiveListener.onClick(v);
                    }
                }
            });
            buttons.addView(positive, buttonLayout(builder.positiveParams));
        }
        root.addView(buttons);
        return root;
    }

    private View createInput(Context context) {
        InputParams params = builder.inputParams;
        FrameLayout frame = new FrameLayout(context);
        input = new EditText(context);
        input.setHint(builder.inputHint);
        input.setInputType(params.inputType);
        input.setTextColor(params.textColor);
        input.setTextSize(params.textSize);
        input.setGravity(Gravity.TOP | Gravity.START);
        if (params.inputBackgroundResourceId != 0) {
            input.setBackgroundResource(params.inputBackgroundResourceId);
        }
        int[] padding = quad(params.padding);
        input.setPadding(dp(padding[0]), dp(padding[1]), dp(padding[2]), dp(padding[3]));
        int maxLength = params.maxLen;
        if (builder.inputCounter > 0 && (maxLength <= 0 || builder.inputCounter < maxLength)) {
            maxLength = builder.inputCounter;
        }
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        frame.addView(input, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(params.inputHeight)));

        if (builder.inputCounter > 0) {
            final int counterMax = builder.inputCounter;
            final TextView counter = new TextView(context);
            counter.setTextColor(builder.inputCounterColor);
            counter.setTextSize(12);
            counter.setText(String.valueOf(counterMax));
            FrameLayout.LayoutParams counterLayout = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END);
            counterLayout.setMargins(0, 0, dp(4), dp(2));
            frame.addView(counter, counterLayout);
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    counter.setText(String.valueOf(counterMax - s.length()));
                }
            });
        }

        int[] margins = quad(params.margins);
        LinearLayout.LayoutParams frameLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayout.setMargins(dp(margins[0]), dp(margins[1]), dp(margins[2]), dp(margins[3]));
        frame.setLayoutParams(frameLayout);
        if (params.showSoftKeyboard) {
            input.requestFocus();
        }
        return frame;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = (int) (getResources().getDisplayMetrics().widthPixels * builder.width);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        if (builder.positiveInputListener != null && builder.inputParams.showSoftKeyboard) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void dialogDismiss() {
        dismissAllowingStateLoss();
    }

    private TextView button(Context context, String text, ButtonParams params) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(params.textColor);
        button.setTextSize(params.textSize);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    private LinearLayout.LayoutParams buttonLayout(ButtonParams params) {
        return new LinearLayout.LayoutParams(0, dp(params.height), 1);
    }

    private View divider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(DIVIDER_COLOR);
        return divider;
    }

    /** Reads {left, top, right, bottom}; an empty array means all zero. */
    private static int[] quad(int[] values) {
        return values != null && values.length == 4 ? values : new int[4];
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

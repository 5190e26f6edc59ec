// Stand-in for CircleDialog's InputParams: a small working replacement written from the app's
// callers. Sizes are in dp (textSize in sp); padding and margins are {left, top, right, bottom},
// an empty array meaning none. maxLen caps the text length (0 = no cap); the length is counted in
// characters whatever maxLengthType holds.
package com.mylhyl.circledialog.params;

import android.text.InputType;

public class InputParams {
    public int textColor = 0xFF333333;
    public int textSize = 16;
    public int inputHeight = 40;
    public int[] padding = new int[]{8, 4, 8, 4};
    public int[] margins = new int[]{20, 10, 20, 10};
    public int inputType = InputType.TYPE_CLASS_TEXT;
    public int inputBackgroundResourceId;
    public boolean showSoftKeyboard;
    public int maxLen;
    public int maxLengthType;
}

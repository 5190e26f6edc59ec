// Stand-in for CircleDialog's ButtonParams: a small working replacement written from the app's
// callers. textSize is in sp, height in dp.
package com.mylhyl.circledialog.params;

public class ButtonParams {
    public int textColor = 0xFF007AFF;
    public int textSize = 18;
    public int height = 48;
}

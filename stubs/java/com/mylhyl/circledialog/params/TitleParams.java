// Stand-in for CircleDialog's TitleParams: a small working replacement written from the app's
// callers.
package com.mylhyl.circledialog.params;

public class TitleParams {
    /** Whether a divider line is drawn under the title. */
    public boolean isShowBottomDivider = true;
}

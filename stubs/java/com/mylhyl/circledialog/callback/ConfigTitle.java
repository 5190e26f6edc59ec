// Stand-in for CircleDialog's ConfigTitle: a small working replacement written from the app's callers.
// Lets the caller change the title settings before the dialog is built.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.TitleParams;

public interface ConfigTitle {

    void onConfig(TitleParams params);
}

// Stand-in for CircleDialog's ConfigButton: a small working replacement written from the app's callers.
// Lets the caller change the button settings before the dialog is built.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

public interface ConfigButton {

    void onConfig(ButtonParams params);
}

// Stand-in for CircleDialog's ConfigInput: a small working replacement written from the app's callers.
// Lets the caller change the input settings before the dialog is built.
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.InputParams;

public interface ConfigInput {

    void onConfig(InputParams params);
}

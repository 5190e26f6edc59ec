// Stand-in for CircleDialog's OnCreateTextListener: a small working replacement written from the
// app's callers. Called with the body text view once it is built.
package com.mylhyl.circledialog.view.listener;

import android.widget.TextView;

public interface OnCreateTextListener {

    void onCreateText(TextView textBody);
}

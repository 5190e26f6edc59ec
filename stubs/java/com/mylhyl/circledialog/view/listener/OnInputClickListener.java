// Stand-in for CircleDialog's OnInputClickListener: a small working replacement written from the
// app's callers. Gets the typed text; returning true closes the dialog, false keeps it open.
package com.mylhyl.circledialog.view.listener;

import android.view.View;

public interface OnInputClickListener {

    boolean onClick(String text, View v);
}

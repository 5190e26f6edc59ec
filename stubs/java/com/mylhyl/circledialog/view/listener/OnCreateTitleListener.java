// Stand-in for CircleDialog's OnCreateTitleListener: a small working replacement written from the
// app's callers. Called with the title views once they are built.
package com.mylhyl.circledialog.view.listener;

import android.widget.ImageView;
import android.widget.TextView;

public interface OnCreateTitleListener {

    void onCreateTitle(ImageView titleIcon, TextView title, TextView subTitle);
}

// Stand-in for the AQuery2 helper: hands on to android-query's AQuery.
package com.androidquery.callback;

import android.app.Activity;

import com.androidquery.AQuery;

public class AQuery2 extends AQuery {
    public AQuery2(Activity act) {
        super(act);
    }
}

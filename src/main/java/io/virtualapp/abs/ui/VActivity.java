/*
 * An empty Activity subclass that adds no behaviour of its own.
 */
package io.virtualapp.abs.ui;

import android.app.Activity;

public class VActivity extends Activity {
}

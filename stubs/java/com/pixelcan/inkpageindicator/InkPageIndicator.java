/* Stand-in for pixelcan's InkPageIndicator (library not available here): a plain View, the app only declares a field of this type. */
package com.pixelcan.inkpageindicator;

import android.content.Context;
import android.view.View;

public class InkPageIndicator extends View {
    public InkPageIndicator(Context context) { super(context); }
}

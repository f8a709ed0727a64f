/*
 * Applies a colour resource id to a TextView through one styling call.
 */
package ui.style;

import android.widget.TextView;

public interface TextStyler {
    void applyTextStyle(TextView view, int colorRes);
}

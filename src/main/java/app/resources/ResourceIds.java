/*
 * Re-exports the setVisitedButton view id from the app's generated R class.
 */
package app.resources;

import com.rennonix.color.by.number.R;

public final class ResourceIds {
    public static final int setVisitedButton = R.id.setVisitedButton;
}

package animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the palette strip in GameActivity: the default add, remove and move
 * animations, as used when a finished colour leaves the palette or comes back on undo.
 */
public class ColorItemAnimator extends DefaultItemAnimator {
}

package widget.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

/**
 * A {@link Paint} that can be created with a {@link PorterDuff.Mode} transfer mode
 * and that ignores text locale changes.
 */
public class XfermodePaint extends Paint {

    /**
     * Create a new paint with default settings.
     */
    public XfermodePaint() {
    }

    /**
     * Create a new paint with the specified flags. Use setFlags() to change
     * these after the paint is created.
     *
     * @param flags initial flag bits, as if they were passed via setFlags().
     */
    public XfermodePaint(int flags) {
        // Flags go to the base constructor; no transfer mode is set on this path.
        super(flags);
    }

    /**
     * Create a new paint with the specified mode
     *
     * @param mode the PorterDuff mode to set.
     */
    public XfermodePaint(PorterDuff.Mode mode) {
        // Each paint gets its own PorterDuffXfermode wrapping the given mode; the flags stay at
        // their defaults.
        setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * Create a new paint with the specified flags and mode
     *
     * @param flags initial flag bits, as if they were passed via setFlags().
     * @param mode  the PorterDuff mode to set.
     */
    public XfermodePaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        // The flags are applied by the base constructor before the transfer mode is set.
        setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * Ignores the given locales; the text locales of this paint are left unchanged.
     */
    @Override
    public void setTextLocales(LocaleList locales) {
        // no-op
    }
}

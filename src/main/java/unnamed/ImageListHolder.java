/*
 * Holds an untyped List reference in one public final field, stored exactly as passed.
 */
package unnamed;

import java.util.List;

public final class ImageListHolder {
    public final List items;

    public ImageListHolder(List items) {
        this.items = items;
    }
}

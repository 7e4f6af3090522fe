/*
 * Callback for deleting a tag from a TagView, passing the view, the tag and its position.
 */
package com.teltenex.app.android.views.Tag;

public interface OnTagDeleteListener {
    void onTagDeleted(TagView view, Tag tag, int position);
}

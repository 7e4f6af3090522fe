/*
 * Callback for a tap on a tag, given the tag and its position.
 */
package com.teltenex.app.android.views.Tag;

public interface OnTagClickListener {
    void onTagClick(Tag tag, int position);
}

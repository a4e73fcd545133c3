package com.quaterix.story_photo_lab.Interface;

import android.view.View;

/**
 * Click callback of the list cells: the tapped view and its adapter position.
 */
public interface ItemClickListener {
    /**
     * Called once per tap; position can index the adapter's data list.
     */
    void onClick(View view, int position);
}

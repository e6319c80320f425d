/*
 * Package-private pair of callbacks, one for an item click and one for dismissal;
 * DefaultBubbleClickListener leaves both to its subclasses.
 */
package com.melnoro.edbean.view.bubble;

interface OnItemClickListener {
    void onItemClick();

    void onItemDismiss();
}

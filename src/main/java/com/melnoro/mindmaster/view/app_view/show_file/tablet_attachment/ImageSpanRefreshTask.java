/*
 * When run, hides the note editor and refreshes the image-width seek bar for the text view's
 * current image span; a null span hides the bar.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment;

import android.view.View;

class ImageSpanRefreshTask implements Runnable {
    final PhoneNoteFragment fragment;

    public ImageSpanRefreshTask(PhoneNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.binding.etNoteEdit.setVisibility(View.INVISIBLE);
        fragment.updateImageSeekBar(fragment.binding.tvNoteEdit.getCurrentImageSpan());
    }
}

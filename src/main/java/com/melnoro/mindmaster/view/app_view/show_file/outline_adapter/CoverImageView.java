/*
 * Image view that, once its image is drawn as usual, fills its whole canvas with the colour of an
 * attached cover while the app is in memory mode, so the cover colour hides the picture. The cover
 * is set from outside. With no cover, or outside memory mode, it draws like a plain image view.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline_adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.EDCover;

public class CoverImageView extends AppCompatImageView {
    private EDCover edCover;
    public CoverImageView( @NonNull Context context) {
        super(context);
    }

    public CoverImageView( @NonNull Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverImageView( @NonNull Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEdCover(EDCover cover){
        edCover = cover;
    }

    public EDCover getEdCover() {
        return edCover;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // The check runs on each draw, so a change of mode or cover shows only once the view is
        // drawn again.
        if(EditModeConst.isMemoryMode() && edCover != null){
            canvas.save();
            canvas.drawColor(edCover.getDisplayColor());
            canvas.restore();
        }
    }
}

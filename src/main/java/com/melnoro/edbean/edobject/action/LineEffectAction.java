/*
 * Swaps the page theme's line effect with a stored value on each call, so undo and redo share one
 * method. It carries none of PageAction's layout or selection snapshot.
 */
package com.melnoro.edbean.edobject.action;

import com.melnoro.edbean.edobject.EDPage;
import com.example.livedata_bus.LiveDataBus;

public class LineEffectAction extends EDOpeAction{

    /**
     * The effect to apply next; the one-argument constructor fills it with the theme's current
     * effect.
     */
    int mLineEffect;

    public LineEffectAction(EDPage aPage, String actName) {
        super(aPage, actName);
    }

    @Override
    public boolean redo(){
        return undo();
    }

    @Override
    public boolean undo() {
        if (mPage != null){
            int old = mPage.getTheme().getEffect();
            mPage.getTheme().setEffect(mLineEffect);
            // The bus receives the value just applied, before mLineEffect is overwritten with the
            // old one for the next swap.
            LiveDataBus.get().with("bus_key_doc_line_effect_change").post(mLineEffect);
            mLineEffect = old;
            this.mPage.addDirtyRect(this.mPage.getOutlineCopy(15));
            if (this.mPage.getDocument().getDocAider() != null){
                this.mPage.getDocument().getDocAider().postDocEvent(21);
            }
            return true;
        }
        return false;

    }

    public LineEffectAction(EDPage aPage) {
        super(aPage, ActionManager.getUndoString(UndoLineEffect));
        if (mPage != null) {
            mLineEffect = mPage.getTheme().getEffect();
        }
    }
}

package com.melnoro.edbean.view.edview2;

class DeferredTapHandler implements java.lang.Runnable {

    final com.melnoro.edbean.view.edview2.EDCanvasView canvasView;

    final com.melnoro.edbean.edobject.EDSelectTool tool;

    final float x;

    final float y;

    public DeferredTapHandler(com.melnoro.edbean.view.edview2.EDCanvasView canvasView, com.melnoro.edbean.edobject.EDSelectTool tool,
                   float x, float y) {
        this.canvasView=canvasView;
        this.tool = tool;
        this.x = x;
        this.y = y;
    }

    @java.lang.Override
    public void run() {
        if (tool.getActiveObj() == null) {
            return;
        }
        if (canvasView.isTextEditing()) {
            // While text is editing, a tap on an object whose id differs from preEditShapeId, or
            // on a special image, toggles edit mode; any other tap is ignored.
            if (tool.getActiveObj().getObjectId() != com.melnoro.edbean.edobject.text.TextShowWithSvg.preEditShapeId || tool.getActiveObj().isSpecialImage()) {
                com.melnoro.edbean.edobject.text.TextShowWithSvg.toggleEditMode(canvasView, canvasView.toDocCoords(x, y));
            }
        } else {
            if (canvasView.getDocAider().getActiveItem() != null) {
                canvasView.selectItemAt(canvasView.getDocAider().getActiveItem(), canvasView.toDocCoords(x, y));
            }
        }
    }
}

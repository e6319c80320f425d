package com.melnoro.edbean.edobject;

import android.content.Context;

import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.view.DocAider;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

/**
 * Generates the sub topics of a topic from the lines of its text (DocAider.generateSubShapes): the
 * first line stays the topic's text, every further non-blank line becomes a sub topic.
 */
public class ShapeGenerator {

    private static List<String> textLines(EDMMShape shape) {
        List<String> lines = new ArrayList<>();
        for (String line : shape.getOrCreateText().getTextBlock().getPlainText().split("\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    /** A topic can generate while its text holds more than one line. */
    public boolean canGenerate(DocAider aider, Context context, EDMMShape shape, EDPage page) {
        return textLines(shape).size() > 1;
    }

    /** Adds the lines after the first, in order, to items. */
    public void collectItems(DocAider aider, Context context, EDMMShape shape, Vector items) {
        List<String> lines = textLines(shape);
        items.addAll(lines.subList(1, lines.size()));
    }

    /**
     * Adds one sub topic per item to shape inside the undo action the caller opened, and commits
     * it. keepFirstLine cuts the topic's text to its first line; relayout lays the page out again,
     * refresh repaints it; select makes the first new topic the selection. Emits the new topics.
     */
    public Observable<Vector> createItems(EDPage page, EDMMShape shape, Vector items, boolean keepFirstLine,
                                          boolean relayout, boolean refresh, boolean select) {
        return Observable.fromCallable(() -> {
            String first = textLines(shape).get(0);
            Vector added = new Vector();
            shape.addSubTopics(new ArrayList(items), added, 0);
            if (keepFirstLine) {
                shape.getOrCreateText().setText(first);
                shape.getOrCreateText().relayout();
                shape.refreshContentLayout();
            }
            ActionManager.commitUndoAction();
            if (relayout) {
                EDLayoutMindmap.relayoutPage(page);
            }
            if (refresh) {
                page.refreshView();
            }
            if (select && !added.isEmpty()) {
                page.getDocument().getDocAider().setSelectedItem((EDItem) added.firstElement());
            }
            return added;
        }).observeOn(AndroidSchedulers.mainThread());
    }
}

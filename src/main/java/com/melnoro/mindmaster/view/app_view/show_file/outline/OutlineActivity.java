/*
 * Shows the open mind map document as an editable outline list with a breadcrumb bar, and writes
 * edits made in the list back into the shared session document. buildNodeTree turns topics into an
 * OutlineNode tree, and outlineNodeArrayList holds at most one node at a time, which the
 * OutlineAdapter shows as the list root. Drilling into a topic uses the topic's focus flag: the
 * code sets or clears focus, then rebuildOutline finds the innermost focused topic, and
 * expandPathTo makes it the list root while pushing its ancestors into the breadcrumbs. The
 * breadcrumb ids in vectorIds, their views in vector and myFlowLayout, and the list root must stay
 * in step, and rebuildPath restores them after undo or redo. Text edits and new topics from the
 * adapter arrive through EditCallback and are registered with the document's UndoManager.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.EDBaseActivity;
import com.melnoro.mindmaster.view.custom_view.MyFlowLayout;

import mindmap.engine.core.FeatureFlags;
import mindmap.engine.core.model.AppContext;
import mindmap.engine.core.model.AppSession;
import mindmap.engine.core.model.CollectionUtils;
import mindmap.engine.core.model.MapDocument;
import mindmap.engine.core.model.MapObject;
import mindmap.engine.core.model.Topic;
import mindmap.engine.core.model.TopicActions;
import mindmap.engine.core.model.TopicHandle;
import mindmap.engine.core.model.kind.TopicKind;
import mindmap.engine.core.model.text.StyleHolder;
import mindmap.engine.core.model.text.TopicTextEditor;
import mindmap.engine.core.model.undo.EditNoteAction;
import mindmap.engine.core.model.undo.TopicGroupAction;
import mindmap.engine.core.model.undo.UndoAction;
import mindmap.engine.core.model.undo.UndoManager;
import mindmap.engine.core.notify.MapNotifier;
import mindmap.engine.core.outline.OutlineNode;
import mindmap.engine.data.file.OwnerResolver;
import mindmap.engine.tracking.events.EventTracker;
import mindmap.engine.ui.app.common.AppGlobals;
import mindmap.engine.ui.app.common.EditorConstants;
import mindmap.engine.ui.app.view.outline.adapter.OutlineAdapter;
import mindmap.engine.util.IdParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class OutlineActivity extends EDBaseActivity implements View.OnClickListener {
    public ImageView backButton;
    /**
     * Receives the list root through setNodes; its visibleNodes list gives the row positions used
     * when a new node is inserted.
     */
    public OutlineAdapter mAdapter;
    public MyFlowLayout myFlowLayout;
    /**
     * Holds at most one node, the current list root; every rebuild clears it and adds a fresh
     * node. The adapter is given this same list object in onCreate.
     */
    public ArrayList<OutlineNode> outlineNodeArrayList;
    public ImageView redoButton;
    public RecyclerView recyclerView;
    public ScrollView scrollView;
    /**
     * Scratch style that applyStyle fills for each topic text edit before applyText reads it.
     */
    public StyleHolder styleHolder;
    /**
     * Hex colors passed to toSpannable, one for topic text and one for note text.
     */
    public String textColor;
    public String textNoteColor;
    public ImageView undoButton;
    /**
     * Breadcrumb TextViews in bar order; onClick matches a clicked view's tag against these.
     */
    public Vector<View> vector;
    /**
     * Breadcrumb ids, either plain topic ids or "note-" prefixed ids; after rebuildOutline the
     * first entry is the document root.
     */
    public Vector<String> vectorIds;
    /**
     * Text size passed to every toSpannable call; breadcrumb views use their own fixed size of 16.
     */
    public int textSize = 16;
    /**
     * Resolved in onCreate from the session's file info and passed as owner when a note's text is
     * replaced; stays null when there is no file info.
     */
    public String m_strFileOwner;
    public ImageView expandButton;
    public ImageView collapseButton;

    /**
     * Callbacks the adapter uses to push list edits into the document. Node ids are list ids,
     * where note nodes use the "note-" form. onTextEdited gets the text the editor saw, a range to
     * delete and text to insert; onNodeDrop returns whether a new node was added to the list.
     */
    public interface EditCallback {
        void onTextEdited(String nodeId, String oldText, int deleteStart, int deleteEnd, String insertText, int insertPosition, int insertLength);

        boolean onNodeDrop(String nodeId);
    }

    /**
     * Searches the children of topic, in order, for the deepest topic in a chain of focused
     * topics. A focused child whose containsFocus(false) is false is returned at once. A child
     * that does contain focus is searched recursively, and if that finds nothing the loop moves on
     * to the next child. Returns null when no child qualifies.
     */
    public final Topic findNestedRoot(Topic topic) {
        for (int i = 0; i < topic.getChildCount(); i++) {
            Topic child = topic.getChildAt(i).getTopic();
            if (child != null && child.isFocused()) {
                if (!child.containsFocus(false) || (child = findNestedRoot(child)) != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Runs the same search as findNestedRoot, but starts from the document's top-level topic list,
     * so rebuildOutline can find the topic the user drilled into. Returns null when no focused
     * topic is found.
     */
    public final Topic findRootTopic() {
        for (int i = 0; i < AppContext.getSession().getEditor().getDocument().getTopicCount(); i++) {
            Topic topic = AppContext.getSession().getEditor().getDocument().getTopicAt(i).getTopic();
            if (topic != null && topic.isFocused()) {
                if (!topic.containsFocus(false) || (topic = findNestedRoot(topic)) != null) {
                    return topic;
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds everything from the document root. It clears the list root, the breadcrumb ids and
     * their views, then builds the full node tree and adds the root as the first breadcrumb.
     * Without focus under the root, the adapter gets the whole tree. With focus, expandPathTo
     * replaces the list root with the focused topic's node and fills the breadcrumbs in between,
     * and the adapter update then happens inside expandPathTo.
     */
    public final void rebuildOutline() {
        this.outlineNodeArrayList.clear();
        this.vectorIds.clear();
        this.vector.removeAllElements();
        this.myFlowLayout.removeAllViews();
        Topic rootTopic = AppContext.getSession().getEditor().getDocument().getRootTopic();
        // A document without a root topic leaves nothing to show, so the screen closes.
        if (rootTopic == null) {
            finish();
            return;
        }
        ArrayList<OutlineNode> arrayList = new ArrayList<>();
        OutlineNode outlineNode = new OutlineNode(arrayList);
        buildNodeTree(rootTopic, outlineNode);
        this.outlineNodeArrayList.add(outlineNode);
        this.vectorIds.add(String.valueOf(rootTopic.getId()));
        // The breadcrumb text comes from the node just built, so it matches the title text shown
        // in the list.
        TextView createPathView = createPathView(String.valueOf(rootTopic.getId()), outlineNode.getText().toString());
        this.vector.add(createPathView);
        this.myFlowLayout.addView(createPathView);
        // When the root reports containsFocus(false), the focused topic is looked up and its node
        // is found by id in the freshly built tree.
        if (rootTopic.containsFocus(false)) {
            Topic focusedTopic = findRootTopic();
            if (focusedTopic != null) {
                expandPathTo(outlineNode.findById(String.valueOf(focusedTopic.getId())));
            }
            // Scrolls back to the first row so the new list root is in view.
            this.recyclerView.scrollToPosition(0);
            return;
        }
        this.mAdapter.setNodes(this.outlineNodeArrayList);
    }

    /**
     * Re-reads the breadcrumb titles and the list root from the document after undo or redo,
     * keeping the same vectorIds and the same list root id. Each breadcrumb id, plain or
     * note-prefixed, is resolved to its topic and gets a fresh view built from the plain title.
     * The loop stops at the first id that no longer resolves. Does nothing when there is no list
     * root.
     */
    public final void rebuildPath() {
        int id;
        ArrayList<OutlineNode> arrayList = this.outlineNodeArrayList;
        if (arrayList == null || arrayList.size() <= 0) {
            return;
        }
        OutlineNode outlineNode = this.outlineNodeArrayList.get(0);
        this.vector.clear();
        this.myFlowLayout.removeAllViews();
        for (int i = 0; i < this.vectorIds.size(); i++) {
            // Note nodes carry the id "note-<topic id>"; substring(5) strips the prefix.
            if (this.vectorIds.get(i).contains("-")) {
                String substring = this.vectorIds.get(i).substring(5);
                if (TextUtils.isEmpty(substring)) {
                    return;
                }
                id = IdParser.toInt(substring);
            } else {
                id = IdParser.toInt(this.vectorIds.get(i));
            }
            TopicHandle handle = AppContext.getSession().getEditor().getDocument().findById(id, true);
            if (handle == null) {
                return;
            }
            Topic topic = handle.getTopic();
            if (topic == null) {
                return;
            }
            View createPathView = createPathView(String.valueOf(topic.getId()), topic.getTitle().getRichText().getPlainText());
            this.vector.add(createPathView);
            this.myFlowLayout.addView(createPathView);
        }
        // The bar is GONE when there are no breadcrumbs, or when the only one is the list root
        // itself, e.g. vectorIds ["1"] with list root "1"; otherwise it is VISIBLE.
        if (this.vectorIds.size() <= 0 || (this.vectorIds.size() == 1 && outlineNode.getId().equals(this.vectorIds.firstElement()))) {
            this.scrollView.setVisibility(8);
        } else {
            this.scrollView.setVisibility(0);
        }
        int rootId;
        if (outlineNode.getType() == OutlineNode.NodeType.Note) {
            String substring = outlineNode.getId().substring(5);
            if (TextUtils.isEmpty(substring)) {
                return;
            }
            rootId = IdParser.toInt(substring);
        } else {
            rootId = IdParser.toInt(outlineNode.getId());
        }
        TopicHandle rootHandle = AppContext.getSession().getEditor().getDocument().findById(rootId, true);
        if (rootHandle == null) {
            return;
        }
        Topic rootTopic = rootHandle.getTopic();
        if (rootTopic == null) {
            return;
        }
        // The old root node is dropped only after its topic has been found, so a failed lookup
        // leaves the current list as it was.
        this.outlineNodeArrayList.clear();
        ArrayList<OutlineNode> arrayList2 = new ArrayList<>();
        OutlineNode outlineNode2 = new OutlineNode(arrayList2);
        // A note list root is rebuilt from the topic's note text in the note color, with no
        // children; any other root gets its text and a full subtree through buildNodeTree.
        if (outlineNode.getType() == OutlineNode.NodeType.Note) {
            outlineNode2.setId("note-" + rootTopic.getId());
            setNodeText(outlineNode2, rootTopic.getNote().getRichText().toSpannable(AppContext.getSession(), this.textSize, this.textNoteColor));
            outlineNode2.setType(OutlineNode.NodeType.Note);
        } else {
            outlineNode2.setId(String.valueOf(rootTopic.getId()));
            setNodeText(outlineNode2, rootTopic.getTextData().getRichText().toSpannable(AppContext.getSession(), this.textSize, this.textColor));
            buildNodeTree(rootTopic, outlineNode2);
        }
        this.outlineNodeArrayList.add(outlineNode2);
        this.mAdapter.setNodes(this.outlineNodeArrayList);
    }

    /**
     * Every node text assignment goes through here; setNodeTextStatic forwards here for the
     * adapter callback.
     */
    public final void setNodeText(OutlineNode outlineNode, SpannableStringBuilder spannableStringBuilder) {
        outlineNode.setText(spannableStringBuilder);
    }

    @Override
    public void onBackPressed() {
        // The result code is set before the base class handles back, so the calling screen
        // receives it along with the finish.
        setResult(8);
        super.onBackPressed();
        finish();
    }

    /**
     * One click handler for the toolbar buttons and every breadcrumb view. The view id picks the
     * button, and any other view is treated as a breadcrumb and matched by its tag.
     */
    @Override
    public void onClick(View view) {
        OutlineNode selectedNode;
        OutlineNode focusedNode;
        int id;
        TopicHandle handle;
        if (view.getId() == this.backButton.getId()) {
            setResult(8);
            finish();
        } else {
            ImageView imageView = this.undoButton;
            if (view.getId() == imageView.getId()) {
                // After undo, the button state is refreshed from the same manager, and rebuildPath
                // re-reads titles and the list root, since the undone action may have changed
                // either.
                UndoManager undoManager = AppContext.getSession().getEditor().getDocument().getUndoManager();
                undoManager.undo();
                updateUndoRedo(undoManager);
                rebuildPath();
            } else if (view.getId() == this.redoButton.getId()) {
                UndoManager redoManager = AppContext.getSession().getEditor().getDocument().getUndoManager();
                redoManager.redo();
                updateUndoRedo(redoManager);
                rebuildPath();
            } else if (view.getId() == this.collapseButton.getId()) {
                // The button's selected state is set to the opposite of the flag toggleCollapseAll
                // returns, and the keyboard is closed after the list changes.
                boolean allCollapsed = this.mAdapter.toggleCollapseAll();
                this.collapseButton.setSelected(!allCollapsed);
                hideSoftKeyboard();
            } else if (view.getId() == this.expandButton.getId()) {
                OutlineAdapter outlineAdapter = this.mAdapter;
                if (outlineAdapter == null) {
                    return;
                }
                hideSoftKeyboard();
                if (this.outlineNodeArrayList.size() > 0) {
                    if (this.mAdapter.editMode) {
                        if (outlineAdapter.getEditingNode() != null) {
                            selectedNode = this.mAdapter.getEditingNode();
                        } else {
                            View currentFocus = getCurrentFocus();
                            if (this.outlineNodeArrayList.size() > 0 && currentFocus != null && currentFocus.getTag() != null && (focusedNode = this.outlineNodeArrayList.get(0).findById(String.valueOf(currentFocus.getTag()))) != null) {
                                selectedNode = focusedNode;
                            } else {
                                selectedNode = null;
                            }
                        }
                    } else {
                        selectedNode = outlineAdapter.getSelectedNode();
                        if (selectedNode == null) {
                            selectedNode = this.outlineNodeArrayList.get(0);
                        }
                    }
                    if (selectedNode == null) {
                        return;
                    } else if (selectedNode.getType() != OutlineNode.NodeType.Callout && selectedNode.getType() != OutlineNode.NodeType.SummaryTopic) {
                        // Pressing the list root itself drills back out. Its topic loses focus
                        // (for a note root this step is skipped), and the outline is rebuilt from
                        // the document root.
                        if (this.outlineNodeArrayList.get(0).getId().equals(selectedNode.getId())) {
                            if (this.outlineNodeArrayList.size() > 0) {
                                OutlineNode outlineNode = this.outlineNodeArrayList.get(0);
                                if (outlineNode.getType() != OutlineNode.NodeType.Note && (handle = AppContext.getSession().getEditor().getDocument().findById(IdParser.toInt(outlineNode.getId()), true)) != null) {
                                    Topic topic = handle.getTopic();
                                    if (topic != null && topic.isFocused()) {
                                        TopicActions.clearFocus(topic);
                                    }
                                }
                            }
                            rebuildOutline();
                            // After rebuildOutline the breadcrumbs start again from the document
                            // root; a single entry means the list shows the root, so the bar is
                            // hidden.
                            if (this.vectorIds.size() <= 1) {
                                this.scrollView.setVisibility(8);
                            } else {
                                this.scrollView.setVisibility(0);
                            }
                        } else {
                            // For any other node, focus on its topic is toggled, and
                            // rebuildOutline then makes the innermost focused topic the list root.
                            // A note node such as "note-7" toggles topic 7.
                            this.expandButton.setImageResource(R.drawable.outline_collapse_icon);
                            if (selectedNode.getId().contains("-")) {
                                String substring = selectedNode.getId().substring(5);
                                if (TextUtils.isEmpty(substring)) {
                                    return;
                                }
                                id = IdParser.toInt(substring);
                            } else {
                                id = IdParser.toInt(selectedNode.getId());
                            }
                            TopicHandle selectedHandle = AppContext.getSession().getEditor().getDocument().findById(id, true);
                            if (selectedHandle == null) {
                                return;
                            }
                            Topic selectedTopic = selectedHandle.getTopic();
                            if (selectedTopic == null) {
                                return;
                            }
                            if (selectedTopic.isFocused()) {
                                TopicActions.clearFocus(selectedTopic);
                            } else {
                                TopicActions.setFocus(selectedTopic);
                            }
                            rebuildOutline();
                        }
                    } else {
                        return;
                    }
                }
            } else {
                // Handles a breadcrumb click. The view is matched by tag, every breadcrumb from
                // the end down to the clicked one is dropped, and the clicked topic becomes the
                // list root with its full subtree.
                for (int i = 0; i < this.vector.size(); i++) {
                    if (this.vector.get(i) != null && this.vector.get(i).getTag().equals(view.getTag())) {
                        String valueOf = String.valueOf(view.getTag());
                        int indexOf = this.vectorIds.indexOf(valueOf);
                        // Example: with vectorIds ["1","4","9"], clicking "4" (index 1) removes
                        // indexes 2 and 1, leaving ["1"]. Index 0 is never removed; reaching it
                        // only hides the bar, so the document root stays as the first entry.
                        for (int size = this.vectorIds.size() - 1; size >= indexOf; size--) {
                            if (size == 0) {
                                this.scrollView.setVisibility(8);
                            } else {
                                this.myFlowLayout.removeViewAt(size);
                                this.vectorIds.remove(size);
                            }
                        }
                        if (valueOf.contains("-")) {
                            String substring2 = valueOf.substring(5);
                            if (TextUtils.isEmpty(substring2)) {
                                return;
                            } else {
                                id = IdParser.toInt(substring2);
                            }
                        } else {
                            id = IdParser.toInt(valueOf);
                        }
                        TopicHandle pathHandle = AppContext.getSession().getEditor().getDocument().findById(id, true);
                        if (pathHandle == null) {
                            return;
                        }
                        Topic pathTopic = pathHandle.getTopic();
                        if (pathTopic == null) {
                            return;
                        }
                        // Focus on the old list root is cleared before it is replaced; otherwise a
                        // later rebuildOutline could drill straight back into it.
                        if (this.outlineNodeArrayList.size() > 0) {
                            OutlineNode outlineNode2 = this.outlineNodeArrayList.get(0);
                            if (outlineNode2.getType() != OutlineNode.NodeType.Note && (pathHandle = AppContext.getSession().getEditor().getDocument().findById(IdParser.toInt(outlineNode2.getId()), true)) != null) {
                                Topic currentTopic = pathHandle.getTopic();
                                if (currentTopic != null && currentTopic.isFocused()) {
                                    TopicActions.clearFocus(currentTopic);
                                }
                            }
                        }
                        this.outlineNodeArrayList.clear();
                        ArrayList<OutlineNode> arrayList = new ArrayList<>();
                        OutlineNode outlineNode3 = new OutlineNode(arrayList);
                        outlineNode3.setId(String.valueOf(pathTopic.getId()));
                        setNodeText(outlineNode3, pathTopic.getTextData().getRichText().toSpannable(AppContext.getSession(), this.textSize, this.textColor));
                        this.outlineNodeArrayList.add(outlineNode3);
                        buildNodeTree(pathTopic, outlineNode3);
                        this.mAdapter.setNodes(this.outlineNodeArrayList);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The order of steps matters. Views are bound and the collections created before the adapter,
     * which is given outlineNodeArrayList, and the adapter must exist before rebuildOutline, which
     * calls setNodes on it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_outline_layout);
        // Every later step reads the session document, so without a session the screen closes
        // right away.
        if (AppContext.getSession() == null) {
            finish();
            return;
        }
        this.styleHolder = new StyleHolder();
        this.textColor = "#303030";
        this.textNoteColor = "#707070";
        this.recyclerView = (RecyclerView) findViewById(R.id.outline_recyclerView);
        this.myFlowLayout = (MyFlowLayout) findViewById(R.id.myFlowLayout);
        this.backButton = (ImageView) findViewById(R.id.back_button);
        this.undoButton = (ImageView) findViewById(R.id.outline_undo_button);
        this.redoButton = (ImageView) findViewById(R.id.outline_redo_button);
        this.expandButton = (ImageView) findViewById(R.id.expand_button);
        this.collapseButton = (ImageView) findViewById(R.id.collapse_button);
        this.scrollView = (ScrollView) findViewById(R.id.scrollView);
        this.backButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        this.expandButton.setOnClickListener(this);
        this.collapseButton.setOnClickListener(this);
        this.collapseButton.setSelected(false);
        // Collapse-all and editing both follow FeatureFlags.isEnabled(). With the flag off, the
        // collapse button is GONE and the adapter gets setEditable(false).
        this.collapseButton.setVisibility(FeatureFlags.isEnabled() ? 0 : 8);
        this.vector = new Vector<>();
        this.vectorIds = new Vector<>();
        this.outlineNodeArrayList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // With no topics in the document there is nothing to drill into, so the expand button is
        // hidden.
        if (AppContext.getSession() != null && CollectionUtils.isEmpty(AppContext.getSession().getEditor().getDocument().getTopics())) {
            this.expandButton.setVisibility(8);
        }

        // The owner string is resolved only when file info exists; note edits pass it along either
        // way.
        if (AppContext.getSession() != null && AppContext.getSession().getFileInfo() != null) {
            this.m_strFileOwner = OwnerResolver.resolve(AppContext.getSession().getFileInfo());
        }

        (this.mAdapter = new OutlineAdapter(this.recyclerView, this.outlineNodeArrayList, this, new EditCallback() {
            // Applies one text change to the topic or note behind nodeId. The current document
            // text is rebuilt, and deleteStart..deleteEnd is removed only when that text still
            // equals oldText. Then the first insertLength characters of insertText are inserted at
            // insertPosition, or appended when the position is at or past the end. The result is
            // kept only if the expected string, oldText with insertText placed at the same
            // position, contains it. Example: oldText "abc", "X" at 1, no delete: both give
            // "aXbc", so the change is applied.
            @Override
            public void onTextEdited(String nodeId, String oldText, int deleteStart, int deleteEnd, String insertText, int insertPosition, int insertLength) {
                // Nodes are looked up under the list root, so an empty list or an empty id ends
                // the call.
                if (OutlineActivity.this.outlineNodeArrayList.size() <= 0 || TextUtils.isEmpty(nodeId)) {
                    return;
                }
                AppSession session = AppContext.getSession();
                if (session == null || session.getEditor() == null) {
                    return;
                }

                OutlineNode node = OutlineActivity.this.outlineNodeArrayList.get(0).findById(nodeId);
                MapDocument document = session.getEditor().getDocument();
                if (document == null) {
                    return;
                }

                // A note node maps to the topic that owns the note; any other node's id is the
                // topic id.
                TopicHandle handle = document.findById(node.getType() == OutlineNode.NodeType.Note ? IdParser.toInt(node.getId().substring(5)) : IdParser.toInt(node.getId()), true);
                if (handle == null) {
                    return;
                }

                Topic topic = handle.getTopic();
                if (topic == null) {
                    return;
                }

                OutlineNode.NodeType nodeType = OutlineNode.NodeType.Note;
                if (node.getType() == nodeType) {
                    Spannable noteText = topic.getNote().getSpannable(session);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(noteText);
                    // Example: oldText "hello" with range 1..3 gives "hlo" when the document text
                    // is still "hello"; if the document text differs, nothing is deleted.
                    if (deleteStart != deleteEnd && spannableStringBuilder.toString().equals(oldText)) {
                        spannableStringBuilder.delete(deleteStart, deleteEnd);
                    }
                    if (insertLength > 0) {
                        if (spannableStringBuilder.length() <= insertPosition) {
                            spannableStringBuilder.append(insertText, 0, insertLength);
                        } else {
                            spannableStringBuilder.insert(insertPosition, insertText, 0, insertLength);
                        }

                        StringBuilder sb = new StringBuilder(oldText);
                        if (oldText.length() <= insertPosition) {
                            sb.append(insertText);
                        } else {
                            sb.insert(insertPosition, insertText);
                        }

                        // If the expected string does not contain the edited document text, the
                        // edit is dropped without touching the document or the undo history.
                        if (!sb.toString().contains(spannableStringBuilder.toString())) {
                            return;
                        }
                    }

                    // The note undo action is built and added to the manager before setText
                    // replaces the note; keep this order.
                    UndoAction editNoteAction = new EditNoteAction(topic, "Edit Note");
                    editNoteAction.setMode(0);
                    editNoteAction.addTarget(topic, 8192);
                    UndoManager undoManager = session.getEditor().getDocument().getUndoManager();
                    undoManager.add(editNoteAction);

                    // The new note text is stored with the owner string from onCreate, then the
                    // topic is marked changed and the undo and redo buttons are refreshed.
                    topic.getNote().setText(session, new SpannableString(spannableStringBuilder), OutlineActivity.this.m_strFileOwner);
                    topic.markChanged();
                    OutlineActivity.this.updateUndoRedo(undoManager);
                } else {
                    // Topic text goes through a TopicTextEditor loaded from the topic's current
                    // text data, so the edit starts from the text the document holds.
                    AppGlobals.ensureInstance();
                    Application application = AppGlobals.getApplication();
                    TopicTextEditor topicTextEditor = new TopicTextEditor(application, topic);
                    topicTextEditor.load(topic.getTextData());
                    SpannableStringBuilder text = topicTextEditor.buildText(AppContext.getSession());

                    if (deleteStart != deleteEnd && text.toString().equals(oldText)) {
                        text.delete(deleteStart, deleteEnd);
                    }
                    if (insertLength > 0) {
                        if (text.length() <= insertPosition) {
                            text.append(insertText, 0, insertLength);
                        } else {
                            text.insert(insertPosition, insertText, 0, insertLength);
                        }

                        StringBuilder sb2 = new StringBuilder(oldText);
                        if (oldText.length() <= insertPosition) {
                            sb2.append(insertText);
                        } else {
                            sb2.insert(insertPosition, insertText);
                        }

                        if (!sb2.toString().contains(text.toString())) {
                            return;
                        }
                    }

                    // Fills styleHolder with the style for this topic's kind, shape and the
                    // current style set; applyText below uses it to style the new text.
                    document.getStyleManager().applyStyle(AppContext.getSession().getStyleContext(), OutlineActivity.this.styleHolder, topic.getKind(), topic.getShapeStyle(), topic.getStyleFor(document.getStyleManager().getCurrentStyle()), true);

                    topicTextEditor.getRichText().applyText(new SpannableString(text), AppContext.getSession().getDefaultTextStyle(), OutlineActivity.this.styleHolder, 0, session);

                    // A one-topic group action named by UndoManager.getActionName(44) is added
                    // before commit and setTextData. updateUndoRedo looks for that same name when
                    // deciding whether to show the undo button.
                    Vector<MapObject> vector = new Vector<>();
                    vector.add(topic);
                    String actionName = UndoManager.getActionName(44);

                    TopicGroupAction topicGroupAction = new TopicGroupAction(vector, 64, actionName);
                    UndoManager undoManager = session.getEditor().getDocument().getUndoManager();
                    undoManager.add(topicGroupAction);
                    topicTextEditor.commit();
                    topic.setTextData(topicTextEditor);
                    topic.markChanged();
                    OutlineActivity.this.updateUndoRedo(undoManager);
                    // Listeners are notified only after the new text data is set and the topic is
                    // marked changed.
                    MapNotifier.notifyChanged(topic);
                }
            }

            // Creates a new topic after the topic behind nodeId and inserts its node into the
            // list. The parent is the topic itself when it is at level 0, a callout or a summary
            // topic, and the topic's parent otherwise. Nothing happens when the topic or that
            // parent contains focus, or when the parent has no node in the current list. Returns
            // true only when a node was inserted.
            @Override
            public boolean onNodeDrop(String nodeId) {
                Topic parentTopic;
                if (OutlineActivity.this.outlineNodeArrayList.size() <= 0 || TextUtils.isEmpty(nodeId)) {
                    return false;
                }
                AppSession session = AppContext.getSession();
                if (session == null || session.getEditor() == null) {
                    return false;
                }

                OutlineNode node = OutlineActivity.this.outlineNodeArrayList.get(0).findById(nodeId);
                MapDocument document = session.getEditor().getDocument();
                if (document == null) {
                    return false;
                }

                TopicHandle handle = document.findById(node.getType() == OutlineNode.NodeType.Note ? IdParser.toInt(node.getId().substring(5)) : IdParser.toInt(node.getId()), true);
                if (handle == null) {
                    return false;
                }

                Topic topic = handle.getTopic();
                if (topic == null) {
                    return false;
                }

                if (topic.containsFocus(false)) {
                    parentTopic = null;
                } else if (topic.getLevel() == 0 || topic.getKind() == TopicKind.ID4_Callout || topic.getKind() == TopicKind.ID4_SummaryTopic) {
                    parentTopic = topic;
                } else {
                    parentTopic = topic.getParentTopic();
                }

                if (parentTopic == null) {
                    return false;
                }
                OutlineNode parentNode = OutlineActivity.this.outlineNodeArrayList.get(0).findById(String.valueOf(parentTopic.getId()));
                if (parentNode == null) {
                    return false;
                }

                if (parentTopic.containsFocus(false)) {
                    return false;
                }

                // The topic changes below form one undo group started with code 14, which
                // updateUndoRedo recognizes through the matching action name. The group flags
                // differ for floating parents, and a collapsed parent is unfolded first.
                UndoManager.beginGroup(document, 14);
                UndoManager.setGroupFlags((parentTopic.isFloating() ? 557058 : 32770) | 2048, false);
                if (parentTopic.isCollapsed()) {
                    TopicActions.unfold(parentTopic);
                }

                Topic newTopic = parentTopic.addChildAfter(topic, false, true);
                // If no topic was created, the group is cancelled instead of ended and the list is
                // left as it was.
                if (newTopic == null) {
                    UndoManager.cancelGroup();
                    return false;
                }
                UndoManager.endGroup();
                newTopic.markChanged();
                OutlineActivity.this.updateUndoRedo(AppContext.getSession().getUndoManager());

                // The new topic's kind picks the node type, using the same mapping as
                // buildNodeTree; any other kind returns false.
                OutlineNode.NodeType nodeType = OutlineNode.NodeType.None;
                switch (newTopic.getKind()) {
                    case ID4_MainTopic:
                        nodeType = OutlineNode.NodeType.MainTopic;
                        break;
                    case ID4_SubTopic:
                        nodeType = OutlineNode.NodeType.SubTopic;
                        break;
                    case ID4_Floating:
                        nodeType = OutlineNode.NodeType.Floating;
                        break;
                    case ID4_SummaryTopic:
                        nodeType = OutlineNode.NodeType.SummaryTopic;
                        break;
                    case ID4_Callout:
                        nodeType = OutlineNode.NodeType.Callout;
                        break;
                }
                if (nodeType == OutlineNode.NodeType.None) {
                    return false;
                }

                // The row comes from the adapter's visible list. If the parent is the new topic,
                // it goes after the parent node; otherwise it goes after the given node and its
                // descendants. Example: a node at index 3 with 2 descendants gives index 5, so the
                // new row goes at position 6.
                List<OutlineNode> visibleNodes = OutlineActivity.this.mAdapter.visibleNodes;
                int indexOf = parentTopic == newTopic ? visibleNodes.indexOf(parentNode) : visibleNodes.indexOf(node) + node.getDescendants().size();
                int position = indexOf + 1;

                ArrayList<OutlineNode> arrayList2 = new ArrayList<>();
                OutlineNode outlineNode4 = new OutlineNode(arrayList2);
                outlineNode4.setType(nodeType);
                outlineNode4.setId(String.valueOf(newTopic.getId()));

                OutlineActivity.setNodeTextStatic(OutlineActivity.this, outlineNode4, newTopic.getTextData().getRichText().toSpannable(session, OutlineActivity.this.textSize, OutlineActivity.this.textColor));
                outlineNode4.setExpandState(OutlineNode.ExpandState.LEAF);
                // The model node is appended to the parent's children and the parent becomes an
                // open branch (fold state 0), while the adapter gets the node at the computed row.
                parentNode.addChild(outlineNode4);
                parentNode.setExpandState(OutlineNode.ExpandState.BRANCH);
                parentNode.setFoldState(0);
                OutlineActivity.this.mAdapter.insertNode(outlineNode4, position);
                OutlineActivity.this.recyclerView.smoothScrollToPosition(position);
                return true;
            }
        })).setEditable(FeatureFlags.isEnabled());

        // Adapter events: the child count sets the expand icon, removal toggles focus on the
        // node's topic, and toggling flips the topic's collapsed state.
        this.mAdapter.setListener(new OutlineAdapter.OutlineAdapterListener() {
            @Override
            public void onChildCountChanged(int count) {
                // The collapse icon shows when the count is zero, the open icon otherwise.
                if (count == 0) {
                    OutlineActivity.this.expandButton.setImageResource(R.drawable.outline_collapse_icon);
                } else {
                    OutlineActivity.this.expandButton.setImageResource(R.drawable.outline_open_icon);
                }
            }

            // Toggles focus on the node's topic, resolving note ids to their topic, then rebuilds
            // the outline. The rebuild drills into or back out of that topic, as the expand button
            // does.
            @Override
            public void onNodeRemoved(OutlineNode nodeState) {
                int id;
                if (nodeState.getId().contains("-")) {
                    String substring = nodeState.getId().substring(5);
                    if (TextUtils.isEmpty(substring)) {
                        return;
                    } else {
                        id = IdParser.toInt(substring);
                    }
                } else {
                    id = IdParser.toInt(nodeState.getId());
                }
                TopicHandle handle = AppContext.getSession().getEditor().getDocument().findById(id, true);
                if (handle == null) {
                    return;
                }
                Topic topic = handle.getTopic();
                if (topic == null) {
                    return;
                }
                if (topic.isFocused()) {
                    TopicActions.clearFocus(topic);
                } else {
                    TopicActions.setFocus(topic);
                }
                OutlineActivity.rebuildOutlineStatic(OutlineActivity.this);
            }

            // Flips the topic's collapsed state in the document and refreshes the editor view;
            // here the node id is parsed as a plain topic id.
            @Override
            public void onNodeToggled(OutlineNode nodeState) {
                AppSession session = AppContext.getSession();
                if (session != null && session.getEditor() != null && session.getEditor().getDocument() != null) {
                    TopicHandle handle = session.getEditor().getDocument().findById(IdParser.toInt(nodeState.getId()), true);
                    if (handle == null) {
                        return;
                    }
                    Topic topic = handle.getTopic();
                    if (topic == null) {
                        return;
                    }
                    if (topic.isCollapsed()) {
                        TopicActions.expand(topic);
                    } else {
                        TopicActions.collapse(topic, true);
                    }
                    if (session.getEditor() != null) {
                        session.getEditor().refreshView();
                    }
                }
            }
        });
        // The adapter is attached, and the first outline built, only after its listener is set.
        this.recyclerView.setAdapter(this.mAdapter);
        rebuildOutline();
        // The initial button state comes from whatever undo history the document already has.
        updateUndoRedo(AppContext.getSession().getEditor().getDocument().getUndoManager());
    }

    /**
     * Records an outline exit event; AppGlobals.ensureInstance is called before getApplication, as
     * in the text edit path.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppGlobals.ensureInstance();
        EventTracker.track(AppGlobals.getApplication(), EditorConstants.EVENT_OUTLINE, EditorConstants.EVENT_OUTLINE_EXIT);
    }

    /**
     * Fills outlineNode from topic and recurses into its children, producing the tree the adapter
     * shows. The node gets the topic id, title text and fold state (1 when collapsed). A non-empty
     * note becomes the first child, as a leaf with id "note-<topic id>". After it comes one child
     * per collected topic whose kind maps to a node type; other topics are skipped with their
     * subtrees.
     */
    public final void buildNodeTree(Topic topic, OutlineNode outlineNode) {
        OutlineNode.NodeType nodeType;
        outlineNode.setId(String.valueOf(topic.getId()));
        setNodeText(outlineNode, topic.getTitle().getRichText().toSpannable(AppContext.getSession(), this.textSize, this.textColor));
        if (topic.isCollapsed()) {
            outlineNode.setFoldState(1);
        } else {
            outlineNode.setFoldState(0);
        }

        Vector vector = new Vector();
        topic.collectChildren(vector, false, false, true);

        // The main idea also gets the map's floating topics as children, with itself removed from
        // that list; it becomes a MainIdea node at level 0.
        if (topic.getKind() == TopicKind.ID4_MainIdea) {
            Vector<Topic> vector2 = new Vector<>();
            topic.getMap().collectFloatingTopics(vector2);
            vector.addAll(vector2);
            vector.remove(topic);
            outlineNode.setType(OutlineNode.NodeType.MainIdea);
            outlineNode.setLevel(0);
        }

        if (!topic.getNote().isEmpty()) {
            ArrayList<OutlineNode> arrayList = new ArrayList<>();
            OutlineNode outlineNode2 = new OutlineNode(arrayList);
            outlineNode2.setType(OutlineNode.NodeType.Note);
            outlineNode2.setId("note-" + topic.getId());
            setNodeText(outlineNode2, topic.getNote().getRichText().toSpannable(AppContext.getSession(), this.textSize, this.textNoteColor));
            outlineNode2.setExpandState(OutlineNode.ExpandState.LEAF);
            outlineNode.addChild(outlineNode2);
        }

        for (int i = 0; i < vector.size(); i++) {
            OutlineNode.NodeType nodeType2 = OutlineNode.NodeType.None;
            switch (((Topic) vector.get(i)).getKind()) {
                case ID4_MainTopic:
                    nodeType = OutlineNode.NodeType.MainTopic;
                    break;
                case ID4_SubTopic:
                    nodeType = OutlineNode.NodeType.SubTopic;
                    break;
                case ID4_Floating:
                    nodeType = OutlineNode.NodeType.Floating;
                    break;
                case ID4_SummaryTopic:
                    nodeType = OutlineNode.NodeType.SummaryTopic;
                    break;
                case ID4_Callout:
                    nodeType = OutlineNode.NodeType.Callout;
                    break;
                default:
                    nodeType = nodeType2;
                    break;
            }
            if (nodeType != nodeType2) {
                ArrayList<OutlineNode> arrayList2 = new ArrayList<>();
                OutlineNode outlineNode3 = new OutlineNode(arrayList2);
                // The child is attached and typed before recursion; buildNodeTree keeps that type
                // unless the child is a main idea.
                outlineNode.addChild(outlineNode3);
                outlineNode3.setType(nodeType);
                buildNodeTree((Topic) vector.get(i), outlineNode3);
            }
        }

        // Example: a topic with no children and an empty note is marked LEAF, while a topic with
        // only a note has one child and is not.
        if (outlineNode.getChildren().size() <= 0) {
            outlineNode.setExpandState(OutlineNode.ExpandState.LEAF);
        }
    }

    /**
     * Each button is shown only when the next step's name matches the text edit name (code 44) or
     * the node insertion group name (code 14) and the manager can perform that step. Otherwise the
     * button is INVISIBLE, which keeps its layout space. A null manager leaves both buttons as
     * they are.
     */
    public final void updateUndoRedo(UndoManager undoManager) {
        if (undoManager == null) {
            return;
        }
        List<String> undoNames = undoManager.getUndoNames();
        if (undoNames.size() > 0 && (UndoManager.getActionName(44).equals(undoNames.get(0)) || UndoManager.getActionName(14).equals(undoNames.get(0)))) {
            if (undoManager.canUndo()) {
                this.undoButton.setVisibility(0);
            } else {
                this.undoButton.setVisibility(4);
            }
        } else {
            this.undoButton.setVisibility(4);
        }

        List<String> redoNames = undoManager.getRedoNames();
        if (redoNames.size() > 0 && (UndoManager.getActionName(44).equals(redoNames.get(0)) || UndoManager.getActionName(14).equals(redoNames.get(0)))) {
            if (undoManager.canRedo()) {
                this.redoButton.setVisibility(0);
            } else {
                this.redoButton.setVisibility(4);
            }
        } else {
            this.redoButton.setVisibility(4);
        }
    }

    /**
     * Depth-first search below outlineNode for the id str, appending ids to vector on the way
     * down. On success, vector ends with the path from the first sub-node to the target, with the
     * start node excluded. Each failed branch is removed again, so a miss leaves vector as it was.
     * Example: root R with sub-nodes A (holding B) and C: searching B appends "A","B" and returns
     * true.
     */
    public final boolean findPathTo(OutlineNode outlineNode, String str, Vector<String> vector) {
        for (int i = 0; i < outlineNode.getSubNodes().size(); i++) {
            int size = vector.size();
            vector.add(((OutlineNode) outlineNode.getSubNodes().get(i)).getId());
            if (((OutlineNode) outlineNode.getSubNodes().get(i)).getId().equals(str)) {
                return true;
            }
            if (findPathTo((OutlineNode) outlineNode.getSubNodes().get(i), str, vector)) {
                return true;
            }
            vector.remove(size);
        }
        return false;
    }

    /**
     * Builds one breadcrumb. The tag str is the id onClick matches, and the text str2 shows as a
     * single ellipsized line at most 280 pixels wide, followed by the path arrow. Clicks go to
     * this activity's onClick.
     */
    public final TextView createPathView(String str, String str2) {
        TextView textView = new TextView(this);
        textView.setTag(str);
        textView.setText(str2);
        textView.setTextSize(16.0f);
        textView.setPadding(8, 8, 8, 8);
        textView.setOnClickListener(this);
        textView.setMaxWidth(280);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here
        // first.
        Drawable drawable = getResources().getDrawable(R.drawable.path_arrow);
        drawable.setBounds(8, 0, 34, 30);
        textView.setCompoundDrawables(null, null, drawable, null);
        return textView;
    }

    /**
     * Makes nodeState's node the list root and fills the breadcrumbs in between. Does nothing if
     * its id is already a breadcrumb or no list root exists. The path is searched from the list
     * root when that root is the last breadcrumb; otherwise the search starts from the first list
     * entry, with that entry's id put in front. Each path id gets a breadcrumb, and the last one
     * becomes the list root (a note-only node for note ids) while its breadcrumb is removed again.
     */
    public final void expandPathTo(OutlineNode nodeState) {
        int id;
        if (!this.vectorIds.contains(nodeState.getId()) && this.outlineNodeArrayList.size() > 0) {
            String lastElement = this.vectorIds.lastElement();
            Vector<String> vector = new Vector<>();
            for (int i = 0; i < this.outlineNodeArrayList.size(); i++) {
                if (this.outlineNodeArrayList.get(i).getId().equals(lastElement)) {
                    findPathTo(this.outlineNodeArrayList.get(i), nodeState.getId(), vector);
                } else if (i == this.outlineNodeArrayList.size() - 1) {
                    vector.add(this.outlineNodeArrayList.get(0).getId());
                    findPathTo(this.outlineNodeArrayList.get(0), nodeState.getId(), vector);
                }
            }

            // Example: after rebuildOutline, vectorIds is ["1"] and the list root is "1". A target
            // "9" under "4" gives the path ["4","9"], so vectorIds ends as ["1","4"] with "9" as
            // the new list root. An empty path leaves everything unchanged.
            if (vector.size() == 0) {
                return;
            } else {
                // The list root is dropped only once a path exists.
                this.outlineNodeArrayList.clear();
                this.vectorIds.addAll(vector);
            }

            for (int size = 0; size < vector.size(); size++) {
                if (vector.get(size).contains("-")) {
                    String substring = vector.get(size).substring(5);
                    if (TextUtils.isEmpty(substring)) {
                        return;
                    } else {
                        id = IdParser.toInt(substring);
                    }
                } else {
                    id = IdParser.toInt(vector.get(size));
                }

                TopicHandle handle = AppContext.getSession().getEditor().getDocument().findById(id, true);
                if (handle == null) {
                    return;
                }
                Topic topic = handle.getTopic();
                if (topic == null) {
                    return;
                }
                TextView createPathView = createPathView(String.valueOf(topic.getId()), topic.getTitle().getRichText().getPlainText());
                this.vector.add(createPathView);
                this.myFlowLayout.addView(createPathView);
                if (size == vector.size() - 1) {
                    ArrayList<OutlineNode> arrayList = new ArrayList<>();
                    OutlineNode outlineNode = new OutlineNode(arrayList);
                    if (vector.get(size).contains("-")) {
                        outlineNode.setId("note-" + topic.getId());
                        setNodeText(outlineNode, topic.getNote().getRichText().toSpannable(AppContext.getSession(), this.textSize, this.textNoteColor));
                        outlineNode.setType(OutlineNode.NodeType.Note);
                    } else {
                        outlineNode.setId(String.valueOf(topic.getId()));
                        setNodeText(outlineNode, topic.getTextData().getRichText().toSpannable(AppContext.getSession(), this.textSize, this.textColor));
                        buildNodeTree(topic, outlineNode);
                    }
                    this.outlineNodeArrayList.add(outlineNode);
                    this.mAdapter.setNodes(this.outlineNodeArrayList);
                    // The last path entry is shown as the list root, not as a breadcrumb.
                    this.vectorIds.remove(this.vectorIds.size() - 1);
                    this.vector.remove(createPathView);
                    this.myFlowLayout.removeView(createPathView);
                }
            }

            // The bar is shown whenever any breadcrumb remains.
            if (this.vectorIds.size() <= 0) {
                this.scrollView.setVisibility(8);
            } else {
                this.scrollView.setVisibility(0);
            }
        }
    }

    /**
     * Static forwarders for code that holds an activity reference; the adapter callbacks above use
     * setNodeTextStatic and rebuildOutlineStatic.
     */
    public static void updateUndoRedoStatic(OutlineActivity activity, UndoManager undoManager) {
        activity.updateUndoRedo(undoManager);
    }

    public static void setNodeTextStatic(OutlineActivity activity, OutlineNode outlineNode, SpannableStringBuilder builder) {
        activity.setNodeText(outlineNode, builder);
    }

    public static void rebuildOutlineStatic(OutlineActivity activity) {
        activity.rebuildOutline();
    }
}

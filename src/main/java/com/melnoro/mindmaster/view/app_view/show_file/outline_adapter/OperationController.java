/*
 * Carries outline-view requests into the active document: adding, removing and re-texting shapes,
 * and editing comments, hyperlinks, images, locks, fold state, undo steps and replaced text. Every
 * method first gets DocManager's active document and, when there is none, returns quietly, returns
 * null, or returns a completed Completable. Changes go through the document's aider. Several
 * methods then push the result back into the adapter so the list row matches the document. The
 * comment and hyperlink dialogs work on a copy of the shape's sheet and write back only when the
 * dialog reports a change on dismiss.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline_adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;

import com.melnoro.edbase.thread_pool.ThreadPoolManager;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.action.EDOpeAction;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.text.LinkNode;
import com.melnoro.edbean.edobject.text.TextBlock;
import com.melnoro.mindmaster.view.app_view.show_file.ShowMindFileViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.search.SearchViewModel;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.CommentFragment;
import com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment.HyperlinkFragment;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.core.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

//与Document交互的请求统一收在本类中。
public class OperationController {
    EDBaseFragment fragment;
    private OutlineAdapter adapter;
    private OutlineNodeContainer nodeContainer;
    private ShowMindFileViewModel viewModel;
    private SearchViewModel searchViewModel;

    public OperationController(EDBaseFragment fragment, OutlineAdapter adapter, OutlineNodeContainer nodes, ShowMindFileViewModel viewModel, SearchViewModel searchViewModel) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.nodeContainer = nodes;
        this.viewModel = viewModel;
        this.searchViewModel = searchViewModel;
    }

    /**
     * Static accessor that the anonymous dismiss and delete listeners use to reach the adapter.
     */
    public static OutlineAdapter getAdapter(OperationController controller) {
        return controller.adapter;
    }

    /**
     * createChild holds only when adding a child after the anchor. The parent is the root when
     * nothing is being edited. It is the edited node itself when making a child or when the edited
     * node is the root. Otherwise it is the edited node's parent, so the new shape becomes a
     * sibling. With no edited node and createChild, the anchor becomes the parent's last child, or
     * the parent when it has no children.
     */
    public EDMMShape insertShape(boolean addYele, boolean inserYeleBefore, SpannableString text, SpannableString note) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return null;
        }
        OutlineNode lastClickNode = adapter.getEditNode();
        final OutlineNode editNode = adapter.getEditNode();
        final boolean createChild = addYele && !inserYeleBefore;
        final OutlineNode node = ((editNode == null) ? nodeContainer.getRootNode() : (createChild || editNode == nodeContainer.getRootNode()) ? editNode : editNode.getParent());
        final int childHeroNum = node.getChildren().size();
        if (lastClickNode == null) {
            if (createChild) {
                if (childHeroNum > 0) {
                    lastClickNode = node.getChildren().get(childHeroNum - 1);
                } else {
                    lastClickNode = node;
                }
            }
        }
        final int findIndex = node.getShapeID();
        final AtomicInteger atomicInteger = new AtomicInteger();
        // The insert index comes from the anchor's place among the parent's children. Before the
        // anchor, it is the anchor's index, clamped to 0 when the anchor is not found. After it,
        // it is the next index, or -1 when that passes the last child; with 3 children, anchor 1
        // gives 2 and anchor 2 gives -1. When the anchor is the parent itself, a child goes in at
        // 0 and anything else gets -1.
        if(node != lastClickNode){
            atomicInteger.set(node.getChildren().indexOf(lastClickNode));
            if (inserYeleBefore) {
                atomicInteger.set(Math.max(atomicInteger.get(), 0));
            } else {
                int insertPos = atomicInteger.get();
                insertPos = insertPos + 1 < childHeroNum ? insertPos + 1 : -1;
                atomicInteger.set(insertPos);
            }
        } else {
            if(createChild){
                atomicInteger.set(0);
            } else {
                atomicInteger.set(-1);
            }
        }
        if (lastClickNode != null) {
            // The index holder is handed to insertShapeWithText and read again afterwards, so
            // addTopic gets the position it holds after the insert. The text level is passed
            // negated, and the text colour follows dark outline mode.
            EDMMShape edmmShape = document.getDocAider().insertShapeWithText(findIndex, lastClickNode.getShapeID(), atomicInteger, text, note, -OutlineNode.getNodeTextLevel(lastClickNode), DarkConst.IS_OUTLINE_DARK ? "#eef0f2" : "#313131");
            if (edmmShape != null) {
                int lastVisibleItem = adapter.getOutlineLayoutManager().findLastVisibleItemPosition();
                adapter.addTopic(node, edmmShape, atomicInteger.get(), createChild, inserYeleBefore, lastVisibleItem);
            }
            return edmmShape;
        }
        // Reached when there is no anchor, for example with nothing edited and a sibling
        // requested.
        return null;
    }

    //清除节点及其子孙节点上的文本链接，并发出删除链接提示
    public void notifyDeleteLinks(OutlineNode node) {
        if (node == null) return;
        // Does nothing unless the node is flagged as having text links and has a positive shape
        // id. The flag is cleared before the document lookup, so it is cleared even when no shape
        // is found.
        if (!node.isHadTextLink() || node.getShapeID() <= 0) return;
        node.setHadTextLink(false);
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        EDObject mmShape = document.getDocAider().getActivePage().getShapeAt(node.getShapeID());
        if (mmShape == null || mmShape.asMMShape() == null) {
            return;
        }
        mmShape = mmShape.asMMShape();
        Vector<EDObject> nodes = new Vector<>();
        mmShape.collectDescendants(nodes, true);
        // The shape itself is added after its descendants, so its own links are cleared too.
        nodes.add(mmShape);
        List<String> linksId = new ArrayList<>();

        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i) == null || nodes.get(i).asMMShape() == null) {
                continue;
            }
            EDItem mmNode = nodes.get(i).asMMShape();
            // Ids are read from both the outgoing and incoming link lists before clearLinks
            // empties them. The tip is posted only when at least one id was found.
            List<LinkNode> mLinks = mmNode.getOrCreateText().getTextLink().getFromLinkList();
            mLinks.addAll(mmNode.getOrCreateText().getTextLink().getToLinkList());
            for (int k = 0; k < mLinks.size(); k++) {
                linksId.add(mLinks.get(k).getId());
            }
            mmNode.getOrCreateText().getTextLink().clearLinks();
        }
        if (linksId.size() == 0) {
            return;
        }
        LiveDataBus.getInstance().with("bus_key_doc_delete_link_tip", List.class).post(linksId);

    }

    /**
     * Returns null when there is no document, no item for the node's shape id, or no text on the
     * item.
     */
    public TextBlock getTextBlock(OutlineNode node) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return null;
        }
        EDItem item = document.getDocAider().getItemById(node.getShapeID());
        if (item != null && item.getText() != null) {
            return item.getText().getTextBlock();
        }
        return null;
    }

    public EDMMShape createShapeForNode(OutlineNode editNode, boolean inserYeleBefore, Spannable title, Spannable content) {
        // && binds tighter than ||: the new shape becomes a child when the node is not toggled and
        // has children, or when it is a floating node. Otherwise it becomes a sibling.
        boolean addChild = !editNode.isToggle() && editNode.getChildren().size() > 0 || editNode.getNodeType() == ID_Schema4.ID4_Floating;
        return insertShape(addChild, inserYeleBefore,  new SpannableString(title), new SpannableString(content));
    }

    public void deleteNode(OutlineNode node) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        document.getDocAider().removeShape(node.getShapeID());
    }

    public void insertNode(String parent, String newItem, int type, boolean before, Spannable pair, int align, List<LinkNode> links) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        // Bit 4 of type picks a plain node with a fixed grey. Otherwise a text node is made, with
        // a null pair turned into empty text.
        if ((type & 4) != 0) {
            document.getDocAider().insertPlainNode(parent, newItem, type, before, links, "#CCCCCC");
        } else {
            document.getDocAider().insertTextNode(parent, newItem, type, before, new SpannableString(pair == null ? "" : pair), align, links, DarkConst.IS_OUTLINE_DARK ? "#eef0f2" : "#313131");
        }
    }

    /**
     * Completes at once when there is no document or no node being edited. Otherwise it returns
     * the document's async text update for the edited shape.
     */
    public Completable updateNodeText(Context context, Spannable title, String content) {
        EDDocument document = DocManager.getActiveDocument();
        OutlineNode editNode = adapter.getEditNode();
        if (document == null || editNode == null) {
            return Completable.complete();
        }
        return document.getDocAider().showSpannableTextAsync(context, editNode.getShapeID(), new SpannableString(title), -OutlineNode.getNodeTextLevel(editNode), content);
    }

    public void showCommentDialog(final OutlineNode node, int position) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        EDPage edPage = document.getDocAider().getActivePage();
        if (edPage == null) return;
        final EDMMShape edmmShape = edPage.getShapeById(node.getShapeID());
        if (edmmShape == null) return;
        // The dialog edits a copy of the shape's comment sheets, so nothing reaches the shape
        // until dismiss.
        EDCommentSheets commentSheets = new EDCommentSheets();
        commentSheets.copyFrom(edmmShape.getCommentSheets());
        final CommentFragment commentFragment = new CommentFragment();
        commentFragment.setCommentSheet(commentSheets);
        commentFragment.setCommentSheet(commentSheets);
        commentFragment.setDarkMode(DarkConst.IS_OUTLINE_DARK);
        commentFragment.setEditMode(EditModeConst.isEditMode());
        commentFragment.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!commentFragment.isModified()) {
                    getAdapter(OperationController.this).refreshTextStyle(position);
                    return;
                }
                List modifyList = commentFragment.getComments();
                // The dialog's list is reversed in place before the same list goes to both the
                // document and the node. The row style is refreshed whether or not anything
                // changed.
                Collections.reverse(modifyList);
                document.getDocAider().editComments(edPage, edmmShape, modifyList);
                node.setComments(modifyList);
                getAdapter(OperationController.this).refreshTextStyle(position);
            }
        });
        commentFragment.show(fragment.getParentFragmentManager(), "commentDialog");
    }

    public void showHyperlinkDialog(final OutlineNode node, int position) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) {
            return;
        }
        EDPage edPage = document.getDocAider().getActivePage();
        if (edPage == null) return;
        final EDMMShape edmmShape = edPage.getShapeById(node.getShapeID());
        if (edmmShape == null) return;
        EDHyperlinkSheet hyperlinkSheet = new EDHyperlinkSheet();
        hyperlinkSheet.copyFrom(edmmShape.getHyperlinkSheets());
        final HyperlinkFragment hyperlinkFragment = new HyperlinkFragment();
        hyperlinkFragment.loadHyperlinks(hyperlinkSheet, edPage);
        hyperlinkFragment.setDarkMode(DarkConst.IS_OUTLINE_DARK);
        // Links can be edited only in the default mind mode. Edit mode is passed to the dialog
        // separately.
        hyperlinkFragment.setEditable(EditModeConst.isMindModeDefault());
        hyperlinkFragment.setEditMode(EditModeConst.isEditMode());
        hyperlinkFragment.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!hyperlinkFragment.isModified()) {
                    getAdapter(OperationController.this).refreshTextColor(position);
                    return;
                }
                Vector hyperlinks = hyperlinkFragment.getHyperlinks();
                document.getDocAider().setShapeHyperlinks(edPage, edmmShape, hyperlinks);
                node.setHyperlinks(hyperlinks);
                getAdapter(OperationController.this).refreshTextColor(position);
            }
        });
        hyperlinkFragment.show(fragment.getParentFragmentManager(), "hyperlinkDialog");
    }

    public void showImageDialog(OutlineNode node, int position, OutlineImageNode imageNode) {
        OutlineShowImageDialog imageDialog = new OutlineShowImageDialog();
        imageDialog.setImagePath(imageNode.getResPath());
        imageDialog.setDeleteListener(new OutlineShowImageDialog.OnDeleteListener() {
            @Override
            public void onDelete() {
                // Deletion runs on a pool thread. The adapter is updated on the main thread only
                // when deleteItem reports success, and nothing happens if the document, page or
                // image object is gone by then.
                ThreadPoolManager.getThreadPoolExecutor().submit(new Runnable() {

                    @Override
                    public void run() {
                        EDDocument document = DocManager.getActiveDocument();
                        if (document == null) return;
                        EDPage edPage = document.getDocAider().getActivePage();
                        if (edPage == null) return;
                        EDObject image = edPage.getObjectById(imageNode.getId());
                        if (image == null) return;
                        if (image.asImage() == null) return;
                        if (document.getDocAider().deleteItem(image.asImage())) {
                            fragment.runOnMainThread(() -> applyNodeImage(node, position, imageNode));
                        }
                    }
                    private void applyNodeImage(OutlineNode node, int layoutPosition, OutlineImageNode nodeImage) {
                        getAdapter(OperationController.this).setNodeImage(node, layoutPosition, nodeImage);
                    }
                });
            }
        });
        imageDialog.show(fragment.getParentFragmentManager(), "outlineShowImageDialog");
    }
    public void setItemLocked(int shapeId, boolean lock){
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) return;
        document.getDocAider().setShapeLocked(shapeId, lock);
    }

    /**
     * Records the node's shape as it is before the text edit, as one undo step, so undo brings
     * back the old text. Does nothing without an active document or shape.
     */
    public void saveUndoState(OutlineNode node) {
        EDDocument document = DocManager.getActiveDocument();
        EDPage page = document != null ? document.getDocAider().getActivePage() : null;
        EDMMShape shape = page != null && node != null ? page.getShapeById(node.getShapeID()) : null;
        if (shape == null) return;
        ActionManager.recordPageAction(page, EDOpeAction.UndoTextFormat);
        // prepareTextChange runs after the page action is opened and before it is committed, so
        // the shape's state before the edit lands in that one undo step.
        shape.prepareTextChange();
        ActionManager.commitUndoAction();
    }

    /**
     * Marks the document modified once the node's text starts to change.
     */
    public void markEdited(OutlineNode node) {
        EDDocument document = DocManager.getActiveDocument();
        if (document != null) document.markModified(true);
    }

    /**
     * Writes the fold state of the shape's branch into the document.
     */
    public void setCollapsed(int shapeId, boolean collapsed) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) return;
        document.getDocAider().applyShapeGroupToggle(shapeId, collapsed);
    }

    /**
     * Replaces the search text in the document: all matches when isGlobal, else the matches of
     * the node given by its styled text, recording the changed shape ids.
     */
    public void replaceText(String searchKey, String replaceKey, int searchOption, boolean isGlobal, Spannable style, int fontSize, List vicIds) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null) return;
        // bit 4: the matches are in the note
        if ((searchOption & 4) != 0) {
            // Note replacement takes the style only as plain text; a null style stays null.
            document.getDocAider().replaceNoteText(searchKey, replaceKey, searchOption, isGlobal, vicIds, style == null ? null : style.toString());
            return;
        }
        // Text replacement gets a styled copy of the style, or null, plus the font size. The aider
        // adds the changed shape ids to vicIds.
        document.getDocAider().replaceTextWithStyle(searchKey, replaceKey, searchOption, isGlobal,
                style == null ? null : new SpannableString(style), fontSize, vicIds, null);
    }

    public void requestSearch(){
        // Asks the search view model to run the search again by posting true to its update event.
        searchViewModel.getUpdateSearchResultEvent().postValue(true);
    }
}

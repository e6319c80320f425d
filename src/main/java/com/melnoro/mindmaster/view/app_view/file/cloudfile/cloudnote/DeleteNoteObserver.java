/*
 * Turns the response of one delete-note API call into the emitter of the per-note Observable that
 * SuperNoteViewModel.deleteNotes chains with concatMap. Every outcome, whether a failed call, a
 * success flag or a refused response, becomes exactly one DeleteItemResult followed by onComplete.
 * Because onError is never emitted, one failed note does not stop the deletion of the notes after
 * it. The viewModel field is stored but not read here.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.cloudnote;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.webfile.SuperNoteItemData;
import com.melnoro.util.LogUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;

class DeleteNoteObserver extends BaseDefaultObserver<BaseResponse> {
    final SuperNoteViewModel viewModel;
    final SuperNoteItemData note;
    final ObservableEmitter emitter;

    public DeleteNoteObserver(SuperNoteViewModel superNoteViewModel, SuperNoteItemData note, ObservableEmitter emitter) {
        this.viewModel = superNoteViewModel;
        this.note = note;
        this.emitter = emitter;
    }

    @Override
    public void onFail(BaseResponse baseResponse) {
        super.onFail(baseResponse);
        // A null response on failure is reported as "Network error". A null response that reaches
        // onSuccess is reported as "Unknown error" instead.
        String errorMsg = baseResponse != null ? baseResponse.getMsg() : "Network error";
        LogUtils.logDebug("SuperNoteViewModel", "Failed to delete note: " + note.getNoteName() + ", error: " + errorMsg);
        emitter.onNext(new SuperNoteViewModel.DeleteItemResult(note, false, errorMsg));
        emitter.onComplete();
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        // A delivered response counts as a deletion only when the server's own success flag is
        // set.
        if (baseResponse != null && baseResponse.isSuccess()) {
            LogUtils.logInfo("SuperNoteViewModel", "Successfully deleted note: " + note.getNoteName());
            emitter.onNext(new SuperNoteViewModel.DeleteItemResult(note, true, null));

        } else {
            String errorMsg = baseResponse != null ? baseResponse.getMsg() : "Unknown error";
            LogUtils.logDebug("SuperNoteViewModel", "Failed to delete note: " + note.getNoteName() + ", error: " + errorMsg);
            emitter.onNext(new SuperNoteViewModel.DeleteItemResult(note, false, errorMsg));
        }
        // Completing after either branch lets concatMap subscribe to the next note's delete.
        emitter.onComplete();
    }
}

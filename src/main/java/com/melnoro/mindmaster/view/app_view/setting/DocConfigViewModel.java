/*
 * Holds five document settings (theme type, new page theme, audio, note window size and canvas
 * scaling) as observable values for screens that share this view model. Getters expose the
 * read-only LiveData type, so only the setters here change values. Each setter uses postValue,
 * which in LiveData may be called from any thread and delivers to observers later on the main
 * thread.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.example.livedata_bus.LazyLiveData;

public class DocConfigViewModel extends AndroidViewModel {
    public DocConfigViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Integer codes whose meaning belongs to the callers; this class stores them without checking
     * their range.
     */
    private final LazyLiveData<Integer> applyThemeType = new LazyLiveData<>();
    private final LazyLiveData<Integer> newPageTheme = new LazyLiveData<>();
    private final LazyLiveData<Integer> newAudio = new LazyLiveData<>();
    private final LazyLiveData<String> noteWindowSize = new LazyLiveData<>();
    private final LazyLiveData<Integer> canvasScaling = new LazyLiveData<>();

    public LiveData<Integer> getApplyThemeType() {
        return applyThemeType;
    }

    public LiveData<Integer> getCanvasScaling() {
        return canvasScaling;
    }

    public LiveData<Integer> getNewAudio() {
        return newAudio;
    }

    public LiveData<Integer> getNewPageTheme() {
        return newPageTheme;
    }

    public LiveData<String> getNoteWindowSize() {
        return noteWindowSize;
    }

    public void setApplyThemeType(int type) {
        applyThemeType.postValue(type);
    }

    public void setCanvasScaling(int scaling) {
        canvasScaling.postValue(scaling);
    }

    public void setNewAudio(int type) {
        newAudio.postValue(type);
    }

    public void setNewPageTheme(int type) {
        newPageTheme.postValue(type);
    }

    public void setNoteWindowSize(String noteWindowSize) {
        this.noteWindowSize.postValue(noteWindowSize);
    }
}

/*
 * Holds the note's edit state as a MutableLiveData that owners can set and observe; it has no
 * other logic.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_attachment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.example.livedata_bus.BusEvent;

public class NoteViewModel extends AndroidViewModel {
    
    public final MutableLiveData<BusEvent.EditState> editState = new MutableLiveData<>();
    
    public NoteViewModel(@NonNull Application application) {
        super(application);
    }
}

/*
 * Holds the current file name as LiveData for observers. setFileName uses postValue, so it may be
 * called off the main thread.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class PagePresenter {

   private final MutableLiveData<String> fileName=new MutableLiveData<>();

   public LiveData<String> getFileName(){
       return fileName;
   }

   public void setFileName(String str){
      fileName.postValue(str);
   }

}

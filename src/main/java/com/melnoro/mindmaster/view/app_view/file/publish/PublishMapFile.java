/*
 * Tree node for the publish file picker, wrapping one cloud file with its child nodes, a fold
 * state and its depth level in the tree.
 */
package com.melnoro.mindmaster.view.app_view.file.publish;

import com.melnoro.eddata2.entity.CloudMapFileVO;

import java.util.ArrayList;
import java.util.List;

public class PublishMapFile {
    CloudMapFileVO mapFile;
    List<PublishMapFile> childFiles = new ArrayList<>();

    //展开或收缩
    boolean fold;
    int level;

    public PublishMapFile(CloudMapFileVO mapFile, int level){
        this.mapFile = mapFile;
        this.level = level;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }
}

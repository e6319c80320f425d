/*
 * Groups small payload types as static nested classes of one holder, so each is referenced as
 * BusEvent.Name. Each nested class is a mutable value holder whose public fields are filled by its
 * constructors or assigned directly, and none of them refers to another. Apart from plain getters,
 * only EditState has logic: copyFrom and clone carry its formatting fields between instances.
 * Fields that a constructor does not set keep Java defaults (null, 0, false) or their declared
 * initializers.
 */
package com.example.livedata_bus;

import java.util.List;

public class BusEvent {
    public static class PersonalFileSelectEvent {
        public int selectFlag;
        public int selectPos;

        public PersonalFileSelectEvent(int selectFlag, int selectPos) {
            this.selectFlag = selectFlag;
            this.selectPos = selectPos;
        }
    }

    /**
     * 作品
     */
    public static class WorkVersionDownloadEvent {
        public String localSvgPath;
        public String zipPath;
        public String unZipPath;

        /**
         * Leaves zipPath and unZipPath null; only the three-argument constructor sets them.
         */
        public WorkVersionDownloadEvent(String localSvgPath) {
            this.localSvgPath = localSvgPath;
        }

        public WorkVersionDownloadEvent(String localSvgPath, String zipPath, String unZipPath) {
            this.localSvgPath = localSvgPath;
            this.zipPath = zipPath;
            this.unZipPath = unZipPath;
        }
    }

    /**
     * Has no constructor, so every field starts null and must be assigned after the instance is
     * created.
     */
    public static class UserInfoEvent {
        public String userName;
        public String gender;
        public String nickName;
        public String area;
        public String avatar;
        public String avatarThird;
    }

    public static class StatusBarColorEvent {
        /**
         * This initializer is always overwritten, since the only constructor assigns colorEnabled.
         */
        public boolean colorEnabled = false;
        public int color;
        public int alpha;
        public boolean isDark;

        public StatusBarColorEvent(boolean colorEnabled, int color, int alpha, boolean isDark) {
            this.colorEnabled = colorEnabled;
            this.color = color;
            this.alpha = alpha;
            this.isDark = isDark;
        }
    }

    /**
     * Holds text formatting for one position; clone copies every field, while copyFrom copies only
     * the nine public formatting fields.
     */
    public static class EditState implements Cloneable {
        public boolean isBold = false;
        public boolean isItalic = false;
        public boolean isUnderline = false;
        public boolean isStrikeThrough = false;
        public String mForeColor = "";
        public String mBackColor = "";
        public boolean isSuperScript = false;
        public boolean isSubScript = false;
        public float textSize = 0;

        /**
         * Private and set only by the twelve-argument constructor; of the three, only bullet has a
         * getter.
         */
        private int bullet, indent, ix; // 项目符号、缩进

        /**
         * Starts at -1 and is carried over by clone, but by neither copyFrom nor any constructor.
         */
        public int changeSelection = -1;

        public EditState() {
        }

        /**
         * Leaves bullet, indent and ix at 0 and changeSelection at -1.
         */
        public EditState(boolean isBold, boolean isItalic, boolean isUnderline, boolean isStrikeThrough, String mForeColor, String mBackColor, boolean isSuperScript, boolean isSubScript, float textSize) {
            this.isBold = isBold;
            this.isItalic = isItalic;
            this.isUnderline = isUnderline;
            this.isStrikeThrough = isStrikeThrough;
            this.mForeColor = mForeColor;
            this.mBackColor = mBackColor;
            this.isSuperScript = isSuperScript;
            this.isSubScript = isSubScript;
            this.textSize = textSize;
        }

        /**
         * After textSize the parameters run indent, ix, bullet, unlike the field order bullet,
         * indent, ix; clone passes them in this parameter order.
         */
        public EditState(boolean isBold, boolean isItalic, boolean isUnderline, boolean isStrikeThrough, String mForeColor, String mBackColor, boolean isSuperScript, boolean isSubScript, float textSize, int indent, int ix, int bullet) {
            this.isBold = isBold;
            this.isItalic = isItalic;
            this.isUnderline = isUnderline;
            this.isStrikeThrough = isStrikeThrough;
            this.mForeColor = mForeColor;
            this.mBackColor = mBackColor;
            this.isSuperScript = isSuperScript;
            this.isSubScript = isSubScript;
            this.indent = indent;
            this.ix = ix;
            this.textSize = textSize;
            this.bullet = bullet;
        }

        /**
         * A null state is ignored. Only the nine public formatting fields are copied; bullet,
         * indent, ix and changeSelection keep this instance's values. The color strings are shared
         * by reference.
         */
        public void copyFrom(EditState state) {
            if (state == null) {
                return;
            }
            isBold = state.isBold;
            isItalic = state.isItalic;
            isUnderline = state.isUnderline;
            isStrikeThrough = state.isStrikeThrough;
            mForeColor = state.mForeColor;
            mBackColor = state.mBackColor;
            isSuperScript = state.isSuperScript;
            isSubScript = state.isSubScript;
            textSize = state.textSize;
        }

        /**
         * Builds the copy through the twelve-argument constructor so the private bullet, indent
         * and ix come along, then sets changeSelection, which no constructor takes. It does not
         * call super.clone, so it cannot throw CloneNotSupportedException.
         */
        @Override
        public EditState clone() {
            EditState copy = new EditState(isBold, isItalic, isUnderline, isStrikeThrough, mForeColor, mBackColor, isSuperScript, isSubScript, textSize, indent, ix, bullet);
            copy.changeSelection = changeSelection;
            return copy;
        }

        public int getBullet() {
            return bullet;
        }
    }

    public static class EditCursorState {
        /**
         * Package-private, so code outside the package reads them through the getters.
         */
        float xOffset, yOffset;

        public EditCursorState(float xOffset, float yOffset) {
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }

        public float getXOffset() {
            return xOffset;
        }

        public float getYOffset() {
            return yOffset;
        }
    }

    public static class OutlineEditState {
        public boolean isBold;
        public boolean isItalic;
        public boolean isUnderline;
        public boolean isStrikeThrough;

        public OutlineEditState(boolean isBold, boolean isItalic, boolean isUnderline, boolean isStrikeThrough) {
            this.isBold = isBold;
            this.isItalic = isItalic;
            this.isUnderline = isUnderline;
            this.isStrikeThrough = isStrikeThrough;
        }
    }

    /**
     * Has no fields, so an instance carries nothing beyond its type.
     */
    public static class PublishFileEvent {
        public PublishFileEvent() {
        }
    }

    public static class FileProgressState {
        public String prefix;
        public int progress;
        public int pos;

        /**
         * Arguments run prefix, pos, progress, not in field order; swapping the two ints still
         * compiles.
         */
        public FileProgressState(String prefix, int pos, int progress) {
            this.prefix = prefix;
            this.pos = pos;
            this.progress = progress;
        }
    }

    public static class FileSaveResult {
        public int flag;
        public boolean addedUploadTask = false;
        public boolean uploadSuccess = false;
        public boolean hasError = false;
        public String errorMsg;
        public List<String> publishPaths;

        /**
         * Only flag is set here; the three booleans start false, and errorMsg and publishPaths
         * start null until the caller assigns them.
         */
        public FileSaveResult(int flag) {
            this.flag = flag;
        }
    }

    public static class DocUpdateResult {
        public int flags;

        public boolean isSaveSuccess;

        public DocUpdateResult(int flags, boolean isSaveSuccess) {
            this.flags = flags;
            this.isSaveSuccess = isSaveSuccess;
        }
    }

    public static class FinishSaveTaskEvent {
        public boolean isSaveSuccess;
        public String prefix;
        public String cachePath;

        public FinishSaveTaskEvent(boolean isSaveSuccess, String prefix, String cachePath) {
            this.isSaveSuccess = isSaveSuccess;
            this.prefix = prefix;
            this.cachePath = cachePath;
        }
    }

    public static class ToastEvent {
        public String msg;
        public int gravity;
        public int xOffset, yOffset;

        /**
         * Sets both offsets to zero; the four-argument form supplies them.
         */
        public ToastEvent(String msg, int gravity) {
            this.msg = msg;
            this.gravity = gravity;
            this.xOffset = 0;
            this.yOffset = 0;
        }

        public ToastEvent(String msg, int gravity, int xOffset, int yOffset) {
            this.msg = msg;
            this.gravity = gravity;
            this.xOffset = xOffset;
            this.yOffset = yOffset;
        }
    }

    public static class ActionManagerState {
        public boolean canUndo;
        public boolean canRedo;

        public ActionManagerState(boolean canUndo, boolean canRedo) {
            this.canUndo = canUndo;
            this.canRedo = canRedo;
        }
    }

    public static class DocActionExecute {
        public boolean isUndo;
        public int index;
        public String type;
        public int from;
        public int to;

        /**
         * Leaves from and to at 0; the five-argument constructor sets them.
         */
        public DocActionExecute(boolean isUndo, int index, String type) {
            this.isUndo = isUndo;
            this.index = index;
            this.type = type;
        }

        public DocActionExecute(boolean isUndo, int index, String type, int from, int to) {
            this.isUndo = isUndo;
            this.index = index;
            this.type = type;
            this.from = from;
            this.to = to;
        }
    }

    public static class ImageNotExistEvent {
        public String path;
        public int imageId;
        public String resPath;
        public String mediaPath;

        public ImageNotExistEvent(String path, int imageId, String resPath, String mediaPath) {
            this.path = path;
            this.imageId = imageId;
            this.resPath = resPath;
            this.mediaPath = mediaPath;
        }
    }
}

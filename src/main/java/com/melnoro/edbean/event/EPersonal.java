/*
 * Groups the result events for cloud file work as static nested classes of one holder: listing,
 * searching, downloading, uploading, copying, moving, deleting, recycle-bin restore, sharing and
 * signing. Each event extends BaseEvent, directly or through EDShareSignGlobalEvent, and passes
 * its success and misCancel flags to the base constructor. Payload fields are then set once by a
 * constructor; only EDShareSignGlobalEvent and its subclass are filled through setters afterwards.
 * Fields without getters are package-private, so code outside this package can read only the
 * values that have getters. Constructors with fewer arguments leave the remaining fields at Java
 * defaults of null, 0 or false.
 */
package com.melnoro.edbean.event;

import com.melnoro.edbean.data.EDRecycleBinFile;
import com.melnoro.edbean.data.EDShareFile;
import com.melnoro.edbean.edobject.text.LinkNode;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;

import java.util.List;

/**
 * Has no members of its own and serves only as a namespace for the nested event types, which are
 * all static so they can be built without an EPersonal instance.
 */
public class EPersonal {

    /**
     * Carries a list of LinkNode entries together with the file id and page number they belong to.
     * The two-argument constructor further down leaves list and fileId null and pageId 0, so
     * readers of the getters must handle those defaults when the event came from that path.
     */
    public static class EDTwoWayLinkEvent extends BaseEvent {

        List<LinkNode> list;
        String fileId;
        int pageId;

        public EDTwoWayLinkEvent(boolean success, boolean misCancel, List<LinkNode> list, String fileId, int pageId) {
            super(success, misCancel);
            this.list = list;
            this.fileId = fileId;
            this.pageId = pageId;
        }

        public String getFileId() {
            return fileId;
        }

        /**
         * Returns the raw List type, so callers get no element type from the signature and must
         * cast each element to LinkNode themselves.
         */
        public List getList() {
            return list;
        }

        public int getPageId() {
            return pageId;
        }

        public EDTwoWayLinkEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }
    }

    /**
     * Holds the selected MapFile list in a package-private field with no getter, so only code in
     * this package can read it.
     */
    public static class EDSelectFileListEvent extends BaseEvent {

        List<MapFile> files;

        public EDSelectFileListEvent(boolean success, boolean misCancel, List<MapFile> files) {
            super(success, misCancel);
            this.files = files;
        }

    }

    /**
     * Pairs the MapFile search results with the searchText and prefix they answer, plus isEnd
     * exactly as the caller passed it; none of these four fields has a getter.
     */
    public static class EDSearchFileEvent extends BaseEvent {

        List<MapFile> files;
        String searchText;
        String prefix;
        boolean isEnd;

        public EDSearchFileEvent(boolean success, boolean misCancel, List<MapFile> files, String searchText, String prefix, boolean isEnd) {
            super(success, misCancel);
            this.files = files;
            this.searchText = searchText;
            this.prefix = prefix;
            this.isEnd = isEnd;
        }

    }

    /**
     * Describes one folder listing: the CloudMapFileVO entries, the folder's numeric parentId and
     * string prefix, and onlyObtainFile and saveFlag as given. The constructor takes parentId
     * before prefix, which is the reverse of the field order. Only files has a getter.
     */
    public static class EDFileListEvent extends BaseEvent {
        List<CloudMapFileVO> files;
        String prefix;
        int parentId;
        boolean onlyObtainFile;
        int saveFlag;

        public EDFileListEvent(boolean success, boolean misCancel, List<CloudMapFileVO> files, int parentId, String prefix, boolean onlyObtainFile, int saveFlag) {
            super(success, misCancel);
            this.files = files;
            this.parentId = parentId;
            this.prefix = prefix;
            this.onlyObtainFile = onlyObtainFile;
            this.saveFlag = saveFlag;
        }

        /**
         * Raw List return; its elements are the CloudMapFileVO objects typed in the field, so
         * callers must cast.
         */
        public List getFiles() {
            return files;
        }
    }

    public static class EDShareFileListEvent extends BaseEvent {
        List<EDShareFile> files;

        public EDShareFileListEvent(boolean success, boolean misCancel, List<EDShareFile> files) {
            super(success, misCancel);
            this.files = files;
        }

        /**
         * Raw List return whose elements are EDShareFile, so callers must cast.
         */
        public List getFiles() {
            return files;
        }
    }

    /**
     * Keeps EDRecycleBinFile entries, while the V2 class below keeps CloudMapFileVO entries
     * instead; neither class is a subtype of the other, and neither exposes its list through a
     * getter.
     */
    public static class EDRecycleBinFileListEvent extends BaseEvent {
        List<EDRecycleBinFile> files;

        public EDRecycleBinFileListEvent(boolean success, boolean misCancel, List<EDRecycleBinFile> files) {
            super(success, misCancel);
            this.files = files;
        }

    }

    public static class EDRecycleBinFileListEventV2 extends BaseEvent {
        List<CloudMapFileVO> files;

        public EDRecycleBinFileListEventV2(boolean success, boolean misCancel, List<CloudMapFileVO> files) {
            super(success, misCancel);
            this.files = files;
        }

    }


    /**
     * The constructor parameter is named recentFiles but is stored in the field recentViews, which
     * has no getter.
     */
    public static class EDRecentListEventV2 extends BaseEvent {
        List<CloudMapFileVO> recentViews;

        public EDRecentListEventV2(boolean success, boolean misCancel, List<CloudMapFileVO> recentFiles) {
            super(success, misCancel);
            this.recentViews = recentFiles;
        }
    }

    /**
     * Reports a download from cloudPath to localPath for the given workId. code and localPath are
     * exposed through getters, while cloudPath and workId stay package-private.
     */
    public static class EDDownLoadFileEvent extends BaseEvent {

        String cloudPath;
        String localPath;
        int workId;
        int code;

        public EDDownLoadFileEvent(boolean success, boolean misCancel, String cloudPath, String localPath, int workId, int code) {
            super(success, misCancel);
            this.cloudPath = cloudPath;
            this.localPath = localPath;
            this.workId = workId;
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public String getLocalPath() {
            return localPath;
        }
    }

    /**
     * Carries sign and exp for the given cloudPath; none of the three has a getter.
     */
    public static class EDObtainSignEvent extends BaseEvent {
        String sign;
        int exp;
        String cloudPath;

        public EDObtainSignEvent(boolean success, boolean misCancel, String sign, int exp, String cloudPath) {
            super(success, misCancel);
            this.sign = sign;
            this.exp = exp;
            this.cloudPath = cloudPath;
        }
    }

    /**
     * accessId is final, so both constructors must assign it. The seven-argument form leaves
     * errorMsg null and the eight-argument form sets it. In both, the parameter list puts accessId
     * before exp, unlike the field order.
     */
    public static class EDUploadFileEvent extends BaseEvent {
        String sign;
        int exp;
        String localPath;
        String cloudPath;
        String errorMsg;
        final String accessId;

        public EDUploadFileEvent(boolean success, boolean misCancel, String sign, String accessId, int exp, String localPath, String cloudPath) {
            super(success, misCancel);
            this.sign = sign;
            this.exp = exp;
            this.localPath = localPath;
            this.cloudPath = cloudPath;
            this.accessId = accessId;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public EDUploadFileEvent(boolean success, boolean misCancel, String sign, String accessId, int exp, String localPath, String cloudPath, String errorMsg) {
            super(success, misCancel);
            this.sign = sign;
            this.exp = exp;
            this.localPath = localPath;
            this.cloudPath = cloudPath;
            this.errorMsg = errorMsg;
            this.accessId = accessId;
        }
    }

    /**
     * The constructor sets sign, exp, filePath, cloud and accessId, and those are exactly the five
     * values with getters.
     */
    public static class EDUploadShareFileEvent extends BaseEvent {

        String sign;
        int exp;
        String filePath;
        String fileName;
        String cloud;
        String svgPath;
        String accessId;

        public EDUploadShareFileEvent(boolean success, boolean misCancel, String sign, int exp, String filePath, String cloud, String accessId) {
            super(success, misCancel);
            this.sign = sign;
            this.exp = exp;
            this.filePath = filePath;
            this.cloud = cloud;
            this.accessId = accessId;
        }

        public String getAccessId() {
            return accessId;
        }

        public String getCloud() {
            return cloud;
        }

        public int getExp() {
            return exp;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getSign() {
            return sign;
        }
    }

    /**
     * Carries only the two base flags and no payload.
     */
    public static class EDCreateFolderEvent extends BaseEvent {

        public EDCreateFolderEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }
    }

    /**
     * Carries only the two base flags and no payload.
     */
    public static class EDFileChangeEvent extends BaseEvent {

        public EDFileChangeEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }
    }

    /**
     * The two-argument constructor leaves errorMsg null; errorMsg has no getter, so only this
     * package reads it.
     */
    public static class EDCopyFileEvent extends BaseEvent {

        String errorMsg;

        public EDCopyFileEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }

        public EDCopyFileEvent(boolean success, boolean misCancel, String errorMsg) {
            super(success, misCancel);
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Mirrors EDCopyFileEvent for folders, with the same null default for errorMsg when the
     * two-argument form is used.
     */
    public static class EDCopyFolderEvent extends BaseEvent {

        String errorMsg;

        public EDCopyFolderEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }

        public EDCopyFolderEvent(boolean success, boolean misCancel, String errorMsg) {
            super(success, misCancel);
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Records where a file was moved: the target folder's prefix and numeric id plus the moved
     * CloudMapFileVO, all three readable through getters.
     */
    public static class EDMoveFileEvent extends BaseEvent {
        String toPrefix;
        int toFolderId;
        CloudMapFileVO mindFile;

        public EDMoveFileEvent(boolean success, boolean misCancel, String toPrefix, int toFolderId, CloudMapFileVO mindFile) {
            super(success, misCancel);
            this.toPrefix = toPrefix;
            this.mindFile = mindFile;
            this.toFolderId = toFolderId;
        }

        public CloudMapFileVO getMindFile() {
            return mindFile;
        }

        public int getToFolderId() {
            return toFolderId;
        }

        public String getToPrefix() {
            return toPrefix;
        }


    }

    /**
     * Same payload and getters as EDMoveFileEvent, applied to folders, plus an errorMsg field.
     */
    public static class EDMoveFolderEvent extends BaseEvent {
        String toPrefix;
        int toFolderId;
        CloudMapFileVO mindFile;
        String errorMsg;

        public EDMoveFolderEvent(boolean success, boolean misCancel, String toPrefix, int toFolderId, CloudMapFileVO mindFile) {
            super(success, misCancel);
            this.toPrefix = toPrefix;
            this.mindFile = mindFile;
            this.toFolderId = toFolderId;
        }

        public CloudMapFileVO getMindFile() {
            return mindFile;
        }

        public int getToFolderId() {
            return toFolderId;
        }

        public String getToPrefix() {
            return toPrefix;
        }

        /**
         * Passes errorMsg to the three-argument base constructor instead of assigning it here, so
         * the errorMsg field declared in this class stays null on both constructor paths.
         */
        public EDMoveFolderEvent(boolean success, boolean misCancel, String toPrefix, int toFolderId, CloudMapFileVO mindFile, String errorMsg) {
            super(success, misCancel, errorMsg);
            this.toPrefix = toPrefix;
            this.mindFile = mindFile;
            this.toFolderId = toFolderId;
        }
    }

    /**
     * The two-argument constructor leaves errorMsg null; the three-argument one sets it. There is
     * no getter.
     */
    public static class EDRestoreFromRecycleBinEvent extends BaseEvent {
        String errorMsg;

        public EDRestoreFromRecycleBinEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }

        public EDRestoreFromRecycleBinEvent(boolean success, boolean misCancel, String errorMsg) {
            super(success, misCancel);
            this.errorMsg = errorMsg;
        }
    }

    public static class EDDeleteFromRecycleBinEvent extends BaseEvent {

        public EDDeleteFromRecycleBinEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }
    }

    /**
     * Both constructors require prefix, which getPrefix exposes; errorMsg is set only by the
     * four-argument form and has no getter.
     */
    public static class EDDeleteToRecycleBinEvent extends BaseEvent {

        String prefix;
        String errorMsg;

        public EDDeleteToRecycleBinEvent(boolean success, boolean misCancel, String prefix) {
            super(success, misCancel);
            this.prefix = prefix;
        }

        public String getPrefix() {
            return prefix;
        }

        public EDDeleteToRecycleBinEvent(boolean success, boolean misCancel, String prefix, String errorMsg) {
            super(success, misCancel);
            this.prefix = prefix;
            this.errorMsg = errorMsg;
        }
    }

    public static class EDShareLinkEvent extends BaseEvent {

        String link;

        /**
         * Starts as an empty string, so the three-argument constructor leaves sharePath non-null,
         * while link holds whatever the caller passed.
         */
        String sharePath = "";

        public EDShareLinkEvent(boolean success, boolean misCancel, String link) {
            super(success, misCancel);
            this.link = link;
        }

        public EDShareLinkEvent(boolean success, boolean misCancel, String link, String sharePath) {
            super(success, misCancel);
            this.link = link;
            this.sharePath = sharePath;
        }
    }

    /**
     * Holds seven signing values in private fields that are readable only through the getters
     * below. The two-argument constructor leaves the six strings null and exp 0.
     */
    public static class EDShareSignEvent extends BaseEvent {

        private String svgHost;
        private String svgId;
        private int exp;
        private String svgPath;
        private String svgUri;
        private String svgPolicy;
        private String svgSign;

        public EDShareSignEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }

        public EDShareSignEvent(boolean success, boolean misCancel, String svgHost, String svgId,
                                  int exp, String svgPath, String svgUri, String svgPolicy, String svgSign) {
            super(success, misCancel);
            this.svgHost = svgHost;
            this.svgId = svgId;
            this.exp = exp;
            this.svgPath = svgPath;
            this.svgUri = svgUri;
            this.svgPolicy = svgPolicy;
            this.svgSign = svgSign;
        }

        public int getExp() {
            return exp;
        }

        public String getSvgHost() {
            return svgHost;
        }

        public String getSvgId() {
            return svgId;
        }

        public String getSvgPath() {
            return svgPath;
        }

        public String getSvgPolicy() {
            return svgPolicy;
        }

        public String getSvgSign() {
            return svgSign;
        }

        public String getSvgUri() {
            return svgUri;
        }
    }

    /**
     * Same fields, constructors and getters as EDShareSignEvent, but a distinct class, so code can
     * tell an update result apart from a first signing result by its type.
     */
    public static class EDUpdateShareSignEvent extends BaseEvent {

        private String svgHost;
        private String svgId;
        private int exp;
        private String svgPath;
        private String svgUri;
        private String svgPolicy;
        private String svgSign;

        public EDUpdateShareSignEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }

        public EDUpdateShareSignEvent(boolean success, boolean misCancel, String svgHost, String svgId,
                                  int exp, String svgPath, String svgUri, String svgPolicy, String svgSign) {
            super(success, misCancel);
            this.svgHost = svgHost;
            this.svgId = svgId;
            this.exp = exp;
            this.svgPath = svgPath;
            this.svgUri = svgUri;
            this.svgPolicy = svgPolicy;
            this.svgSign = svgSign;
        }

        public int getExp() {
            return exp;
        }

        public String getSvgHost() {
            return svgHost;
        }

        public String getSvgId() {
            return svgId;
        }

        public String getSvgPath() {
            return svgPath;
        }

        public String getSvgPolicy() {
            return svgPolicy;
        }

        public String getSvgSign() {
            return svgSign;
        }

        public String getSvgUri() {
            return svgUri;
        }
    }

    /**
     * Global shares
     */
    public static class EDShareSignGlobalEvent extends BaseEvent {

        /**
         * Unlike the other sign events, this one is built with only the two flags and filled
         * through setters afterwards. Any field whose setter was not called stays null. enctype
         * and method have setters but no getters, so they can be read only inside this package.
         */
        String path;
        String key;
        String enctype;
        String method;
        String uri;

        String action;
        String policy;
        String algorithm;
        String credential;
        String date;
        String signature;
        String acl;

        public EDShareSignGlobalEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }

        public String getAcl() {
            return acl;
        }

        public String getAction() {
            return action;
        }

        public String getAlgorithm() {
            return algorithm;
        }

        public String getCredential() {
            return credential;
        }

        public String getDate() {
            return date;
        }

        public String getKey() {
            return key;
        }

        public String getPath() {
            return path;
        }

        public String getPolicy() {
            return policy;
        }

        public String getSignature() {
            return signature;
        }

        public String getUri() {
            return uri;
        }

        public void setAcl(String acl) {
            this.acl = acl;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setAlgorithm(String algorithm) {
            this.algorithm = algorithm;
        }

        public void setCredential(String credential) {
            this.credential = credential;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setEnctype(String enctype) {
            this.enctype = enctype;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

    }

    /**
     * Adds nothing but its type: it inherits every field, getter and setter of
     * EDShareSignGlobalEvent, so it is filled the same way, one setter at a time, and told apart
     * only by class.
     */
    public static class EDUpdateShareSignGlobalEvent extends EDShareSignGlobalEvent {

        public EDUpdateShareSignGlobalEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }
    }

    /**
     * shareId is package-private with no getter.
     */
    public static class EDShareFileDeleteEvent extends BaseEvent {

        int shareId;

        public EDShareFileDeleteEvent(boolean success, boolean misCancel, int shareId) {
            super(success, misCancel);
            this.shareId = shareId;
        }
    }

    /**
     * 获取文件夹的大小
     */
    public static class EDObtainFolderSizeEvent extends BaseEvent {


        /**
         * Stored as a long, so a folder total above the int range is still held exactly.
         */
        long size;

        public EDObtainFolderSizeEvent(boolean success, boolean misCancel, long size) {
            super(success, misCancel);
            this.size = size;
        }
    }

    /**
     * 软删除
     */
    public static class EDSoftDeleteEvent extends BaseEvent {

        /**
         * The single constructor takes both fileCloudId and errorMsg, so every instance states
         * both values; neither has a getter.
         */
        String fileCloudId;
        String errorMsg;

        public EDSoftDeleteEvent(boolean success, boolean misCancel, String fileCloudId, String errorMsg) {
            super(success, misCancel);
            this.fileCloudId = fileCloudId;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Carries only the two base flags.
     */
    public static class EDUploadFinishEvent extends BaseEvent {
        public EDUploadFinishEvent(boolean success, boolean misCancel) {
            super(success, misCancel);
        }
    }

}

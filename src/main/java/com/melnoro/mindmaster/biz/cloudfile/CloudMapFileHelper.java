/*
 * Orders lists of cloud map entries for display, and checks or cleans file names that users type.
 * sortByState reads the saved sort choice through getSortState and hands the list to one of three
 * sort methods. Each sort method copies the list, clears the caller's list, sorts the copy and
 * refills the caller's list in place. The three sort comparators rank non-zero file types
 * (folders) ahead of type 0 entries, then pinned entries, as reported by the CloudMapFileTopHelper
 * singleton, ahead of unpinned ones, and only then compare names, sizes or times.
 */
package com.melnoro.mindmaster.biz.cloudfile;

import android.util.Pair;

import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CloudMapFileHelper {

    /**
     * Stored values of the file_sort_state preference; sortByState maps each one to a sort method
     * and direction, and any other value leaves the list unchanged.
     */
    public static final int Sort_State_Time_Ascending = 1;  //时间升序
    public static final int Sort_State_Time_Descending = 2; //时间降序
    public static final int Sort_State_Name_Ascending = 3; //名称升序
    public static final int Sort_State_Name_Descending = 4; //名称降序
    public static final int Sort_State_Size_Ascending = 5; //大小升序
    public static final int Sort_State_Size_Descending = 6; //大小降序

    /**
     * Used by the sort comparators; compares display names with StringUtils.compareNatural.
     */
    public static int compareByName(CloudMapFileVO fileVO1, CloudMapFileVO fileVO2) {
        return compareNameText(fileVO1, fileVO2);
    }

    public static int compareNameText(CloudMapFileVO fileVO1, CloudMapFileVO fileVO2) {
        return StringUtils.compareNatural(fileVO1.getFileDisplayName(), fileVO2.getFileDisplayName());
    }

    /**
     * Reads file_sort_state from the default preferences and falls back to 1 (time ascending) when
     * it is unset. If the stored value cannot be cast to int, the cast throws, the key is
     * overwritten with 1 and 1 is returned, so later reads succeed.
     */
    public static int getSortState() {
        int sortState;
        try {
            sortState = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "file_sort_state", 1);
        } catch (Exception e) {
            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "file_sort_state", 1);
            sortState = 1;
        }
        return sortState;
    }

    /**
     * Puts every entry with a non-zero file type before the type 0 entries. Collections.sort is
     * stable, so entries keep their relative order within each group: [fileA, folder1, fileB,
     * folder2] becomes [folder1, folder2, fileA, fileB]. Null input is ignored.
     */
    public static void moveFoldersFirst(List<CloudMapFileVO> fileVOS) {
        if (fileVOS == null) return;
        // Sorting a copy and refilling the caller's list keeps the same list object, so anyone
        // holding that reference sees the new order.
        ArrayList<CloudMapFileVO> sortList = new ArrayList<>(fileVOS);
        fileVOS.clear();

        Collections.sort(sortList, new Comparator<CloudMapFileVO>() {
            public int compare(CloudMapFileVO gf1, CloudMapFileVO gf2) {

                if ((gf1.getFileType() == 0) && gf2.getFileType() != 0) {
                    return 1;
                } else if (gf1.getFileType() != 0 && (gf2.getFileType() == 0)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        fileVOS.addAll(sortList);//顺序
    }

    public static void sortByState(List<CloudMapFileVO> fileVOS) {
        if (fileVOS == null) return;

        int sortState = getSortState();
        if (sortState == Sort_State_Time_Ascending) {
            sortByTime(fileVOS, true);
        } else if (sortState == Sort_State_Time_Descending) {
            sortByTime(fileVOS, false);
        } else if (sortState == Sort_State_Name_Ascending) {
            sortByName(fileVOS, true);
        } else if (sortState == Sort_State_Name_Descending) {
            sortByName(fileVOS, false);
        } else if (sortState == Sort_State_Size_Ascending) {
            sortBySize(fileVOS, true);
        } else if (sortState == Sort_State_Size_Descending) {
            sortBySize(fileVOS, false);
        }
    }

    /**
     * Orders folders first, then pinned entries, then by display name, with the ascending flag
     * flipping the sign of the name comparison. Here the whole body sits in a try, so a null list
     * makes the copy throw and the exception is only printed.
     */
    public static void sortByName(List<CloudMapFileVO> fileVOS, final boolean ascending) {
        try {
            final ArrayList<CloudMapFileVO> sortList = new ArrayList<>(fileVOS);
            fileVOS.clear();

            Collections.sort(sortList, new Comparator<CloudMapFileVO>() {
                public int compare(CloudMapFileVO gf1, CloudMapFileVO gf2) {

                    if ((gf1.getFileType() == 0) && gf2.getFileType() != 0) {
                        return 1;
                    } else if (gf1.getFileType() != 0 && (gf2.getFileType() == 0)) {
                        return -1;
                    }
                    // Each isTop call scans the pinned id list, so one comparison costs time
                    // linear in the number of pins.
                    if (CloudMapFileTopHelper.getInstance().isTop(gf1.getFileId()) &&
                            !CloudMapFileTopHelper.getInstance().isTop(gf2.getFileId())) {
                        return -1;
                    }

                    if (!CloudMapFileTopHelper.getInstance().isTop(gf1.getFileId()) &&
                            CloudMapFileTopHelper.getInstance().isTop(gf2.getFileId())) {
                        return 1;
                    }

                    int key = compareByName(gf1, gf2);
                    return ascending ? -key : key;
                }
            });
            fileVOS.addAll(sortList);//顺序
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same folder and pin tiers as sortByName. Two folders then compare by name in a
     * fixed direction, and two files compare by cloud size.
     */
    public static void sortBySize(List<CloudMapFileVO> fileVOS, final boolean ascending) {
        final ArrayList<CloudMapFileVO> sortList = new ArrayList<>(fileVOS);
        fileVOS.clear();

        Collections.sort(sortList, new Comparator<CloudMapFileVO>() {
            public int compare(CloudMapFileVO gf1, CloudMapFileVO gf2) {
                if ((gf1.getFileType() == 0) && gf2.getFileType() != 0) {
                    return 1;
                } else if (gf1.getFileType() != 0 && (gf2.getFileType() == 0)) {
                    return -1;
                }

                if (CloudMapFileTopHelper.getInstance().isTop(gf1.getFileId()) &&
                        !CloudMapFileTopHelper.getInstance().isTop(gf2.getFileId())) {
                    return -1;
                }

                if (!CloudMapFileTopHelper.getInstance().isTop(gf1.getFileId()) &&
                        CloudMapFileTopHelper.getInstance().isTop(gf2.getFileId())) {
                    return 1;
                }

                // two folders are ordered by name
                if (gf1.getFileType() != 0 && gf2.getFileType() != 0) {
                    return compareByName(gf1, gf2);
                }
                // The difference stays a long and only its sign is returned, so sizes that differ
                // by more than the int range still compare correctly. For example, 5000000000
                // against 1 gives a positive key, which becomes -1 when ascending and 1 otherwise.
                long key = gf1.getFileCloudSize() - gf2.getFileCloudSize();
                if (key == 0) return 0;
                return key > 0 ? 1 * (ascending ? -1 : 1) : -1 * (ascending ? -1 : 1);
            }
        });
        fileVOS.addAll(sortList);//顺序
    }

    /**
     * Uses the same tiers again. Here two folders compare by name with the ascending flag applied,
     * and two files compare by modifyTime.
     */
    public static void sortByTime(List<CloudMapFileVO> fileVOS, final boolean ascending) {
        final ArrayList<CloudMapFileVO> sortList = new ArrayList<>(fileVOS);
        fileVOS.clear();

        Collections.sort(sortList, new Comparator<CloudMapFileVO>() {
            public int compare(CloudMapFileVO gf1, CloudMapFileVO gf2) {
                if ((gf1.getFileType() == 0) && gf2.getFileType() != 0) {
                    return 1;
                } else if (gf1.getFileType() != 0 && (gf2.getFileType() == 0)) {
                    return -1;
                }

                if (CloudMapFileTopHelper.getInstance().isTop(gf1.getFileId()) &&
                        !CloudMapFileTopHelper.getInstance().isTop(gf2.getFileId())) {
                    return -1;
                }

                if (!CloudMapFileTopHelper.getInstance().isTop(gf1.getFileId()) &&
                        CloudMapFileTopHelper.getInstance().isTop(gf2.getFileId())) {
                    return 1;
                }

                // two folders are ordered by name
                if (gf1.getFileType() != 0 && gf2.getFileType() != 0) {
                    return compareByName(gf1, gf2) * (ascending ? -1 : 1);
                }
                long key = (gf1.getModifyTime() - gf2.getModifyTime());
                if (key == 0) return 0;
                return key > 0 ? 1 * (ascending ? -1 : 1) : -1 * (ascending ? -1 : 1);
            }
        });
        fileVOS.addAll(sortList);//顺序
    }

    /**
     * Strips illegal file-name characters, then the characters StringUtils counts as invalid, then
     * applies XmlNode.sanitize. It finally keeps only the first 80 chars, so a 100-char title
     * keeps chars 0 to 79, counted in UTF-16 units as String.length does.
     */
    public static String toSafeFileName(String text) {
        String result = StringUtils.removeInvalidChars(
                StringUtils.removeIllegalFileChars(text));
        result = XmlNode.sanitize(result);
        if (result.length() > 80) {
            result = result.substring(0, 80);
        }
        return result;
    }

    /**
     * Runs the checks in a fixed order and returns false with the first matching localized tip.
     * The order is: blank, dots-only (checked for folders only), illegal file characters, invalid
     * characters, then a length over 80. A name that passes every check yields (true, "").
     */
    public static Pair<Boolean, String> validateFileName(String name, boolean isFile) {
        if (StringUtils.isBlank(name))
            return new Pair<>(false, AppConfig.getLocalizedString(R.string.tip_input_filename));
        if (!isFile && StringUtils.isDotsOnly(name))
            return new Pair<>(false, AppConfig.getLocalizedString(R.string.tip_cannot_name_dot));

        if (StringUtils.containsIllegalFileChars(name))
            return new Pair<>(false, AppConfig.getLocalizedString(isFile
                    ? R.string.tip_file_no_has_especially
                    : R.string.tip_folder_no_has_especially));

        if (StringUtils.containsInvalidChar(name))
            return new Pair<>(false, AppConfig.getLocalizedString(isFile
                    ? R.string.tip_file_cannot_name_emoji
                    : R.string.tip_folder_cannot_name_emoji));

        if (name.length() > 80)
            return new Pair<>(false, AppConfig.getLocalizedString(R.string.tip_too_long_file_name));
        return new Pair<>(true, "");
    }
}

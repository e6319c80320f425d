/*
 * Sorts cloud file lists in place, putting folders before files in every sort, then ordering by
 * update time, name or size according to the sort state held by CloudMapFileHelper.
 * compareFileNames picks a collator for each pair of names, and sortByType uses it for the name
 * order.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import com.melnoro.ednet.retrofit.model.webfile.WebFileData;
import com.melnoro.mindmaster.biz.cloudfile.CloudMapFileHelper;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class WebFileHelper {

    public static int compareByName(WebFileData o1, WebFileData o2) {
        return compareFileNames(o1, o2);
    }

    /**
     * Files compare by name and folders by folder name, with null treated as empty. The shared
     * prefix is removed first, so only the remainders are collated: for "报告1" and "报告2" the
     * remainders "1" and "2" contain no ASCII letters and go to the Chinese collator. If either
     * remainder holds an ASCII letter, the US collator decides. The exception is when one
     * remainder matches the letter-excluding class pattern and either one has a CJK ideograph
     * before an ASCII letter; then the Chinese collator is used.
     */
    public static int compareFileNames(WebFileData o1, WebFileData o2) {
        String s1 = o1.isFile() ? o1.getName() : o1.getFolderName();
        String s2 = o2.isFile() ? o2.getName() : o2.getFolderName();
        if (s1 == null) {
            s1 = "";
        }
        if (s2 == null) {
            s2 = "";
        }
        // New collator instances are created on every comparison.
        Collator defaultCollator = Collator.getInstance(Locale.US);
        Collator chineseCollator = Collator.getInstance(Locale.CHINESE);
        int length = 0;
        while (length < s1.length() && length < s2.length() && s1.charAt(length) == s2.charAt(length)) {
            length += 1;
        }
        s1 = s1.substring(length);
        s2 = s2.substring(length);
        if (s1.matches("[\\s\\S]*[a-zA-Z]+[\\s\\S]*$") || s2.matches("[\\s\\S]*[a-zA-Z]+[\\s\\S]*$")) {
            if ((s1.matches("[^[a-zA-Z]]+") || s2.matches("[^[a-zA-Z]]+")) &&
                    (s1.matches("[\\s\\S]*[\\u4e00-\\u9fa5]+[\\s\\S]*[a-zA-Z]+[\\s\\S]*$") ||
                            s2.matches("[\\s\\S]*[\\u4e00-\\u9fa5]+[\\s\\S]*[a-zA-Z]+[\\s\\S]*$"))) {
                return chineseCollator.compare(s1, s2);
            }
            return defaultCollator.compare(s1, s2);
        }
        return chineseCollator.compare(s1, s2);
    }

    public static void sortFiles(List<WebFileData> fileDataList) {
        if (fileDataList == null) {
            return;
        }
        // Values 1 to 6 choose a sort key and direction; any other value leaves the list as it is.
        int sortState = CloudMapFileHelper.getSortState();
        switch (sortState) {
            case 1:
                sortByUpdateTime(fileDataList, true);
                break;
            case 2:
                sortByUpdateTime(fileDataList, false);
                break;
            case 3:
                sortByType(fileDataList, true);
                break;
            case 4:
                sortByType(fileDataList, false);
                break;
            case 5:
                sortBySize(fileDataList, true);
                break;
            case 6:
                sortBySize(fileDataList, false);
                break;
            default:
                break;
        }
    }

    /**
     * Within folders and within files, Ascending true keeps the name order and false reverses it.
     * Collections.sort is stable, so names that compare equal keep their current order.
     */
    public static void sortByType(List<WebFileData> fileDataList, boolean Ascending) {
        Collections.sort(fileDataList, new Comparator<WebFileData>() {
            @Override
            public int compare(WebFileData o1, WebFileData o2) {
                if (o1.isFile() && !o2.isFile()) {
                    return 1;
                }
                if (!o1.isFile() && o2.isFile()) {
                    return -1;
                }
                int compare = compareByName(o1, o2);
                return Ascending ? compare : -compare;
            }
        });
    }


    public static void sortBySize(List<WebFileData> fileDataList, boolean Ascending) {
        Collections.sort(fileDataList, new Comparator<WebFileData>() {
            @Override
            public int compare(WebFileData o1, WebFileData o2) {
                if (o1.isFile() && !o2.isFile()) {
                    return 1;
                }
                if (!o1.isFile() && o2.isFile()) {
                    return -1;
                }
                if (o1.getSize() - o2.getSize() == 0) {
                    return 0;
                }
                // Only the sign of the difference is used, and with Ascending true the larger size
                // comes first: sizes 10 and 20 give -1 times -1 = 1, so 10 sorts after 20.
                return ((o1.getSize() - o2.getSize() > 0) ? 1 : -1) * (Ascending ? -1 : 1);
            }
        });
    }

    public static void sortByUpdateTime(List<WebFileData> fileDataList, boolean Ascending) {
        Collections.sort(fileDataList, new Comparator<WebFileData>() {
            @Override
            public int compare(WebFileData o1, WebFileData o2) {
                if (o1.isFile() && !o2.isFile()) {
                    return 1;
                }
                if (!o1.isFile() && o2.isFile()) {
                    return -1;
                }
                if (o1.getUpdatedAt() - o2.getUpdatedAt() == 0) {
                    return 0;
                }
                // Follows the same rule as the size sort: Ascending true puts the later update
                // time first and false puts the earlier one first.
                return ((o1.getUpdatedAt() - o2.getUpdatedAt() > 0) ? 1 : -1) * (Ascending ? -1 : 1);
            }
        });
    }
}

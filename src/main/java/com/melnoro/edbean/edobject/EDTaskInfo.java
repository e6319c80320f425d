/*
 * Holds a task's scheduling data (resources, priority, progress, percent, start and finish times,
 * duration with its unit, flags and dependency IDs). It loads this data from XML attributes or
 * from a TaskInfo object and writes it back to either form. Reading passes the dates and duration
 * through toMillisTimestamp and writing passes them through toSecondsTimestamp, so the in-memory
 * values are the converted ones. Two display strings built from the dates and duration are cached
 * in dateStr and dateStr2, and convertDuration turns the duration into the chosen unit, using the
 * document's working-day flags for weeks. isDefault gates both write paths, so a task that counts
 * as default produces no output.
 */
package com.melnoro.edbean.edobject;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.Enum.DurationUnit;
import com.melnoro.edbean.kiwi.TaskInfo;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class EDTaskInfo implements Cloneable{

    /**
     * Second counts used as divisors by convertDuration: 86400 per day, 3600 per hour and 60 per
     * minute.
     */
    public static int ONE_DAY = 60 * 60 * 24;
    public static int ONE_HOUR = 60 * 60 ;
    public static int ONE_MINUTE = 60 ;

    String resources="";
    //优先级
    int priority;
    int progress;
    float percent;
    long dateStart;
    long dateFinish;
    /**
     * Cached "MM/dd - MM/dd : n.n unit" text; getDateStr builds it only while it is empty and
     * returns it unchanged afterwards.
     */
    String dateStr="";
    public String dateStr2="";
    /**
     * Read from and written to XML as an int; writeToTaskInfo treats only the value 1 as a
     * milestone.
     */
    int milestone;
    boolean taskCreated;
    boolean isToggler;
    /**
     * Dependency task IDs in insertion order; the list object is never replaced, and copyFrom and
     * clone copy its elements, so two instances never share one list.
     */
    List<Integer> dependIDList = new ArrayList<>();

    /**
     * Stored after toMillisTimestamp conversion, like the dates; convertDuration divides it by the
     * constants above.
     */
    long duration;
    /**
     * Default unit: reset restores it, readFromTaskInfo falls back to it when no unit is given,
     * and writeToTaskInfo omits the unit when it has this value.
     */
    DurationUnit durationUnits = DurationUnit.DU_WORKINGDDAY;
    int days;

    public EDTaskInfo() {

    }

    /**
     * Maps an eighth index to a fraction: 1 to 8 give index/8 (3 gives 0.375, 8 gives 1.0), and
     * any other value, including 0 and negatives, gives 0.
     */
    static public float indexToFraction(int index) {
        float result = 0;
        switch (index) {
            case 1:
                result = 1.0f/8;
                break;
            case 2:
                result = 2.0f/8;
                break;
            case 3:
                result = 3.0f/8;
                break;
            case 4:
                result = 4.0f/8;
                break;
            case 5:
                result = 5.0f/8;
                break;
            case 6:
                result = 6.0f/8;
                break;
            case 7:
                result = 7.0f/8;
                break;
            case 8:
                result = 8.0f/8;
                break;
        }
        return result;
    }

    public void setResources(String resources) {
        this.resources = resources;
    }

    public void setTaskCreated(boolean taskCreated) {
        this.taskCreated = taskCreated;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public void setDateFinish(long dateFinish) {
        this.dateFinish = dateFinish;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 从另一个任务信息拷贝一份
     * @param info 源任务信息
     */
    public void copyFrom(EDTaskInfo info) {
        // Every field is copied, including both cached strings, so the cached text matches the
        // source instead of being rebuilt.
        dateStr2 = info.dateStr2;
        isToggler = info.isToggler;
        // Clearing first makes the list an exact copy of the source's IDs rather than an append to
        // what was already here.
        dependIDList.clear();
        dependIDList.addAll(info.dependIDList);
        resources = info.resources;
        priority = info.priority;
        progress = info.progress;
        percent = info.percent;
        taskCreated = info.taskCreated;
        dateStart = info.dateStart;
        dateFinish = info.dateFinish;
        days = info.days;
        duration = info.duration;
        durationUnits = info.durationUnits;
        milestone = info.milestone;
        dateStr = info.dateStr;
    }

    /**
     * Restores the fields that isDefault checks and also zeroes percent and the dates; days and
     * the two cached strings keep their values.
     */
    public void reset() {
        resources="";
        priority=0;
        progress=0;
        percent=0;
        dateStart = 0;
        dateFinish = 0;
        duration = 0;
        durationUnits = DurationUnit.DU_WORKINGDDAY;
        milestone = 0;
        taskCreated = false;
        isToggler = false;
        dependIDList.clear();
    }

    public void setDurationUnits(DurationUnit durationUnits) {
        this.durationUnits = durationUnits;
    }

    @Override
    public EDTaskInfo clone() {
        // Builds a fresh instance instead of calling super.clone(), so the copy gets its own
        // dependIDList holding the same IDs.
        EDTaskInfo info = new EDTaskInfo();
        info.dateStr2 = dateStr2;
        info.isToggler = isToggler;
        info.dependIDList.addAll(dependIDList);
        info.resources = resources;
        info.priority = priority;
        info.progress = progress;
        info.percent = percent;
        info.taskCreated = taskCreated;
        info.dateStart = dateStart;
        info.dateFinish = dateFinish;
        info.days = days;
        info.duration = duration;
        info.durationUnits = durationUnits;
        info.milestone = milestone;
        info.dateStr = dateStr;
        return info;
    }

    /**
     *
     * 07/01 - 07/06 : 1.0 Day
     */
    public String getDateStr (EDDocument document) {
        // convertDuration needs the document, so without one an empty string is returned and the
        // cache is left untouched.
        if (document == null) {
            return "";
        }
        if (TextUtils.isEmpty(dateStr)) {
            DateFormat format = new SimpleDateFormat("MM/dd");
            String start = format.format(dateStart);
            // One millisecond is taken off the finish, so a finish that falls exactly at midnight
            // prints as the previous day; for example, 07/07 00:00 prints as 07/06.
            String finish = format.format(dateFinish - 1);
            double read = convertDuration(document, duration, durationUnits.getIndex());

            // The "0.0" pattern always prints one decimal, so two working days read "07/01 - 07/02
            // : 2.0" followed by the unit name.
            dateStr = start + " - " + finish  + " : " + StringUtils.newEnglishDecimalFormat("0.0").format(read)  + " "+ durationUnits.getName();
        }
        return dateStr;
    }

    /**
     * Builds four newline-separated lines (resources, date range, duration, progress) into
     * dateStr2. It rebuilds when the cache is empty or when measure is true, so measuring callers
     * get text from the current field values.
     */
    public final String getDateStr2(EDDocument document, boolean measure) {
        if (document == null) {
            return "";
        }
        if (dateStr2.isEmpty() || measure) {
            dateStr2 = "Resources" + resources + "\n";
            Date start = new Date(dateStart);
            Date finish = new Date(dateFinish - 1);
            DateFormat format = new SimpleDateFormat("MM/dd");

            dateStr2 += "TaskDate" + format.format(start);
            dateStr2 += " - " + format.format(finish) + "\n";
            // The "#.0" pattern drops the leading zero, so half a day prints ".5" and zero prints
            // ".0".
            dateStr2 += "Duration" + StringUtils.newEnglishDecimalFormat("#.0").format(convertDuration(document, duration, durationUnits.getIndex())) + " " + durationUnits.getName() + "\n";
            // percent is treated as a fraction: 0.25 prints "Progress25.0 %".
            dateStr2 += "Progress" + ( percent * 100) + " %";
        }
        return dateStr2;
    }

    public float measureDateWidth(EDPage page) {
        if (page == null) {
            return 0;
        }
        // A fixed padding of 30 is added to the measured text width.
        float h = 30;
        // This local shadows the field; getDateStr may fill the field's cache as a side effect.
        String dateStr = getDateStr(page.getDocument());
        Paint paint = new Paint();
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setTextSize(8);
        return paint.measureText(dateStr) + h;
    }

    public float measureDateHeight(EDPage page, boolean measure) {
        if (page == null) {
            return 0;
        }
        // Despite its name, this returns a width: the widest line of getDateStr2's text at size 11
        // plus 12. For example, lines measuring 80 and 95 give 107.
        float h = 12;
        String measureStr = getDateStr2(page.getDocument(), measure);

        float  width = 0;
        Paint paint = new Paint();
        paint.setTextSize(11);
        // Each line is measured on its own, so the result is the widest single line rather than
        // the whole text measured as one run.
        String[] arr =  measureStr.split("[\n]");
        for (String str : arr) {
            width = Math.max(width, paint.measureText(str));
        }

        return width + h;
    }

    public long getDateFinish() {
        return dateFinish;
    }

    public long getDateStart() {
        return dateStart;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * 把时长换算成 type 对应的单位（年/季度/月/周/天/小时/分钟）
     */
    public double convertDuration (EDDocument document, long duration, int type) {
        // A null document gives 0 for every unit, not only for weeks, which read the document's
        // working days.
        if (document == null) {
            return 0;
        }
        // type is compared with each unit's index in turn; an index that matches none of them
        // leaves 0, and a year is duration/(86400×365), so 31536000 gives 1.0.
        double result = 0;
        if (type == DurationUnit.DU_YEAR.getIndex()) {
            result = (double)duration/(ONE_DAY * 365);
        }
        if (type == DurationUnit.DU_QUARTER.getIndex()) {  // 季度
            result = (double)duration/(ONE_DAY * 90);
        }
        if (type == DurationUnit.DU_MONTH.getIndex()) {
            result = (double)duration/(ONE_DAY * 30);
        }
        // A week counts as many days as the document marks as working. With 5 working days,
        // 864000/(86400×5) = 2.0 weeks, and with none marked the week falls back to 7 days.
        if (type == DurationUnit.DU_WEEK.getIndex()) {
            List<Integer> list = new ArrayList<>();
            collectDayIndices(document, list, true);
            int size = list.size();
            if (size <= 0) {
                size = 7;
            }
            result = (double)duration / (ONE_DAY * size);
        }

        if (type == DurationUnit.DU_WORKINGDDAY.getIndex()) {
            // Working days are rounded to a whole number: 129600/86400 = 1.5 rounds to 2.0, and
            // 43199 rounds to 0.
            result = (double)Math.round((double)duration/ONE_DAY);
        }
        if (type == DurationUnit.DU_HOUR.getIndex()) {
            result = (double)duration/ONE_HOUR;
        }
        if (type == DurationUnit.DU_MINUTR.getIndex()) {
            result = (double)duration/ONE_MINUTE;
        }

        return result;
    }

    public String getResources() {
        return resources;
    }

    public boolean isDefault() {
        // Only these fields decide defaultness; percent, the dates and the unit are ignored. A
        // task holding only dates therefore counts as default, so isEnabled returns false and
        // writeXml and writeToTaskInfo write nothing.
        return priority == 0 && progress == 0 && duration == 0  && resources.isEmpty()  && milestone == 0 && !taskCreated &&
                !isToggler && dependIDList.size() == 0;
    }

    public boolean isTaskCreated() {
        return taskCreated;
    }

    public void collectDayIndices(EDDocument document, List<Integer> list, boolean workDay) {
        if (document == null) {
            return;
        }
        // Checks the first seven entries of the document's work-day flags and appends the matching
        // day indices (0 to 6) without clearing the list, so callers pass an empty list. When
        // workDay is false, the non-working days are collected instead.
        for (int i = 0; i < 7; i++) {
            if (workDay) {
                if (document.getWorkDay()[i]) {
                    list.add(i);
                }

            } else {
                if (!document.getWorkDay()[i]) {
                    list.add(i);
                }
            }
        }
    }

    /**
     * Applies each attribute of the current tag to the matching field; unknown names are ignored,
     * and attributes with a null name or value are skipped.
     */
    public void parseAttributes(XmlPullParser parser) {
        try {
            int attributeCount = parser.getAttributeCount();
            if (attributeCount <= 0) return;

            for (int i = 0; i < attributeCount; i++) {
                String name = parser.getAttributeName(i);
                String value = parser.getAttributeValue(i);

                if (name == null || value == null) continue;

                // This inner catch stops one malformed number from ending the loop: "Priority=x"
                // is logged and skipped, and later attributes are still read.
                try {
                    switch (name) {
                        case "Priority":
                            priority = Integer.parseInt(value);
                            break;
                        case "Progress":
                            progress = Integer.parseInt(value);
                            break;
                        case "Percent":
                            percent = StringUtils.parseFloatSafe(value);
                            break;
                        case "Resource":
                            resources = value;
                            break;
                        case "StartDate":
                            dateStart = Long.parseLong(value);
                            // Values go through toMillisTimestamp here and back through
                            // toSecondsTimestamp in writeXml.
                            dateStart = StringUtils.toMillisTimestamp(dateStart);
                            break;
                        case "FinishDate":
                            dateFinish = Long.parseLong(value);
                            dateFinish = StringUtils.toMillisTimestamp(dateFinish);
                            break;
                        case "Days":
                            duration = Long.parseLong(value);
                            duration = StringUtils.toMillisTimestamp(duration);
                            break;
                        case "Milestone":
                            milestone = Integer.parseInt(value);
                            break;
                        case "TaskCreated":
                            taskCreated = (Integer.parseInt(value) == 1);
                            break;
                        case "Toggler":
                            isToggler = (Integer.parseInt(value) == 1);
                            break;
                        case "DurationUnits":
                            // Values of ten or more characters are not parsed as an index and map
                            // straight to the quarter unit; shorter values go through
                            // DurationUnit.getIndex.
                            if (value.length() >= 10) {
                                durationUnits = DurationUnit.DU_QUARTER;
                            } else {
                                durationUnits = DurationUnit.getIndex(Integer.parseInt(value));
                            }

                            break;
                        case "DependID":
                            // IDs are split on ';' to match writeXml's joining, and empty pieces
                            // from doubled or trailing separators are skipped. The results are
                            // appended to the existing list, so "3;;7;" adds 3 and 7.
                            if (!value.isEmpty()) {
                                String[] split = value.split("[;]");
                                for (String s : split) {
                                    if (s != null && !s.isEmpty()) {
                                        dependIDList.add(Integer.parseInt(s));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } catch (NumberFormatException e) {
                    LogUtils.logDebug("EDTaskInfo", "解析属性失败: " + name + "=" + value + ", " + e.getMessage());
                }
            }
        } catch (Exception e) {
            // Any other exception is logged, and the fields set before it keep their new values.
            LogUtils.logDebug("EDTaskInfo", "XML解析异常: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * A field is overwritten only when the TaskInfo carries it (its underscore getter is
     * non-null), so absent fields keep their current values. The unit is the exception and falls
     * back to working days when absent.
     */
    public void readFromTaskInfo(TaskInfo taskInfo) {
        if (!TextUtils.isEmpty(taskInfo.getRes())) {
            resources = taskInfo.getRes();
        }

        if (taskInfo._getPrior() != null) {
            priority = taskInfo.getPrior();
        }

        if (taskInfo._getProgress() != null) {
            progress = taskInfo.getProgress();
        }
        if (taskInfo._getPercent() != null) {
            percent = taskInfo.getPercent();
        }

        if (taskInfo._getStartDate() != null) {
            dateStart = taskInfo.getStartDate();
            dateStart = StringUtils.toMillisTimestamp(dateStart);
        }
        if (taskInfo._getFinishDate() != null) {
            dateFinish = taskInfo.getFinishDate();
            dateFinish = StringUtils.toMillisTimestamp(dateFinish);
        }

        if (taskInfo._getDuration() != null) {
            duration = taskInfo.getDuration();
            duration = StringUtils.toMillisTimestamp(duration);
        }

        if (taskInfo._getUnit() != null) {

            int unit = (int)taskInfo.getUnit();

            durationUnits = DurationUnit.getIndex(unit);
        } else {
            durationUnits = DurationUnit.DU_WORKINGDDAY;
        }

        // Only presence is checked, so any stored value marks the task as a milestone, created or
        // toggler, and an absent field does not clear a flag already set.
        if (taskInfo._getIsMileStone() != null) {
            milestone = 1;
        }

        if (taskInfo._getIsTaskCreated() != null) {
            taskCreated = true;
        }
        if (taskInfo._getIsToggler() != null) {
            isToggler = true;
        }

        // IDs are appended to the existing list and narrowed from long to int.
        long[] dependIDs = taskInfo.getDependIDs();
        if (dependIDs != null) {
            for (long d : dependIDs) {
                dependIDList.add((int) d);
            }
        }
    }

    /**
     * Writes nothing for a default task. Otherwise it adds one TaskInfo child carrying every
     * numeric field and flag even when zero, with Resource only when it is non-empty.
     */
    public void writeXml(XmlNode parent, int version) {
        if (isDefault()) {
            return;
        }
        XmlNode taskInfo = XmlNode.createNode("TaskInfo");
        parent.addChild(taskInfo);

        if (!resources.isEmpty()) {
            taskInfo.setStringAttribute("Resource", resources);
        }

        taskInfo.setStringAttribute("Priority", String.valueOf(priority));
        taskInfo.setStringAttribute("Progress", String.valueOf(progress));
        taskInfo.setStringAttribute("Percent", String.valueOf(percent));
        // Dates and duration go back through toSecondsTimestamp, mirroring the toMillisTimestamp
        // conversion in parseAttributes.
        taskInfo.setStringAttribute("StartDate", String.valueOf(StringUtils.toSecondsTimestamp(dateStart)));
        taskInfo.setStringAttribute("FinishDate", String.valueOf(StringUtils.toSecondsTimestamp(dateFinish)));
        taskInfo.setStringAttribute("Days",  String.valueOf(StringUtils.toSecondsTimestamp(duration)));
        taskInfo.setStringAttribute("DurationUnits", String.valueOf(durationUnits.getIndex()));
        taskInfo.setStringAttribute("Milestone", String.valueOf(milestone));
        taskInfo.setStringAttribute("TaskCreated", taskCreated?"1":"0");
        taskInfo.setStringAttribute("Toggler", isToggler?"1":"0");

        // 与 parseAttributes 中的分隔符保持一致
        StringBuilder builder = new StringBuilder();
        // The separator goes only between IDs, so [3, 7] becomes "3;7"; an empty list still writes
        // an empty DependID attribute.
        for (int i = 0; i < dependIDList.size(); i++) {
            builder.append(dependIDList.get(i));
            if (i < dependIDList.size() - 1) {
                builder.append(";");
            }
        }
        taskInfo.setStringAttribute("DependID", builder.toString());
    }

    /**
     * Sets only fields that differ from their defaults, matching readFromTaskInfo, which leaves
     * absent fields alone and falls back to working days for a missing unit.
     */
    public void writeToTaskInfo(TaskInfo taskInfo) {
        if (isDefault()) {
            return;
        }
        if (!TextUtils.isEmpty(resources)) {
            taskInfo.setRes(resources);
        }

        if (priority != 0) {
            taskInfo.setPrior(priority);
        }
        if ( progress != 0) {
            taskInfo.setProgress(progress);
        }

        if (percent != 0) {
            taskInfo.setPercent(percent);
        }

        if (dateStart != 0) {
            taskInfo.setStartDate(StringUtils.toSecondsTimestamp(dateStart));
        }
        if (dateFinish != 0) {
            taskInfo.setFinishDate(StringUtils.toSecondsTimestamp(dateFinish));
        }

        if (duration != 0) {
            taskInfo.setDuration(StringUtils.toSecondsTimestamp(duration));
        }

        if (durationUnits != DurationUnit.DU_WORKINGDDAY) {
            taskInfo.setUnit(durationUnits.getIndex());
        }

        // Only the value 1 sets the milestone flag; other non-zero values read from XML are not
        // passed on here.
        if (milestone == 1) {
            taskInfo.setIsMileStone(true);
        }
        if (taskCreated) {
            taskInfo.setIsTaskCreated(true);
        }
        if (isToggler) {
            taskInfo.setIsToggler(true);
        }

        int size = dependIDList.size();
        if (size > 0) {
            // IDs are widened back to long for the TaskInfo array, in list order.
            long[] dependIDs = new long[size];
            for (int ii = 0; ii < size; ii++) {
                dependIDs[ii] = dependIDList.get(ii);
            }
            taskInfo.setDependIDs(dependIDs);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** True when the task has a start or finish date to show. */
    public boolean hasSchedule() {
        return getDateStart() != 0 || getDateFinish() != 0;
    }

    /** True when the task carries any information, so its icon is shown. */
    public boolean isEnabled() {
        return !isDefault();
    }
}

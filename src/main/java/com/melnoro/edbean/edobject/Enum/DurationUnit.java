/*
 * Enumerates duration units, each with a fixed numeric index and a display label. The stored label
 * is the Chinese text unless Device reports a global package, in which case getDisplayName
 * supplies an English word. Lookup by index falls back to DU_QUARTER.
 */
package com.melnoro.edbean.edobject.Enum;

import com.melnoro.util.Device;

public enum DurationUnit {
    DU_YEAR(0,"年"),
    DU_QUARTER(1, "季"),
    DU_MONTH(2, "月"),
    DU_WEEK(3, "周"),
    DU_WORKINGDDAY(4, "天"),
    DU_HOUR(5, "小时"),
    DU_MINUTR(6, "分");

    private final int index;
    public String name;

    DurationUnit(int index,String name)
    {
        this.index = index;
        this.name = name;

        // Runs once while the enum initialises, so Device must be usable then, and the stored
        // label does not follow later changes to the package setting.
        this.name = getDisplayName();
    }

    public final String getDisplayName()
    {
        if(Device.getInstance().isGlobalPackage())
        {
            switch (this.index)
            {
                case 0:
                    return "Year";
                case 1:
                    return "Quarter";
                case 2:
                    return "Month";
                case 3:
                    return "Week";
                case 5:
                    return "Hour";
                case 6:
                    return "Minute";
                default:
                    // Index 4, DU_WORKINGDDAY, has no case of its own and reaches this default.
                    return "Day";
            }
        }

        return this.name;
    }

    public int getIndex()
    {
        return index;
    }

    public String getName()
    {
        return this.name;
    }

    public static DurationUnit[] getAll()
    {
        return new DurationUnit[] {DU_YEAR,DU_QUARTER,DU_MONTH,DU_WEEK,DU_WORKINGDDAY,DU_HOUR,DU_MINUTR};
    }

    public static DurationUnit getIndex(int index)
    {
        for(DurationUnit du:DurationUnit.values())
        {
            if(du.getIndex()==index)
            {
                return du;
            }
        }
        // An unknown index, such as 7 or -1, returns DU_QUARTER rather than null.
        return DU_QUARTER;
    }
}

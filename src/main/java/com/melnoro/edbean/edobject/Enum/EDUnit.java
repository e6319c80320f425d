/*
 * Maps measurement units to codes equal to the ordinal of the matching ID_Schema4 unit constant,
 * so the codes follow ID_Schema4 order, not the order here. getEDUnit reverses the mapping and
 * Type returns the code.
 */
package com.melnoro.edbean.edobject.Enum;

public enum EDUnit {
    /**
     * EU_Millimeter is 1, EU_Centimeter 2, EU_Meter 3, EU_Kilometer 4 and EU_Mile 9, so reordering
     * ID_Schema4 changes the codes.
     */
    EU_Millimeter(ID_Schema4.ID4_Unit_MM.ordinal()),
    EU_Centimeter(ID_Schema4.ID4_Unit_CM.ordinal()),
    EU_Meter(ID_Schema4.ID4_Unit_M.ordinal()),
    EU_Mile(ID_Schema4.ID4_Unit_Mile.ordinal()),
    EU_Kilometer(ID_Schema4.ID4_Unit_KM.ordinal()),
    EU_Inche(ID_Schema4.ID4_Unit_Inche.ordinal()),
    EU_FeetInche(ID_Schema4.ID4_Unit_FeetInche.ordinal()),
    EU_Feet(ID_Schema4.ID4_Unit_Feet.ordinal()),
    EU_Yard(ID_Schema4.ID4_Unit_Yard.ordinal()),
    EU_Points(ID_Schema4.ID4_Unit_Points.ordinal()),
    EU_Pica(ID_Schema4.ID4_Unit_Pica.ordinal()),
    EU_Didot(ID_Schema4.ID4_Unit_Didot.ordinal()),
    EU_Cicero(ID_Schema4.ID4_Unit_Cicero.ordinal()),
    EU_Degree(ID_Schema4.ID4_Unit_Degree.ordinal()),
    EU_Radian(ID_Schema4.ID4_Unit_Radian.ordinal()),
    EU_DA(ID_Schema4.ID4_Unit_DA.ordinal());

    private final int type;

    EDUnit(int type) {
        this.type = type;
    }

    public static EDUnit[] getAll()
    {
        // Builds a new array on each call, in declaration order.
        return new EDUnit[]{EU_Millimeter,EU_Centimeter,EU_Meter,EU_Mile,EU_Kilometer,EU_Inche,EU_FeetInche,EU_Feet,EU_Yard,
                EU_Points,EU_Pica,EU_Didot,EU_Cicero,EU_Degree,EU_Radian,EU_DA};
    }

    public static EDUnit getEDUnit(int type) {
        for (EDUnit unit : EDUnit.values()) {
            if (unit.type==type) {
                return unit;
            }
        }
        // A code with no unit here, such as 0 for ID4_Invalid or the ordinal of ID4_Unit_Pixel,
        // falls back to millimetres.
        return EDUnit.EU_Millimeter;
    }

    public int Type()
    {
        return this.type;
    }
};

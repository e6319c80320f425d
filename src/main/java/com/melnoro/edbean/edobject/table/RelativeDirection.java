/*
 * Lists one invalid value and four relative directions. getAllDirections builds a new array
 * holding every constant in declaration order.
 */
package com.melnoro.edbean.edobject.table;

public enum RelativeDirection {
    RelativeDirection_Invalid,
    RelativeDirection_Above,
    RelativeDirection_Below,
    RelativeDirection_Left,
    RelativeDirection_Right;

    public static RelativeDirection[] getAllDirections() {
        return new RelativeDirection[]{
                RelativeDirection_Invalid,
                RelativeDirection_Above,
                RelativeDirection_Below,
                RelativeDirection_Left,
                RelativeDirection_Right
        };
    }
}

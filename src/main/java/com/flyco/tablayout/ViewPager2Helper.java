package com.flyco.tablayout;

/**
 * Holds no members or behaviour; only the class name exists here.
 */
public class ViewPager2Helper {
}

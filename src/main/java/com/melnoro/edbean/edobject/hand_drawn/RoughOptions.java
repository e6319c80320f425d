/*
 * Holds package-visible drawing settings as ints, strings and two Integer vectors, each given a
 * fixed default in the constructor, and has no behaviour of its own. ResolvedOptions extends it
 * and hides its roughness, bowing, stroke and seed fields with its own.
 */
package com.melnoro.edbean.edobject.hand_drawn;

import java.util.Vector;

public class RoughOptions {
    int max_randomness_offset;
    int roughness;
    int bowing;
    String stroke;
    int stroke_width;
    int curve_fitting;
    int curve_tightness;
    int curve_step_count;
    String fill;
    String fill_style;
    String fill_color;
    int fill_weight;
    int hachure_angle;
    int hachure_gap;
    int simplification;
    int dash_offset;
    int dash_gap;
    int zigzag_offset;
    int seed;
    Vector<Integer> stroke_line_dash;
    int stroke_line_dash_offset;
    Vector<Integer> fill_line_dash;
    int fill_line_dash_offset;
    boolean disable_multi_stroke;
    boolean disable_multi_stroke_fill;
    boolean preserve_vertices;
    int fixed_decimal_place_digits;

    /**
     * Both dash vectors start empty rather than null, so they can be added to or iterated straight
     * away; every other field gets a literal default.
     */
    public RoughOptions() {
        max_randomness_offset = 100;
        roughness = 100;
        bowing = 0;
        stroke = "1";
        stroke_width = 1;
        curve_fitting = 100;
        curve_tightness = 0;
        curve_step_count = 0;
        fill = "0";
        fill_style = "0";
        fill_color = "#000000";
        fill_weight = 1;
        hachure_angle = 360;
        hachure_gap = 10;
        simplification = 0;
        dash_offset = 0;
        dash_gap = 0;
        zigzag_offset = 0;
        seed = 0;
        stroke_line_dash = new Vector<>();
        stroke_line_dash_offset = 0;
        fill_line_dash = new Vector<>();
        fill_line_dash_offset = 0;
        disable_multi_stroke = false;
        disable_multi_stroke_fill = false;
        preserve_vertices = false;
        fixed_decimal_place_digits = 0;
    }
}

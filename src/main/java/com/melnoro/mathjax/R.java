package com.melnoro.mathjax;

public final class R {
  private R() {}

  public static final class anim {
    public static int animate_btt_enter = 2130771982;

    public static int animate_btt_exit = 2130771983;

    private anim() {}
  }

  public static final class drawable {
    public static int bg_dialog_phone_dark = 2131231600;

    public static int bg_dialog_phone_normal = 2131231601;

    public static int bg_edit_latex = 2131231606;

    public static int bg_edit_latex_dark = 2131231607;

    public static int bg_latex_template_item = 2131231665;

    public static int bg_latex_template_item_dark = 2131231666;

    public static int vector_back = 2131233183;

    public static int vector_redo_latex = 2131233661;

    public static int vector_undo_latex = 2131233764;

    private drawable() {}
  }

  public static final class style {
    public static int animation_btt = 2131821326;

    private style() {}
  }
}

package ru.talvovio.splitter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int black=0x7f050021;

    public static final int ic_launcher_background=0x7f05005f;

    public static final int purple_200=0x7f050243;

    public static final int purple_500=0x7f050244;

    public static final int purple_700=0x7f050245;

    public static final int teal_200=0x7f050253;

    public static final int teal_700=0x7f050254;

    public static final int white=0x7f05025a;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ic_bottom_menu_item_wedge_list_24=0x7f070064;

    public static final int ic_bottom_menu_item_wedge_statistic_24=0x7f070065;

    public static final int ic_floating_action_button_add_24=0x7f070067;

    public static final int ic_item_context_menu_delete_24=0x7f070068;

    public static final int ic_item_context_menu_send_24=0x7f070069;
  }

  public static final class id {
    private id() {}

    public static final int add_edit=0x7f080047;

    public static final int add_extra_edit=0x7f080048;

    public static final int add_extra_title=0x7f080049;

    public static final int add_title=0x7f08004a;

    public static final int all_wedges_sum_title=0x7f08004f;

    public static final int all_wedges_sum_value=0x7f080050;

    public static final int bottomNavigationView=0x7f080064;

    public static final int bottom_menu_item_wedge_list=0x7f080065;

    public static final int bottom_menu_item_wedge_statistic=0x7f080066;

    public static final int current_wedges_sum_title=0x7f080093;

    public static final int current_wedges_sum_value=0x7f080094;

    public static final int date_edit=0x7f080098;

    public static final int date_title=0x7f08009a;

    public static final int done_button=0x7f0800ae;

    public static final int floating_action_button_add=0x7f0800d6;

    public static final int guideline_end=0x7f0800e4;

    public static final int guideline_start=0x7f0800e5;

    public static final int guideline_titles_inputs=0x7f0800e6;

    public static final int invest_edit=0x7f0800f6;

    public static final int invest_title=0x7f0800f7;

    public static final int invests_sum_title=0x7f0800f8;

    public static final int invests_sum_value=0x7f0800f9;

    public static final int item=0x7f0800fd;

    public static final int item_context_menu_delete=0x7f0800fe;

    public static final int item_context_menu_send=0x7f0800ff;

    public static final int item_date=0x7f080100;

    public static final int item_sum=0x7f080101;

    public static final int out_edit=0x7f08015d;

    public static final int out_title=0x7f08015e;

    public static final int place_holder=0x7f08016e;

    public static final int recycler_view=0x7f080176;

    public static final int sum_title=0x7f0801ba;

    public static final int sum_value=0x7f0801bb;

    public static final int wedge_list_place_holder=0x7f0801fd;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main=0x7f0b001c;

    public static final int activity_wedge_edit=0x7f0b001d;

    public static final int fragment_statistic=0x7f0b002e;

    public static final int fragment_wedge_list=0x7f0b002f;

    public static final int wedge_item=0x7f0b007a;
  }

  public static final class menu {
    private menu() {}

    public static final int bottom_menu=0x7f0c0000;

    public static final int item_context_menu=0x7f0c0001;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher=0x7f0d0000;

    public static final int ic_launcher_foreground=0x7f0d0001;

    public static final int ic_launcher_round=0x7f0d0002;
  }

  public static final class string {
    private string() {}

    public static final int app_name=0x7f0f001c;

    public static final int bottom_menu_item_wedge_list=0x7f0f001e;

    public static final int bottom_menu_item_wedge_statistic=0x7f0f001f;

    public static final int consumption_title=0x7f0f0027;

    public static final int date_income=0x7f0f0028;

    public static final int date_title=0x7f0f0029;

    public static final int extra_income_title=0x7f0f002c;

    public static final int floating_action_button_add_text=0x7f0f002f;

    public static final int fragment_statistic_all_wedges_sum_title=0x7f0f0030;

    public static final int fragment_statistic_current_wedges_sum_title=0x7f0f0031;

    public static final int fragment_statistic_invests_sum_title=0x7f0f0032;

    public static final int hammer_in_button_title=0x7f0f0033;

    public static final int investments_title=0x7f0f0036;

    public static final int item_context_menu_delete=0x7f0f0037;

    public static final int item_context_menu_send=0x7f0f0038;

    public static final int null_number_value=0x7f0f0082;

    public static final int sum_title=0x7f0f008a;

    public static final int wedge_list_place_holder_text=0x7f0f008b;
  }

  public static final class style {
    private style() {}

    public static final int Theme_Splitter=0x7f10025d;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules=0x7f120000;

    public static final int data_extraction_rules=0x7f120001;
  }
}

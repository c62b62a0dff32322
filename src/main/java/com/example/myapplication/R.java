package com.example.myapplication;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher = 2131034125;

    public static int qk_game_load01 = 2131034157;

    public static int qk_game_load02 = 2131034158;

    public static int qk_game_load03 = 2131034159;

    public static int qk_game_load04 = 2131034160;

    public static int qk_game_load05 = 2131034161;

    public static int qk_game_load06 = 2131034162;

    public static int qk_game_load07 = 2131034163;

    public static int qk_game_load08 = 2131034164;

    public static int qk_game_loadbg = 2131034165;

    public static int qk_game_loading = 2131034166;

    public static int splash_img_0 = 2131034199;
  }

  public static final class id {
    private id() {}

    public static int btn_exit = 2131099667;

    public static int btn_login = 2131099671;

    public static int btn_logout = 2131099672;

    public static int btn_payForYou = 2131099674;

    public static int btn_pay_1fen = 2131099675;

    public static int btn_pay_1yuan = 2131099676;

    public static int btn_uprole = 2131099678;

    public static int enterGoodsId = 2131099736;

    public static int qk_img_loading = 2131099893;

    public static int tv_userInfo = 2131099981;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 2131230722;

    public static int qk_game_view_loading = 2131230755;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131296257;
  }

  public static final class style {
    private style() {}

    public static int qk_game_style_loading = 2131361807;
  }
}

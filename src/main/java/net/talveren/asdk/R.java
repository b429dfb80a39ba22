package net.talveren.asdk;

/**
 * <p>内部リソースクラスです。</p>
 *
 */
public final class R {

    /**
     * private constructor
     */
    private R() {
    }

    /**
     * <p>Animationリソースクラスです。</p>
     *
     */
    public static final class anim {

        /**
         * private constructor
         */
        private anim() {
        }

        /**
         * close_enterアニメーション
         */
        public static int gree_activity_close_enter = 2130771992;
        /**
         * close_exitアニメーション
         */
        public static int gree_activity_close_exit = 2130771993;
        /**
         * open_enterアニメーション
         */
        public static int gree_activity_open_enter = 2130771994;
        /**
         * open_exitアニメーション
         */
        public static int gree_activity_open_exit = 2130771995;
        /**
         * dialogを開くアニメーション
         */
        public static int gree_dialog_enter = 2130771996;
        /**
         * dialogを閉じるアニメーション
         */
        public static int gree_dialog_exit = 2130771997;
        public static int gree_image_view_slide_in_left = 2130771998;
        public static int gree_image_view_slide_in_right = 2130771999;
        /**
         * ImageViewを左へスクロールするアニメーション
         */
        public static int gree_image_view_slide_out_left = 2130772000;
        /**
         * ImageViewを右へスクロールするアニメーション
         */
        public static int gree_image_view_slide_out_right = 2130772001;
        public static int gree_notification_board_background = 2130772002;
        public static int gree_notification_board_close = 2130772003;
        public static int gree_notification_board_open = 2130772004;
        /**
         * Dialogの閉じるアニメーション
         */
        public static int gree_popup_dialog_close = 2130772005;
        /**
         * Dialogの開くアニメーション
         */
        public static int gree_popup_dialog_open = 2130772006;
        /**
         * 回転アニメーション
         */
        public static int gree_rotate = 2130772007;
        /**
         * univarsalmenu用のフリックイン
         */
        public static int gree_universalmenu_in_from_left = 2130772008;
        /**
         * univarsalmenu用のフリックイン
         */
        public static int gree_universalmenu_in_from_right = 2130772009;
        /**
         * univarsalmenu用のフリックアウト
         */
        public static int gree_universalmenu_out_to_left = 2130772010;
        /**
         * univarsalmenu用のフリックアウト
         */
        public static int gree_universalmenu_out_to_right = 2130772011;
    }

    /**
     * <p>ArrayResourceクラスです。</p>
     *
     */
    public static final class array {

        /**
         * private constructor
         */
        private array() {
        }

        /**
         * <p>SMSフィルター用ResourceId</p>
         */
        public static int gree_sms_filter_array = 2130837504;
        /**
         * <p>SMScontroller用のsender id</p>
         */
        public static int gree_sms_sender_id_array = 2130837505;
    }

    /**
     * <p>Valueクラスです。</p>
     *
     */
    public static final class color {

        /**
         * private constructor
         */
        private color() {
        }

        /**
         * <p>mood投稿のUIを構成しているLinearLayoutのBackgroundColor</p>
         */
        public static int gree_dashboard_mood_post_background = 2131034173;
        /**
         * <p>エモティコンパレットの背景色</p>
         */
        public static int gree_emoji_palette_background = 2131034174;
        /**
         * <p>エモティコンのタブが押下された際の色指定</p>
         */
        public static int gree_emoji_palette_pressed = 2131034175;
        public static int gree_emoji_palette_tab_background = 2131034176;
        /**
         * <p>Notification Boardのタイトルバーに使用する文字色</p>
         */
        public static int gree_notification_board_titlebar_text = 2131034177;
        public static int gree_notification_default = 2131034178;
        public static int gree_notification_gray = 2131034179;
        public static int gree_notification_highlight = 2131034180;
        public static int gree_notification_unread_color = 2131034181;
        /**
         * <p>Dialogのタイトルバーに使用する文字色</p>
         */
        public static int gree_popup_dialog_titlebar_text = 2131034182;
        /**
         * <p>メッセージの入力・確定のUIを構成しているLinearLayoutのBackgroundColor</p>
         */
        public static int gree_posting_background = 2131034183;
        /**
         * <p>投稿の入力・添付の下段バーのUIを構成しているViewの区切り線</p>
         */
        public static int gree_posting_tool_bar_lower_divider = 2131034184;
        /**
         * <p>投稿の入力・添付の上段バーのUIを構成しているViewの区切り線</p>
         */
        public static int gree_posting_tool_bar_upper_divider = 2131034185;
        /**
         * <p>ユニバーサルメニューの背景色</p>
         */
        public static int gree_universalmenu_background = 2131034186;
        /**
         * <p>ユニバーサルメニューのキャッシュカラー</p>
         */
        public static int gree_universalmenu_cache_color_hint = 2131034187;
        /**
         * <p>ユニバーサルメニューのタイトル背景の色（グラデーションの終わり)</p>
         */
        public static int gree_universalmenu_header_endcolor = 2131034188;
        /**
         * <p>ユニバーサルメニューのタイトル背景の色（グラデーションの始まり)</p>
         */
        public static int gree_universalmenu_header_startcolor = 2131034189;
        /**
         * <p>ユニバーサルメニューのタイトル色</p>
         */
        public static int gree_universalmenu_header_text = 2131034190;
        /**
         * <p>ユニバーサルメニューのバッジのキャプションテキストの色指定</p>
         */
        public static int gree_universalmenu_item_badge = 2131034191;
        /**
         * <p>ユニバーサルメニューの項目が選択されたときの背景色</p>
         */
        public static int gree_universalmenu_item_selected = 2131034192;
        /**
         * <p>ユニバーサルメニューの項目のテキスト色</p>
         */
        public static int gree_universalmenu_item_text = 2131034193;
        /**
         * <p>ユニバーサルメニューのテキストシャドー色</p>
         */
        public static int gree_universalmenu_item_textshadow = 2131034194;
        /**
         * <p>ユニバーサルメニューの項目区切り線のグラデーションの終わり</p>
         */
        public static int gree_universalmenu_list_divider_endcolor = 2131034195;
        /**
         * <p>ユニバーサルメニューの項目区切り線のグラデーションの始まり</p>
         */
        public static int gree_universalmenu_list_divider_startcolor = 2131034196;
        /**
         * <p>ユニバーサルメニューのプロフィール画像の背景に使用するカラー</p>
         */
        public static int gree_universalmenu_profile_image_background = 2131034197;
        /**
         * <p>ユニバーサルメニューのプロフィール名のテキスト色</p>
         */
        public static int gree_universalmenu_profile_name_text = 2131034198;
        /**
         * <p>WebViewの背景色</p>
         */
        public static int gree_webview_background = 2131034199;
      }

    /**
     * <p>Drawableクラスです。</p>
     *
     */
    public static final class drawable {

        /**
         * private constructor
         */
        private drawable() {
        }

        /**
         * <p>NotificationのIcon Image</p>
         */
        public static int app_notification_logo = 2131165271;
        public static int gree_async_error_dialog_icon = 2131165358;
        /**
         * <p>非同期Dialogの背景のShape</p>
         */
        public static int gree_async_error_dialog_shape = 2131165359;
        /**
         * <p>メッセージの未読状態を示すマークの背景画像</p>
         */
        public static int gree_badge_base = 2131165360;
        /**
         * <p>左矢印ボタンの画像</p>
         */
        public static int gree_btn_arrow_left = 2131165361;
        /**
         * <p>左矢印ボタンの選択時画像</p>
         */
        public static int gree_btn_arrow_left_selected = 2131165362;
        /**
         * <p>左矢印ボタンのstate list</p>
         */
        public static int gree_btn_arrow_left_selector = 2131165363;
        /**
         * <p>右矢印ボタンの画像</p>
         */
        public static int gree_btn_arrow_right = 2131165364;
        /**
         * <p>右矢印ボタンの選択時画像</p>
         */
        public static int gree_btn_arrow_right_selected = 2131165365;
        /**
         * <p>右矢印ボタンのstate list</p>
         */
        public static int gree_btn_arrow_right_selector = 2131165366;
        /**
         * <p>ポップアップの閉じるボタンのdefault背景画像</p>
         */
        public static int gree_btn_close_default = 2131165367;
        /**
         * <p>ポップアップの閉じるボタンのdefault背景画像</p>
         */
        public static int gree_btn_close_default_type2 = 2131165368;
        /**
         * <p>ポップアップの閉じるボタンのhighlight背景画像</p>
         */
        public static int gree_btn_close_highlight = 2131165369;
        /**
         * <p>ポップアップの閉じるボタンのhighlight背景画像</p>
         */
        public static int gree_btn_close_highlight_type2 = 2131165370;
        /**
         * <p>ポップアップの閉じるボタンのstate list</p>
         */
        public static int gree_btn_close_selector = 2131165371;
        /**
         * <p>ポップアップの閉じるボタンのstate list</p>
         */
        public static int gree_btn_close_selector_type2 = 2131165372;
        /**
         * <p>記事へのコメントボタンの背景画像</p>
         */
        public static int gree_btn_comment = 2131165373;
        /**
         * <p>記事へのコメント投稿ボタンのdefault背景画像</p>
         */
        public static int gree_btn_comment_default = 2131165374;
        /**
         * <p>記事へのコメント投稿ボタンのhighlight背景画像</p>
         */
        public static int gree_btn_comment_highlight = 2131165375;
        /**
         * <p>共通ボタンのdefault背景画像</p>
         */
        public static int gree_btn_common = 2131165376;
        /**
         * <p>共通ボタンのhighlight背景画像</p>
         */
        public static int gree_btn_common_highlight = 2131165377;
        /**
         * <p>共通ボタン(primary)のdefault背景画像</p>
         */
        public static int gree_btn_common_primary = 2131165378;
        /**
         * <p>共通ボタン(primary)のhighlight背景画像</p>
         */
        public static int gree_btn_common_primary_highlight = 2131165379;
        /**
         * <p>共通ボタン(primary)のstate list</p>
         */
        public static int gree_btn_common_primary_selector = 2131165380;
        /**
         * <p>共通ボタンのstate list</p>
         */
        public static int gree_btn_common_selector = 2131165381;
        /**
         * <p>添付画像プレビューボタンのdefault背景画像</p>
         */
        public static int gree_btn_image_preview = 2131165382;
        /**
         * <p>記事へのいいねボタンの背景画像</p>
         */
        public static int gree_btn_like = 2131165383;
        /**
         * <p>記事へのいいねボタンのdefault背景画像</p>
         */
        public static int gree_btn_like_default = 2131165384;
        /**
         * <p>記事へのいいねボタンのhighlight背景画像</p>
         */
        public static int gree_btn_like_highlight = 2131165385;
        /**
         * <p>記事へのいいね状態ボタンのdefault背景画像</p>
         */
        public static int gree_btn_like_on_default = 2131165386;
        /**
         * <p>記事へのいいね状態ボタンのhighlight背景画像</p>
         */
        public static int gree_btn_like_on_highlight = 2131165387;
        /**
         * <p>ナビゲーションバーのGREE SNSボタンのdefault状態</p>
         */
        public static int gree_btn_navbar_sns_default = 2131165388;
        public static int gree_btn_navibar_common_bg_highlight = 2131165389;
        public static int gree_btn_navibar_common_bg_highlight_type2 = 2131165390;
        /**
          * <p>通知ボタンのdefault背景画像</p>
          */
        public static int gree_btn_navibar_notifications_default = 2131165391;
        /**
         * <p>通知ボタンのhighlight背景画像</p>
         */
        public static int gree_btn_navibar_notifications_highlight = 2131165392;
        /**
         * <p>通知ボタン(赤)のdefault背景画像</p>
         */
        public static int gree_btn_navibar_notifications_red_default = 2131165393;
        /**
         * <p>通知ボタン(赤)のhighlight背景画像</p>
         */
        public static int gree_btn_navibar_notifications_red_highlight = 2131165394;
        /**
         * <p>通知ボタン(赤)のstate list</p>
         */
        public static int gree_btn_navibar_notifications_red_selector = 2131165395;
        /**
         * <p>通知ボタンのstate list</p>
         */
        public static int gree_btn_navibar_notifications_selector = 2131165396;
        /**
         * <p>ナビゲーションバーのボタンテキスト色</p>
         */
        public static int gree_btn_navibar_txtbtn_label_selector = 2131165397;
        /**
         * <p>ナビゲーションバーのDefault:左ボタンに設定する背景</p>
         */
        public static int gree_btn_navibar_txtbtn_left_emboss_bg_default = 2131165398;
        /**
         * <p>ナビゲーションバーのHighlight:左ボタンに設定する背景</p>
         */
        public static int gree_btn_navibar_txtbtn_left_emboss_bg_highlight = 2131165399;
        /**
         * <p>ナビゲーションバーの左ボタンのform</p>
         */
        public static int gree_btn_navibar_txtbtn_left_emboss_selector = 2131165400;
        /**
         * <p>ナビゲーションバーの左ボタンのform</p>
         */
        public static int gree_btn_navibar_txtbtn_left_emboss_selector_type2 = 2131165401;
        /**
         * <p>ナビゲーションバーの右のボタンの背景の形のDefault。</p>
         */
        public static int gree_btn_navibar_txtbtn_right_emboss_bg_default = 2131165402;
        /**
         * <p>ナビゲーションバーの右のボタンの背景の形のHighlight。</p>
         */
        public static int gree_btn_navibar_txtbtn_right_emboss_bg_highlight = 2131165403;
        /**
         * <p>ナビゲーションバーの右ボタンのform</p>
         */
        public static int gree_btn_navibar_txtbtn_right_emboss_selector = 2131165404;
        /**
         * <p>ナビゲーションバーの右ボタンのform</p>
         */
        public static int gree_btn_navibar_txtbtn_right_emboss_selector_type2 = 2131165405;
        /**
         * <p>GREE Uボタンのdefault</p>
         */
        public static int gree_btn_navibar_um_default = 2131165406;
        /**
         * <p>GREE Uボタンのhighlight</p>
         */
        public static int gree_btn_navibar_um_highlight = 2131165407;
        /**
         * <p>GREE Uボタンのstate list</p>
         */
        public static int gree_btn_navibar_um_selector = 2131165408;
        /**
         * <p>友達追加ボタンのdefault背景画像</p>
         */
        public static int gree_btn_notification_fr_add = 2131165409;
        /**
         * <p>友達追加ボタンのpress背景画像</p>
         */
        public static int gree_btn_notification_fr_add_press = 2131165410;
        /**
         * <p>友達承認ボタンのdefault背景画像</p>
         */
        public static int gree_btn_notification_fr_permit = 2131165411;
        /**
         * <p>友達承認ボタンのpress背景画像</p>
         */
        public static int gree_btn_notification_fr_permit_press = 2131165412;
        /**
         * <p>通知メッセージ既読ボタンの背景画像</p>
         */
        public static int gree_btn_notification_read = 2131165413;
        /**
         * <p>通知メッセージ未読ボタンの背景画像</p>
         */
        public static int gree_btn_notification_unread = 2131165414;
        /**
         * <p>絵文字エモティコンパレットタブカテゴリー1のdefaultボタン画像。</p>
         */
        public static int gree_btn_palette_categories1_default = 2131165415;
        /**
         * <p>絵文字エモティコンパレットタブカテゴリー1のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_palette_categories1_highlight = 2131165416;
        /**
         * <p>絵文字エモティコンパレットタブカテゴリー2のdefaultボタン画像。</p>
         */
        public static int gree_btn_palette_categories2_default = 2131165417;
        /**
         * <p>絵文字エモティコンパレットタブカテゴリー2のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_palette_categories2_highlight = 2131165418;
        /**
         * <p>絵文字エモティコンパレットタブカテゴリー3のdefaultボタン画像。</p>
         */
        public static int gree_btn_palette_categories3_default = 2131165419;
        /**
         * <p>絵文字エモティコンパレットタブカテゴリー3のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_palette_categories3_highlight = 2131165420;
        /**
         * <p>絵文字エモティコンパレットタブカテゴリー4のdefaultボタン画像。</p>
         */
        public static int gree_btn_palette_categories4_default = 2131165421;
        /**
         * <p>絵文字エモティコンパレットタブカテゴリー4のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_palette_categories4_highlight = 2131165422;
        /**
         * <p>絵文字エモティコンパレットタブカテゴリー5のdefaultボタン画像。</p>
         */
        public static int gree_btn_palette_categories5_default = 2131165423;
        /**
         * <p>絵文字エモティコンパレットタブカテゴリー5のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_palette_categories5_highlight = 2131165424;
        /**
         * <p>絵文字パレットの削除ボタンの背景画像</p>
         */
        public static int gree_btn_palette_delete = 2131165425;
        /**
         * <p>絵文字パレットエモティコンタブの有効状態の画像</p>
         */
        public static int gree_btn_palette_emoji_highlight = 2131165426;
        /**
         * <p>絵文字エモティコンパレットタブ最近使用のdefaultボタン画像。</p>
         */
        public static int gree_btn_palette_recent_default = 2131165427;
        /**
         * <p>絵文字エモティコンパレットタブ最近使用のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_palette_recent_highlight = 2131165428;
        /**
         * <p>ポップアップの閉じるボタンのhighlight背景画像</p>
         */
        public static int gree_btn_popup_dialog_close_bg_highlight = 2131165429;
        /**
         * <p>ポップアップの閉じるボタンのhighlight背景画像</p>
         */
        public static int gree_btn_popup_dialog_close_bg_highlight_type2 = 2131165430;
        /**
         * <p>ポップアップの閉じるボタンのstate list</p>
         */
        public static int gree_btn_popup_dialog_close_selector = 2131165431;
        /**
         * <p>ポップアップの閉じるボタンのstate list</p>
         */
        public static int gree_btn_popup_dialog_close_selector_type2 = 2131165432;
        /**
         * <p>絵文字選択ボタンのdefault背景画像</p>
         */
        public static int gree_btn_post_emoji_default = 2131165433;
        /**
         * <p>絵文字選択ボタンのhighlight背景画像</p>
         */
        public static int gree_btn_post_emoji_highlight = 2131165434;
        /**
         * <p>絵文字選択ボタンのstate list</p>
         */
        public static int gree_btn_post_emoji_selector = 2131165435;
        /**
         * <p>キーボード表示ボタンのdefault背景画像</p>
         */
        public static int gree_btn_post_keyboard_default = 2131165436;
        /**
         * <p>キーボード表示ボタンのhighlight背景画像</p>
         */
        public static int gree_btn_post_keyboard_highlight = 2131165437;
        /**
         * <p>キーボード表示ボタンのstate list</p>
         */
        public static int gree_btn_post_keyboard_selector = 2131165438;
        /**
         * <p>画像添付ボタンのdefault背景画像</p>
         */
        public static int gree_btn_post_photo_default = 2131165439;
        /**
         * <p>画像添付ボタンのhighlight背景画像</p>
         */
        public static int gree_btn_post_photo_highlight = 2131165440;
        /**
         * <p>画像添付ボタンのstate list</p>
         */
        public static int gree_btn_post_photo_selector = 2131165441;
        /**
         * <p>スポット位置情報添付ボタンのdefault背景画像</p>
         */
        public static int gree_btn_post_spot_default = 2131165442;
        /**
         * <p>スポットの背景画像非選択状態のstate</p>
         */
        public static int gree_btn_post_spot_default_selector = 2131165443;
        /**
         * <p>スポット位置情報添付ボタンのhighlight背景画像</p>
         */
        public static int gree_btn_post_spot_highlight = 2131165444;
        /**
         * <p>スポット位置情報添付ボタンのSelected背景画像</p>
         */
        public static int gree_btn_post_spot_selected = 2131165445;
        /**
         * <p>スポットの背景画像選択状態のstate</p>
         */
        public static int gree_btn_post_spot_selected_selector = 2131165446;
        /**
         * <p>添付画像プレビューのキャンセルボタンのdefault背景画像</p>
         */
        public static int gree_btn_preview_cancel_default = 2131165447;
        /**
         * <p>添付画像プレビューのOKボタンのdefault背景画像</p>
         */
        public static int gree_btn_preview_ok_default = 2131165448;
        /**
         * <p>実績・称号のdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_achievements_default = 2131165449;
        /**
         * <p>実績・称号のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_achievements_highlight = 2131165450;
        /**
         * <p>アバターカテゴリのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_avatar_category_default = 2131165451;
        /**
         * <p>アバターカテゴリのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_avatar_category_highlight = 2131165452;
        /**
         * <p>アバターガチャのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_avatar_gatcha_default = 2131165453;
        /**
         * <p>アバターガチャのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_avatar_gatcha_highlight = 2131165454;
        /**
         * <p>アバターのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_avatar_wardrobe_default = 2131165455;
        /**
         * <p>アバターのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_avatar_wardrobe_highlight = 2131165456;
        /**
         * <p>カテゴリーのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_categories_default = 2131165457;
        /**
         * <p>カテゴリーのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_categories_highlight = 2131165458;
        /**
         * <p>クローゼットのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_closet_default = 2131165459;
        /**
         * <p>クローゼットのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_closet_highlight = 2131165460;
        /**
         * <p>コインのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_coins_default = 2131165461;
        /**
         * <p>COINのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_coins_highlight = 2131165462;
        /**
         * <p>コミュニティーアップデートのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_community_updates_default = 2131165463;
        /**
         * <p>コミュニティーアップデートのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_community_updates_highlight = 2131165464;
        /**
         * <p>記事ホームのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_dashboard_home_default = 2131165465;
        /**
         * <p>記事ホームのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_dashboard_home_highlight = 2131165466;
        /**
         * <p>下書きのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_draft_default = 2131165467;
        /**
         * <p>下書きのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_draft_highlight = 2131165468;
        /**
         * <p>フィーチャーのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_featured_default = 2131165469;
        /**
         * <p>フィーチャーのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_featured_highlight = 2131165470;
        /**
         * <p>新しい友達のdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_find_friends_default = 2131165471;
        /**
         * <p>新しい友達のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_find_friends_highlight = 2131165472;
        /**
         * <p>足跡のdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_footprints_default = 2131165473;
        /**
         * <p>足跡のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_footprints_highlight = 2131165474;
        /**
         * <p>友達リストのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_friends_list_default = 2131165475;
        /**
         * <p>友達リストのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_friends_list_highlight = 2131165476;
        /**
         * <p>ガチャのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_gacha_default = 2131165477;
        /**
         * <p>ガチャのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_gacha_highlight = 2131165478;
        /**
         * <p>ゲストブックのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_guest_book_default = 2131165479;
        /**
         * <p>ゲストブックのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_guest_book_highlight = 2131165480;
        /**
         * <p>ホームのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_home_default = 2131165481;
        /**
         * <p>ホームのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_home_highlight = 2131165482;
        public static int gree_btn_subnavi_icons2_default = 2131165483;
        public static int gree_btn_subnavi_icons2_highlight = 2131165484;
        /**
         * <p>受信箱のdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_inbox_default = 2131165485;
        /**
         * <p>受信箱のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_inbox_highlight = 2131165486;
        /**
         * <p>インフォのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_info_default = 2131165487;
        /**
         * <p>インフォのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_info_highlight = 2131165488;
        /**
         * <p>メール下書きのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_mail_drafts_default = 2131165489;
        /**
         * <p>メール下書きのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_mail_drafts_highlight = 2131165490;
        /**
         * <p>メール受信箱のdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_mail_inbox_default = 2131165491;
        /**
         * <p>受信箱のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_mail_inbox_highlight = 2131165492;
        /**
         * <p>メール送信済のdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_mail_outbox_default = 2131165493;
        /**
         * <p>送信済のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_mail_outbox_highlight = 2131165494;
        /**
         * <p>メールゴミ箱のdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_mail_trash_default = 2131165495;
        /**
         * <p>ゴミ箱のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_mail_trash_highlight = 2131165496;
        /**
         * <p>メッセージボードのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_message_board_default = 2131165497;
        /**
         * <p>メッセージボードのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_message_board_highlight = 2131165498;
        /**
         * <p>新着のdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_new_default = 2131165499;
        /**
         * <p>新着のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_new_highlight = 2131165500;
        /**
         * <p>送信箱のdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_outbox_default = 2131165501;
        /**
         * <p>送信箱のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_outbox_highlight = 2131165502;
        /**
         * <p>プロフィールアップデートのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_profile_updates_default = 2131165503;
        /**
         * <p>プロフィールアップデートのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_profile_updates_highlight = 2131165504;
        /**
         * <p>ランキングのdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_ranking_default = 2131165505;
        /**
         * <p>ランキングのSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_ranking_highlight = 2131165506;
        /**
         * <p>友達申請のdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_requests_default = 2131165507;
        /**
         * <p>友達申請のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_requests_highlight = 2131165508;
        /**
         * <p>検索のdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_search_default = 2131165509;
        /**
         * <p>検索のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_search_highlight = 2131165510;
        /**
         * <p>ゴミ箱のdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_trash_default = 2131165511;
        /**
         * <p>ゴミ箱のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_trash_highlight = 2131165512;
        /**
         * <p>更新情報のdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_updates_default = 2131165513;
        /**
         * <p>更新情報のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_updates_highlight = 2131165514;
        /**
         * <p>ユーザー一覧のdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_users_default = 2131165515;
        /**
         * <p>ユーザー一覧のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_users_highlight = 2131165516;
        /**
         * <p>天気のdefaultボタン画像。</p>
         */
        public static int gree_btn_subnavi_weather_default = 2131165517;
        /**
         * <p>天気のSelect状態のボタン画像。</p>
         */
        public static int gree_btn_subnavi_weather_highlight = 2131165518;
        public static int gree_caret_white = 2131165519;
        /**
         * <p>記事の投稿画面における、カメラアイコン。</p>
         */
        public static int gree_dashboard_mood_post_icon_camera = 2131165520;
        /**
         * <p>記事の投稿画面における、位置情報アイコン。</p>
         */
        public static int gree_dashboard_mood_post_icon_location = 2131165521;
        /**
         * <p>記事投稿画面の入力欄のShape</p>
         */
        public static int gree_dashboard_mood_post_input_allow = 2131165522;
        /**
         * <p>記事投稿画面の入力欄のShape</p>
         */
        public static int gree_dashboard_mood_post_input_shape = 2131165523;
        /**
         * <p>エモティコンパレット用の絵文字の背景制御用</p>
         */
        public static int gree_emoji_item_selector_bg = 2131165524;
        /**
         * <p>絵文字パレットの削除ボタンのstate list</p>
         */
        public static int gree_emoji_palette_delete_selector = 2131165525;
        /**
         * <p>絵文字パレットのページインジケータ</p>
         */
        public static int gree_emoji_palette_page_indicator = 2131165526;
        /**
         * <p>絵文字パレットのページインジケータ(有効状態)</p>
         */
        public static int gree_emoji_palette_page_indicator_active = 2131165527;
        /**
         * <p>絵文字パレットTABSelector</p>
         */
        public static int gree_emoji_tab_item_selector_bg = 2131165528;
        /**
         * <p>コメントアイコン</p>
         */
        public static int gree_ic_comment_default = 2131165529;
        /**
         * <p>いいねアイコン</p>
         */
        public static int gree_ic_like_default = 2131165530;
        /**
         * <p>WebViewのメニューを構成する、戻る</p>
         */
        public static int gree_ic_menu_back = 2131165531;
        /**
         * <p>WebViewのメニューを構成する、閉じる</p>
         */
        public static int gree_ic_menu_close_clear_cancel = 2131165532;
        /**
         * <p>メニューを構成する、編集</p>
         */
        public static int gree_ic_menu_edit = 2131165533;
        /**
         * <p>WebViewのメニューを構成する、次へ</p>
         */
        public static int gree_ic_menu_forward = 2131165534;
        /**
         * <p>メニューを構成する、更新</p>
         */
        public static int gree_ic_menu_refresh = 2131165535;
        /**
         * <p>メニューを構成する、保存</p>
         */
        public static int gree_ic_menu_save = 2131165536;
        /**
         * <p>スポットヘッダーのアイコンイメージ</p>
         */
        public static int gree_ic_post_spot_header = 2131165537;
        public static int gree_image_stack = 2131165538;
        /**
         * <p>ImageViewの閉じるボタンの背景画像</p>
         */
        public static int gree_image_view_btn_close = 2131165539;
        /**
         * <p>ImageViewの閉じるボタンのdefault背景画像</p>
         */
        public static int gree_image_view_btn_close_default = 2131165540;
        /**
         * <p>ImageViewの閉じるボタンのhighlight背景画像</p>
         */
        public static int gree_image_view_btn_close_highlight = 2131165541;
        /**
         * <p>ローディングのアニメーション用リソース</p>
         */
        public static int gree_loader = 2131165542;
        /**
         * <p>Loaderの中に内包される、くるくる</p>
         */
        public static int gree_loader_progress = 2131165543;
        /**
         * <p>GREEロゴ</p>
         */
        public static int gree_logo = 2131165544;
        /**
         * <p>ナビゲーションバーの背景</p>
         */
        public static int gree_navigationbar_background = 2131165545;
        /**
         * <p>ナビゲーションバーの背景</p>
         */
        public static int gree_navigationbar_background_type2 = 2131165546;
        /**
         * <p>通知の背景</p>
         */
        public static int gree_notification_background = 2131165547;
        /**
         * <p>通知エリアのアイコンに重ねて表示される数値テキスト用の背景ベース画像。</p>
         */
        public static int gree_notification_badge_base = 2131165548;
        /**
         * <p>ゲームからのお知らせのdefaultアイコン</p>
         */
        public static int gree_notification_game_default = 2131165549;
        /**
         * <p>友達申請のdefaultアイコン</p>
         */
        public static int gree_notification_link_friend_add = 2131165550;
        /**
         * <p>友達承認のアイコン</p>
         */
        public static int gree_notification_link_friend_permit = 2131165551;
        /**
         * <p>通知のロゴ</p>
         */
        public static int gree_notification_logo = 2131165552;
        /**
         * <p>通知ポップアップの下部画像</p>
         */
        public static int gree_notification_popup_lower = 2131165553;
        /**
         * <p>通知ポップアップの中部画像</p>
         */
        public static int gree_notification_popup_middle = 2131165554;
        /**
         * <p>通知ポップアップの三角画像</p>
         */
        public static int gree_notification_popup_triangle = 2131165555;
        /**
         * <p>通知ポップアップの上部画像</p>
         */
        public static int gree_notification_popup_upper = 2131165556;
        /**
         * <p>Notificationの既読状態の通知アイコン</p>
         */
        public static int gree_notification_read = 2131165557;
        /**
         * <p>Notificationを開いた際の分割線リソース</p>
         */
        public static int gree_notification_separator_bg = 2131165558;
        /**
         * <p>Notificationの未読状態の通知アイコン</p>
         */
        public static int gree_notification_unread = 2131165559;
        /**
         * <p>ユーザーアバター画像の代替用デフォルトアイコン情報</p>
         */
        public static int gree_notification_user_default = 2131165560;
        /**
         * <p>通知ウィンドウの背景</p>
         */
        public static int gree_notification_window = 2131165561;
        /**
         * <p>通知ウィンドウの矢印画像</p>
         */
        public static int gree_notification_window_arrow = 2131165562;
        /**
         * <p>Dialogのベースに使用する背景</p>
         */
        public static int gree_popup_dialog_background = 2131165563;
        /**
         * <p>Dialogのベースに使用する背景</p>
         */
        public static int gree_popup_dialog_background_type2 = 2131165564;
        /**
         * <p>Dialogで使用するロゴ</p>
         */
        public static int gree_popup_dialog_logo = 2131165565;
        /**
         * <p>Dialogで使用するプログレスバー</p>
         */
        public static int gree_popup_dialog_progress_bar = 2131165566;
        /**
         * <p>Dialogで使用するプログレスバー</p>
         */
        public static int gree_popup_dialog_progress_bar_type2 = 2131165567;
        /**
         * <p>投稿ツールバーの背景画像</p>
         */
        public static int gree_posting_tool_bar_bg = 2131165568;
        /**
         * <p>下向き矢印のDrawableリソース</p>
         */
        public static int gree_pulltorefresh_down_arrow = 2131165569;
        /**
         * <p>ローディング表示用のスピナー画像</p>
         */
        public static int gree_spinner = 2131165571;
        /**
         * <p>ダウンロード中アニメーションの画像リソース</p>
         */
        public static int gree_stat_sys_download_anim0 = 2131165572;
        /**
         * <p>ダウンロード中アニメーションの画像リソース</p>
         */
        public static int gree_stat_sys_download_anim1 = 2131165573;
        /**
         * <p>ダウンロード中アニメーションの画像リソース</p>
         */
        public static int gree_stat_sys_download_anim2 = 2131165574;
        /**
         * <p>ダウンロード中アニメーションの画像リソース</p>
         */
        public static int gree_stat_sys_download_anim3 = 2131165575;
        /**
         * <p>ダウンロード中アニメーションの画像リソース</p>
         */
        public static int gree_stat_sys_download_anim4 = 2131165576;
        /**
         * <p>ダウンロード中アニメーションの画像リソース</p>
         */
        public static int gree_stat_sys_download_anim5 = 2131165577;
        /**
         * <p>サブナビゲーションのDefault状態の背景</p>
         */
        public static int gree_subnavi_background_default = 2131165578;
        /**
         * <p>サブナビゲーションのHighlight状態の背景</p>
         */
        public static int gree_subnavi_background_highlighted = 2131165579;
        /**
         * <p>透過Background</p>
         */
        public static int gree_translucent_background = 2131165580;
        /**
         * <p>ユニバーサルメニューのチュートリアル画像</p>
         */
        public static int gree_tutorial_universalmenu = 2131165581;
        /**
         * <p>ユニバーサルメニューのタイトルバー背景。</p>
         */
        public static int gree_universalmenu_header_bg = 2131165582;
        /**
         * <p>ユニバーサルメニューの白い矢印アイコン</p>
         */
        public static int gree_universalmenu_icon_arw_white = 2131165583;
        /**
         * <p>ユニバーサルメニューの項目に重なる未読のバッジ数を表示するベース</p>
         */
        public static int gree_universalmenu_icon_badge = 2131165584;
        /**
         * <p>ユニバーサルメニューの項目選択状態カラーのセレクターリソース</p>
         */
        public static int gree_universalmenu_item_selector = 2131165585;
        /**
         * <p>ユニバーサルメニューの項目を分割する区切り線(GRADIATION)</p>
         */
        public static int gree_universalmenu_list_divider = 2131165586;
        /**
         * <p>デフォルトアプリアイコン</p>
         */
        public static int ic_launcher = 2131165587;
        /**
         * <p>ネイティブログインのスプラッシュ画像</p>
         */
        public static int webview_native_login_splash = 2131165610;
        /**
         * <p>WebviewAppログインボタンの画像</p>
         */
        public static int webviewapp_login_button = 2131165621;
        /**
         * <p>WebviewAppログインボタンの押下時画像</p>
         */
        public static int webviewapp_login_button_pressed = 2131165622;
        /**
         * <p>WebviewApp認証用Selector</p>
         */
        public static int webviewapp_login_button_selector = 2131165623;
    }

    /**
     * <p>IDクラスです。</p>
     *
     */
    public static final class id {

        /**
         * private constructor
         */
        private id() {
        }

        /**
         * <p>BottomCustomBar</p>
         */
        public static int bottom_custombar = 2131230789;
        public static int currentUrl = 2131230800;
        public static int gree_button_cancel = 2131230814;
        public static int gree_button_negative = 2131230815;
        public static int gree_button_ok = 2131230816;
        public static int gree_button_positive = 2131230817;
        public static int gree_cancelButton = 2131230818;
        public static int gree_dashboard_content_container = 2131230819;
        public static int gree_dashboard_content_layout = 2131230820;
        public static int gree_dashboard_content_view = 2131230821;
        public static int gree_dashboard_input_window_foot = 2131230822;
        public static int gree_dashboard_input_window_head = 2131230823;
        public static int gree_dashboard_input_window_user_thumbnail = 2131230824;
        public static int gree_dashboard_mood_post_icon_camera = 2131230825;
        public static int gree_dashboard_mood_post_icon_location = 2131230826;
        public static int gree_dashboard_mood_post_placeholder = 2131230827;
        public static int gree_dashboard_mood_post_text_area = 2131230828;
        public static int gree_dashboard_navigationbar = 2131230829;
        public static int gree_dashboard_subbrowser_navigationbar = 2131230830;
        public static int gree_dashboard_subnaviview = 2131230831;
        public static int gree_delete_key = 2131230832;
        public static int gree_dialogContentLayout = 2131230833;
        public static int gree_dialogDismissButton = 2131230834;
        public static int gree_dialogDismissLayout = 2131230835;
        public static int gree_dialogHeaderLayout = 2131230836;
        public static int gree_dialogLayout = 2131230837;
        public static int gree_dialogLayoutOutside = 2131230838;
        public static int gree_dialogTitleLayout = 2131230839;
        public static int gree_dialogTitleLogo = 2131230840;
        public static int gree_dialogTitleText = 2131230841;
        public static int gree_dialog_contentFrameLayout = 2131230842;
        public static int gree_emojiButton = 2131230843;
        public static int gree_emoji_palette_tab_symbol = 2131230844;
        public static int gree_emoji_palette_view = 2131230845;
        public static int gree_footer = 2131230846;
        public static int gree_form_text = 2131230847;
        public static int gree_form_title = 2131230848;
        public static int gree_form_title_label = 2131230849;
        public static int gree_header = 2131230851;
        /**
         * <p>画像添付ボタン</p>
         */
        public static int gree_imageButton = 2131230852;
        public static int gree_image_flipper = 2131230853;
        public static int gree_image_preview = 2131230854;
        public static int gree_image_preview_layout = 2131230855;
        public static int gree_image_zoom_controlls = 2131230856;
        public static int gree_line_image = 2131230857;
        public static int gree_line_text = 2131230858;
        public static int gree_loading_indicator = 2131230859;
        public static int gree_location_no_more_confirm = 2131230860;
        public static int gree_main_message = 2131230861;
        public static int gree_modal_content_layout = 2131230862;
        public static int gree_modal_float_main = 2131230863;
        public static int gree_modal_float_sub = 2131230864;
        public static int gree_modal_loading_indicator = 2131230865;
        public static int gree_modal_navigation_bar_layout = 2131230866;
        public static int gree_modalview_navigationbar = 2131230867;
        /**
         * <p>記事表示UIのメッセージ入力エリア</p>
         */
        public static int gree_mood = 2131230868;
        /**
         * <p>記事表示UIの最大文字数表示エリア</p>
         */
        public static int gree_mood_letter_count = 2131230869;
        public static int gree_navigation_bar_frame = 2131230870;
        /**
         * <p>通知BoardのCloseボタン</p>
         */
        public static int gree_notificationBoardCloseButton = 2131230871;
        /**
         * <p>通知BoardのTitle</p>
         */
        public static int gree_notificationBoardTitle = 2131230872;
        /**
         * <p>通知BoardのWeb表示エリア</p>
         */
        public static int gree_notificationBoardWebView = 2131230873;
        /**
         * <p>通知ボタンの下向きの矢印アイコン</p>
         */
        public static int gree_notificationCaretImageView = 2131230874;
        public static int gree_notificationCountImageView = 2131230875;
        /**
         * <p>Notificationのアイコン</p>
         */
        public static int gree_notificationImageView = 2131230876;
        /**
         * <p>通知の領域、根源にあたるLayout</p>
         */
        public static int gree_notificationLayout = 2131230877;
        public static int gree_notificationMessageTextView = 2131230878;
        public static int gree_notificationTitleBar = 2131230879;
        public static int gree_overlay_bottom_layout = 2131230880;
        public static int gree_overlay_close = 2131230881;
        public static int gree_overlay_comment = 2131230882;
        public static int gree_overlay_comment_count = 2131230883;
        public static int gree_overlay_icon_comment = 2131230884;
        public static int gree_overlay_icon_like = 2131230885;
        public static int gree_overlay_index = 2131230886;
        public static int gree_overlay_like = 2131230887;
        public static int gree_overlay_like_count = 2131230888;
        public static int gree_overlay_text = 2131230889;
        public static int gree_overlay_title = 2131230890;
        public static int gree_overlay_title_layout = 2131230891;
        public static int gree_overlay_top_layout = 2131230892;
        public static int gree_page_indicator = 2131230893;
        public static int gree_pager = 2131230894;
        public static int gree_palette1 = 2131230895;
        public static int gree_photo_stack_1 = 2131230896;
        public static int gree_photo_stack_2 = 2131230897;
        public static int gree_photo_stack_3 = 2131230898;
        public static int gree_photo_stack_4 = 2131230899;
        public static int gree_photo_stack_5 = 2131230900;
        public static int gree_photo_stack_bar = 2131230901;
        public static int gree_popup_dialog_loading_indicator = 2131230902;
        public static int gree_popupdialog_content = 2131230903;
        public static int gree_postButton = 2131230904;
        public static int gree_posting_layout_upper = 2131230905;
        public static int gree_posting_multiple_navigationbar = 2131230906;
        public static int gree_posting_navigationbar = 2131230907;
        public static int gree_posting_toolbar = 2131230908;
        public static int gree_pull_to_refresh_image = 2131230909;
        public static int gree_pull_to_refresh_last_update = 2131230910;
        public static int gree_pull_to_refresh_text = 2131230912;
        public static int gree_spotButton = 2131230913;
        public static int gree_spot_header = 2131230914;
        public static int gree_spot_text = 2131230915;
        public static int gree_sub_item_image = 2131230916;
        public static int gree_sub_item_text = 2131230917;
        public static int gree_sub_message = 2131230918;
        public static int gree_sub_webview = 2131230919;
        public static int gree_subbrowser_loading_indicator = 2131230920;
        /**
         * <p>サブブラウザの戻る</p>
         */
        public static int gree_subbrowser_menu_back = 2131230921;
        /**
         * <p>サブブラウザの閉じる</p>
         */
        public static int gree_subbrowser_menu_close = 2131230922;
        /**
         * <p>サブブラウザの次へ</p>
         */
        public static int gree_subbrowser_menu_forward = 2131230923;
        /**
         * <p>サブブラウザの更新</p>
         */
        public static int gree_subbrowser_menu_reload = 2131230924;
        public static int gree_subbrowser_url = 2131230925;
        public static int gree_tab_group = 2131230926;
        /**
         * <p>記事表示UIの現在入力文字数表示エリア</p>
         */
        public static int gree_text_letter_count = 2131230927;
        public static int gree_thumbnail = 2131230928;
        public static int gree_title = 2131230929;
        public static int gree_u_close = 2131230930;
        public static int gree_u_content = 2131230931;
        public static int gree_u_dummy_view = 2131230932;
        public static int gree_u_navbar_dummy = 2131230933;
        public static int gree_u_touch_filter = 2131230934;
        public static int gree_widget_custom_header = 2131230936;
        public static int gree_widget_filter_list = 2131230937;
        public static int gree_widget_header = 2131230938;
        public static int gree_widget_image_button = 2131230939;
        public static int gree_widget_image_view = 2131230940;
        public static int gree_widget_info = 2131230941;
        public static int gree_widget_list = 2131230942;
        public static int gree_widget_next_button = 2131230943;
        public static int gree_widget_prev_button = 2131230944;
        public static int gree_widget_setting = 2131230945;
        public static int gree_widget_text_view = 2131230946;
        public static int layout_root = 2131230961;
        public static int loginImageFrame = 2131230967;
        public static int margin_layout = 2131230968;
        public static int tapArea = 2131231028;
        /**
         * <p>TopのCustomBar</p>
         */
        public static int top_custombar = 2131231040;
        public static int webView = 2131231048;
        /**
         * <p>WebviewApp Guest認証を行うボタン</p>
         */
        public static int webviewAppGuestLoginButton = 2131231049;
        /**
         * <p>WebviewApp認証のLoadingViewのFrame</p>
         */
        public static int webviewAppLoginLoadingFrame = 2131231050;
        /**
         * <p>WebviewApp認証のLoadingView</p>
         */
        public static int webviewAppLoginLoadingIcon = 2131231051;
        public static int webviewAppMigrationConfirmButton = 2131231052;
        /**
         * <p>WebviewApp NormalLogin を行うボタン。</p>
         */
        public static int webviewAppNormalLoginButton = 2131231053;
        /**
         * <p>ネイティブ認証ボタン</p>
         */
        public static int webviewapp_native_login_btn = 2131231056;
        public static int webviewapp_native_login_img = 2131231057;
        /**
         * <p>サインイン項目のTEXT</p>
         */
        public static int webviewapp_native_login_sign_in_txt = 2131231058;
        /**
         * <p>ToUのText部分のテキスト一括LinearLayout</p>
         */
        public static int webviewapp_native_login_tou = 2131231059;
        /**
         * <p>ToUのText部分の1つ目のテキスト</p>
         */
        public static int webviewapp_native_login_tou_txt1 = 2131231060;
        /**
         * <p>ToUのText部分の2つ目のテキスト</p>
         */
        public static int webviewapp_native_login_tou_txt2 = 2131231061;
    }

    /**
     * <p>intクラスです。</p>
     *
     */
    public static final class integer {

        /**
         * private constructor
         */
        private integer() {
        }

        public static int gree_app_develop_app_id = 2131296261;
        public static int gree_app_production_app_id = 2131296262;
        /**
         * <p>Statusbarの高さの推定値</p>
         */
        public static int gree_heuristic_statusbar_height = 2131296263;
        /**
         * <p>ローディングインジケータのアニメーション時間</p>
         */
        public static int gree_loading_indicator_animation_duration = 2131296264;
        /**
         * <p>添付画像の最大辺サイズ</p>
         */
        public static int gree_max_image_edge = 2131296265;
        /**
         * <p>ダウンロード完了通知のID</p>
         */
        public static int gree_notification_id_downloaded = 2131296266;
        /**
         * <p>ダウンロード中通知のID</p>
         */
        public static int gree_notification_id_downloading = 2131296267;
        /**
         * <p>通知ウィンドウの長辺</p>
         */
        public static int gree_notification_window_long_side = 2131296268;
        /**
         * <p>通知ウィンドウのマージン</p>
         */
        public static int gree_notification_window_margin = 2131296269;
        /**
         * <p>通知ウィンドウの短辺</p>
         */
        public static int gree_notification_window_short_side = 2131296270;
        /**
         * <p>ポップアップDialogのアニメーション時間</p>
         */
        public static int gree_popup_dialog_animation_duration = 2131296271;
        /**
         * <p>投稿サムネイル画像のサイズ</p>
         */
        public static int gree_post_thumbnail_image_size = 2131296272;
        /**
         * <p>カメラ撮影時のrequestCode</p>
         */
        public static int gree_request_code_capture_image = 2131296273;
        /**
         * <p>プレビュー付きカメラ撮影時のrequestCode</p>
         */
        public static int gree_request_code_capture_image_with_preview = 2131296274;
        /**
         * <p>画像取得時のrequestCode</p>
         */
        public static int gree_request_code_get_image = 2131296275;
        /**
         * <p>プレビュー付き画像取得時のrequestCode</p>
         */
        public static int gree_request_code_get_image_with_preview = 2131296276;
        /**
         * <p>ModalDialog Request</p>
         */
        public static int gree_request_show_modal_dialog = 2131296277;
        /**
         * <p>PhotoView表示のRequest</p>
         */
        public static int gree_request_show_photo_view = 2131296278;
        /**
         * <p>TextInputView表示のRequest</p>
         */
        public static int gree_request_show_text_input_view = 2131296279;
    }

    /**
      * <p>ViewLayoutResourceIdクラスです。</p>
      *
      */
    public static final class layout {

        /**
         * private constructor
         */
        private layout() {
        }

        /**
         * <p>非同期エラーDialogのLayout</p>
         */
        public static int gree_async_error_dialog = 2131427358;
        public static int gree_dashboard_content_layout = 2131427359;
        /**
         * <p>コメント入力時に使用するLayout</p>
         */
        public static int gree_dashboard_input_comment_layout = 2131427360;
        /**
         * <p>mood入力時に使用するLayout</p>
         */
        public static int gree_dashboard_input_mood_layout = 2131427361;
        public static int gree_dashboard_navigation_bar = 2131427362;
        public static int gree_dashboard_navigation_bar_type2 = 2131427363;
        public static int gree_dashboard_subbrowser_layout = 2131427364;
        public static int gree_dashboardview = 2131427365;
        /**
         * <p>エモティコンパレットのLayout</p>
         */
        public static int gree_emoji_palette = 2131427366;
        /**
         * <p>エモティコンパレットのページ</p>
         */
        public static int gree_emoji_palette_page = 2131427367;
        /**
         * <p>エモティコンパレットのTAB</p>
         */
        public static int gree_emoji_palette_tab = 2131427368;
        /**
         * <p>画像のプレビュー画面</p>
         */
        public static int gree_image_preview = 2131427369;
        /**
         * <p>ImageViewのLayout</p>
         */
        public static int gree_image_view = 2131427370;
        /**
         * <p>InternalNotificationLayout</p>
         */
        public static int gree_internal_notification = 2131427371;
        public static int gree_location_dialog_settings_both = 2131427372;
        public static int gree_modal_navigation_bar = 2131427373;
        public static int gree_modal_navigation_bar_type2 = 2131427374;
        public static int gree_modal_view = 2131427375;
        public static int gree_notification_board_layout = 2131427376;
        public static int gree_popup_dialog_content_common_2btn = 2131427377;
        public static int gree_popup_dialog_layout = 2131427378;
        public static int gree_popup_dialog_layout_type2 = 2131427379;
        /**
         * <p>ポスティングのLayout</p>
         */
        public static int gree_posting_layout = 2131427380;
        public static int gree_posting_multiple_layout = 2131427381;
        public static int gree_posting_spot_header = 2131427382;
        public static int gree_posting_tool_bar = 2131427383;
        public static int gree_pull_to_refresh_header = 2131427384;
        public static int gree_subnavi_item = 2131427385;
        public static int gree_widget_custom_header = 2131427386;
        public static int gree_widget_default_layout = 2131427387;
        public static int gree_widget_init_layout = 2131427388;
        public static int gree_widget_line_item = 2131427389;
        public static int gree_widget_list_layout = 2131427390;
        public static int gree_widget_setting_layout = 2131427391;
        /**
         * <p>アプリ利用規約画面</p>
         */
        public static int terms_of_use_layout = 2131427404;
        public static int webviewapp_layout = 2131427406;
        public static int webviewapp_login_layout = 2131427407;
        /**
         * <p>WebviewApp認証ダイアログLayout</p>
         */
        public static int webviewapp_login_layout_type5 = 2131427408;
        /**
         * <p>WebviewApp用サインインレイアウト</p>
         */
        public static int webviewapp_native_login_layout = 2131427409;
    }

    /**
     * <p>MenuResourceIdクラスです。</p>
     *
     */
    public static final class menu {

        /**
         * private constructor
         */
        private menu() {
        }

        /**
         * <p>サブブラウザ用のメニュー</p>
         */
        public static int gree_subbrowser = 2131492864;
    }

    /**
     * <p>RawResourceIdクラスです。</p>
     *
     */
    public static final class raw {

        /**
         * private constructor
         */
        private raw() {
        }

        /**
         * ユニバーサルメニューのオフライン用HTML
         */
        public static int gree_universal_menu_offline = 2131623938;
        /**
         * <p>WebView不通のオフライン用HTML</p>
         */
        public static int gree_webview_offline = 2131623939;
      }

    /**
     * <p>Stringクラスです。</p>
     *
     */
    public static final class string {

        /**
         * private constructor
         */
        private string() {
        }

        public static int clientsdk_version = 2131689503;
        /**
         * <p>接続エラー時のメッセージ</p>
         */
        public static int gree_alert_connection_error_message = 2131689532;
        /**
         * <p>エラー発生時タイトル</p>
         */
        public static int gree_alert_error_title = 2131689533;
        public static int gree_alert_pending_owned = 2131689534;
        public static int gree_alert_pending_selected = 2131689535;
        public static int gree_alert_pending_title = 2131689536;
        /**
         * <p>支払い通信リトライ完了メッセージ</p>
         */
        public static int gree_alert_resend_uncommitted_order_completed_message = 2131689537;
        /**
         * <p>支払いリトライエラーメッセージ</p>
         */
        public static int gree_alert_resend_uncommitted_order_error_message = 2131689538;
        /**
         * <p>システムエラーメッセージ</p>
         */
        public static int gree_alert_system_error_message = 2131689539;
        /**
         * <p>アプリケーション名</p>
         */
        public static int gree_app_name = 2131689540;
        public static int gree_app_package_name = 2131689541;
        /**
         * <p>4月を表示</p>
         */
        public static int gree_april = 2131689542;
        public static int gree_async_error_dialog_message = 2131689543;
        /**
         * <p>8月を表示</p>
         */
        public static int gree_august = 2131689544;
        public static int gree_auth_error_by_grade1 = 2131689545;
        public static int gree_billing_contact_title = 2131689546;
        public static int gree_billing_gree_coin_id_error = 2131689547;
        /**
         * <p>購入履歴を表示するVIEWへ遷移させるボタンのメッセージ</p>
         */
        public static int gree_billing_history_button_title = 2131689548;
        /**
         * <p>支払い履歴を表示する際の説明文</p>
         */
        public static int gree_billing_history_description = 2131689549;
        /**
         * <p>表示する支払い履歴が未だ存在しない場合の表示メッセージ</p>
         */
        public static int gree_billing_history_no_history = 2131689550;
        /**
         * <p>さらに支払い履歴を読み込む際の押下ボタン上のメッセージ</p>
         */
        public static int gree_billing_history_see_more = 2131689551;
        /**
         * <p>さらに支払い履歴を読み込む際の通信中に表示するテキストメッセージ</p>
         */
        public static int gree_billing_history_see_more_loading_message = 2131689552;
        /**
         * <p>支払い履歴画面のサブタイトル用メッセージ</p>
         */
        public static int gree_billing_history_subtitle = 2131689553;
        /**
         * <p>支払い履歴画面のタイトル用メッセージ</p>
         */
        public static int gree_billing_history_title = 2131689554;
        /**
         * <p>決済が未サポートであることのメッセージ</p>
         */
        public static int gree_billing_not_supported_message = 2131689555;
        public static int gree_billing_progress_message = 2131689556;
        public static int gree_billing_target_sdk_version = 2131689557;
        /**
         * <p>各種ダイアログのキャンセルボタン</p>
         */
        public static int gree_button_cancel = 2131689558;
        public static int gree_button_install = 2131689559;
        /**
         * <p>位置情報ダイアログボタン[変更]の文言</p>
         */
        public static int gree_button_location_change = 2131689560;
        /**
         * <p>位置情報ダイアログボタン[削除]の文言</p>
         */
        public static int gree_button_location_delete = 2131689561;
        public static int gree_button_no = 2131689562;
        public static int gree_button_ok = 2131689563;
        public static int gree_button_pending_see_more = 2131689564;
        /**
         * <p>購入ボタン</p>
         */
        public static int gree_button_purchase = 2131689565;
        /**
         * <p>購入履歴ボタン</p>
         */
        public static int gree_button_purchase_history = 2131689566;
        public static int gree_button_retry_commit_order = 2131689567;
        public static int gree_button_settings = 2131689568;
        public static int gree_button_skip = 2131689569;
        /**
         * <p>アップデートボタンの文字列</p>
         */
        public static int gree_button_update = 2131689570;
        public static int gree_button_yes = 2131689571;
        public static int gree_check_user_id_failed_message = 2131689572;
        public static int gree_connect_ssl_error = 2131689573;
        public static int gree_content_close = 2131689574;
        public static int gree_content_greelogo = 2131689575;
        public static int gree_content_notification_icon = 2131689576;
        public static int gree_dashboard_menu_reload = 2131689577;
        public static int gree_dashboard_menu_reload_universal_menu = 2131689578;
        public static int gree_dashboard_path = 2131689579;
        /**
         * <p>12月を表示</p>
         */
        public static int gree_december = 2131689580;
        public static int gree_deposit_alert_message_install_snsapp = 2131689581;
        public static int gree_deposit_alert_message_update_snsapp = 2131689582;
        public static int gree_deposit_alert_title_new_payment_method = 2131689583;
        /**
         * <p>招待時のタイトル</p>
         */
        public static int gree_dialog_title_invite = 2131689584;
        /**
         * <p>支払い時のタイトル</p>
         */
        public static int gree_dialog_title_payment = 2131689585;
        /**
         * <p>リクエスト時のタイトル</p>
         */
        public static int gree_dialog_title_request = 2131689586;
        /**
         * <p>Share時のタイトル</p>
         */
        public static int gree_dialog_title_share = 2131689587;
        /**
         * <p>絵文字ラベル0</p>
         */
        public static int gree_emoji_label0 = 2131689588;
        /**
         * <p>絵文字ラベル</p>
         */
        public static int gree_emoji_label1 = 2131689589;
        /**
         * <p>絵文字ラベル</p>
         */
        public static int gree_emoji_label2 = 2131689590;
        /**
         * <p>絵文字ラベル</p>
         */
        public static int gree_emoji_label3 = 2131689591;
        /**
         * <p>絵文字ラベル</p>
         */
        public static int gree_emoji_label4 = 2131689592;
        /**
         * <p>絵文字ラベル</p>
         */
        public static int gree_emoji_label5 = 2131689593;
        /**
         * <p>絵文字ラベル</p>
         */
        public static int gree_emoji_label6 = 2131689594;
        /**
         * <p>絵文字ラベル</p>
         */
        public static int gree_emoji_label7 = 2131689595;
        /**
         * <p>絵文字ラベル</p>
         */
        public static int gree_emoji_label8 = 2131689596;
        /**
         * <p>空文字を表す</p>
         */
        public static int gree_empty_label = 2131689597;
        public static int gree_error_oauth_auth_message = 2131689598;
        public static int gree_error_oauth_comm_message = 2131689599;
        public static int gree_error_oauth_expect_message = 2131689600;
        public static int gree_error_oauth_sign_message = 2131689601;
        public static int gree_error_oauth_title = 2131689602;
        /**
         * <p>2月を表示</p>
         */
        public static int gree_february = 2131689603;
        /**
         * <p>金曜を表示</p>
         */
        public static int gree_friday = 2131689604;
        /**
         * <p>画像ロード失敗時ボタンの文言</p>
         */
        public static int gree_image_view_button_reload = 2131689605;
        /**
         * <p>画像ダウンロード完了時のメッセージ</p>
         */
        public static int gree_image_view_download_complete_message = 2131689606;
        /**
         * <p>画像ダウンロードエラー時のメッセージ</p>
         */
        public static int gree_image_view_download_failure_message = 2131689607;
        public static int gree_image_view_failed_to_download_the_photo = 2131689608;
        public static int gree_image_view_failed_to_like_the_photo = 2131689609;
        public static int gree_image_view_failed_to_unlike_the_photo = 2131689610;
        public static int gree_image_view_menu_edit = 2131689611;
        public static int gree_image_view_menu_save = 2131689612;
        /**
         * <p>通信失敗時のメッセージ</p>
         */
        public static int gree_internet_connect_failure = 2131689613;
        /**
         * <p>1月を表示</p>
         */
        public static int gree_january = 2131689614;
        /**
         * <p>7月を表示</p>
         */
        public static int gree_july = 2131689615;
        /**
         * <p>6月を表示</p>
         */
        public static int gree_june = 2131689616;
        public static int gree_location_common_sub_message = 2131689617;
        public static int gree_location_confirm_no_more = 2131689618;
        /**
         * <p>位置情報ダイアログに表示するタイトル</p>
         */
        public static int gree_location_dialog_title = 2131689619;
        public static int gree_location_may_take_seconds = 2131689620;
        public static int gree_location_permission_main_message = 2131689621;
        public static int gree_location_settings_main_message = 2131689622;
        public static int gree_location_spot_list_title = 2131689623;
        public static int gree_location_taking_places = 2131689624;
        public static int gree_location_taking_position = 2131689625;
        public static int gree_location_turn_on_both_message = 2131689626;
        /**
         * <p>3月を表示</p>
         */
        public static int gree_march = 2131689627;
        /**
         * <p>5月を表示</p>
         */
        public static int gree_may = 2131689628;
        public static int gree_missing_sdcard_message = 2131689629;
        /**
         * <p>月曜を表示</p>
         */
        public static int gree_monday = 2131689630;
        public static int gree_mood_about_image = 2131689631;
        public static int gree_mood_about_url = 2131689632;
        /**
         * <p>moodの最大文字数表現文字列</p>
         */
        public static int gree_mood_letter_count = 2131689633;
        /**
         * <p>Notificationの[通知]の文字列</p>
         */
        public static int gree_notification_board_title = 2131689634;
        public static int gree_notification_date = 2131689635;
        public static int gree_notification_day_of_week = 2131689636;
        public static int gree_notification_hours_ago = 2131689637;
        public static int gree_notification_just_now = 2131689638;
        public static int gree_notification_loading = 2131689639;
        public static int gree_notification_minutes_ago = 2131689640;
        public static int gree_notification_no_notifications = 2131689641;
        public static int gree_notification_see_all = 2131689642;
        public static int gree_notification_title_app = 2131689643;
        public static int gree_notification_title_app_news = 2131689644;
        public static int gree_notification_title_friends = 2131689645;
        /**
         * <p>招待メッセージ通知部分の文字列</p>
         */
        public static int gree_notification_title_invite = 2131689646;
        /**
         * <p>その他の通知部分の文字列</p>
         */
        public static int gree_notification_title_other = 2131689647;
        public static int gree_notification_title_sns = 2131689648;
        public static int gree_notification_year_date = 2131689649;
        public static int gree_notification_yesterday = 2131689650;
        /**
         * <p>11月を表示</p>
         */
        public static int gree_november = 2131689651;
        /**
         * <p>10月を表示</p>
         */
        public static int gree_october = 2131689652;
        public static int gree_order_state_cancelled = 2131689653;
        public static int gree_order_state_complete = 2131689654;
        public static int gree_order_state_complete_sync = 2131689655;
        public static int gree_order_state_connection_error = 2131689656;
        public static int gree_order_state_gree_coin_purchase = 2131689657;
        public static int gree_order_state_pending = 2131689658;
        public static int gree_order_state_pending_canceled = 2131689659;
        public static int gree_order_state_sending = 2131689660;
        public static int gree_post_failure_image = 2131689661;
        public static int gree_post_failure_url = 2131689662;
        public static int gree_post_success_image = 2131689663;
        public static int gree_post_success_url = 2131689664;
        /**
         * <p>投稿する時のキャンセルのダイアログ文字列</p>
         */
        public static int gree_posting_cancel_dialog_message = 2131689665;
        /**
         * <p>画像を破棄する時のダイアログ文字列</p>
         */
        public static int gree_posting_discard_image_message = 2131689666;
        public static int gree_posting_form_text_hint = 2131689667;
        public static int gree_posting_form_text_label = 2131689668;
        public static int gree_posting_form_text_letter_count = 2131689669;
        public static int gree_posting_form_title_hint = 2131689670;
        public static int gree_posting_form_title_label = 2131689671;
        public static int gree_posting_hint_message = 2131689672;
        public static int gree_posting_no_emoji_message = 2131689673;
        /**
         * <p>投稿する時の[送信する]の文字列</p>
         */
        public static int gree_posting_send_label = 2131689674;
        public static int gree_pull_to_refresh_last_update = 2131689675;
        /**
         * <p>Pull to refreshのラベル文字列</p>
         */
        public static int gree_pull_to_refresh_pull_label = 2131689676;
        /**
         * <p>Pull to refreshのラベル文字列</p>
         */
        public static int gree_pull_to_refresh_refreshing_label = 2131689677;
        /**
         * <p>Pull to refreshのラベル文字列</p>
         */
        public static int gree_pull_to_refresh_release_label = 2131689678;
        /**
         * <p>支払い完了時に表示されるメッセージ</p>
         */
        public static int gree_purchase_complete_message = 2131689679;
        /**
         * <p>支払い完了時に表示されるタイトル</p>
         */
        public static int gree_purchase_complete_title = 2131689680;
        /**
         * <p>リトライ進行ダイアログ文言</p>
         */
        public static int gree_resend_uncommitted_order_progress = 2131689681;
        /**
         * <p>土曜を表示</p>
         */
        public static int gree_saturday = 2131689682;
        /**
         * <p>接続エラー時の画面での文字列</p>
         */
        public static int gree_sdk_static_error_page_button = 2131689683;
        /**
         * <p>接続エラー時の画面での文字列</p>
         */
        public static int gree_sdk_static_error_page_lang_tag = 2131689684;
        /**
         * <p>接続エラー時の画面でのメッセージ</p>
         */
        public static int gree_sdk_static_error_page_message_default = 2131689685;
        /**
         * <p>9月を表示</p>
         */
        public static int gree_september = 2131689686;
        public static int gree_share_image = 2131689687;
        public static int gree_share_url = 2131689688;
        /**
         * <p>サブブラウザの戻るのボタンのテキスト文字列</p>
         */
        public static int gree_subbrowser_menu_back = 2131689689;
        /**
         * <p>サブブラウザの閉じるのボタンのテキスト文字列</p>
         */
        public static int gree_subbrowser_menu_close = 2131689690;
        /**
         * <p>サブブラウザの次へのボタンのテキスト文字列</p>
         */
        public static int gree_subbrowser_menu_forward = 2131689691;
        /**
         * <p>サブブラウザの更新ボタンのテキスト文字列</p>
         */
        public static int gree_subbrowser_menu_reload = 2131689692;
        /**
         * <p>日曜を表示</p>
         */
        public static int gree_sunday = 2131689693;
        /**
         * <p>サムネイル時のメッセージ</p>
         */
        public static int gree_thumbnail_progress_message = 2131689694;
        /**
         * <p>木曜を表示</p>
         */
        public static int gree_thursday = 2131689695;
        /**
         * <p>火曜を表示</p>
         */
        public static int gree_tuesday = 2131689696;
        /**
         * <p>ユニバーサルメニュー説明用に表示するメッセージ</p>
         */
        public static int gree_tutorial_universalmenu_message = 2131689697;
        /**
         * <p>画像アップロード時のタイトル文字列</p>
         */
        public static int gree_upload_title_image = 2131689698;
        /**
         * <p>URLアップロード時のタイトル文字列</p>
         */
        public static int gree_upload_title_url = 2131689699;
        /**
         * <p>ユーザーの写真撮影の文言</p>
         */
        public static int gree_uploader_camera = 2131689700;
        /**
         * <p>ユーザーのフォトライブラリ選択の文言</p>
         */
        public static int gree_uploader_gallery = 2131689701;
        public static int gree_uploader_selection_dialog_title = 2131689702;
        public static int gree_uploader_unselect = 2131689703;
        /**
         * <p>画像アップロード中のメッセージ</p>
         */
        public static int gree_uploading_image = 2131689704;
        /**
         * <p>アップロード中のメッセージ</p>
         */
        public static int gree_uploading_url = 2131689705;
        /**
         * <p>水曜を表示</p>
         */
        public static int gree_wednesday = 2131689706;
        /**
         * <p>Notificationのチャンネル名</p>
         */
        public static int notification_channel_name_general = 2131689714;
        /**
         * <p>ネイティブ認証のLoginボタン</p>
         */
        public static int webviewapp_native_login_button = 2131689723;
        public static int webviewapp_native_login_sign_with = 2131689724;
        public static int webviewapp_native_login_terms_of_use = 2131689725;
        public static int webviewapp_native_login_tou1 = 2131689726;
        public static int webviewapp_native_login_tou2 = 2131689727;
        public static int webviewappsdk_login_button = 2131689728;
        public static int webviewappsdk_version = 2131689729;
    }

    /**
     * <p>stylesクラスです。</p>
     *
     */
    public static final class style {

        /**
         * private constructor
         */
        private style() {
        }

        /**
         * <p>アニメーションリソース</p>
         */
        public static int Animation_GreeDashboardActivity = 2131755013;
        /**
         * <p>アニメーションリソース</p>
         */
        public static int Animation_GreePopupDialog = 2131755014;
        /**
         * <p>アニメーションリソース</p>
         */
        public static int Animation_GreeWebViewDialog = 2131755015;
        public static int AppFullScreenTheme = 2131755016;
        public static int FullScreenTranslucentTheme = 2131755173;
        public static int GreeActionBarStyle = 2131755174;
        public static int GreeCustomProgressDialog = 2131755175;
        public static int GreeDashboardViewTheme = 2131755176;
        public static int GreeEdgeToEdge = 2131755177;
        public static int GreeImagePreviewButtonStyle = 2131755178;
        public static int GreeLikeCheckBoxStyle = 2131755179;
        public static int GreeMain = 2131755180;
        public static int GreeNoEdgeToEdge = 2131755181;
        public static int GreeNotificationDialog = 2131755182;
        public static int Theme_GreePopupDialog = 2131755288;
        public static int Theme_GreeWebViewDialog = 2131755289;
        public static int WebViewAppDefaultLoginBtn = 2131755299;
        public static int WebViewAppDefaultLoginSubTxt = 2131755300;
    }

    /**
    * <p>XMLリソースクラスです。</p>
    *
    */
    public static final class xml {

        /**
         * private constructor
         */
        private xml() {
        }

        public static int gree_widget_info = 2131886082;
    }
}

/*
 * Maps drawable names to int identifiers that Android code passes to resource lookups such as
 * getDrawable or setImageResource to get the matching image. Every member is a public static final
 * int with a literal value, so Java treats each one as a compile-time constant: referencing
 * classes copy the number into themselves, and a changed value takes effect only after they are
 * recompiled. The values are all distinct and rise in the same alphabetical order as the names,
 * from the first entry to the last.
 */
package cyvatix.common.ui;

public final class R$drawable {
    /**
     * Entries without the ic_ prefix sit at both ends of the list, so the order follows the names
     * and not any grouping by kind.
     */
    public static final int as_logo_color_horisontal = 2131231034;
    public static final int circle = 2131231218;
    public static final int esche_logo = 2131231282;
    /**
     * Because these are constant expressions, they can serve as case labels in a switch over a
     * drawable id, which a static field without a literal initializer could not.
     */
    public static final int ic_amenities_food = 2131231760;
    public static final int ic_amenities_media = 2131231761;
    public static final int ic_amenities_usb = 2131231771;
    public static final int ic_amenities_wifi = 2131231772;
    /**
     * Code compares a stored id against these constants with plain int equality, so two names
     * sharing one value would be indistinguishable; each value here appears only once.
     */
    public static final int ic_android_arrow_back = 2131231773;
    public static final int ic_android_close = 2131231776;
    /**
     * The ic_burd_ group pairs _full and _sign variants for crown and glasses, with bell standing
     * alone; each variant has its own identifier and none is derived from another at run time.
     */
    public static final int ic_burd_bell = 2131231807;
    public static final int ic_burd_crown_full = 2131231809;
    public static final int ic_burd_crown_sign = 2131231811;
    public static final int ic_burd_glasses_full = 2131231812;
    public static final int ic_burd_glasses_sign = 2131231813;
    /**
     * The ic_card_mini_ group has variants with and without a _ww suffix, and each suffix form is
     * a separate constant that a caller must choose explicitly.
     */
    public static final int ic_card_mini_mir = 2131231825;
    public static final int ic_card_mini_mir_ww = 2131231826;
    public static final int ic_card_mini_ru = 2131231827;
    public static final int ic_card_mini_ru_ww = 2131231828;
    public static final int ic_card_mini_ww = 2131231829;
    /**
     * An int field holds only the identifier, and the image itself is resolved when the resources
     * are queried, so holding one of these values costs no memory for the picture.
     */
    public static final int ic_color_google = 2131231857;
    public static final int ic_color_instagram = 2131231858;
    public static final int ic_color_restricted = 2131231859;
    public static final int ic_color_warning = 2131231861;
    /**
     * The ic_common_ group lists allowed and allowed_colored as two constants, so switching
     * between the plain and coloured form means swapping ids and not tinting through this class.
     */
    public static final int ic_common_allowed = 2131231863;
    public static final int ic_common_allowed_colored = 2131231864;
    public static final int ic_common_anywhere = 2131231865;
    public static final int ic_common_bank = 2131231869;
    public static final int ic_common_birth_certificate = 2131231870;
    public static final int ic_common_card = 2131231872;
    public static final int ic_common_globe = 2131231876;
    public static final int ic_common_marker = 2131231884;
    public static final int ic_common_messenger = 2131231885;
    public static final int ic_common_park = 2131231889;
    public static final int ic_common_pin = 2131231890;
    public static final int ic_common_russian_passport = 2131231895;
    public static final int ic_common_verified = 2131231898;
    public static final int ic_common_warning = 2131231900;
    /**
     * The ic_controls_ group has filters and filters_active as separate ids, so a caller that
     * shows filter state switches between the two constants itself.
     */
    public static final int ic_controls_chevron_right = 2131231913;
    public static final int ic_controls_delete = 2131231921;
    public static final int ic_controls_delta_arrow_down = 2131231922;
    public static final int ic_controls_delta_arrow_up = 2131231923;
    public static final int ic_controls_disclosure = 2131231924;
    public static final int ic_controls_filters = 2131231930;
    public static final int ic_controls_filters_active = 2131231932;
    public static final int ic_controls_info_outline = 2131231939;
    public static final int ic_controls_mail = 2131231943;
    public static final int ic_controls_mail_with_pen = 2131231944;
    public static final int ic_controls_passenger = 2131231948;
    public static final int ic_controls_search = 2131231957;
    /**
     * The ic_emoji_ group is the longest run here; its values climb one by one in name order,
     * apart from single skips such as the one between thinking_face_down and thumbs_up.
     */
    public static final int ic_emoji_accounting = 2131231975;
    public static final int ic_emoji_airplane = 2131231976;
    public static final int ic_emoji_automobile = 2131231977;
    public static final int ic_emoji_baby_symbol = 2131231978;
    public static final int ic_emoji_basket_full = 2131231979;
    public static final int ic_emoji_beach_with_umbrella = 2131231980;
    public static final int ic_emoji_bell = 2131231981;
    public static final int ic_emoji_bicycle = 2131231982;
    public static final int ic_emoji_camera_with_flash = 2131231983;
    public static final int ic_emoji_check = 2131231984;
    public static final int ic_emoji_clock_four_o_clock = 2131231985;
    public static final int ic_emoji_cloud = 2131231986;
    public static final int ic_emoji_coffee = 2131231987;
    public static final int ic_emoji_croc = 2131231988;
    public static final int ic_emoji_descending_moon = 2131231989;
    public static final int ic_emoji_droplet = 2131231990;
    public static final int ic_emoji_eyes = 2131231991;
    public static final int ic_emoji_face_cry = 2131231992;
    public static final int ic_emoji_face_sad = 2131231993;
    public static final int ic_emoji_face_smile = 2131231994;
    public static final int ic_emoji_face_with_steam_from_nose = 2131231995;
    public static final int ic_emoji_face_with_thermometer = 2131231996;
    public static final int ic_emoji_fire = 2131231997;
    public static final int ic_emoji_flag_france = 2131231998;
    public static final int ic_emoji_flag_qatar = 2131231999;
    public static final int ic_emoji_flag_russia = 2131232000;
    public static final int ic_emoji_flag_united_kingdom = 2131232001;
    public static final int ic_emoji_fork_and_knife_with_plate = 2131232002;
    public static final int ic_emoji_globe = 2131232003;
    public static final int ic_emoji_hatching_chick = 2131232004;
    public static final int ic_emoji_heart_eyes = 2131232005;
    public static final int ic_emoji_high_voltage_alt = 2131232006;
    public static final int ic_emoji_hotel = 2131232007;
    public static final int ic_emoji_hourglass_not_done = 2131232008;
    public static final int ic_emoji_index_pointing_up_alt = 2131232009;
    public static final int ic_emoji_locked = 2131232010;
    public static final int ic_emoji_magnifying_glass_tilted_left = 2131232011;
    public static final int ic_emoji_magnifying_glass_tilted_right = 2131232012;
    public static final int ic_emoji_microbe = 2131232013;
    public static final int ic_emoji_money_with_wings = 2131232014;
    public static final int ic_emoji_musical_notes_blue = 2131232015;
    public static final int ic_emoji_open_mailbox_with_lowered_flag = 2131232016;
    public static final int ic_emoji_page_with_curl = 2131232017;
    public static final int ic_emoji_party = 2131232018;
    public static final int ic_emoji_passport_control = 2131232019;
    public static final int ic_emoji_pause = 2131232020;
    public static final int ic_emoji_performing_arts = 2131232021;
    public static final int ic_emoji_pilot = 2131232022;
    public static final int ic_emoji_pin = 2131232023;
    public static final int ic_emoji_pleading_face = 2131232024;
    public static final int ic_emoji_prohibited = 2131232025;
    public static final int ic_emoji_rain = 2131232026;
    public static final int ic_emoji_red_heart = 2131232027;
    public static final int ic_emoji_shield = 2131232028;
    public static final int ic_emoji_smiling_face = 2131232029;
    public static final int ic_emoji_smiling_face_with_hearts = 2131232030;
    public static final int ic_emoji_sparkles = 2131232031;
    public static final int ic_emoji_speech_balloon = 2131232032;
    public static final int ic_emoji_starred = 2131232033;
    public static final int ic_emoji_stop_watch = 2131232034;
    public static final int ic_emoji_sun = 2131232035;
    public static final int ic_emoji_support = 2131232036;
    public static final int ic_emoji_surfing = 2131232037;
    public static final int ic_emoji_syringe = 2131232038;
    public static final int ic_emoji_taxi = 2131232039;
    public static final int ic_emoji_thinking_face = 2131232040;
    public static final int ic_emoji_thinking_face_down = 2131232041;
    /**
     * thumbs_up and thumbs_up_alt, like the other _alt names in this group, are independent
     * constants with no link between them beyond their names.
     */
    public static final int ic_emoji_thumbs_up = 2131232043;
    public static final int ic_emoji_thumbs_up_alt = 2131232044;
    public static final int ic_emoji_train = 2131232045;
    public static final int ic_emoji_wine_glass = 2131232046;
    public static final int ic_emoji_woman_and_man = 2131232047;
    public static final int ic_emoji_worried_face = 2131232048;
    public static final int ic_emoji_wrapped_gift = 2131232049;
    public static final int ic_emoji_writing_hand = 2131232050;
    public static final int ic_emoji_yawning_face = 2131232051;
    public static final int ic_emoji_zzz = 2131232052;
    /**
     * The ic_esche_ group has _nav variants for crown and percent next to the base names, each
     * with its own value.
     */
    public static final int ic_esche_airplane = 2131232057;
    public static final int ic_esche_bubble = 2131232058;
    public static final int ic_esche_calendar_check = 2131232059;
    public static final int ic_esche_calendar_cross = 2131232060;
    public static final int ic_esche_crown = 2131232061;
    public static final int ic_esche_crown_nav = 2131232062;
    public static final int ic_esche_diamond = 2131232063;
    public static final int ic_esche_fur_tree = 2131232064;
    public static final int ic_esche_gift_box = 2131232065;
    public static final int ic_esche_heart = 2131232066;
    public static final int ic_esche_hotel = 2131232067;
    public static final int ic_esche_leaf = 2131232068;
    public static final int ic_esche_lock = 2131232069;
    public static final int ic_esche_monogram = 2131232070;
    public static final int ic_esche_notes = 2131232072;
    public static final int ic_esche_one_year = 2131232073;
    public static final int ic_esche_pcr = 2131232074;
    public static final int ic_esche_percent = 2131232075;
    public static final int ic_esche_percent_nav = 2131232077;
    public static final int ic_esche_pin = 2131232078;
    public static final int ic_esche_play = 2131232079;
    public static final int ic_esche_share = 2131232080;
    public static final int ic_esche_shield = 2131232081;
    public static final int ic_esche_umbrella = 2131232082;
    public static final int ic_esche_wallet = 2131232083;
    public static final int ic_esche_zigzag = 2131232084;
    /**
     * ic_info has a single constant with no variants, unlike the ic_controls_info_outline entry
     * above.
     */
    public static final int ic_info = 2131232109;
    /**
     * ic_logo_mir uses the singular ic_logo_ prefix while the entries after it use ic_logos_, so a
     * search by prefix must try both spellings.
     */
    public static final int ic_logo_mir = 2131232121;
    public static final int ic_logos_facebook = 2131232124;
    public static final int ic_logos_google = 2131232125;
    public static final int ic_logos_mail = 2131232128;
    public static final int ic_logos_odnoklassniki = 2131232129;
    public static final int ic_logos_telegram = 2131232130;
    public static final int ic_logos_twitter = 2131232132;
    public static final int ic_logos_viber = 2131232133;
    public static final int ic_logos_vkontakte = 2131232134;
    public static final int ic_logos_whatsapp = 2131232135;
    public static final int ic_logos_yandex = 2131232136;
    /**
     * The ic_luggage_ group has three constants each for baggage and hand: a base name plus _off
     * and _on forms, chosen by the caller when showing whether an item is included.
     */
    public static final int ic_luggage_baggage = 2131232137;
    public static final int ic_luggage_baggage_off = 2131232138;
    public static final int ic_luggage_baggage_on = 2131232139;
    public static final int ic_luggage_hand = 2131232141;
    public static final int ic_luggage_hand_off = 2131232142;
    public static final int ic_luggage_hand_on = 2131232143;
    /**
     * The ic_restrictions_ group names one icon per restriction type; restrictions_restrictions is
     * a separate entry from restrictions_common.
     */
    public static final int ic_restrictions_common = 2131232196;
    public static final int ic_restrictions_flight_from = 2131232198;
    public static final int ic_restrictions_insurance = 2131232199;
    public static final int ic_restrictions_mask = 2131232200;
    public static final int ic_restrictions_restaurant = 2131232201;
    public static final int ic_restrictions_restrictions = 2131232203;
    public static final int ic_restrictions_test = 2131232204;
    public static final int ic_restrictions_vaccine = 2131232205;
    public static final int ic_restrictions_visa = 2131232206;
    /**
     * ic_transport_airport and ic_transport_plane are the only ic_transport_ entries, with wider
     * gaps in value than the steps inside most groups.
     */
    public static final int ic_transport_airport = 2131232266;
    public static final int ic_transport_plane = 2131232270;
    public static final int ic_wayaway_sig = 2131232282;
    /**
     * The two gradient constants differ only by the _dim suffix; like the logo entries at the top,
     * they lack the ic_ prefix and sort after the ic_ names.
     */
    public static final int more_gradient_pinkvioletblue = 2131232339;
    public static final int more_gradient_pinkvioletblue_dim = 2131232340;
    public static final int purpleblue_gradient_horizontal = 2131232395;
    /**
     * The last and largest value; any constant added after it in name order must keep the values
     * distinct from all of those above.
     */
    public static final int wa_logo_color_horizontal = 2131232474;
}

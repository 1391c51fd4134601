/*
 * Maps animation resource names to fixed int ids, so code can refer to an animation through a
 * named constant instead of a raw number. Every field is a public static final int in the
 * 0x7f01xxxx range. The class is never instantiated: callers read the fields statically and pass
 * the ids to whatever loads resources by id.
 */
package com.obmeren.cnlib;

/**
 * Declared final and holding only static constants, so it has nothing to subclass. A new entry is
 * another field whose id must not collide with an existing one.
 */
public final class R$anim {

	
	

	/**
	 * Private and empty so no instance can be created; every member is static, so an instance
	 * would carry no state anyway.
	 */
	private R$anim() {
	}

	/**
	 * Ids follow the Android resource layout. The top byte 0x7f is the app package, the next byte
	 * 0x01 is the resource type shared by every field here, and the low 16 bits are the entry
	 * index, so 0x7f010000 is entry 0 and 0x7f01000a is entry 10. Because these are compile-time
	 * constants, Java inlines them into callers, so a changed value only reaches code that is
	 * recompiled.
	 */
	public static final int abc_fade_in = 0x7f010000;
	public static final int abc_fade_out = 0x7f010001;
	public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
	public static final int abc_popup_enter = 0x7f010003;
	public static final int abc_popup_exit = 0x7f010004;
	public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
	public static final int abc_slide_in_bottom = 0x7f010006;
	public static final int abc_slide_in_top = 0x7f010007;
	public static final int abc_slide_out_bottom = 0x7f010008;
	public static final int abc_slide_out_top = 0x7f010009;
	public static final int abc_tooltip_enter = 0x7f01000a;
	public static final int abc_tooltip_exit = 0x7f01000b;
	/**
	 * Names and ids rise together through the list, so id order matches the alphabetical order of
	 * the names.
	 */
	public static final int anim_small = 0x7f01000c;
	public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000d;
	public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01000e;
	public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01000f;
	public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010010;
	public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010011;
	public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010012;
	public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010013;
	public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010014;
	public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010015;
	public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010016;
	public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010017;
	public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010018;
	public static final int bullet_bottom_dialog_enter = 0x7f010019;
	public static final int bullet_bottom_dialog_exit = 0x7f01001a;
	public static final int cj_pay_activity_add_in_animation = 0x7f01001b;
	public static final int cj_pay_activity_fade_in_animation = 0x7f01001c;
	public static final int cj_pay_activity_fade_out_animation = 0x7f01001d;
	public static final int cj_pay_activity_remove_out_animation = 0x7f01001e;
	/**
	 * Though named as an interpolator, this entry carries the same 0x01 type byte as the
	 * animations around it, so nothing in the id tells the two kinds apart.
	 */
	public static final int cj_pay_expo_easeout_interpolator = 0x7f01001f;
	public static final int cj_pay_fragment_down_out_animation = 0x7f010020;
	public static final int cj_pay_fragment_up_in_animation = 0x7f010021;
	public static final int cj_pay_quadratic_easein_interpolator = 0x7f010022;
	public static final int cj_pay_slide_in_from_bottom_with_bezier = 0x7f010023;
	public static final int cj_pay_slide_out_to_bottom_with_bezier = 0x7f010024;
	public static final int cj_pay_slide_right_in = 0x7f010025;
	public static final int ct_account_rotate_anim_iv = 0x7f010026;
	public static final int cycle_anim = 0x7f010027;
	public static final int design_bottom_sheet_slide_in = 0x7f010028;
	public static final int design_bottom_sheet_slide_out = 0x7f010029;
	public static final int design_snackbar_in = 0x7f01002a;
	public static final int design_snackbar_out = 0x7f01002b;
	public static final int ec_alpha_in = 0x7f01002c;
	public static final int ec_alpha_out = 0x7f01002d;
	public static final int ec_base_enter = 0x7f01002e;
	public static final int ec_base_exit = 0x7f01002f;
	public static final int ec_bottom_in = 0x7f010030;
	public static final int ec_bottom_out = 0x7f010031;
	public static final int ec_commerce_activity_in = 0x7f010032;
	public static final int ec_commerce_activity_out = 0x7f010033;
	public static final int ec_commerce_pre_out = 0x7f010034;
	public static final int ec_pop_bottom_in = 0x7f010035;
	public static final int ec_pop_bottom_out = 0x7f010036;
	public static final int ec_pop_slide_in = 0x7f010037;
	public static final int ec_pop_slide_out = 0x7f010038;
	public static final int ec_slide_in = 0x7f010039;
	public static final int ec_slide_out = 0x7f01003a;
	public static final int ec_zoom_in = 0x7f01003b;
	public static final int ec_zoom_out = 0x7f01003c;
	public static final int fragment_fast_out_extra_slow_in = 0x7f01003d;
	public static final int mtrl_bottom_sheet_slide_in = 0x7f01003e;
	public static final int mtrl_bottom_sheet_slide_out = 0x7f01003f;
	public static final int mtrl_card_lowers_interpolator = 0x7f010040;
	public static final int rotate_animation = 0x7f010041;
	public static final int scale_btn = 0x7f010042;
	public static final int sec_verify_fade_in = 0x7f010043;
	public static final int sec_verify_fade_out = 0x7f010044;
	public static final int sec_verify_translate_bottom_in = 0x7f010045;
	public static final int sec_verify_translate_bottom_out = 0x7f010046;
	public static final int sec_verify_translate_in = 0x7f010047;
	public static final int sec_verify_translate_left_out = 0x7f010048;
	public static final int sec_verify_translate_out = 0x7f010049;
	public static final int sec_verify_translate_right_in = 0x7f01004a;
	public static final int sec_verify_zoom_in = 0x7f01004b;
	public static final int sec_verify_zoom_out = 0x7f01004c;
	public static final int shake_review = 0x7f01004d;
	public static final int shopping_popup_fade_in = 0x7f01004e;
	public static final int shopping_popup_fade_out = 0x7f01004f;

	/**
	 * Entry numbers jump here from 0x4f on the line above to 0x52, so ids in this class are not
	 * contiguous. No id may be derived by adding an offset to another or by counting field
	 * positions.
	 */
	public static final int ttlive_alpha_in = 0x7f010052;
	public static final int ttlive_alpha_out = 0x7f010053;
	public static final int ttlive_dialog_popup_enter = 0x7f010054;
	public static final int ttlive_dialog_popup_exit = 0x7f010055;
	public static final int ttlive_popup_enter = 0x7f010056;
	public static final int ttlive_popup_exit = 0x7f010057;
	public static final int ttlive_slide_in_bottom = 0x7f010058;
	public static final int ttlive_slide_in_bottom_fast = 0x7f010059;
	public static final int ttlive_slide_in_bottom_normal = 0x7f01005a;
	public static final int ttlive_slide_in_left = 0x7f01005b;
	public static final int ttlive_slide_in_right = 0x7f01005c;
	public static final int ttlive_slide_in_top = 0x7f01005d;
	public static final int ttlive_slide_out_bottom = 0x7f01005e;
	public static final int ttlive_slide_out_bottom_fast = 0x7f01005f;
	public static final int ttlive_slide_out_bottom_normal = 0x7f010060;
	public static final int ttlive_slide_out_left = 0x7f010061;
	public static final int ttlive_slide_out_right = 0x7f010062;
	public static final int ttlive_slide_out_top = 0x7f010063;
	/**
	 * Another jump, from 0x63 to 0x66, so the highest index, 0x68 (104), is not one less than the
	 * number of fields (101).
	 */
	public static final int umcsdk_anim_loading = 0x7f010066;
	public static final int xupdate_app_window_in = 0x7f010067;
	/**
	 * Highest id in the class. Any added field needs a value not already used above, since two
	 * names sharing an id would resolve to the same animation.
	 */
	public static final int xupdate_app_window_out = 0x7f010068;
}

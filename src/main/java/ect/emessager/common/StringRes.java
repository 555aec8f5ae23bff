/*
 * String resource id constants copied from R, each named exactly as its resource, covering
 * binding, activation-code, error and VIP-tier texts. The class has no state and cannot be
 * instantiated.
 */
package ect.emessager.common;

import ect.emessager.main.R;

/**
 * String resources of the account and VIP messages.
 */
public final class StringRes {

	/**
	 * The four active_code_ ids differ only in their suffix (not_find, old, type_error, used).
	 * Pick one by that suffix, since the values themselves are opaque resource ids.
	 */
	public static final int active_code_not_find = R.string.active_code_not_find;
	public static final int active_code_old = R.string.active_code_old;
	public static final int active_code_type_error = R.string.active_code_type_error;
	public static final int active_code_used = R.string.active_code_used;
	public static final int bind_device_success = R.string.bind_device_success;
	public static final int bind_sim_success = R.string.bind_sim_success;
	public static final int bind_uid_success = R.string.bind_uid_success;
	public static final int cons_vip_fail = R.string.cons_vip_fail;
	public static final int eid_is_error = R.string.eid_is_error;
	public static final int eid_not_find = R.string.eid_not_find;
	public static final int get_vip_info_error = R.string.get_vip_info_error;
	public static final int get_vip_type_error = R.string.get_vip_type_error;
	public static final int no_verify_email = R.string.no_verify_email;
	public static final int out_bind_device = R.string.out_bind_device;
	public static final int pass_is_error = R.string.pass_is_error;
	public static final int product_date_id_not_find = R.string.product_date_id_not_find;
	public static final int vip_billing_rule_not_find = R.string.vip_billing_rule_not_find;
	public static final int vip_date_label = R.string.vip_date_label;
	/**
	 * The VIP tier labels run vip_type_basic, then level2 to level4; no level1 id exists here.
	 */
	public static final int vip_type_basic = R.string.vip_type_basic;
	public static final int vip_type_convert_not_find = R.string.vip_type_convert_not_find;
	public static final int vip_type_level2 = R.string.vip_type_level2;
	public static final int vip_type_level3 = R.string.vip_type_level3;
	public static final int vip_type_level4 = R.string.vip_type_level4;
	/**
	 * The yet_bind_ ids cover device, email, sim and tel. Only device and sim have a matching
	 * bind_..._success id here.
	 */
	public static final int yet_bind_device = R.string.yet_bind_device;
	public static final int yet_bind_email = R.string.yet_bind_email;
	public static final int yet_bind_sim = R.string.yet_bind_sim;
	public static final int yet_bind_tel = R.string.yet_bind_tel;

	private StringRes() {
	}
}

/*
 * Collects a consignee's name, phone and address, checks them, saves them through
 * MallActionImpl.saveContactInfo and hands the saved contact back to the caller. initData
 * pre-fills the fields from any intent extras. The save click validates in a fixed order, showing
 * one toast and stopping at the first failure. On success the result intent is built and finish()
 * returns it with result code 301. finish() always sets code 301, so leaving without saving also
 * reports 301, with a null data intent.
 */
package com.weldano.sunmobile.mall;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.weldano.sunmobile.R;
import com.weldano.sunmobile.base.app.BaseActivityWithTop;
import com.weldano.sunmobile.core.IActionCallbackListener;
import com.weldano.sunmobile.core.mall.MallActionImpl;
import com.weldano.sunmobile.model.api.MallAddContacterView;
import com.weldano.sunmobile.utils.AppConstants;
import com.weldano.sunmobile.utils.log.MyLog;
import com.weldano.sunmobile.utils.util.StrUtil;
import com.weldano.sunmobile.utils.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MallEditAddressActivity extends BaseActivityWithTop {

	@Bind(R.id.tv_consign_save) TextView mTvConsignSave;
	@Bind(R.id.et_consign_name) EditText mEtConsignName;
	@Bind(R.id.et_consign_phone) EditText mEtConsignPhone;
	@Bind(R.id.et_consign_address) EditText mEtConsignAddress;

	/**
	 * Result data for the caller; it stays null until a save succeeds.
	 */
	private Intent mIntent;

	@Override
	protected int getTopBarId() {
		return R.layout.include_topbar_left;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mall_act_edit_address;
	}

	@Override
	public void initWidget() {
		setTopBarTitle(R.string.mall_consign_info_title);
		mTvConsignSave.setOnClickListener(this);
	}

	@Override
	public void initData() {
		final Intent intent = getIntent();
		String contacterName = intent.getStringExtra("contacterName");
		String contacterAddr = intent.getStringExtra("contacterAddr");
		String contacterTel = intent.getStringExtra("contacterTel");

		// Each field is filled only when its extra is non-empty, so a new contact starts with
		// blank fields.
		if (!StrUtil.isEmpty(contacterName)) {
			mEtConsignName.setText(contacterName);
		}

		if (!StrUtil.isEmpty(contacterAddr)) {
			mEtConsignAddress.setText(contacterAddr);
		}

		if (!StrUtil.isEmpty(contacterTel)) {
			mEtConsignPhone.setText(contacterTel);
		}
	}

	@Override
	public void onWidgetClick(View v) {
		switch (v.getId()) {
			case R.id.tv_consign_save:
				// Trimming turns a spaces-only entry into an empty string before the emptiness
				// checks.
				final String name = mEtConsignName.getText().toString().trim();
				final String tel = mEtConsignPhone.getText().toString().trim();
				final String address = mEtConsignAddress.getText().toString().trim();

				// Checks run in the order name, empty phone, phone format, address; each break
				// leaves the switch, so only the first problem is reported.
				if (StrUtil.isEmpty(name)) {
					ToastUtil.showToast(getApplicationContext(), R.string.hint_contacter_name);
					break;
				}

				if (StrUtil.isEmpty(tel)) {
					ToastUtil.showToast(getApplicationContext(), R.string.hint_contacter_telnull);
					break;
				}

				if (!isMobile(tel)) {
					ToastUtil.showToast(getApplicationContext(), R.string.hint_contacter_tel);
					break;
				}

				if (StrUtil.isEmpty(address)) {
					ToastUtil.showToast(getApplicationContext(), R.string.hint_contacter_address_null);
					break;
				}

				// A fresh action object is created per save; the save uses the logged-in user's id
				// from AppConstants.loginUserEntity.
				final MallActionImpl mActionImpl = new MallActionImpl(this);
				mActionImpl.saveContactInfo(AppConstants.loginUserEntity.getUserId(),
						name, address, tel,
						new IActionCallbackListener<MallAddContacterView>() {

					@Override
					public void onSuccess(MallAddContacterView mallAddContacterView, Object... obj) {
						ToastUtil.showToast(getApplicationContext(), R.string.hint_contacter_success);
						// The contact id comes from the server response while the text values echo
						// what was typed, so the caller receives both.
						mIntent = new Intent();
						mIntent.putExtra("contacterId", mallAddContacterView.getContacterId());
						mIntent.putExtra("contacterName", name);
						mIntent.putExtra("contacterAddr", address);
						mIntent.putExtra("contacterTel", tel);
						finish();
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {

					}
				});

				break;
			default:
				break;
		}
	}

	/**
	 * 验证手机号码
	 */
	public static boolean isMobile(final String str) {
		// Accepts exactly 11 digits starting with 1: "13812345678" matches, while "1381234567" (10
		// digits) and "23812345678" do not. Any exception while matching leaves the answer false.
		boolean tag = false;
		try {
			final Pattern pattern = Pattern.compile("^[1]\\d{10}$");
			final Matcher m = pattern.matcher(str);
			tag = m.matches();
		} catch (final Exception e) {
			if (MyLog.DEBUG) { e.printStackTrace(); }
		}
		return tag;
	}

	@Override
	public void finish() {
		// Runs both after a successful save and when the user leaves; in the second case mIntent
		// is still null.
		setResult(301, mIntent);
		super.finish();
	}
}

/*
 * Shows a layout with two underlined text labels, each covered by a span built with this activity:
 * ConsumeEmoneySpan on the first and ScoreRuleSpan on the second.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.ViewIds;

public class InputPersentCodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(LayoutIds2.v);

		TextView checkUseageView = (TextView) this
				.findViewById(ViewIds.Z);

		SpannableString sp_checkUseage = new SpannableString("积分用途查看");
		// Both this span and the underline run from 0 to the label's length, so the whole label
		// carries them.
		sp_checkUseage.setSpan(new ConsumeEmoneySpan(this), 0,
				"积分用途查看".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sp_checkUseage.setSpan(new UnderlineSpan(), 0, "积分用途查看".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The LinkMovementMethod set below is what lets a TextView pass touches on to clickable
		// spans; without it the labels would be underlined text only.
		checkUseageView.setText(sp_checkUseage);
		// 增加点击响应
		checkUseageView.setMovementMethod(LinkMovementMethod.getInstance());

		TextView CheckRuleView = (TextView) this
				.findViewById(ViewIds.aa);

		SpannableString sp_checkRule = new SpannableString("积分规则查看");
		sp_checkRule.setSpan(new ScoreRuleSpan(this), 0, "积分规则查看".length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sp_checkRule.setSpan(new UnderlineSpan(), 0, "积分规则查看".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		CheckRuleView.setText(sp_checkRule);
		// 增加点击响应
		CheckRuleView.setMovementMethod(LinkMovementMethod.getInstance());

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

}

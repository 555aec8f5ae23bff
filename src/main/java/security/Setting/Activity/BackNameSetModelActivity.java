/*
 * Lets the user pick one of four blocking models, each shown as a radio button inside a clickable
 * row. initViews runs on each onResume. It attaches ModelOptionOneListener through
 * ModelOptionFourListener to the four rows, then checks the radio that matches the int preference
 * ESEC1070 and clears the other three. onCreate only sets the title and inflates backnamesetmodel.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

public class BackNameSetModelActivity extends SettingActivity{
	private RelativeLayout standardModelLayout;
	private RelativeLayout selfModelLayout;
	private RelativeLayout addressModelLayout;
	private RelativeLayout holdUpModelAllLayout;
	/**
	 * The radios are package-visible, so code in this package that holds the activity can change
	 * the selection.
	 */
	RadioButton standardModelRadio;
	RadioButton holdUpListRadio;
	RadioButton addressModelRadio;
	RadioButton holdUpModelAllRadio;
	
	
	public void initViews() {
		standardModelLayout = (RelativeLayout)findViewById(R.id.rel_back_name_standard_model);
		standardModelRadio = (RadioButton)findViewById(R.id.ckb_back_name_standard_model);
		selfModelLayout = (RelativeLayout)findViewById(R.id.rel_self_model_back_name);
		holdUpListRadio = (RadioButton)findViewById(R.id.ckb_hold_up_back_list);
		addressModelLayout = (RelativeLayout)findViewById(R.id.rel_model_back_name_address);
		addressModelRadio = (RadioButton)findViewById(R.id.ckb_model_back_name_address);
		holdUpModelAllLayout = (RelativeLayout)findViewById(R.id.rel_hold_up_model_all);
		holdUpModelAllRadio = (RadioButton)findViewById(R.id.ckb_hold_up_model_all);
		
		standardModelLayout.setOnClickListener(new ModelOptionOneListener(this));
		selfModelLayout.setOnClickListener(new ModelOptionTwoListener(this));
		addressModelLayout.setOnClickListener(new ModelOptionThreeListener(this));
		holdUpModelAllLayout.setOnClickListener(new ModelOptionFourListener(this));
		
		
		// Defaults to 1, so the standard-model radio is checked until a value is saved.
		int holdUpModel = Prefs.getIntPref(this, "ESEC1070", 1);
	    // Values 1 to 4 map in order to the standard, hold-up list, address and all radios. For
	    // example, a stored 3 checks addressModelRadio and unchecks the other three. Any other
	    // value matches no case and leaves the radios as the layout or an earlier pass left them.
	    switch (holdUpModel) {
	    case 1: standardModelRadio.setChecked(true);
				holdUpListRadio.setChecked(false);
				addressModelRadio.setChecked(false);
				holdUpModelAllRadio.setChecked(false);
		    	break;
	    case 2: standardModelRadio.setChecked(false);
				holdUpListRadio.setChecked(true);
				addressModelRadio.setChecked(false);
				holdUpModelAllRadio.setChecked(false);
		    	break;
	    case 3: standardModelRadio.setChecked(false);
				holdUpListRadio.setChecked(false);
				addressModelRadio.setChecked(true);
				holdUpModelAllRadio.setChecked(false);
		    	break;
	    case 4: standardModelRadio.setChecked(false);
				holdUpListRadio.setChecked(false);
				addressModelRadio.setChecked(false);
				holdUpModelAllRadio.setChecked(true);
		    	break;
	    }
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.string.back_name_model);
		setContentView(R.layout.backnamesetmodel);
		
	}

	@Override
	protected void onResume() {
		// Reading the preference on each resume shows a model saved while another screen was in
		// front.
		initViews();
		super.onResume();
	}
	
	

}

/*
 * Shows the fields of one ConsumeOrder that arrives as the parcelable extra
 * "consumeOrderRecord.par". onCreate reads the extra, and showOrder fills each text view. It picks
 * the channel label and the partner row from the numeric pay channel, prefixes the time with a
 * fixed timezone label, formats the amount by device language and asks PayConfig for the status
 * text. With no extra, the layout is left as inflated.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.StringIds;
import ect.emessager.common.ViewIds;
import ect.emessager.common.ViewIds2;
import ect.emessager.sim.DateUtil;
import ect.emessager.sim.RegionInfo;
import ect.emessager.main.ui.TitleBar;
import ect.emessager.main.pay.PayConfig;
import ect.emessager.main.store.bean.ConsumeOrder;

public class AboutConsumeRecorDetailsdActivity extends Activity {
    private TextView orderIdView;
    private TextView payChannelView;
    private TextView payPartnerView;
    private TextView timeView;
    private TextView itemView;
    private TextView bodyView;
    private TextView amountView;
    private TextView stateView;
    private LinearLayout partnerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setTheme(ViewIds2.b);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds2.c);
        // 获得record条目的数据
        Intent intent = getIntent();
        ConsumeOrder order = intent.getParcelableExtra("consumeOrderRecord.par");
        showOrder(order);
    }
 
    /**
     * 给view设值，把增值订单展现出来
     * @param order
     */
    private void showOrder(ConsumeOrder order){
        // A missing extra yields null here, and nothing is filled in.
        if (order != null) {
          
            
            orderIdView = (TextView)findViewById(ViewIds.s);
            orderIdView.setText(order.id);  
            // 订单渠道
            int payChannelId = Integer.parseInt(order.payChannelID);
            // payChannelID must be a decimal integer string; the parseInt above throws
            // NumberFormatException on null or any other text, and the exception propagates out of
            // onCreate.
            payChannelView = (TextView)findViewById(ViewIds.u);
            partnerLayout = (LinearLayout)findViewById(ViewIds.Y);       
            // Only channel 101 can show the partner row, and only when payPartner is non-empty.
            // Channel 112 gets a fixed label, and any other value keeps the channel view's
            // inflated text; the partner row is hidden in both of those cases.
            if (payChannelId == 101) {
                payChannelView.setText(StringIds.g);
                payPartnerView =  (TextView)findViewById(ViewIds.t);
                if (order.payPartner != null && !order.payPartner.equals("")) {
                    payPartnerView.setText(order.payPartner);
                } else {
                    partnerLayout.setVisibility(View.GONE);
                } 
            } else if (payChannelId == 112) { 
                payChannelView.setText("PayPal");
                partnerLayout.setVisibility(View.GONE);
            } else {
                partnerLayout.setVisibility(View.GONE);
            }  
            
            
            // 订单创建时间
            timeView = (TextView)findViewById(ViewIds.x);
            // normalizeDateTime formats the stored time; the prefix is fixed text, and no timezone
            // conversion is done here.
            timeView.setText("(GMT+8) " + DateUtil.normalizeDateTime(order.time));
            
            // 订单标题
            itemView = (TextView)findViewById(ViewIds.w);
            itemView.setText(order.item);
            
            // 订单主体
            bodyView = (TextView)findViewById(ViewIds.r);
            bodyView.setText(order.body);
            
            // 订单金额
            amountView = (TextView)findViewById(ViewIds.q);
            String amountView_text = order.amount;
            String language = RegionInfo.getLanguage();
            // Example: amount "30" with language en_US shows getString(aP) + "30(USD)", and any
            // other language shows getString(aQ) + "30" + getString(aL). The first assignment from
            // order.amount is always overwritten.
            if(language.equals("en_US")){
            	amountView_text = getString(StringIds.aP)+order.amount+"(USD)";
            }else{
            	amountView_text = getString(StringIds.aQ)+order.amount+getString(StringIds.aL);
            }

            amountView.setText(amountView_text);
            
            // 订单状态
            stateView = (TextView)findViewById(ViewIds.v);
            PayConfig config = new PayConfig();
            // PayConfig turns the numeric channel id and the raw state string into the status text
            // shown.
            stateView.setText(config.getStatusMessage(this, payChannelId, order.state));   
        }
        
     }
    
    @Override
    protected void onResume() {
        TitleBar.getInstance(this).setTitle(StringIds.bp, true);
        super.onResume();
    }

   
}

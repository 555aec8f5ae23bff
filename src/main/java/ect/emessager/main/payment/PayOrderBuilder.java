/*
 * Produces a signed order string for a payment request. pay checks that paying is possible and the
 * partner configuration decrypts, then asks PayNotifier for a server-issued order. It validates
 * and trims that order's fields, joins them with buildOrderInfo, signs the text with sign, and
 * appends the URL-encoded signature and sign type. On failure it returns OperationResult code 0
 * with empty text, and on success code 1 with the full order string. getErrorMessage separately
 * maps result codes to localized strings.
 */
package ect.emessager.main.payment;

import android.app.Activity;
import android.content.Context;

import ect.emessager.common.DialogStyles;
import ect.emessager.common.StringIds;
import ect.emessager.sim.AesUtil;
import ect.emessager.sim.Logger;
import ect.emessager.main.OperationResult;
import ect.emessager.main.pay.PayHelper;
import ect.emessager.main.pay.PayNotifier;
import ect.emessager.main.pay.PayResult;
import ect.emessager.main.store.bean.ConsumeOrder;
import ect.emessager.main.store.ui.PayTypeChooseActivity;
import ect.emessager.main.user.UserStore;

import java.net.URLEncoder;

public class PayOrderBuilder {

    public OperationResult pay(Activity activity, int type, int productId, String productName, String productDescription, String price) {

        OperationResult tempresult = null;

        // When canPay is false the method returns code 0 without showing any alert.
        if (!new PayChecker(activity).canPay()) {
            return new OperationResult(0, "");
        }

        // The checks and signing use a fresh instance rather than this; the class keeps no fields,
        // so behaviour is the same.
        PayOrderBuilder pay = new PayOrderBuilder();

        if (!pay.isConfigValid()) {
            PayHelper.showPayResult(activity, activity.getString(StringIds.pay_title), activity.getString(StringIds.pay_config_missing), DialogStyles.ALERT);

            return new OperationResult(0, "");
        }

        /*
         * 商品信息
         */
        String subject = productName;
        String body = productDescription;
        String totalFee = price;
        String outTradeNo = "";
        String notifyUrl = "";

        // reback stays true only when the server answers with code 1 and a non-null order. Every
        // other branch below clears it.
        boolean reback = true;
        try {
            PayResult payResult = null;

            String message = activity.getString(StringIds.pay_order_failed);
            // Returns either null or a PayResult; its result.code decides which branch runs below.
            payResult = new PayNotifier().notifyPay(activity, 101, "", type, productId, productName, productDescription);
            if (payResult != null) {
                if (null != payResult.result) {
                    // Code 1 supplies the notify URL in result.data. The order's item, body,
                    // amount and id then replace the caller's product name, description and price.
                    if (payResult.result.code == 1) {
                        reback = true;

                        notifyUrl = payResult.result.data;
                        ConsumeOrder order = payResult.order;
                        if (order != null) {
                            subject = order.item;
                            body = order.body;
                            totalFee = order.amount;
                            outTradeNo = order.id;
                        } else {
                            reback = false;
                        }
                    } else if (payResult.result.code == 0) {
                        reback = false;
                        // With code 0, the server text replaces the default failure message in the
                        // alert. Any other code keeps the default message.
                        message = payResult.result.data;
                    } else {
                        reback = false;
                    }
                } else {
                    reback = false;
                }
            } else {
                reback = false;
            }
            if (!reback) {
                // The chooser dialog is dismissed through a new PayTypeChooseActivity instance
                // before the failure alert is shown.
                new PayTypeChooseActivity().dismissAlipayDialog();

                PayHelper.showPayResult(activity, activity.getString(StringIds.pay_title), message, DialogStyles.ALERT);

                return new OperationResult(0, "");
            }

            // A null subject throws here. The outer catch turns that into code 0 without an alert.
            Logger.info("pay", "subject:" + subject + "l:" + subject.length());
            if (!UserStore.isNotBlank(subject)) {

                PayHelper.showPayResult(activity, activity.getString(StringIds.pay_title), activity.getString(StringIds.pay_params_invalid), DialogStyles.ALERT);

                return new OperationResult(0, "");
            }

            // subject is cut to 64 characters and body to 1024, but an outTradeNo longer than 64
            // is rejected rather than cut.
            if (subject.length() > 64) {
                subject = subject.substring(0, 64);
            }

            Logger.info("pay", "body:" + body + "l:" + body.length());
            if (!UserStore.isNotBlank(body)) {

                PayHelper.showPayResult(activity, activity.getString(StringIds.pay_title), activity.getString(StringIds.pay_params_invalid), DialogStyles.ALERT);

                return new OperationResult(0, "");
            }

            if (body.length() > 1024) {
                body = body.substring(0, 1024);
            }

            // totalFee must parse as a positive float: "0.01" passes and "0" fails. Non-numeric
            // text throws NumberFormatException, which ends in code 0 with no alert.
            if (!UserStore.isNotBlank(totalFee) || Float.parseFloat(totalFee) <= 0) {

                PayHelper.showPayResult(activity, activity.getString(StringIds.pay_title), activity.getString(StringIds.pay_params_invalid), DialogStyles.ALERT);

                return new OperationResult(0, "");
            }
            if (!UserStore.isNotBlank(outTradeNo)) {

                PayHelper.showPayResult(activity, activity.getString(StringIds.pay_title), activity.getString(StringIds.pay_params_invalid), DialogStyles.ALERT);

                return new OperationResult(0, "");
            }
            if (outTradeNo.length() > 64) {

                PayHelper.showPayResult(activity, activity.getString(StringIds.pay_title), activity.getString(StringIds.pay_params_invalid), DialogStyles.ALERT);

                return new OperationResult(0, "");
            }
            if (!UserStore.isNotBlank(notifyUrl)) {

                PayHelper.showPayResult(activity, activity.getString(StringIds.pay_title), activity.getString(StringIds.pay_params_invalid), DialogStyles.ALERT);

                return new OperationResult(0, "");
            }

            Logger.info("pay", "totalFee:" + totalFee);
            // 订单
            String orderInfo = pay.buildOrderInfo(subject, body, totalFee, outTradeNo, notifyUrl);


            Logger.info("pay", "orderInfo:" + orderInfo);
            // 对订单做RSA 签名
            String sign = pay.sign(pay.getSignType(), orderInfo);
            Logger.info("pay", "strsign orderInfo:" + orderInfo);
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign);

            // The result has the form fields&sign="<encoded>"&sign_type="RSA".
            orderInfo += "&sign=" + "\"" + sign + "\"" + "&" + pay.getSignType();

            tempresult = new OperationResult(1, orderInfo);
        } catch (Exception ex) {
            ex.printStackTrace();

            tempresult = new OperationResult(0, "");
        }

        return tempresult;
    }

    public String getSignType() {
        // This exact text is appended as the last parameter of the order string.
        return "sign_type=\"RSA\"";
    }

    public String getErrorMessage(Context context, int errorCode) {
        // Codes that are not listed return "". A string lookup that throws is logged and also
        // leaves "".
        String error = "";
        switch (errorCode) {
        case 4000:
            try {
                error = context.getString(StringIds.pay_result_4000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            break;
        case 4001:
            try {
                error = context.getString(StringIds.pay_result_4001);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            break;
        case 4003:
            try {
                error = context.getString(StringIds.pay_result_4003);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            break;
        case 4004:
            try {
                error = context.getString(StringIds.pay_result_4004);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            break;
        case 4005:
            try {
                error = context.getString(StringIds.pay_result_4005);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            break;
        case 4006:
            try {
                error = context.getString(StringIds.pay_result_4006);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            break;
        case 4010:
            try {
                error = context.getString(StringIds.pay_result_4010);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            break;
        case 6000:
            try {
                error = context.getString(StringIds.pay_result_6000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            break;
        case 6001:
            try {
                error = context.getString(StringIds.pay_result_6001);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            break;
        case 6002:
            try {
                error = context.getString(StringIds.pay_result_6002);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            break;
        case 9000:
            try {
                error = context.getString(StringIds.pay_result_9000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            break;
        default:
            break;
        }
        return error;
    }

    public String sign(String signType, String content) {
        String key = "";
        // The private key is decrypted from the embedded constant on every call, then passed with
        // the content to RsaSigner.
        key = AesUtil.decrypt("40ED3CB7F951D2383B0312B8B4F1C3D39A3C183C6399EE67AACCF335C86111DE745795C1C7747E362267CDFC703EEC4A04A6A561EF808CA4344A2B3AD7BBE24E5310987ACE9191844ED4E1B1A0068F40A2CB4F1419A1DD6DD6ABDDF8D4DD2CFC10FCF97EA2D93B2B8E69CF83F294B692279A83B02C6D7A4EC680F01A3F0154E2B870F265A8ADA2D95564BCFD9C7B8BF823BBEDD4846D8261C340B5676179B1F1E16B3ACC8305BDAE98666E330F93DDBDDF4C8E63C8BCE5A4E2EC920C845D74DAC27711E31B8120B589A104EA7E08C7CD56203FE02DC4C522A57681EB750A74C3F09E0DCB69B4F452CDEE36348F40930CD41A9D4932743FB9883359F62CE678417857DB12004A8ABDE7AC44FDB1B0EDF80C3C8F6F53899465B12557C530E4576AA60DE7522461A181D70A1E7C2B3D8DD17003216A34B4DA7C234E15BFE1700264D6E1AC0F96B529B216B6D02D031AE320BC4102FCCBD0F9F9E98B0BA2BA1721550DF3E9B50BCEBC0890FE58F446AE4206BE357B662DA282C2D55E9974889E4DF3B948963B9A9D0DB58E94905EAE9E847B2344B1ABA9D3C790312152F916ECDDEB7D550F025E27C9A1901E913FB02BCDFB4C37D1513A45A275ABB92F68E632E3A817714B612750F00F47A77E7E89F3F279F5A58FEC892BE8D16CB37D3534722991A69CE5C94C952445C14CF9D6E673070918054D410D749FEBCAABB8619FC78D18C9D559B629B90010F938D6CCF71512839D6310B680C516DAE9915774FD80B521D20625AADB841B4A0CD3EE00D4F4848778BB5AA6EF58B4FBE6C7DE75254A46A491B36BCE3447070DEB2FA6152BCAF3296355A3FE98E7E8986C9E919A01BF1EC9348AF54E65D855BCA952E6742CAB818E24DB3A59A7EF6E604CEAD97506AEA705445E94074A3837B943FCD9CEBCB7C75BABD0CD00A71E83FE1D3DDD62C515C9FFA58C00BC7236B81BB0EFCB803FBAF93F6BE5F1CC5159BB87C904781FC3EA39C6F48AE7651616EA2723E9B29193E38B48FBA9F08B959EB2A7DDABE7D61B224318207DB5DD99D57A5550DFB5F043F84D47973A6286CB735446EA5AE1324E2DB78378258EE1F56A1CBFEF6B7B87D484AF68A3EFD7A56266016991581D6338BFDD77DEA9EB5CB787ACD5020B83198E2A5D49EC2E430048F6E60DDA9144C7726E6BDDE41A932A006C5DA946E5CA2DDA679FB825C6027C6E0A7EB428D386A8E659725F");
        return RsaSigner.sign(content, key);
    }

    /**
     * create the order info. 创建订单信息
     */
    public String buildOrderInfo(String subject, String body, String price, String orderId, String ouputUrl) {

        // Each value is wrapped in double quotes and the pairs are joined with '&'. Values are
        // inserted exactly as given, with no escaping.
        StringBuilder orderInfo = new StringBuilder();

        // The partner and seller values decrypt the same constant, so they are always equal.
        String partnerKey = AesUtil.decrypt("FEE32255BAF8306A9B8433F24282E6B625C6027C6E0A7EB428D386A8E659725F");
        // 签约合作者身份ID
        orderInfo.append("partner=").append("\"").append(partnerKey).append("\"");

        // 签约卖家支付宝账号
        orderInfo.append("&seller=").append("\"").append(AesUtil.decrypt("FEE32255BAF8306A9B8433F24282E6B625C6027C6E0A7EB428D386A8E659725F")).append("\"");

        // 商户网站唯一订单号
        orderInfo.append("&out_trade_no=").append("\"").append(orderId).append("\"");

        // 商品名称
        orderInfo.append("&subject=").append("\"").append(subject).append("\"");

        // 商品详情
        orderInfo.append("&body=").append("\"").append(body).append("\"");

        // 商品金额
        orderInfo.append("&total_fee=").append("\"").append(price).append("\"");

        // 服务器异步通知页面路径
        orderInfo.append("&notify_url=").append("\"").append(ouputUrl).append("\"");

        return orderInfo.toString();
    }

    /**
     * Checks that the partner and seller ids decrypt to non-empty values.
     */
    public boolean isConfigValid() {

        // Both values decrypt the same constant as buildOrderInfo. When this returns false, pay
        // shows the missing-configuration alert.
        String DEFAULT_PARTNER = AesUtil.decrypt("FEE32255BAF8306A9B8433F24282E6B625C6027C6E0A7EB428D386A8E659725F");
        String DEFAULT_PARTNER2 = AesUtil.decrypt("FEE32255BAF8306A9B8433F24282E6B625C6027C6E0A7EB428D386A8E659725F");
        if (DEFAULT_PARTNER == null || DEFAULT_PARTNER.length() <= 0 || DEFAULT_PARTNER2 == null || DEFAULT_PARTNER2.length() <= 0) {
            return false;
        }
        return true;
    }

}

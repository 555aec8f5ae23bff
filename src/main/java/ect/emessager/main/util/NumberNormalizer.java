/*
 * Converts phone addresses to a "+"-prefixed international form using tables keyed by the first
 * three characters of an MCC string. countryInfo gives each key a country code and a
 * dash-separated list of dialling prefixes, and specialCountryInfo holds extra "#"-separated
 * prefixes for two keys. getCountryCode, getNationalPrefix and getSpecialPrefix each look up one
 * part. toInternationalNumber combines them to strip prefixes and add a country code, while
 * formatPhoneNumber keeps only a "+" number or turns an all-zero number into the bare country
 * code.
 */
package ect.emessager.main.util;

import android.provider.Telephony;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberNormalizer
{
    /**
     * matches() needs the whole string to be one or more '0' characters, so "000" matches while
     * "", "0 0" and "010" do not.
     */
    static Pattern zeroPattern = Pattern.compile("0+");
    // MCC -> "countryCode#prefix-prefix-..."
    static Hashtable<String,String> countryInfo = new Hashtable<String, String>();
    /**
     * Looked up with the same three-character key; toInternationalNumber tries each "#"-separated
     * entry in the listed order and removes at most one.
     */
    static Hashtable<String,String> specialCountryInfo = new Hashtable<String, String>();
    
    static{
        specialCountryInfo.put("460", "12593#17951#17909#17910#17911");
        specialCountryInfo.put("461", "12593#17951#17909#17910#17911");
        // Every value here holds exactly one '#' and a country code of one to three digits;
        // toInternationalNumber relies on the code length so that its substring of the stripped
        // number stays in range.
        countryInfo.put("202","30#00");
        countryInfo.put("204","31#00");
        countryInfo.put("206","32#00");
        countryInfo.put("208","33#00");
        countryInfo.put("212","377#00");
        countryInfo.put("213","376#00");
        countryInfo.put("214","34#00");
        countryInfo.put("216","36#00");
        countryInfo.put("218","387#00");
        countryInfo.put("219","385#00");
        countryInfo.put("220","381#99");
        countryInfo.put("222","39#00");
        countryInfo.put("225","39#00");
        countryInfo.put("226","40#00");
        countryInfo.put("228","41#00");
        countryInfo.put("230","420#00");
        countryInfo.put("231","421#00");
        countryInfo.put("232","43#00");
        countryInfo.put("234","44#00");
        countryInfo.put("235","44#00");
        countryInfo.put("238","45#00");
        countryInfo.put("240","46#009");
        countryInfo.put("242","47#095");
        countryInfo.put("244","358#00-990-994-999");
        countryInfo.put("247","371#810");
        countryInfo.put("248","372#00");
        countryInfo.put("250","7#810");
        countryInfo.put("255","380#00");
        countryInfo.put("257","375#810");
        countryInfo.put("259","373#00");
        countryInfo.put("260","48#00");
        countryInfo.put("262","49#00");
        countryInfo.put("266","350#00");
        countryInfo.put("268","351#00");
        countryInfo.put("270","352#00");
        countryInfo.put("272","353#00");
        countryInfo.put("274","354#00");
        countryInfo.put("276","355#00");
        countryInfo.put("278","356#00");
        countryInfo.put("280","357#00");
        countryInfo.put("282","995#810");
        countryInfo.put("283","374#810");
        countryInfo.put("284","359#00");
        countryInfo.put("286","90#00");
        countryInfo.put("288","298#00");
        countryInfo.put("290","299#00");
        countryInfo.put("292","378#00");
        countryInfo.put("293","386#00");
        countryInfo.put("294","389#00");
        countryInfo.put("295","423#00");
        countryInfo.put("302","1#001");
        countryInfo.put("308","508#00");
        countryInfo.put("310","1#011");
        countryInfo.put("310","1#011");
        countryInfo.put("311","1#011");
        countryInfo.put("312","1#011");
        countryInfo.put("313","1#011");
        countryInfo.put("314","1#011");
        countryInfo.put("315","1#011");
        countryInfo.put("316","1#011");
        countryInfo.put("330","1#011");
        countryInfo.put("332","1#011");
        countryInfo.put("334","52#00");
        countryInfo.put("338","1#011");
        countryInfo.put("340","596#00");
        countryInfo.put("342","1#011");
        countryInfo.put("344","1#011");
        countryInfo.put("346","1#011");
        countryInfo.put("348","1#011");
        countryInfo.put("350","1#011");
        countryInfo.put("352","1#011");
        countryInfo.put("354","1#011");
        countryInfo.put("356","1#011");
        countryInfo.put("358","1#011");
        countryInfo.put("360","1#011");
        countryInfo.put("362","599#00");
        countryInfo.put("363","297#00");
        countryInfo.put("364","1#011");
        countryInfo.put("365","1#011");
        countryInfo.put("366","1#011");
        countryInfo.put("368","53#119");
        countryInfo.put("370","1#011");
        countryInfo.put("372","509#00");
        countryInfo.put("374","1#011");
        countryInfo.put("376","1#011");
        countryInfo.put("400","994#00");
        countryInfo.put("401","7#810");
        countryInfo.put("402","975#00");
        countryInfo.put("404","91#00");
        countryInfo.put("410","92#00");
        countryInfo.put("412","93#00");
        countryInfo.put("413","94#00");
        countryInfo.put("414","95#00");
        countryInfo.put("415","961#00");
        countryInfo.put("416","962#00");
        countryInfo.put("417","963#00");
        countryInfo.put("418","964#00");
        countryInfo.put("419","965#00");
        countryInfo.put("420","966#00");
        countryInfo.put("421","967#00");
        countryInfo.put("422","968#00");
        countryInfo.put("424","971#00");
        countryInfo.put("425","972#00");
        countryInfo.put("426","973#00");
        countryInfo.put("427","974#00");
        countryInfo.put("428","976#00");
        countryInfo.put("429","977#00");
        countryInfo.put("430","971#00");
        countryInfo.put("431","971#00");
        countryInfo.put("432","98#00");
        countryInfo.put("434","998#810");
        countryInfo.put("436","992#810");
        countryInfo.put("437","996#810");
        countryInfo.put("438","993#810");
        countryInfo.put("440","81#001");
        countryInfo.put("441","81#001-010-0061-0041");
        countryInfo.put("450","82#001-002");
        countryInfo.put("452","84#00");
        countryInfo.put("454","852#001");
        countryInfo.put("455","853#00");
        countryInfo.put("456","855#00");
        countryInfo.put("457","856#00");
        countryInfo.put("460","86#00");
        countryInfo.put("461","86#00");
        countryInfo.put("466","886#002");
        countryInfo.put("467","850#00");
        countryInfo.put("470","880#00");
        countryInfo.put("472","960#00");
        countryInfo.put("502","60#00");
        countryInfo.put("505","61#0011");
        countryInfo.put("510","62#001-007-017");
        countryInfo.put("514","62#001");
        countryInfo.put("515","63#00");
        countryInfo.put("520","66#001-008-009");
        countryInfo.put("525","65#001-002-008-012-013-018-019");
        countryInfo.put("528","673#00");
        countryInfo.put("530","64#00");
        countryInfo.put("534","1#00");
        countryInfo.put("535","1#00");
        countryInfo.put("536","674#00");
        countryInfo.put("537","675#05");
        countryInfo.put("539","676#00");
        countryInfo.put("540","677#00");
        countryInfo.put("541","678#00");
        countryInfo.put("542","679#00");
        countryInfo.put("543","681#00");
        countryInfo.put("544","1#00");
        countryInfo.put("545","686#00");
        countryInfo.put("546","687#00");
        countryInfo.put("547","689#00");
        countryInfo.put("548","682#00");
        countryInfo.put("549","685#0");
        countryInfo.put("550","691#011");
        countryInfo.put("551","692#011");
        countryInfo.put("552","680#011");
        countryInfo.put("602","20#00");
        countryInfo.put("603","213#00");
        countryInfo.put("604","212#00");
        countryInfo.put("605","216#00");
        countryInfo.put("606","218#00");
        countryInfo.put("607","220#00");
        countryInfo.put("608","221#00");
        countryInfo.put("609","222#00");
        countryInfo.put("610","223#00");
        countryInfo.put("611","224#00");
        countryInfo.put("612","225#00");
        countryInfo.put("613","226#00");
        countryInfo.put("614","227#00");
        countryInfo.put("615","228#00");
        countryInfo.put("616","229#00");
        countryInfo.put("617","230#00");
        countryInfo.put("618","231#00");
        countryInfo.put("619","232#00");
        countryInfo.put("620","233#00");
        countryInfo.put("621","234#009");
        countryInfo.put("622","235#15");
        countryInfo.put("623","236#00");
        countryInfo.put("624","237#00");
        countryInfo.put("625","238#0");
        countryInfo.put("626","239#00");
        countryInfo.put("627","240#00");
        countryInfo.put("628","241#00");
        countryInfo.put("629","242#00");
        countryInfo.put("630","243#00");
        countryInfo.put("631","244#00");
        countryInfo.put("632","245#00");
        countryInfo.put("633","248#00");
        countryInfo.put("634","249#00");
        countryInfo.put("635","250#00");
        countryInfo.put("636","251#00");
        countryInfo.put("637","252#00");
        countryInfo.put("637","252#00");
        countryInfo.put("639","254#000");
        countryInfo.put("640","255#000");
        countryInfo.put("641","256#000");
        countryInfo.put("642","257#00");
        countryInfo.put("643","258#00");
        countryInfo.put("645","260#00");
        countryInfo.put("646","261#00");
        countryInfo.put("647","262#00");
        countryInfo.put("648","263#00");
        countryInfo.put("649","264#00");
        countryInfo.put("650","265#00");
        countryInfo.put("651","266#00");
        countryInfo.put("652","267#00");
        countryInfo.put("653","268#00");
        countryInfo.put("654","269#00");
        countryInfo.put("655","27#00");
        countryInfo.put("657","291#00");
        countryInfo.put("702","501#00");
        countryInfo.put("704","502#00");
        countryInfo.put("706","503#00");
        countryInfo.put("708","504#00");
        countryInfo.put("710","505#00");
        countryInfo.put("712","506#00");
        countryInfo.put("714","507#00");
        countryInfo.put("716","51#00");
        countryInfo.put("722","54#00");
        countryInfo.put("724","55#0014-0015-0023-0031");
        countryInfo.put("730","56#00");
        countryInfo.put("732","57#005");
        countryInfo.put("734","58#00");
        countryInfo.put("736","591#0010-0011-0012-0013");
        countryInfo.put("738","592#001");
        countryInfo.put("740","593#00");
        countryInfo.put("742","594#00");
        countryInfo.put("744","595#002");
        countryInfo.put("746","597#00");
        countryInfo.put("748","598#00");
    }
    
    
    /**
     * Returns the raw "#"-joined string without splitting it; null for a null mcc, an mcc under
     * three characters, or a key not in specialCountryInfo.
     */
    public static String getSpecialPrefix(String mcc){
        String result=null;
        if(mcc!=null && mcc.length()>=3){
            String subStr=mcc.substring(0, 3);
            if(specialCountryInfo.containsKey(subStr))
            	result =specialCountryInfo.get(subStr);
        }
        return result;
    }

    public static String formatPhoneNumber(String mcc,String addr){
        // Computed before the guard; getCountryCode handles null itself, and an mcc of one or two
        // characters passes the guard below but still yields a null code here.
        String countryCode=getCountryCode(mcc);
        // Null or empty mcc or addr, and e-mail addresses, are returned unchanged.
        if(mcc!=null && addr!=null && mcc.length()>=1 && addr.length()>=1 ){
            if(!Telephony.Mms.isEmailAddress(addr)){
                // Only '-', ' ', '(' and ')' are removed; any other separator, such as '.', stays
                // in the number.
                String stripped=addr.replace("-", "");
                stripped=stripped.replace(" ", "");
                stripped=stripped.replace("(", "");
                stripped=stripped.replace(")", "");
                // split drops trailing empty strings, so "123+" gives one element and counts as
                // having no '+', while "+8612" gives "" and "8612".
                String [] strArr=stripped.split("\\+");
                if(strArr.length>1){
                    // Only the text between the first '+' and any next '+' is kept and anything
                    // before the first '+' is dropped, so "12+34" becomes "+34".
                    addr="+"+strArr[1];
                }else{
                    // The zero test runs on the unstripped addr, so "0-0" does not count as all
                    // zeros.
                    Matcher matcher=zeroPattern.matcher(addr);
                    if(matcher.matches() && countryCode!=null){
                        // For example, mcc "460" with addr "000" becomes "+86", the zeros
                        // themselves being dropped; every other number without a '+' becomes the
                        // empty string.
                        addr="+"+countryCode;
                    }else
                        addr="";
                }
            }
        }
        return addr;
    }
    
    public static String getCountryCode(String mcc){
        String result=null;
        if(mcc!=null && mcc.length()>=3){
            String subStr=mcc.substring(0, 3);
            if(countryInfo.containsKey(subStr)){
                // The part before '#' is the country code, e.g. mcc "23410" gives key "234", value
                // "44#00", result "44".
                result=countryInfo.get(subStr).split("\\#")[0];
            }
        }
        return result;
    }
    
    public static String toInternationalNumber(String mcc, String addr){
        // Same guard as formatPhoneNumber: null or empty inputs and e-mail addresses come back
        // unchanged.
        if(mcc!=null && addr!=null && mcc.length()>=1 && addr.length()>=1 ){
            if(!Telephony.Mms.isEmailAddress(addr)){
                String stripped=addr.replace("-", "");
                stripped=stripped.replace(" ", "");
                stripped=stripped.replace("(", "");
                stripped=stripped.replace(")", "");
                String [] strArr=stripped.split("\\+");
                if(strArr.length>1){
                    // Same first-'+' rule as formatPhoneNumber; the tables are not consulted for
                    // numbers that already carry a '+'.
                    addr="+"+strArr[1];
                }else{
                    String preStr=getNationalPrefix(mcc);
                    String lgCodeStr=getCountryCode(mcc);
                    // lgCodeLen is 0 for an unknown key, but that case returns through the null
                    // checks below before lgCodeLen is used.
                    int lgCodeLen=lgCodeStr==null?0:lgCodeStr.length();
                    Matcher matcher=zeroPattern.matcher(addr);
                    if(matcher.matches() && lgCodeStr!=null){
                        // Unlike formatPhoneNumber the zeros are kept, e.g. mcc "460" with addr
                        // "00" gives "+8600".
                        addr="+"+lgCodeStr+addr;
                    }else{
                        if(preStr==null || lgCodeStr==null){
                            // With an unknown key the stripped digits are returned with no '+'
                            // added.
                            addr=stripped;
                        }else{
                            // Special prefixes are removed before dialling prefixes, e.g. mcc
                            // "460" with "125931234567890" loses "12593" and continues as
                            // "1234567890".
                            String prefixs=getSpecialPrefix(mcc);
                            if(prefixs!=null){
                                String[] pre=prefixs.split("\\#");
                                for(int i=0;i<pre.length;i++){
                                    if(stripped.startsWith(pre[i])){
                                        stripped=stripped.substring(pre[i].length());
                                        break;
                                    }
                                }
                            }
                            // Dialling prefixes are tried in listed order and the first that
                            // matches is removed; the rest is then taken to begin with a country
                            // code already, e.g. mcc "460" with "00441234567" becomes "441234567"
                            // and finally "+441234567".
                            String [] spreStr=preStr.split("\\-");
                            // true while no dialling prefix has been removed
                            boolean b=true;
                            for(int i=0;i<spreStr.length;i++){
                                if(stripped.startsWith(spreStr[i])){
                                    stripped=stripped.substring(spreStr[i].length());
                                    b=false;
                                    break;
                                }
                            }
                            // The country code is added only when no dialling prefix was removed,
                            // the number has at least three characters, and it does not already
                            // start with the code; e.g. with mcc "460", "1234567890" becomes
                            // "861234567890", "8612345" is left as is and "12" stays "12".
                            if(b && stripped.length()>2 && !stripped.substring(0, lgCodeLen).equals(lgCodeStr)){
                                stripped=lgCodeStr+stripped;
                            }
                            // A '+' is added on this branch even when nothing remains, e.g. mcc
                            // "460" with addr "0-0" fails the zero test, loses its "00" prefix and
                            // returns "+".
                            addr="+"+stripped;
                        }
                    }
                }
            }
        }
        return addr;
    }
    
    /**
     * Returns the dash-separated list after '#', e.g. "00-990-994-999" for "244". Null in the same
     * cases as getCountryCode.
     */
    public static String getNationalPrefix(String mcc){
        String result=null;
        if(mcc!=null && mcc.length()>=3){
            String subStr=mcc.substring(0, 3);
            if(countryInfo.containsKey(subStr)){
                // Index 1 is the part after the single '#' every table value holds.
                result =countryInfo.get(subStr).split("\\#")[1];
            }
        }
        return result;
    }
}

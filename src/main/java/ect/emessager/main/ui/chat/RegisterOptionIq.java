package ect.emessager.main.ui.chat;

/** A jabber:iq:filetrans request about the account: the option (queryIMSI) and "number|IMSI". */
public class RegisterOptionIq extends FileTransferIq {

    public void setImsi(String imsi) {
        put("imsi", imsi);
    }
}

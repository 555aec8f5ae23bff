package ect.emessager.main.ui.im.packet;

import b.b.a.c.d;

public class FileTransferQuery extends d
{

    public FileTransferQuery(String childXml)
    {
        super();
        xml = (new StringBuilder("<query xmlns=\"jabber:iq:filetrans\">")).append(childXml).append("</query>").toString();
    }

    public String a()
    {
        return xml;
    }

    private final String xml;
}
